/*
 * Holds the order-submission response that Gson builds from JSON: the shared status envelope
 * around a DataBean with the new order's id, number, payment field and total.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class OrderSubmitBean {
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var status: Boolean = false
    var msg: String? = null
    var data: DataBean? = null
    var code: Int = 0
    var Headers: List<*>? = null

    class VersionBean {
        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {
        var IsSucess: Boolean = false
        var OrderID: String? = null
        @SerializedName("Number") var number: String? = null
        var Pay: String? = null
        /**
         * OrderID and sumMoney are Strings here, not numbers as in the other order models, so
         * callers must parse them.
         */
        @SerializedName("SumMoney") var sumMoney: String? = null
    }
}
