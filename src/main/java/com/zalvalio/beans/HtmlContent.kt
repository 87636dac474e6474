package com.zalvalio.beans

class HtmlContent {

    /**
     * Defaults of 0 and false mean an unset value reads the same as a real zero or false.
     */
    var code: Int = 0
    var status: Boolean = false
    var msg: String? = null
    /**
     * Stays null when no data object was set, so callers must null-check it before reading its
     * fields.
     */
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
        var Title: String? = null
        var Content: String? = null
        var PicBG: String? = null
        var CreateTime: String? = null
        var StartTime: String? = null
        var EndTime: String? = null
        var State: Int = 0
        var MType: Int = 0
        var KeyWords: String? = null
        var ExtField: Any? = null
        var IsRepeat: Boolean = false
        var Description: Any? = null
    }

    /**
     * This class is separate from the other beans' VersionBean classes. They have the same shape
     * but are not interchangeable types.
     */
    class VersionBean {
        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }
}
