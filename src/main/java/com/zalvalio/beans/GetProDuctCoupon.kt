/*
 * Gson-mapped reply for a list of platform coupons. The outer envelope carries status, code, msg
 * and HTTP-style metadata, and data holds one DataBean per coupon. A JSON key fills a property
 * only when it matches an @SerializedName value or, without one, the property name exactly. Keys
 * missing from the reply leave the declared defaults.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 *@description:商品平台优惠券列表
 */
class GetProDuctCoupon{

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
    var code: Int = 0
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * Stays null when the reply has no data key. An empty JSON array gives an empty list instead,
     * so callers must handle both cases.
     */
    var data: MutableList<DataBean>? = null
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
         * VouchersID : 283
         * ID : 0
         * Name : 菜鸟优惠券
         * Value : 5
         * LimitMoney : 100
         * Content : abcd
         * TypeId : -1
         * State : 1
         * Vastr : null
         * PageIndex : 0
         * PageSize : 0
         * Signid :
         * UserID : 0
         * PamaId : 0
         * Ids :
         * SortStr : null
         * DeviceId :
         * PhoneVersion :
         * ClientVersion :
         * ClientType : 1
         */

        var VouchersID: Int = 0
        /**
         * These annotations map the capitalised JSON keys onto lower-camel property names.
         * Renaming one of these properties is safe, but renaming an unannotated neighbour such as
         * TypeId or Content changes the key it reads.
         */
        @SerializedName("ID") var id: Int = 0
        @SerializedName("Name") var name: String? = null
        /**
         * Value and LimitMoney are Double, so whole amounts like the sample's 5 and 100 parse as
         * 5.0 and 100.0, and fractional amounts also fit.
         */
        @SerializedName("Value") var value: Double = 0.0
        @SerializedName("LimitMoney") var limitMoney: Double = 0.0
        /**
         * Start and end times are kept as raw strings with no date parsing. They stay null when
         * absent, as in the sample above.
         */
        @SerializedName("StartTime") var startTime: String? = null
        @SerializedName("EndTime") var endTime: String? = null
        var Content: String? = null
        var TypeId: Int = 0
        @SerializedName("State") var state: Int = 0
        var CreateTime: String? = null
        var Vastr: Any? = null
        var PageIndex: Int = 0
        var PageSize: Int = 0
        var Signid: Any? = null
        var UserID: Int = 0
        var PamaId: Int = 0
        var Ids: Any? = null
        var SortStr: Any? = null
        var DeviceId: Any? = null
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        var ClientType: Int = 0
    }
}
