/*
 * Holds a record of a data string, a status flag and code, a message, and a nested version. It
 * also has content, a status code, a reason phrase, a request message, a success flag and headers.
 * Each field is mutable and starts null, false or zero.
 */
package com.zalvalio.beans

class WeiXinPay {

    var data: String? = null
    var status: Boolean = false
    var code: Int = 0
    var msg: String? = null
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var Headers: List<*>? = null

    /**
     * A nested record of six integer version parts, each starting at zero.
     */
    class VersionBean {

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }
}
