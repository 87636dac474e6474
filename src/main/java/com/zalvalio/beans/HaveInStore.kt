package com.zalvalio.beans

/**
 * Fields match the response keys in the sample, capitals included. code/status and
 * StatusCode/IsSuccessStatusCode are separate fields, and each is set on its own.
 */
class HaveInStore{

    var code: Int = 0
    var msg: String? = null
    /**
     * data is a non-null Boolean, so a missing key and an explicit false both leave it false.
     */
    var data: Boolean = false
    var status: Boolean = false
    /**
     * code : 200
     * msg : success
     * data : true
     * status : true
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * IsSuccessStatusCode : true
     * RequestMessage : null
     */

    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var IsSuccessStatusCode: Boolean = false
    var RequestMessage: Any? = null
    var Version: VersionBean? = null
    var Headers: List<*>? = null

    /**
     * Defaults are 0, but the sample sends -1 for every part, so 0 marks a value never set.
     */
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
