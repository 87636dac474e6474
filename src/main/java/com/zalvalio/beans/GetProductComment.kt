/*
 * Gson-parsed reply for a product's comments. The envelope reports status and code, data lists one
 * DataBean per comment, and each comment nests its replies in listReply and its pictures in
 * listPic. Many fields are @JvmField, so Java code reads them as plain fields. The few
 * hand-written get functions restore getter access for the fields that need it.
 */
package com.zalvalio.beans

class GetProductComment{
    /**
     * status : true
     * msg :
     * code : 0
     * Version : {"Major":1,"Minor":0,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * Headers : []
     */

    var status: Boolean = false
    var msg: String? = null
    @JvmField var code: Int = 0
    fun getCode(): Int = code
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * Same pattern as code: the field is public for Java, and getData returns it. The value is
     * null when the reply has no data key.
     */
    @JvmField var data: MutableList<DataBean>? = null
    fun getData(): MutableList<DataBean>? = data
    var Headers: List<*>? = null

    class VersionBean {
        /**
         * Major : 1
         * Minor : 0
         * Build : -1
         * Revision : -1
         * MajorRevision : -1
         * MinorRevision : -1
         */

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {
        /**
         * ID : 900
         * DescriptionScore : 4
         * IsAnonymous : null
         * CommentCount : 3
         * CommentPicCount : 5
         * Content : 哈哈
         * Impressions : 衣服不符合我的预期
         * Odr_OrderProductID : 62
         * Usr_LeveName : 铜牌会员
         * ClientType : 0
         * Signid : null
         * UserID : 0
         * PamaId : 0
         * Ids : null
         * SortStr : null
         * DeviceId : null
         * PhoneVersion : null
         * ClientVersion : null
         * Vastr : null
         * Pro_ProductID : 50
         * Usr_UserID : 5
         * PageSize : 10
         * PageIndex : 1
         * Platform : null
         * State : 1
         * OrdTime : null
         * ExtField : null
         */

        var ID: Int = 0
        /**
         * This is an integer rating, 4 in the sample. It defaults to 0 when missing, which cannot
         * be told apart from a real 0.
         */
        @JvmField var DescriptionScore: Int = 0
        var IsAnonymous: Any? = null
        var CommentCount: Int = 0
        var CommentPicCount: Int = 0
        @JvmField var Content: String? = null
        @JvmField var CreateTime: String? = null
        @JvmField var Fac_Pic: String? = null
        @JvmField var Usr_NiceName: String? = null
        var Impressions: String? = null
        var OdrCreateTime: String? = null
        var Odr_OrderProductID: Int = 0
        @JvmField var Usr_LeveName: String? = null
        var ClientType: Int = 0
        var Signid: Any? = null
        var UserID: Int = 0
        var PamaId: Int = 0
        var Ids: Any? = null
        var SortStr: Any? = null
        var DeviceId: Any? = null
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        var Vastr: Any? = null
        var Pro_ProductID: Int = 0
        var Usr_UserID: Int = 0
        var PageSize: Int = 0
        var PageIndex: Int = 0
        var Platform: Any? = null
        var State: Int = 0
        var OrdTime: Any? = null
        var ExtField: Any? = null
        /**
         * Both nested lists are filled only when their keys appear in the JSON. Otherwise they
         * remain null, so callers must null-check them before iterating.
         */
        @JvmField var listReply: List<ListReplyBean>? = null
        @JvmField var listPic: List<ListPicBean>? = null

        /**
         * One reply to a comment. In the sample, pro_ProductUserCommentID (900) equals the parent
         * comment's ID (900), which links a reply to its comment.
         */
        class ListReplyBean {
            /**
             * ID : 6
             * Content : 确实不错
             * State : 1
             * pro_ProductUserCommentID : 900
             * usr_UserID : 5
             * usr_LeveName : 铜牌会员
             */

            var ID: Int = 0
            @JvmField var Content: String? = null
            @JvmField var CreateTime: String? = null
            fun getCreateTime(): String? = CreateTime
            @JvmField var State: Int = 0
            var pro_ProductUserCommentID: Int = 0
            var usr_UserID: Int = 0
            var usr_NickName: String? = null
            var usr_LeveName: String? = null
        }

        /**
         * One picture attached to a comment. In the sample, ProductUserCommentID 900 matches the
         * parent comment's ID, and pic holds the picture string as sent.
         */
        class ListPicBean {
            /**
             * ProductUserCommentID : 900
             */

            var ProductUserCommentID: Int = 0
            @JvmField var pic: String? = null
        }
    }
}
