/*
 * Maps a tracking response whose data holds DisName, DisNo and lssteps. code, msg and data are
 * @JvmField public fields that Java callers read directly, and absent keys leave them at 0 or
 * null.
 */
package com.zalvalio.beans

class TrackingListBean {

        @JvmField
        var code: Int = 0
        var status: Boolean = false
        @JvmField
        var msg: String? = null
        @JvmField
        var data: DataBean? = null
        var Content: Any? = null
        var StatusCode: Int = 0
        var ReasonPhrase: String? = null
        var Version: VersionBean? = null
        var RequestMessage: Any? = null
        var IsSuccessStatusCode: Boolean = false
        var Headers: List<*>? = null

        class DataBean {
            @JvmField
            var DisName: String? = null
            @JvmField
            var DisNo: String? = null
            /**
             * Each step is a string; the list is null when the key is absent or null.
             */
            @JvmField
            var lssteps: List<String>? = null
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
