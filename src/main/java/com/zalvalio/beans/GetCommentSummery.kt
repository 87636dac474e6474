/*
 * Holds a parsed comment summary: a status envelope plus one data record with totals and a list of
 * score entries. Properties meant for Java callers pair @JvmField with explicit getters, because
 * @JvmField suppresses the generated accessors.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class GetCommentSummery {

    @JvmField var data: DataBean? = null
    fun getData(): DataBean? = data

    @JvmField var code: Int = 0
    fun getCode(): Int = code
    var msg: String? = null
    var status: Boolean = false
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    var IsSuccessStatusCode: Boolean = false
    var ReasonPhrase: String? = null
    var Headers: List<*>? = null

    class DataBean {
        @SerializedName("Count") @JvmField var count: Int = 0
        fun getCount(): Int = count
        @JvmField var ImgCount: Int = 0
        fun getImgCount(): Int = ImgCount
        /**
         * Gson fills this from the Score JSON array. It stays null if the key is absent, so
         * callers of getScore() must handle null.
         */
        @SerializedName("Score") @JvmField var score: List<ScoreBean>? = null
        fun getScore(): List<ScoreBean>? = score

        class ScoreBean {
            @SerializedName("Counts") @JvmField var counts: Int = 0
            fun getCounts(): Int = counts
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
