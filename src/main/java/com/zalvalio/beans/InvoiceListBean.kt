/*
 * Models a JSON response that lists invoice titles. Each DataBean entry in data carries an ID,
 * title, type, tax number and user ID, beside the same HTTP-style status fields as the other
 * beans.
 */
package com.zalvalio.beans

/**
 * 发票抬头列表
 */
class InvoiceListBean {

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
     /**
      * Stays null when the JSON has no data key, and an empty JSON array yields an empty list.
      */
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
        var ID: Int = 0
        var InvoiceTitle: String? = null
        var InvoiceType: String? = null
        var Tax_Number: String? = null
        var UserID: Int = 0
    }
}
