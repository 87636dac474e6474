/*
 * Maps a JSON response envelope, read by Gson via the imported @SerializedName, whose data object
 * carries an order's money amounts, product lines with their gifts, delivery addresses and user
 * vouchers. The top-level fields give the call's result (status, code, msg) beside HTTP-style
 * fields, and Version nests its own counters. The nested classes follow the nesting of the JSON:
 * DataBean owns the lists of ProListBean, AddListBean and VoucherBean, and each ProListBean owns
 * its two GiftBean lists. The product, gift and voucher classes implement Serializable, so they
 * can be written with Java serialization; DataBean and AddListBean cannot.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Property names copy the response keys listed below, case included, except where @SerializedName
 * names the key; a reflection-based JSON mapper would leave a renamed property at its default.
 */
class AccountBean {
    /**
     * status : true
     * code : 1
     * msg : ok
     * Headers : []
     * RequestMessage : null
     * IsSuccessStatusCode : true
     * StatusCode : 200
     * ReasonPhrase : null
     * Version : {"MajorRevision":0,"MinorRevision":0,"Minor":0,"Major":0,"Revision":0,"Build":0}
     * Content : null
     */

    var IsSuccessStatusCode = false
    /**
     * The result flag, code and message of the call; each keeps its default (false, 0 or null)
     * when the response omits the key.
     */
    var status: Boolean = false
    var code: Int = 0
    var msg: String? = null
    /**
     * Stays null until a response carrying a data object is mapped, so callers must check it
     * before reading any order field.
     */
    var data: DataBean? = null
    var Headers: List<*>? = null
    var RequestMessage: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var Version: VersionBean? = null
    var Content: Any? = null

    class VersionBean {
        /**
         * MajorRevision : 0
         * MinorRevision : 0
         * Minor : 0
         * Major : 0
         * Revision : 0
         * Build : 0
         */

        var MajorRevision: Int = 0
        var MinorRevision: Int = 0
        var Minor: Int = 0
        var Major: Int = 0
        var Revision: Int = 0
        var Build: Int = 0
    }

    class DataBean {
        /**
         * Gift : []
         * hongbao : 0.0
         * Manjian : 0.0
         * FuMoney : 0.0
         * ZhekouMoney : 0.0
         * sumMoney : 0.01
         * yunfei : 0.0
         * IspProhibit : false
         * zaixianzhifu : false
         * jifen : 0
         * Baoyou : 0
         * UserName : null
         * UserVoucherList : []
         * AddrID : 822
         * zhekou : 0.0
         */

        var hongbao: Double = 0.toDouble()
        /**
         * The keys Manjian, FuMoney and Baoyou start with a capital letter, so these lower-case
         * properties are filled only through the annotation.
         */
        @SerializedName("Manjian") var manjian: Double = 0.toDouble()
        @SerializedName("FuMoney") var fuMoney: Double = 0.toDouble()
        var ZhekouMoney: Double = 0.toDouble()
        var sumMoney: Double = 0.toDouble()
        var yunfei: Double = 0.toDouble()
        var IspProhibit: Boolean = false
        var zaixianzhifu: Boolean = false
        var jifen: Int = 0
        @SerializedName("Baoyou") var baoyou: Int = 0
        var UserName: Any? = null
        var AddrID: Int = 0
        var zhekou: Double = 0.toDouble()
        var Gift: List<*>? = null
        var proList: List<ProListBean>? = null
        /**
         * Unlike the other lists this one is mutable, so callers may add or remove addresses in
         * place after parsing.
         */
        var addList: MutableList<AddListBean>? = null
        @SerializedName("UserVoucherList") var userVoucherList: List<VoucherBean>? = null

        class ProListBean : Serializable {
            /**
             * ID : 50555
             * Name : 格力（GREE）1.5匹 定频 挂壁式空调 KFR-35GW/（35592）NhKa-3 浅灰
             * Quantity : 1
             * Price : 1.0
             * UserPrice : 1.0
             * LimitNum : 0
             * InventoryNo : 9999
             * Type : 0
             * typeFlag : 0
             * Total : 1.0
             * TypeProId : 544
             * TypeMainProId : 0
             * JJGActivityId : 3817
             * ActivityType : []
             * MGift : []
             * AfterSale : 0
             * commentstate : 0
             */
            @SerializedName("ID") @JvmField var iD: Int = 0
            fun setID(value: Int) { iD = value }
            /**
             * Has no backing field, so the JSON mapper sees only iD, while this adds getId and
             * setId over it.
             */
            var id: Int get() = iD; set(value) { iD = value }
            /**
             * Pic has a non-null type with an empty default, yet a JSON null can still land here
             * because Gson sets fields by reflection.
             */
            @JvmField
            var Pic: String = ""
            @JvmField
            var Name: String? = null
            @JvmField
            var Quantity: Int = 0
            @JvmField
            var Price: Double = 0.toDouble()
            @JvmField
            var UserPrice: Double = 0.toDouble()
            var LimitNum: Int = 0
            var InventoryNo: Int = 0
            @SerializedName("Type") var type: Int = 0
            @JvmField
            var typeFlag: Int = 0
            var Total: Double = 0.toDouble()
            var TypeProId: Int = 0
            @SerializedName("TypeMainProId") var typeMainProId: Int = 0
            var JJGActivityId: Int = 0
            var ActivityType: List<*>? = null
            @SerializedName("AfterSale") @JvmField var afterSale: Int = 0
            fun setAfterSale(value: Int) { afterSale = value }
            var commentstate: Int = 0
            /**
             * Gift and MGift both hold GiftBean entries; each list stays null when its key is
             * missing, and MGift is an empty array in the sample.
             */
            @SerializedName("Gift") var gift: List<GiftBean>? = null
            @SerializedName("MGift") var mGift: List<GiftBean>? = null
            /**
             * OrderProductid is not among the listed keys, so it stays 0 unless the response sends
             * it; setOrderProductid gives Java a setter, as setAfterSale does above.
             */
            @SerializedName("OrderProductid") @JvmField var orderProductid: Int = 0
            fun setOrderProductid(value: Int) { orderProductid = value }

            class GiftBean : Serializable {
                /**
                 * Pmt_FullGiftID : 8
                 * ProductID : 511
                 * ProductName : 凌云电器n1
                 * Quantity : 1
                 * Price : 599.0
                 */

                var Pmt_FullGiftID: Int = 0
                @SerializedName("ProductID") var productID: Int = 0
                @SerializedName("ProductName") var productName: String? = null
                @SerializedName("Pic") var pic: String? = null
                @SerializedName("Quantity") var quantity: Int = 0
                var Price: Double = 0.toDouble()
            }
        }

        class AddListBean {
            /**
             * ID : 822
             * rgn_ProvinceID : 1724802
             * rgn_CityID : 1724803
             * rgn_CountyID : 1725064
             * isdefault : 1
             */

            @SerializedName("ID") var id: Int = 0
            /**
             * Name, Add and Mob are not among the listed keys, so these stay null when a response
             * leaves them out.
             */
            @SerializedName("Name") var name: String? = null
            var rgn_ProvinceID: Int = 0
            var rgn_CityID: Int = 0
            var rgn_CountyID: Int = 0
            @SerializedName("Add") var add: String? = null
            @SerializedName("Mob") var mob: String? = null
            /**
             * The default flag is an Int (1 in the sample), not a Boolean.
             */
            var isdefault: Int = 0
        }

        class VoucherBean : Serializable {

            /**
             * EndTime : 2017-10-15 00:00:00
             * VouchersID : 1
             * Name : 优惠券价值200.0元
             * LimitMoney : 200.0
             * Value : 200.0
             * VID : 4
             */
            @SerializedName("EndTime") var endTime: String? = null
            var VouchersID: Int = 0
            @SerializedName("Name") var name: String? = null
            @SerializedName("LimitMoney") var limitMoney: Double = 0.toDouble()
            @SerializedName("Value") var value: Double = 0.toDouble()
            @SerializedName("VID") var vid: Int = 0
            /**
             * This key is absent from the listing and the field is not transient, so it defaults
             * to false and serves as a client-side flag unless a response sends isSelect.
             */
            var isSelect: Boolean = false//是否被使用
        }
    }
}
