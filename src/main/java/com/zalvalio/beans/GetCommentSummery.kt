package com.zalvalio.beans

class GetCommentSummery {

    var data: DataBean? = null

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    var IsSuccessStatusCode: Boolean = false
    var ReasonPhrase: String? = null
    var Headers: List<*>? = null

    class DataBean {
        /**
         * Count and ImgCount start at 0, so an unset value reads the same as none.
         */
        var Count: Int = 0
        var ImgCount: Int = 0
        /**
         * Null until assigned, which is different from an empty list, so check it before
         * iterating.
         */
        var Score: List<ScoreBean>? = null

        class ScoreBean {
            var Counts: Int = 0
            var DescriptionScore: Int = 0
        }
    }

    class VersionBean {
        var Major: Int = 0
        var MinorRevision: Int = 0
        var MajorRevision: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
    }
}
