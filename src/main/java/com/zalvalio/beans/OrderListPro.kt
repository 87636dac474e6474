/*
 * Models an order-list response for Gson: the same status envelope around a DataBean holding Total
 * and a list of orders, each carrying its product lines. Unlike the detail model, none of these
 * classes implements Serializable.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

/**
 * ListPro
 */

class OrderListPro {

    var Version: VersionBean? = null
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var status: Boolean = false
    var msg: String? = null
    @JvmField var data: DataBean? = null
    fun getData(): DataBean? = data
    @JvmField var code: Int = 0
    fun getCode(): Int = code
    var Headers: List<*>? = null

    class VersionBean {

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean {

        /**
         * Total is read independently of orderList, so nothing makes it equal the list size.
         */
        var Total: Int = 0
        @SerializedName("OrderList") var orderList: List<OrderListBean>? = null

        class OrderListBean {

            @SerializedName("OrderID") var orderID: Int = 0
            @SerializedName("State") var state: Int = 0
            @SerializedName("PayState") var payState: Int = 0
            @SerializedName("SumMoney") var sumMoney: Double = 0.toDouble()
            @SerializedName("Number") var number: String? = null
            @SerializedName("CreateTime") var createTime: String? = null
            var payWay: Int = 0
            /**
             * Here the key is "OrderPro", capitalised, whereas OrderDetail binds its product list
             * to "orderPro".
             */
            @SerializedName("OrderPro") var orderPro: List<OrderProBean>? = null

            class OrderProBean {

                @SerializedName("OrderProductid") var orderProductid: Int = 0
                @SerializedName("ProductID") var productID: Int = 0
                @SerializedName("ProductName") var productName: String? = null
                @SerializedName("Pic") var pic: String? = null
                @SerializedName("Quantity") var quantity: Int = 0
                @SerializedName("Price") var price: Double = 0.toDouble()
                var State: Int = 0
                @SerializedName("AfterSale") var afterSale: Int = 0
                var commentstate: Int = 0
            }
        }
    }
}
