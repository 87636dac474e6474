/*
 * Holds a response whose data is a list of entries with an ID, name, picture and money amount,
 * beside HTTP-style status fields.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class EveryOneBuy {
    var code = 0
    var msg: String? = null
    var status = false
    var Content: Any? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode = false
    var StatusCode = 0
    var ReasonPhrase: String? = null
    var Version: VersionBean? = null
    var Headers: List<*>? = null
    var data: List<DataBean>? = null

    class VersionBean {
        var Major = 0
        var Minor = 0
        var Build = 0
        var Revision = 0
        var MajorRevision = 0
        var MinorRevision = 0


    }

    class DataBean {
        /**
         * SerializedName maps the capitalised JSON keys onto lowercase fields, and a missing key
         * keeps the default, such as 0 or null.
         */
        @SerializedName("ID") var id = 0
        @SerializedName("Name") var name: String? = null
        @SerializedName("Pic") var pic: String? = null
        @SerializedName("Money") var money = 0.0


    }
}
