package com.zalvalio.beans

class SendMessageModel{


    /**
     * Content : null
     * Headers : []
     * IsSuccessStatusCode : true
     * ReasonPhrase : OK
     * RequestMessage : null
     * StatusCode : 200
     * Version : {"Build":-1,"Major":1,"MajorRevision":-1,"Minor":1,"MinorRevision":-1,"Revision":-1}
     * code : 200
     * data : null
     * msg : 验证成功
     * status : true
     */

    var Content: Any? = null
    var ReasonPhrase: String? = null
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    @JvmField
    var code: Int = 0
    @JvmField
    var msg: String? = null
    var status: Boolean = false
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var Headers: MutableList<*>? = null
    /**
     * Any?, because the sample only ever gives data as null.
     */
    var data: Any? = null

    class VersionBean {
        /**
         * Build : -1
         * Major : 1
         * MajorRevision : -1
         * Minor : 1
         * MinorRevision : -1
         * Revision : -1
         */

        var Build: Int = 0
        var Major: Int = 0
        var MajorRevision: Int = 0
        var Minor: Int = 0
        var MinorRevision: Int = 0
        var Revision: Int = 0
    }
}
