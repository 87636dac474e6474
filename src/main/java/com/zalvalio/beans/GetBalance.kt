/*
 * Holds a parsed balance response: a status envelope plus a list of record entries in data, which
 * Gson fills field by field from JSON. Only CreateTime and Remark are renamed through
 * @SerializedName, so every other property must match its JSON key exactly.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class GetBalance {

    var data: List<DataBean>? = null

    class DataBean {
        @SerializedName("CreateTime") var createTime: String? = null
        @SerializedName("Remark") var remark: String? = null
        /**
         * Starts at 0.0, and that default stays when the key is absent, so a missing amount cannot
         * be told apart from a zero amount.
         */
        var money: Double = 0.toDouble()
        var ClientType: Int = 0
        var state: Int = 0
        var UserID: Int = 0
        var Vastr: Any? = null
        var DeviceId: Any? = null
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        var endtime: String? = null
        var Signid: Any? = null
        var TypeID: Int = 0
        var ID: Int = 0
        var PageIndex: Int = 0
        var PageSize: Int = 0
        var Ids: Any? = null
        var SortStr: Any? = null
        var PamaId: Int = 0
    }

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    var Content: Any? = null
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    var IsSuccessStatusCode: Boolean = false
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var Headers: List<*>? = null

    class VersionBean {
        var Major: Int = 0
        var MinorRevision: Int = 0
        var MajorRevision: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
    }
}
