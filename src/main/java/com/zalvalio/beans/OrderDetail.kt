/*
 * Describes one order's detail response for Gson to fill from JSON: an outer envelope of status
 * fields around a DataBean that holds the buyer, money and invoice fields plus lists of ordered
 * products, discounts, gifts and invoices. Every class here implements Serializable, so the whole
 * object graph, down to the innermost list element, can go through Java serialization; adding a
 * field of a non-serializable type would make that fail at runtime. Properties with
 * @SerializedName read the JSON key named there, while the rest are matched by their own property
 * name.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderDetail : Serializable {

    /**
     * Every nested field has an initializer, and the class has a no-arg constructor, so values
     * stay 0 when the JSON omits them.
     */
    var Version: VersionBean? = null
    /**
     * Typed as Any?, so Gson fills Content and RequestMessage with its generic maps, lists or
     * primitives rather than with a bean.
     */
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * Nothing here checks status, msg or code against data, so data may be null whatever they
     * hold.
     */
    var status: Boolean = false
    var msg: String? = null
    var data: DataBean? = null
    var code: Int = 0
    /**
     * Star-projected, so the list elements come back untyped and must be cast by the reader.
     */
    var Headers: List<*>? = null

    class VersionBean : Serializable {

        var Major: Int = 0
        var Minor: Int = 0
        var Build: Int = 0
        var Revision: Int = 0
        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
    }

    class DataBean : Serializable {

        /**
         * The JSON key "Mob" maps to mob, while name below has no annotation and is read from the
         * key "name".
         */
        @SerializedName("Mob") var mob: String? = null
        var name: String? = null
        @SerializedName("Adrress") var adrress: String? = null
        /**
         * State, InvoiceState and PayState are kept as plain Ints, and no code here interprets
         * their values.
         */
        @SerializedName("State") var state: Int = 0
        @SerializedName("InvoiceState") var invoiceState: Int = 0
        /**
         * Money amounts are Doubles defaulting to 0.0, so a missing key cannot be told apart from
         * a real zero amount.
         */
        @SerializedName("SumMoney") var sumMoney: Double = 0.toDouble()
        @SerializedName("Freight") var freight: Double = 0.toDouble()
        @SerializedName("ProMoney") var proMoney: Double = 0.toDouble()
        @SerializedName("CreateTime") var createTime: String? = null
        @SerializedName("PayState") var payState: Int = 0
        @SerializedName("PayName") var payName: String? = null
        @SerializedName("Intro") var intro: String? = null
        var number: String? = null
        @SerializedName("InvoiceTitle") var invoiceTitle: String? = null
        @SerializedName("InvoiceContent") var invoiceContent: String? = null
        /**
         * orderPro has no annotation, so it binds to the key "orderPro" while its sibling lists
         * use capitalised keys; every list stays null, not empty, when its key is absent.
         */
        var orderPro: List<OrderProBean>? = null
        @SerializedName("ProductJJG") var productJJG: List<ProJjgBean>? = null

        @SerializedName("OrderDiscount") var orderDiscount: List<OrderDiscountBean>? = null
        @SerializedName("OrderProductGift") var orderProductGift: List<OrderGiftBean>? = null
        @SerializedName("OrderProductFullGift") var orderProductFullGift: List<OrderFullGiftBean>? = null
        @SerializedName("OrderInvoiceList") var orderInvoiceList: List<OrderInvoiceListBean>? = null

        /**
         * Quantity and price are stored separately, so a line total such as 2 x 9.5 = 19.0 has to
         * be computed by the reader.
         */
        class OrderProBean : Serializable {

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

        /**
         * Carries both orderProductid and pro_ProductID, so an entry can be tied both to an order
         * line and to a product.
         */
        class ProJjgBean : Serializable {

            var ID: Int = 0
            @SerializedName("Pic") var pic: String? = null
            @SerializedName("Name") var name: String? = null
            @SerializedName("OrderProductid") var orderProductid: Int = 0
            var pro_ProductID: Int = 0
            @SerializedName("Quantity") var quantity: Int = 0
            @SerializedName("Price") var price: Double = 0.toDouble()
            @SerializedName("AfterSale") var afterSale: Int = 0
            var commentstate: Int = 0

        }

        class OrderDiscountBean : Serializable {

            var ID: Int = 0
            var odr_OrderID: Int = 0
            @JvmField
            var Money: Double = 0.toDouble()
            var DType: Int = 0
            var State: Int = 0
            var CreateTime: String? = null
            var ExtField: String? = null
            @JvmField
            var Intro: String? = ""

        }

        /**
         * Linked to an order line through odr_OrderProductID; Price has no annotation, so it is
         * read from the key "Price" under its own name.
         */
        class OrderGiftBean : Serializable {

            @SerializedName("ProductID") var productID: Int = 0
            @SerializedName("Pic") var pic: String? = null
            @SerializedName("ProductName") var productName: String? = null
            @SerializedName("Quantity") var quantity: Int = 0
            var Price: Double = 0.toDouble()
            @SerializedName("AfterSale") var afterSale: Int = 0
            var commentstate: Int = 0
            var odr_OrderProductID: Int = 0
        }

        class OrderFullGiftBean : Serializable {

            var ID: Int = 0
            var odr_OrderID: Int = 0
            var pro_ProductID: Int = 0
            var pmt_FullGiftID: Int = 0
            var CreateTime: String? = null
            @SerializedName("ExtField") var extField: String? = null
            var State: Int = 0
            @SerializedName("Quantity") var quantity: Int = 0
            @SerializedName("AfterSale") var afterSale: Int = 0
            var commentstate: Int = 0
            var odr_OrderProductID: Int = 0
            @SerializedName("GiftName") var giftName: String? = null

        }

        class OrderInvoiceListBean : Serializable {

            var ID: Int = 0
            var OrderID: Int = 0
            var State: Int = 0
            @SerializedName("InvoiceDownloadUrl") var invoiceDownloadUrl: String? = null
        }
    }
}
