package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class GetOrderSummery{
    /**
     * status : true
     * msg :
     * code : 0
     * data : {"Fu":1,"Fa":0,"Shou":0,"Ping":2}
     * Version : {"Major":1,"Minor":0,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * Headers : []
     */

    var status: Boolean = false
    var msg: String? = null
    var code: Int = 0
    /**
     * A single object, not a list as in the other responses; null when unset.
     */
    var data: DataBean? = null
    var Version: VersionBean? = null
    var Content: Any? = null
    /**
     * Separate from status and code: the sample carries StatusCode 200 alongside status true and
     * code 0.
     */
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var Headers: List<*>? = null

    class DataBean {
        /**
         * Fu : 1
         * Fa : 0
         * Shou : 0
         * Ping : 2
         */

        @SerializedName("Fu") var fu: Int = 0
        @SerializedName("Fa") var fa: Int = 0
        @SerializedName("Shou") var shou: Int = 0
        @SerializedName("Ping") var ping: Int = 0
    }

    class VersionBean {
        /**
         * Major : 1
         * Minor : 0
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
