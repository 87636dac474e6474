/*
 * Holds a shopping-cart response as Gson parses it. The outer object carries code, status, msg and
 * several capitalised fields, and data nests the cart totals, a list of cart lines and, for each
 * line, its gift and activity lists. Gson fills the fields by reflection, private ones included.
 * It matches each @SerializedName value or, without one, the field's own name, case-sensitively by
 * default. Every property has an initial value, so the class keeps a no-argument constructor, and
 * any key missing from the JSON leaves its field at 0, 0.0, false or null.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class ShoppingCartInfo {

        var code: Int = 0
        private var status: Boolean = false
        private var msg: String? = null
        private var data: DataBean? = null
        /**
         * Typed Any?, so Gson stores whatever JSON value arrives in its generic form: a map for an
         * object, a list for an array, a Double for a number, or a String or Boolean.
         */
        private var Content: Any? = null
        private var StatusCode: Int = 0
        private var ReasonPhrase: String? = null
        private var Version: VersionBean? = null
        private var RequestMessage: Any? = null
        private var IsSuccessStatusCode: Boolean = false
        /**
         * The element type is unspecified, so each entry comes back in the same generic form as
         * Content.
         */
        private var Headers: List<*>? = null

        fun getStatus(): Boolean {
            return status
        }

        fun setStatus(status: Boolean) {
            this.status = status
        }

        fun getMsg(): String? {
            return msg
        }

        fun setMsg(msg: String?) {
            this.msg = msg
        }

        fun getData(): DataBean? {
            return data
        }

        fun setData(data: DataBean?) {
            this.data = data
        }

        fun getContent(): Any? {
            return Content
        }

        fun setContent(Content: Any?) {
            this.Content = Content
        }

        fun getStatusCode(): Int {
            return StatusCode
        }

        fun setStatusCode(StatusCode: Int) {
            this.StatusCode = StatusCode
        }

        fun getReasonPhrase(): String? {
            return ReasonPhrase
        }

        fun setReasonPhrase(ReasonPhrase: String?) {
            this.ReasonPhrase = ReasonPhrase
        }

        fun getVersion(): VersionBean? {
            return Version
        }

        fun setVersion(Version: VersionBean?) {
            this.Version = Version
        }

        fun getRequestMessage(): Any? {
            return RequestMessage
        }

        fun setRequestMessage(RequestMessage: Any?) {
            this.RequestMessage = RequestMessage
        }

        fun getIsSuccessStatusCode(): Boolean {
            return IsSuccessStatusCode
        }

        fun setIsSuccessStatusCode(IsSuccessStatusCode: Boolean) {
            this.IsSuccessStatusCode = IsSuccessStatusCode
        }

        fun getHeaders(): List<*>? {
            return Headers
        }

        fun setHeaders(Headers: List<*>?) {
            this.Headers = Headers
        }

        /**
         * Cart summary read from data. When a key is missing, total and manjian stay 0.0 and
         * quantity stays 0. cartInfo stays null rather than empty, so callers must null-check it
         * before iterating.
         */
        class DataBean {
            var check: String? = null
            @SerializedName("Total") var total: Double = 0.0
            @SerializedName("Manjian") var manjian: Double = 0.0
            @SerializedName("Quantity") var quantity: Int = 0
            @SerializedName("CartInfo") var cartInfo: List<CartInfoBean>? = null

            class CartInfoBean {
                @SerializedName("ID") @JvmField var iD: Int = 0
                fun getID(): Int = iD
                /**
                 * Has no backing field, so Gson neither reads nor writes it. It only aliases iD,
                 * so setting id changes what getID returns.
                 */
                var id: Int get() = iD; set(value) { iD = value }
                @SerializedName("Quantity") @JvmField var quantity: Int = 0
                fun getQuantity(): Int = quantity
                @SerializedName("Name") @JvmField var name: String? = null
                fun getName(): String? = name
                var Price: Double = 0.0
                @SerializedName("UserPrice") var userPrice: Double = 0.0
                var isCheckToCart: Boolean = false
                /**
                 * Untyped, so it is kept in the same generic form as Content.
                 */
                var CheckProID: Any? = null
                @SerializedName("Pic") var pic: String? = null
                var Total: Double = 0.0
                var isPC: String? = null
                var ActivityJson: String? = null
                var Intro: String? = null
                @SerializedName("Type") var type: Int = 0
                @SerializedName("TypeProId") @JvmField var typeProId: Int = 0
                fun getTypeProId(): Int = typeProId
                @SerializedName("TypeMainProId") var typeMainProId: Int = 0
                @SerializedName("JJGActivityId") var jjgActivityId: Int = 0
                @SerializedName("InventoryNo") @JvmField var inventoryNo: Int = 0
                fun getInventoryNo(): Int = inventoryNo
                @SerializedName("LimitNum") @JvmField var limitNum: Int = 0
                fun getLimitNum(): Int = limitNum
                @SerializedName("Gift") var gift: List<GiftBean>? = null
                @SerializedName("MGift") var mGift: List<MGiftBean>? = null
                @SerializedName("ActivityType") var activityType: List<ActivityTypeBean>? = null

                class GiftBean {
                    @SerializedName("ProductName") var productName: String? = null
                    @SerializedName("ProductID") var productID: Int = 0
                    var Price: Double = 0.0
                    @SerializedName("Quantity") var quantity: Int = 0
                    var Pmt_FullGiftID: Int = 0
                    @SerializedName("Pic") var pic: String? = null
                }

                /**
                 * Maps the same six keys as GiftBean but is a separate type, so a list of one
                 * cannot be assigned to a field of the other.
                 */
                class MGiftBean {
                    @SerializedName("ProductName") var productName: String? = null
                    @SerializedName("ProductID") var productID: Int = 0
                    var Price: Double = 0.0
                    @SerializedName("Quantity") var quantity: Int = 0
                    var Pmt_FullGiftID: Int = 0
                    @SerializedName("Pic") var pic: String? = null
                }

                /**
                 * Here ActivityType is an Int, while the CartInfoBean field bound to the same JSON
                 * key holds a list of these objects.
                 */
                class ActivityTypeBean {
                    var ActivityType: Int = 0
                    @SerializedName("ActivityName") var activityName: String? = null
                }
            }
        }

        /**
         * Six integer parts read from keys spelled like the properties; any absent part stays 0.
         */
        class VersionBean {
            var Major: Int = 0
            var Minor: Int = 0
            var Build: Int = 0
            var Revision: Int = 0
            var MajorRevision: Int = 0
            var MinorRevision: Int = 0
        }

    }
