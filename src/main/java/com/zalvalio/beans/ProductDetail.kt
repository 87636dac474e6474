/*
 * Holds a product-detail response as decoded by Gson. The outer class is an envelope with a code,
 * a status flag, a message and HTTP-style fields, and its nested DataBean carries the product
 * itself, with pictures, attributes, activities, groups, vouchers and flash-sale details. Gson
 * fills each field by matching a JSON key to the field name, or to the name given in
 * @SerializedName, so renaming a field quietly stops it being filled. Every class has a
 * no-argument constructor, so keys missing from the JSON keep the initial 0, false or null.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class ProductDetail {
    @JvmField
    var code: Int = 0
    var status: Boolean = false
    var msg: String? = null
    @JvmField
    var data: DataBean? = null
    /**
     * Names such as Version and StatusCode are used as JSON keys exactly as written, so their
     * capitalisation must match the payload.
     */
    var Version: VersionBean? = null
    /**
     * An Any? field accepts whatever JSON shape arrives, and Gson builds generic values for it,
     * such as maps, lists, strings, or Double for any number, so a JSON 5 reads back as 5.0.
     */
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * The list is star-projected, so its elements come back as generic Gson values rather than
     * typed objects.
     */
    var Headers: List<*>? = null

    class DataBean {
        var Keywords: String? = null
        @JvmField
        var APPPrice: Double = 0.toDouble()
        var IsBill: Boolean = false
        var IsShowCollect: Boolean = false
        @JvmField var IsCollection: Boolean = false
        fun getIsCollection(): Boolean = IsCollection
        /**
         * collection is read from its own JSON key, separate from IsCollection, and nothing here
         * keeps the two in agreement.
         */
        var collection: Boolean = false
        var pro_CollectTypeID: Int = 0
        var pro_SeriesID: Any? = null
        var pro_SeriesID_Area: Int = 0
        var pro_SeriesID_AreaChild: Int = 0
        var pro_ProductAttrID_Type: Int = 0
        var pro_ProductAttrID_Factory: Int = 0
        var pro_ProductAttrID_Grape: Int = 0
        var pro_ProductAttrID_Package: Int = 0
        var pro_ProductAttrID_Region: Int = 0
        var pro_ProductAttrID_Year: Int = 0
        var pro_ProductAttrID_Time: Int = 0
        var pro_ProductAttrID_Price: Int = 0
        var pro_ProductAttrID_Weight: Int = 0
        var pro_ProductAttrID_Volume: Int = 0
        var pro_ProductAttrID_NetQuantity: Int = 0
        var pro_ProductAttrID_Unit: Int = 0
        var pro_ProductAttrID_norms: Int = 0
        var pro_ProductAttrID_Container: Int = 0
        var pro_ProductAttrID_Chroma: Int = 0
        var PamaId: Int = 0
        @JvmField
        var ProSeckillInfo: ProSeckillInfoBean? = null
        @JvmField var ClickNo: Int = 0
        fun getClickNo(): Int = ClickNo
        var SortStr: Any? = null
        var PhoneVersion: Any? = null
        var Signid: Any? = null
        var DeviceId: Any? = null
        var ClientVersion: Any? = null
        var ClientType: Int = 0
        var SumComment: Int = 0
        var Score: Int = 0
        var PageSize: Int = 0
        var PageIndex: Int = 0
        var Ids: Any? = null
        var IsMicroProduct: Any? = null
        var IsSpecialSupply: Any? = null
        var Vastr: Any? = null
        @JvmField var VideoUrl: String? = null
        fun getVideoUrl(): String? = VideoUrl
        /**
         * This is null when the key is absent and empty when the JSON holds [], so callers need to
         * handle both cases.
         */
        var listpic: List<ListpicBean>? = null
        var GoodsID: String? = null
        var ProductTags: String? = null
        var Btb_Sop_ShopsId: Int = 0
        var StrXML: Any? = null
        var Intro: String? = null
        @JvmField var APPIntro: String? = null
        fun getAPPIntro(): String? = APPIntro
        var Mark: String? = null
        @SerializedName("ProductName") @JvmField var productName: String? = null
        fun getProductName(): String? = productName
        @JvmField var MRemark: String? = null
        fun getMRemark(): String? = MRemark
        @JvmField
        var Pic: String? = null
        var Price: Double = 0.toDouble()
        @JvmField
        var Id: Int = 0
        @JvmField
        var InventoryNo: Int = 0
        var SaleQuantity: Int = 0
        var UserID: Int = 0
        var CreateTime: String? = null
        var SortNo: Int = 0
        @JvmField
        var State: Int = 0
        var ExtField: String? = null
        var ProvinceId: Int = 0
        @JvmField
        var Source: String? = null
        var MarketPrice: Double = 0.toDouble()
        var Material: String? = null
        var Tag: String? = null
        var Series: Any? = null
        @JvmField var BagExplain: String? = null
        fun getBagExplain(): String? = BagExplain
        var Description: String? = null
        @JvmField var Explain: String? = null
        fun getExplain(): String? = Explain
        var DescriptionScore: Double = 0.toDouble()
        @JvmField
        var listActivity: List<ListActivityBean>? = null
        @JvmField
        var ListAttr: List<ListAttrBean>? = null
        @JvmField var ProductGroup: List<ProductGroupBean>? = null
        fun getProductGroup(): List<ProductGroupBean>? = ProductGroup
        @JvmField var Vouchers: List<VouchersBean>? = null
        fun getVouchers(): List<VouchersBean>? = Vouchers

        /**
         * EndTime, StarTime and CurrTime hold the payload's raw text, and this class parses or
         * checks no time format.
         */
        class ProSeckillInfoBean {
            var Id: Int = 0
            var Pro_ProductId: Int = 0
            @JvmField
            var LimitNum: Int = 0
            @JvmField
            var Price: Double = 0.toDouble()
            var Content: Any? = null
            var OdrPrice: Double = 0.toDouble()
            var StarTime: String? = null
            @JvmField var EndTime: String? = null
            fun getEndTime(): String? = EndTime
            @JvmField
            var Num: Int = 0
            @JvmField var CurrTime: String? = null
            fun getCurrTime(): String? = CurrTime
            var state: Int = 0
            var imgUrl: Any? = null
            var RemindID: Int = 0
            var IsRemind: Int = 0
            var ProductName: Any? = null
        }

        class ListpicBean {
            var id: Int = 0
            var productid: Int = 0
            @SerializedName("Pic") @JvmField var pic: String? = null
            fun getPic(): String? = pic
            var SortNo: Int = 0
            var state: Int = 0
        }

        /**
         * Each entry pairs an attribute title with its value, both kept as strings.
         */
        class ListAttrBean {
            @JvmField
            var AttrVal: String? = null
            @JvmField
            var AttrTitle: String? = null
        }

        class ListActivityBean {
            /**
             * ActivityMoney arrives as a string rather than a number, so any arithmetic on it
             * needs an explicit parse first.
             */
            @JvmField
            var ActivityMoney: String? = null
            @JvmField
            var GiftType: String? = null
            @JvmField
            var IsDefault: Int = 0
            @JvmField
            var ObjectID: Int = 0
            @JvmField var Pic_4: String? = null
            fun getPic_4(): String? = Pic_4
            var ProductId: Int = 0
            @JvmField
            var PromotionRemark: String? = null
            @JvmField
            var Quantity: Int = 0
            var RestrictDay: Int = 0
            var RestrictNum: Int = 0
            @JvmField
            var activityTitle: String? = null
            var activityType: String? = null
            var productName: String? = null
            var usr_LevelID: Int = 0
        }

        class ProductGroupBean {
            @SerializedName("Id") var id: Int = 0
            @SerializedName("Name") var name: String? = null
        }

        class VouchersBean {
            @JvmField
            var BeginDate: String? = null
            @JvmField
            var EndDate: String? = null
            var TypeID: Int = 0
            @JvmField
            var Name: String? = null
            /**
             * Value and LimitMoney default to 0.0 when the key is missing, which looks the same as
             * an explicit zero in the payload.
             */
            @JvmField
            var Value: Double = 0.toDouble()
            @JvmField var Quantity: Int = 0
            fun getQuantity(): Int = Quantity
            var UserPrice: Double = 0.toDouble()
            @JvmField
            var LimitMoney: Double = 0.toDouble()
            var BottleNo: Int = 0
            var Source: String? = null
            var State: Int = 0
            var UserID: Int = 0
            @JvmField
            var VID: Int = 0
            var LimitQuantityNum: Int = 0
            @JvmField
            var UnReceiveCount: Int = 0
            var OrderProUserPriceUpdown: Int = 0
            var OrderProBottleUpDown: Int = 0
        }
    }

    /**
     * Holds six integer version parts, each left at 0 when absent from the JSON.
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
