/*
 * Models a Gson-parsed response with the same envelope as ProductCate, except that data is a plain
 * flag instead of a nested tree.
 */
package com.zalvalio.beans

class ProductDelivery {


     var status: Boolean = false
     var msg: String? = null
     var code: Int = 0
     /**
      * Stays false when the key is missing from the JSON.
      */
     var data: Boolean = false
     var Version: VersionBean? = null
     var Content: Any? = null
     var StatusCode: Int = 0
     var ReasonPhrase: String? = null
     var RequestMessage: Any? = null
     var IsSuccessStatusCode: Boolean = false
     var Headers: List<*>? = null

    class VersionBean {
         var Major: Int = 0
         var Minor: Int = 0
         var Build: Int = 0
         var Revision: Int = 0
         var MajorRevision: Int = 0
         var MinorRevision: Int = 0
    }
}
