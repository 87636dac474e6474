/*
 * Models a JSON response for Gson: status, msg and code wrap a data tree whose item_data entries
 * each carry a TypeName, a Url and a TypeData list of entries with a name, url and img. The
 * capitalised fields keep the exact spelling of their JSON keys, because Gson matches unannotated
 * properties by their own names.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class ProductCate {


     var status: Boolean = false
     var msg: String? = null
     var code: Int = 0
     var data: DataBean? = null
     var Version: VersionBean? = null
     var Content: Any? = null
     var StatusCode: Int = 0
     var ReasonPhrase: String? = null
     var RequestMessage: Any? = null
     var IsSuccessStatusCode: Boolean = false
     var Headers: List<*>? = null

    class DataBean {
         var Advertisement: Any? = null
        var item_data: List<ItemDataBean>? = null

        class ItemDataBean {
             /**
              * SerializedName binds the capitalised JSON key to this camelCase property.
              */
             @SerializedName("TypeName") var typeName: String? = null
             @SerializedName("Url") var url: String? = null
            @SerializedName("TypeData") var typeData: List<TypeDataBean>? = null

            class TypeDataBean {
                 @SerializedName("Name") var name: String? = null
                 @SerializedName("Url") var url: String? = null
                 var img: String? = null
            }
        }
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
