/*
 * Describes, as plain Gson-bound classes, a JSON response envelope whose data object carries a
 * product list. Gson fills the outer class by reflection, then goes down into DataBean, its list
 * of ProlistBean entries and each entry's list of ActivityNameBean items. Every property has a
 * default, so each class has a no-argument constructor. Any key missing from the JSON leaves that
 * default (0, false or null) in place. Keys match property names exactly unless @SerializedName
 * gives the JSON key.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class ProductList{

    /**
     * Content : null
     * Headers : []
     * IsSuccessStatusCode : true
     * ReasonPhrase : OK
     * RequestMessage : null
     * StatusCode : 200
     * Version : {"Build":-1,"Major":1,"MajorRevision":-1,"Minor":1,"MinorRevision":-1,"Revision":-1}
     * code : 200
     * data : {"Prolist":[{"ActivityName":[{"Ativityname":"限时限量，满6999免邮"}],"APPPrice":42999.0,"BagExplain":"","GoodCommment":"","ID":255,"Pic":"","ProductName":"阿根廷进口红酒原酒进口红酒 Bodega Norton诺顿马尔贝克干红葡萄酒 2017年","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":69900.0,"BagExplain":"","GoodCommment":"","ID":256,"Pic":"","ProductName":"阿根廷进口红酒 凯歌安第斯之旅 臻选珍藏红葡萄酒 2016 750ml单支","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":139800.0,"BagExplain":"","GoodCommment":"","ID":257,"Pic":"","ProductName":"智利进口红酒 赛纳特圣安娜 经典西拉干红葡萄酒 13L ","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":149800.0,"BagExplain":"","GoodCommment":"","ID":258,"Pic":"","ProductName":"智利进口红酒 威狮堡罗酪 有个性干红葡萄酒 13L","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":224800.0,"BagExplain":"","GoodCommment":"","ID":259,"Pic":"","ProductName":"智利原瓶进口红酒 魅儿霞多丽 经典干红葡萄酒 750ml*6 整箱装","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":449800.0,"BagExplain":"","GoodCommment":"","ID":260,"Pic":"","ProductName":"法国原瓶进口 依婷卡 橡木桶熟成 路易拉罗杰尔特级珍藏 AOP级干红葡萄酒 750ml*6 ","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":74800.0,"BagExplain":"","GoodCommment":"","ID":261,"Pic":"","ProductName":"法国原瓶进口红酒 俞财多原装进口增城干红葡萄酒 750ml","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":1559900.0,"BagExplain":"","GoodCommment":"","ID":262,"Pic":"","ProductName":" 法国原瓶进口红酒 庞贝家族 傲慢与偏见之金曼皇冠 AOP级干红葡萄酒500ml 一支装","SumComment":0,"VideoUrl":""},{"ActivityName":[{"Ativityname":"立享9.5折，限时限量，满6999免邮"}],"APPPrice":699800.0,"BagExplain":"","GoodCommment":"","ID":263,"Pic":"","ProductName":"法国原瓶进口红酒 俞财多红酒礼盒装 原装进口顶级珍藏 750ml*2","SumComment":0,"VideoUrl":""}],"wine_classify":null}
     * msg : 阿根廷进口
     * status : true
     */

    var Content: Any? = null
    var ReasonPhrase: String? = null
    /**
     * An absent key leaves 0 here and in code, so 0 cannot be told apart from a missing value.
     */
    var StatusCode: Int = 0
    /**
     * Null when the response has no Version object; its nested fields exist only when it is
     * present.
     */
    var Version: VersionBean? = null
    var code: Int = 0
    /**
     * Null if the key is absent or JSON null, so check it before reading prolist.
     */
    var data: DataBean? = null
    var msg: String? = null
    var status: Boolean = false
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * Star projection: with no element type declared, Gson fills elements with its generic values
     * (maps, lists, strings, numbers).
     */
    var Headers: MutableList<*>? = null

    /**
     * Each Int defaults to 0 when its key is missing, not to the -1 the sample above shows.
     */
    class VersionBean {
        /**
         * Build : -1
         * Major : 1
         * MajorRevision : -1
         * Minor : 1
         * MinorRevision : -1
         * Revision : -1
         */

        var Build: Int = 0
        var Major: Int = 0
        var MajorRevision: Int = 0
        var Minor: Int = 0
        var MinorRevision: Int = 0
        var Revision: Int = 0
    }

    class DataBean {
        /**
         * Prolist : [{"ActivityName":[{"Ativityname":"N元任选2件"}],"APPPrice":0,"ProductName":"","ID":0,"Pic":"","SumComment":0,"GoodCommment":"","VideoUrl":"","BagExplain":""}]
         * wine_classify : null
         */

        var wine_classify: Any? = null
        /**
         * The JSON key is capitalized while the property is not; without the annotation Gson would
         * look for "prolist" and leave this null.
         */
        @SerializedName("Prolist") var prolist: MutableList<ProlistBean>? = null

        class ProlistBean {
            /**
             * ProductName :
             * ID : 0
             * Pic :
             * SumComment : 0
             * GoodCommment :
             * VideoUrl :
             * BagExplain :
             */

            @JvmField var ActivityName: List<ActivityNameBean>? = null
            fun getActivityName(): List<ActivityNameBean>? = ActivityName
            /**
             * Double, so a whole-number JSON value such as 42999 still parses, read as 42999.0.
             */
            @JvmField var APPPrice: Double = 0.toDouble()
            fun getAPPPrice(): Double = APPPrice
            @JvmField var ProductName: String? = null
            fun getProductName(): String? = ProductName
            @JvmField var ID: Int = 0
            fun getID(): Int = ID
            @JvmField var Pic: String? = null
            fun getPic(): String? = Pic
            @JvmField var SumComment: Int = 0
            fun getSumComment(): Int = SumComment
            @JvmField var GoodCommment: String? = null
            fun getGoodCommment(): String? = GoodCommment
            @JvmField var VideoUrl: String? = null
            fun getVideoUrl(): String? = VideoUrl
            @JvmField var BagExplain: String? = null
            fun getBagExplain(): String? = BagExplain

            /**
             * Its only property reads the key "Ativityname" spelled as it stands; the annotation,
             * not the Kotlin name, decides the match.
             */
            class ActivityNameBean {
                /**
                 * Ativityname : N元任选2件
                 */

                @SerializedName("Ativityname") var ativityname: String? = null
            }
        }
    }
}
