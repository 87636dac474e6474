/*
 * Holds a parsed product-list response, shaped for Gson reflection: each property's backing field
 * takes the JSON key of the same name, case and all, unless @SerializedName names another key. The
 * outer class wraps data, a list of DataBean, in a status envelope (HTTP-style fields plus code,
 * msg and status). Because every property has a default, Kotlin emits a no-arg constructor, so
 * keys absent from the JSON leave 0, 0.0, false or null.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class GetFootPrint {

    var Version: VersionBean? = null
    /**
     * Any? properties get whatever Gson's Object adapter builds: a String, Boolean, Double for
     * every number, a map or a list, so callers must cast.
     */
    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    /**
     * Null when the key is missing or null, and empty for an empty array, so callers check both.
     */
    var data: List<DataBean>? = null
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
         * The annotation alone links the lowercase Kotlin name to the capitalized JSON key;
         * dropping it leaves id at 0.
         */
        @SerializedName("Id") var id: Int = 0
        var Tag: Any? = null
        @SerializedName("ProductName") var productName: String? = null
        /**
         * Price is a primitive Double, so Gson skips a JSON null here and 0.0 remains.
         */
        @SerializedName("Price") var price: Double = 0.0
        var MarketPrice: Double = 0.0
        var SortStr: Any? = null
        var Explain: String? = null
        var APPIntro: String? = null
        var APPPrice: Double = 0.0
        var Description: Any? = null
        var Material: Any? = null
        var Intro: Any? = null
        var Source: Any? = null
        var ProductGroup: Any? = null
        var CreateTime: String? = null
        var State: Int = 0
        var ExtField: Any? = null
        var DescriptionScore: Double = 0.0
        var InventoryNo: Int = 0
        var SumComment: Int = 0
        var Keywords: Any? = null
        var Mark: Any? = null
        var Vastr: Any? = null
        var IsBill: Boolean = false
        var pro_ProductAttrID_Price: Any? = null
        var pro_ProductAttrID_Weight: Any? = null
        var pro_ProductAttrID_Volume: Any? = null
        var pro_ProductAttrID_norms: Any? = null
        var pro_ProductAttrID_NetQuantity: Any? = null
        var pro_ProductAttrID_Grape: Any? = null
        var pro_ProductAttrID_Unit: Any? = null
        var pro_ProductAttrID_Chroma: Any? = null
        var pro_ProductAttrID_Time: Any? = null
        var pro_ProductAttrID_Package: Any? = null
        var pro_ProductAttrID_Type: Any? = null
        var pro_ProductAttrID_Year: Any? = null
        var pro_ProductAttrID_Factory: Any? = null
        var pro_ProductAttrID_Region: Any? = null
        var pro_ProductAttrID_Container: Any? = null
        var pro_SeriesID: Any? = null
        var BagExplain: String? = null
        var SortNo: Any? = null
        var ClickNo: Int = 0
        var IsCollection: Boolean = false
        var pro_CollectTypeID: Any? = null
        var GoodsID: Any? = null
        var pro_SeriesID_Area: Int = 0
        var pro_SeriesID_AreaChild: Any? = null
        var IsMicroProduct: Any? = null
        var MRemark: Any? = null
        var ListAttr: Any? = null
        var Vouchers: Any? = null
        var Ids: Any? = null
        var ProductTags: Any? = null
        var Series: Any? = null
        var ProvinceId: Int = 0
        var Btb_Sop_ShopsId: Int = 0
        var Score: Int = 0
        var SaleQuantity: Int = 0
        var ProSeckillInfo: Any? = null
        var IsSpecialSupply: Any? = null
        var ClientType: Int = 0
        var Signid: Any? = null
        var collection: Any? = null
        var listpic: Any? = null
        var IsShowCollect: Any? = null
        var ClientVersion: Any? = null
        var DeviceId: Any? = null
        var UserID: Int = 0
        var PamaId: Int = 0
        @SerializedName("Pic") var pic: String? = null
        var PageSize: Int = 0
        var PageIndex: Int = 0
        var PhoneVersion: Any? = null
        var StrXML: Any? = null
        /**
         * Elements come back as Gson's generic maps and values, not typed beans.
         */
        var listActivity: List<*>? = null
    }
}
