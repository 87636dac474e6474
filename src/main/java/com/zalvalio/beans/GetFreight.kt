/*
 * Parses a response whose data is one number, not a list, with the same Gson key matching and
 * defaults.
 */
package com.zalvalio.beans

class GetFreight {

    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var code: Int = 0
    var msg: String? = null
    /**
     * A JSON null keeps 0.0, so zero and null read alike.
     */
    var data: Double = 0.toDouble()
    var status: Boolean = false
    var Headers: List<*>? = null

    class VersionBean {

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }
}
