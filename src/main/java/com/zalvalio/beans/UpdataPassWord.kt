package com.zalvalio.beans

/**
 * Reply to a password change. The data field carries the outcome, which is true in the sample.
 */
class UpdataPassWord {

    /**
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * status : true
     * code : 1
     * msg : 成功
     * data : true
     */

    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var status: Boolean = false
    /**
     * These are public fields for Java callers. In the sample, code is 1 and msg is a success
     * text.
     */
    @JvmField var code: Int = 0
    @JvmField var msg: String? = null
    /**
     * This is a primitive, so a missing data reads as false and cannot be told apart from an
     * explicit false.
     */
    var data: Boolean = false
    var Headers: List<*>? = null

    class VersionBean {
        /**
         * Major : -1
         * Minor : -1
         * Build : -1
         * Revision : -1
         * MajorRevision : -1
         * MinorRevision : -1
         */

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }
}
