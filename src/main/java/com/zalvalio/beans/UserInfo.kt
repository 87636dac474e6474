/*
 * Holds the Gson-mapped reply for the personal-info request. The outer status envelope uses the
 * reply's key names as property names, VersionBean takes the version object, and DataBean takes
 * the user's profile fields. In DataBean, capitalised keys are bound to lowercase properties
 * through @SerializedName, while the rest are matched by property name, case included. Keys
 * missing from a reply leave the initial values shown here.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 * 个人信息
 */
class UserInfo {

    /**
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * status : true
     * code : 1
     * msg : ok
     * data : {"DeviceId":null,"ClientType":0,"PhoneVersion":null,"ClientVersion":null,"Verification_Code":null,"NewPassWord":null,"Vastr":null,"Password":null,"SortStr":null,"PageSize":0,"PageIndex":0,"PamaId":0,"Ids":null,"Signid":null,"Sex":"男","Account":0.00,"ScoreNum":152,"CouponNum":1,"FacePic":"/pic/user/TouXiang/Default_512.png?ver=1475636250","LevelName":null}
     */

    var Version: VersionBean? = null
    /**
     * Typed Any? because the sample reply only ever shows null here.
     */
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var status: Boolean = false
    var code: Int = 0
    var msg: String? = null
    /**
     * Stays null when the reply has no data object or sends null for it.
     */
    var data: DataBean? = null
    var Headers: List<*>? = null

    /**
     * Holds six version parts. The sample sends -1 for each, unlike the 0 initial values.
     */
    class VersionBean {
        /**
         * Major : -1
         * Minor : -1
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
         * DeviceId : null
         * ClientType : 0
         * PhoneVersion : null
         * ClientVersion : null
         * Verification_Code : null
         * NewPassWord : null
         * Vastr : null
         * Password : null
         * SortStr : null
         * PageSize : 0
         * PageIndex : 0
         * PamaId : 0
         * Ids : null
         * Signid : null
         * Sex : 男
         * Account : 0.0
         * ScoreNum : 152
         * CouponNum : 1
         * FacePic : /pic/user/TouXiang/Default_512.png?ver=1475636250
         * LevelName : null
         */

        var DeviceId: Any? = null
        /**
         * The Any? fields were null in the sample, so no concrete type is fixed for them.
         */
        var ClientType: Int = 0
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        var Verification_Code: Any? = null
        var NewPassWord: Any? = null
        var Vastr: Any? = null
        var Password: Any? = null
        var SortStr: Any? = null
        var PageSize: Int = 0
        var PageIndex: Int = 0
        var PamaId: Int = 0
        var Ids: Any? = null
        var Signid: Any? = null
        /**
         * UserID is not in the sample reply and stays 0 if the key is absent. Mail, Name, NickName
         * and Mob behave the same way with null.
         */
        @SerializedName("UserID") var userID: Int = 0
        var Mail: String? = null
        @SerializedName("Name") var name: String? = null
        var NickName: String? = null
        @SerializedName("Sex") var sex: String? = null
        /**
         * Parsed as Double, so a reply value of 0.00 becomes 0.0.
         */
        @SerializedName("Account") var account: Double = 0.toDouble()
        @SerializedName("Mob") var mob: String? = null
        @SerializedName("ScoreNum") var scoreNum: Int = 0
        @SerializedName("CouponNum") var couponNum: Int = 0
        /**
         * The sample value is a server-relative path with a query string, not a full address.
         */
        @SerializedName("FacePic") var facePic: String? = null
        @SerializedName("LevelName") var levelName: String? = null
        /**
         * Both counts are absent from the sample reply and default to 0.
         */
        @SerializedName("CollectionNum") var collectionNum: Int = 0 // 收藏数量
        @SerializedName("FootNum") var footNum: Int = 0// 足迹数量
    }
}
