/*
 * Holds the reply to a collection delete, where data is a plain string and the rest are status
 * fields.
 */
package com.zalvalio.beans

class DeleteCollectionList {
    var data: String? = null
    /**
     * JvmField exposes code and msg to Java as public fields with no getters or setters.
     */
    @JvmField
    var code = 0
    @JvmField
    var msg: String? = null
    var status = false
    var Content: Any? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode = false
    var StatusCode = 0
    var ReasonPhrase: String? = null
    var Version: VersionBean? = null
    var Headers: List<*>? = null


    class VersionBean {
        var Major = 0
        var Minor = 0
        var Build = 0
        var Revision = 0
        var MajorRevision = 0
        var MinorRevision = 0


    }
}
