/*
 * Holds a parsed search response: a status envelope (code, msg, status and HTTP-style fields) plus
 * a list of search entries in data. No property carries a serialized-name annotation, so JSON keys
 * must match the property names exactly, casing included.
 */
package com.zalvalio.beans

class GetAllSearchPro {

    var data: List<DataBean>? = null

    class DataBean {
        var ModifyDate: Any? = null
        var ID: Int = 0
        @JvmField
        var Keyword: String? = null
        var PinYin: String? = null
        var ProductNo: Int = 0
        var Type: Int = 0
        var ModifyID: Any? = null
        var State: String? = null
        var CreateDate: String? = null
        var ExFiled: Any? = null
        var SearchNo: Int = 0
        var pro_productID: String? = null
        var time: String? = null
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
