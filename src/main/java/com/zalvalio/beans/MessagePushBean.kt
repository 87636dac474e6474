/*
 * Models a JSON response that carries a list of pushed messages in data, beside code, status, msg
 * and HTTP-style fields, with the version nested in VersionBean.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class MessagePushBean {

    var Headers: List<*>? = null
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var code: Int = 0
    var status: Boolean = false
    var msg: String? = null
    var data: List<DataBean>? = null

    class VersionBean {
        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {
        var Id: Int = 0
        @SerializedName("Title") var title: String? = null
        @SerializedName("Content") var content: String? = null
        var MbContent: String? = null
        var MbType: Int = 0
        var IsRead: Int = 0
        /**
         * Fields typed Any? take whatever JSON shape arrives, which Gson builds as its own maps,
         * lists, strings, numbers or booleans, so readers must cast them.
         */
        var TsContent: Any? = null
        var UserID: Int = 0
        var TsType: String? = null
        var PhoneType: Int = 0
        var ProductName: Any? = null
        var Money: Any? = null
        var State: Int = 0
        var ProductID: Any? = null
        @SerializedName("OrderNumber") var orderNumber: String? = null
        @SerializedName("OrderID") var orderID: String? = null
        var ProActivityName: Any? = null
        var ActivityTitle: Any? = null
        @SerializedName("SendTime") var sendTime: Any? = null
        var Url: Any? = null
        /**
         * starTime, endTime and ingUrl have no annotation, so they match only JSON keys spelled
         * exactly that way.
         */
        var starTime: Any? = null
        var endTime: Any? = null
        var ingUrl: Any? = null
    }
}
