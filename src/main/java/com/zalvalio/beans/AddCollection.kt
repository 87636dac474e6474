package com.zalvalio.beans

/**
 * Property names copy the response keys below, case included.
 */
class AddCollection {
    /**
     * status : true
     * code : 1
     * msg : 收藏成功
     * data : true
     * Headers : []
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * StatusCode : 200
     * ReasonPhrase : null
     * Version : {"MajorRevision":0,"MinorRevision":0,"Minor":0,"Major":0,"Revision":0,"Build":0}
     * Content : null
     */

    var IsSuccessStatusCode = false
    var status: Boolean = false
    var code: Int = 0
    @JvmField var msg: String? = null
    fun getMsg(): String? = msg
    /**
     * Stays false when the key is missing, so a missing data reads the same as a false result.
     */
    var data: Boolean = false
    var Headers: List<*>? = null
    var RequestMessage: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var Version: VersionBean? = null
    var Content: Any? = null

    class VersionBean {
        /**
         * MajorRevision : 0
         * MinorRevision : 0
         * Minor : 0
         * Major : 0
         * Revision : 0
         * Build : 0
         */

        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
        var Minor: Int = 0
        var Major: Int = 0
        var Revision: Int = 0
        var Build: Int = 0
    }
}
