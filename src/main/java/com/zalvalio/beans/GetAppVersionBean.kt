/*
 * Holds a parsed app-version response: a status envelope plus one data record. Through
 * @SerializedName, Gson maps the capitalized JSON keys Type, VersionNum, Content and Download onto
 * lower-case properties, while the other properties keep their JSON names.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class GetAppVersionBean {

    @JvmField var data: DataBean? = null
    fun getData(): DataBean? = data

    class DataBean {
        var ID: Int = 0
        @SerializedName("Type") var type: Int = 0
        var State: Int = 0
        @SerializedName("VersionNum") var versionNum: String? = null
        @SerializedName("Content") var content: String? = null
        @SerializedName("Download") var download: String? = null
        var CreateTime: String? = null
        var Platform: Int = 0
    }

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    var Content: Any? = null
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    var IsSuccessStatusCode: Boolean = false
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var Headers: List<*>? = null

    class VersionBean {
        var Major: Int = 0
        var MinorRevision: Int = 0
        var MajorRevision: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
    }
}
