/*
 * Holds a parsed list of hot search words in the same status envelope as the other responses. Each
 * entry keeps its use flag in a private field that is reached only through is_use() and set_use().
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class HotSearchBean {

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    /**
     * code : 200
     * msg : success
     * data : [{"id":8,"HotWords":"训练服","CreateTime":"2018-12-15T17:16:22","is_use":1,"wtype":0,"sort":0},{"id":9,"HotWords":"运动健身","CreateTime":"2018-12-15T17:16:34","is_use":1,"wtype":0,"sort":0},{"id":10,"HotWords":"炫彩海岛","CreateTime":"2018-12-15T17:16:41","is_use":1,"wtype":0,"sort":0},{"id":11,"HotWords":"智能假发","CreateTime":"2018-12-15T17:16:47","is_use":1,"wtype":0,"sort":0}]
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
    /**
     * Null when no data key arrives. The sample returns four words, each with sort 0.
     */
    var data: List<DataBean>? = null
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

    class DataBean {
        var id: Int = 0
        @SerializedName("HotWords") var hotWords: String? = null
        var CreateTime: String? = null
        /**
         * Gson writes private fields directly, so the JSON key is_use still fills this field even
         * though it has no public property.
         */
        private var is_use: Int = 0
        var wtype: Int = 0
        var sort: Int = 0

        /**
         * Returns the flag as it was sent, and the sample sends 1 for every word.
         */
        fun is_use(): Int {
            return is_use
        }

        fun set_use(is_use: Int) {
            this.is_use = is_use
        }
    }
}
