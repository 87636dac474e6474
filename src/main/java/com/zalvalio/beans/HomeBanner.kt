package com.zalvalio.beans

/**
 * This is the wrapper for banner entries. code/msg/status and the StatusCode group sit side by
 * side as separate fields, defaulting to 0, null or false.
 */
class HomeBanner {
    /**
     * data : [{"ID":1,"Name":"滚动banner","StartTime":"2018-12-13T01:30:36","EndTime":"2019-12-13T01:24:24","SortNo":0,"CreateTime":"2018-12-13T11:16:59.287","State":1,"Url":"www.baidu.com","Pic":"EncodeOrigin/activityPhoto/kanpic/godsee20181107124039_2_140.png","BackgroundImage":null,"IsRepeat":true,"ExtField":null,"adv_BlockID":1,"BackgroudColor":"#FFFFFF","pro_SeriesId":null}]
     * code : 200
     * msg : success
     * status : true
     */

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    /**
     * code : 200
     * msg : success
     * data : [{"ID":1,"Name":"滚动banner","StartTime":"2018-12-13T01:30:36","EndTime":"2019-12-13T01:24:24","SortNo":0,"CreateTime":"2018-12-13T11:16:59.287","State":1,"Url":"www.baidu.com","Pic":"EncodeOrigin/activityPhoto/kanpic/godsee20181107124039_2_140.png","BackgroundImage":null,"IsRepeat":true,"ExtField":null,"adv_BlockID":1,"BackgroudColor":"#FFFFFF","pro_SeriesId":null}]
     * status : true
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * IsSuccessStatusCode : true
     * RequestMessage : null
     */

    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var IsSuccessStatusCode: Boolean = false
    var RequestMessage: Any? = null
    var Version: VersionBean? = null
    /**
     * Null until set, so check it before iterating.
     */
    var data: List<DataBean>? = null
    var Headers: List<*>? = null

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
         * ID : 1
         * Name : 滚动banner
         * StartTime : 2018-12-13T01:30:36
         * EndTime : 2019-12-13T01:24:24
         * SortNo : 0
         * CreateTime : 2018-12-13T11:16:59.287
         * State : 1
         * Url : www.baidu.com
         * Pic : EncodeOrigin/activityPhoto/kanpic/godsee20181107124039_2_140.png
         * BackgroundImage : null
         * IsRepeat : true
         * ExtField : null
         * adv_BlockID : 1
         * BackgroudColor : #FFFFFF
         * pro_SeriesId : null
         */

        var ID: Int = 0
        var Name: String? = null
        /**
         * Times are kept as text without a zone, e.g. 2018-12-13T01:30:36. Parse them before
         * comparing.
         */
        var StartTime: String? = null
        var EndTime: String? = null
        var SortNo: Int = 0
        var CreateTime: String? = null
        var State: Int = 0
        var Url: String? = null
        /**
         * Sample paths are relative, starting with EncodeOrigin/, rather than full addresses.
         */
        var Pic: String? = null
        var BackgroundImage: String? = null
        var IsRepeat: Boolean = false
        var ExtField: Any? = null
        var adv_BlockID: Int = 0
        /**
         * Spelled exactly like the response key BackgroudColor.
         */
        var BackgroudColor: String? = null
        /**
         * Typed Any? here, whereas HomeData.DataBean types the same key as Int.
         */
        var pro_SeriesId: Any? = null
    }
}
