/*
 * Maps a response whose data is Any?, so Gson stores it as a generic map, list, number, string or
 * boolean, and callers must check its shape before use. Keys that are absent stay at their initial
 * values.
 */
package com.zalvalio.beans

class UpBuyBean {

        var Content: Any? = null
        var StatusCode: Int = 0
        var ReasonPhrase: String? = null
        var Version: VersionBean? = null
        var RequestMessage: Any? = null
        var IsSuccessStatusCode: Boolean = false
        var code: Int = 0
        var status: Boolean = false
        var msg: String? = null
        var data: Any? = null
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
