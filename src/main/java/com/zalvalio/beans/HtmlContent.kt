/*
 * Models a Gson-parsed JSON response where code, status and msg sit beside HTTP-style fields, with
 * a single DataBean record in data and a nested VersionBean for Version.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class HtmlContent {

    var code: Int = 0
    var status: Boolean = false
    var msg: String? = null
    var data: DataBean? = null
    var Headers: List<*>? = null
    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false

    class DataBean {
        var ID: Int = 0
        /**
         * The annotation maps the JSON key Title onto this lower-case property, so the property
         * can be renamed but the annotation value cannot.
         */
        @SerializedName("Title") var title: String? = null
        @SerializedName("Content") var content: String? = null
        @SerializedName("PicBG") var picBG: String? = null
        var CreateTime: String? = null
        var StartTime: String? = null
        var EndTime: String? = null
        var State: Int = 0
        var MType: Int = 0
        @SerializedName("KeyWords") var keyWords: String? = null
        var ExtField: Any? = null
        var IsRepeat: Boolean = false
        var Description: Any? = null
    }

    class VersionBean {
        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }
}
