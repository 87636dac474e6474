/*
 * Holds a response envelope whose data carries a list of items, each with a type name, untyped
 * type data and a URL, plus HTTP-style status fields.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class CateListBySeriesId {
    var data: DataBean? = null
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

    class DataBean {
        var Advertisement: Any? = null
        var item_data: MutableList<ItemDataBean>? = null
        class ItemDataBean {
            /**
             * Gson fills typeName and url from the JSON keys TypeName and Url, while unannotated
             * fields such as TypeData are matched by their own names.
             */
            @SerializedName("TypeName") var typeName: String? = null
            var TypeData: Any? = null
            @SerializedName("Url") var url: String? = null



        }
    }

    class VersionBean {
        var Major = 0
        var Minor = 0
        var Build = 0
        var Revision = 0
        var MajorRevision = 0
        var MinorRevision = 0


    }
}
