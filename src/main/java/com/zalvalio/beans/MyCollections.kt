/*
 * Models a JSON response for a saved-items query. Each DataBean entry in data holds product, price
 * and paging fields, beside code, status, msg and HTTP-style fields.
 */
package com.zalvalio.beans

/**
 * 查询我的收藏
 */
class MyCollections {

     var Headers: List<*>? = null
     var Version: VersionBean? = null
     var Content: Any? = null
     var StatusCode: Int = 0
     var ReasonPhrase: String? = null
     var RequestMessage: Any? = null
     var IsSuccessStatusCode: Boolean = false
     @JvmField
     var code: Int = 0
     var status: Boolean = false
     var msg: String? = null
     @JvmField
     var data: List<DataBean>? = null

    class VersionBean {
        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {
        @JvmField
        var CollectionID: Int = 0
        var DeviceId: Any? = null
        var UserID: Int = 0
        @JvmField
        var Proid: Int = 0
        var PamaId: Int = 0
        var Ids: Any? = null
        @JvmField
        var ProductName: String? = null
        @JvmField
        var Pic: String? = null
        /**
         * Stays 0.0 when the JSON has no Price key.
         */
        @JvmField
        var Price: Double = 0.0
        var Vastr: Any? = null
        var State: Int = 0
        var PageIndex: Int = 0
        var PageSize: Int = 0
        var SortStr: Any? = null
        var PhoneVersion: Any? = null
        var ClientVersion: Any? = null
        var ClientType: Int = 0
        var Signid: Any? = null
    }
}
