/*
 * Holds a parsed list of hot products that sits in the same status envelope as the home response.
 * Each product carries brand, price text, stock and purchase limits. Gson fills a field through
 * @SerializedName where it is present and by exact field name everywhere else. Activity labels
 * reuse HomeData's ActivityNameBean, so both responses depend on its "Ativityname" key mapping.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class HomeHotList {
    /**
     * data : [{"BrandID":334,"ProductId":15,"ProductName":"尊享版-韩版气质学院范套衫春秋女运动装加绒卫衣","PromotionRemark":null,"SeriesID":3,"Pic":"EncodeOrigin/20181024105048_4326.jpg","ActivityMoney":"89.00","Quantity":76,"RestrictDay":1,"RestrictNum":1,"usr_LevelID":0,"activityType":null,"activityTitle":[{"Ativityname":"新品第二件半价"}],"GiftType":null,"ObjectID":0}]
     * code : 200
     * msg : success
     * status : true
     */

    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    /**
     * code : 200
     * msg : success
     * data : [{"BrandID":334,"ProductId":15,"ProductName":"尊享版-韩版气质学院范套衫春秋女运动装加绒卫衣","PromotionRemark":null,"SeriesID":3,"Pic":"EncodeOrigin/20181024105048_4326.jpg","ActivityMoney":"89.00","Quantity":76,"RestrictDay":1,"RestrictNum":1,"usr_LevelID":0,"activityType":null,"activityTitle":[{"Ativityname":"新品第二件半价"}],"GiftType":null,"ObjectID":0}]
     * status : true
     * Version : {"Major":-1,"Minor":-1,"Build":-1,"Revision":-1,"MajorRevision":-1,"MinorRevision":-1}
     * Content : null
     * StatusCode : 200
     * ReasonPhrase : OK
     * Headers : []
     * IsSuccessStatusCode : true
     * RequestMessage : null
     */

    var Content: Any? = null
    var StatusCode: Int = 0
    var ReasonPhrase: String? = null
    var IsSuccessStatusCode: Boolean = false
    var RequestMessage: Any? = null
    var Version: VersionBean? = null
    @JvmField var data: List<DataBean>? = null
    fun getData(): List<DataBean>? = data
    var Headers: List<*>? = null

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
         * BrandID : 334
         * ProductId : 15
         * ProductName : 尊享版-韩版气质学院范套衫春秋女运动装加绒卫衣
         * PromotionRemark : null
         * SeriesID : 3
         * Pic : EncodeOrigin/20181024105048_4326.jpg
         * ActivityMoney : 89.00
         * Quantity : 76
         * RestrictDay : 1
         * RestrictNum : 1
         * usr_LevelID : 0
         * activityType : null
         * activityTitle : [{"Ativityname":"新品第二件半价"}]
         * GiftType : null
         * ObjectID : 0
         */

        var BrandID: Int = 0
        @SerializedName("ProductId") var productId: Int = 0
        @SerializedName("ProductName") var productName: String? = null
        /**
         * Typed Any?, so Gson stores whatever JSON type arrives. The sample sends null here, as it
         * does for activityType and GiftType.
         */
        var PromotionRemark: Any? = null
        var SeriesID: Int = 0
        @SerializedName("Pic") var pic: String? = null
        /**
         * Kept as the text that was sent, such as "89.00". It is not a number type, so any
         * arithmetic needs a parse first.
         */
        @SerializedName("ActivityMoney") var activityMoney: String? = null
        var Quantity: Int = 0
        var RestrictDay: Int = 0
        var RestrictNum: Int = 0
        var usr_LevelID: Int = 0
        var activityType: Any? = null
        var GiftType: Any? = null
        var ObjectID: Int = 0
        /**
         * Unannotated, so the JSON key must be exactly activityTitle for the labels to fill.
         */
        var activityTitle: List<HomeData.DataBean.ActivityNameBean>? = null
    }
}
