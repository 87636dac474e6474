package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 * Response envelope for the cart list. Property names mirror the keys of the sample reply above,
 * case included, except where @SerializedName names the key.
 */
class UpBuyCartList {

    /**
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * status : true
     * code : 1
     * msg : ok
     * data : [{"ID":13,"State":1,"Pro_ProductID":809,"isPro":true,"Name":"特他他他狍子肉","Pic":"/pic/shangpinguanli/520c8af8-29c2-4411-c373-e31c2a6b/1.jpg","StockNum":15,"OnPrice":2700,"App_UpBuyProductID":239,"App_UpBuyID":19,"GiftUpPrice":1,"GiftNum":2}]
     */

    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var status: Boolean = false
    var code: Int = 0
    var msg: String? = null
    /**
     * Null when the reply carries no data array, so callers must check it before iterating.
     */
    var data: List<DataBean>? = null
    var Headers: List<*>? = null

    /**
     * Every part defaults to 0, while the sample sends -1 for each.
     */
    class VersionBean {
        /**
         * Major : -1
         * Minor : -1
         * Build : -1
         * Revision : -1
         * MajorRevision : -1
         * MinorRevision : -1
         */

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {
        /**
         * ID : 13
         * State : 1
         * Pro_ProductID : 809
         * isPro : true
         * Name : 特他他他狍子肉
         * Pic : /pic/shangpinguanli/520c8af8-29c2-4411-c373-e31c2a6b/1.jpg
         * StockNum : 15
         * OnPrice : 2700.0
         * App_UpBuyProductID : 239
         * App_UpBuyID : 19
         * GiftUpPrice : 1.0
         * GiftNum : 2
         */

        @JvmField var ID: Int = 0
        var CreateTime: String? = null
        var State: Int = 0
        @JvmField var Pro_ProductID: Int = 0
        @JvmField var isPro: Boolean = false
        @JvmField var Name: String? = null
        @JvmField var Pic: String? = null
        @JvmField var StockNum: Int = 0
        /**
         * Prices are doubles. The sample sends OnPrice as 2700 and GiftUpPrice as 1.
         */
        @JvmField var OnPrice: Double = 0.toDouble()
        @SerializedName("App_UpBuyProductID") @JvmField var app_UpBuyProductID: Int = 0
        fun getApp_UpBuyProductID(): Int = app_UpBuyProductID
        var App_UpBuyID: Int = 0
        @JvmField var GiftUpPrice: Double = 0.toDouble()
        @JvmField var GiftNum: Int = 0
        /**
         * This flag is not part of the reply. It is a local selection flag that starts false for
         * every parsed item.
         */
        @JvmField var isSelect: Boolean = false
    }
}
