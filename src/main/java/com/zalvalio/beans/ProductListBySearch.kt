package com.zalvalio.beans

/**
 * Search result wrapper. Unlike ProductList, data here is a list of products directly, not an
 * object holding Prolist.
 */
class ProductListBySearch{

    /**
     * Content : null
     * Headers : []
     * IsSuccessStatusCode : true
     * ReasonPhrase : OK
     * RequestMessage : null
     * StatusCode : 200
     * Version : {"Build":-1,"Major":1,"MajorRevision":-1,"Minor":1,"MinorRevision":-1,"Revision":-1}
     * code : 200
     * data : [{"Container":null,"CreateTime":"/Date(1498102738000)/","Describe":"果味清新使人愉悦","Evaluate":0,"Flavor":"桃子、草莓、牛奶糖和面包的风味。余韵中伴有多汁的水果、酵母、面包和浆果的余味。","GJPrice":65969,"ID":50,"Mark":"","Net_content":"750ml","Pic":"","Price":6999,"Region":"阿根廷","SaleQuantity30":0,"SortNo":0,"Source":"艾斯塔","Stock":0,"browse":0,"produced":"无级","sales":68,"title":"阿根廷进口红酒 艾斯塔干邑法国小桶橡木桶色彩艾斯塔马尔贝克干红葡萄酒 2016"}]
     * msg : 获取成功
     * status : true
     */

    var Content: Any? = null
    var ReasonPhrase: String? = null
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    var code: Int = 0
    var msg: String? = null
    var status: Boolean = false
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    var Headers: MutableList<*>? = null
    var data: MutableList<DataBean>? = null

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
         * Container : null
         * CreateTime : /Date(1498102738000)/
         * Describe : 果味清新使人愉悦
         * Evaluate : 0
         * Flavor : 桃子、草莓、牛奶糖和面包的风味。余韵中伴有多汁的水果、酵母、面包和浆果的余味。
         * GJPrice : 65969.0
         * ID : 50
         * Mark :
         * Net_content : 750ml
         * Pic :
         * Price : 6999.0
         * Region : 阿根廷
         * SaleQuantity30 : 0
         * SortNo : 0
         * Source : 艾斯塔
         * Stock : 0
         * browse : 0
         * produced : 无级
         * sales : 68
         * title : 阿根廷进口红酒 艾斯塔干邑法国小桶橡木桶色彩艾斯塔马尔贝克干红葡萄酒 2016
         */

        var Container: Any? = null
        /**
         * Kept as the raw string from the response, e.g. "/Date(1498102738000)/"; nothing here
         * parses it into a date.
         */
        var CreateTime: String? = null
        var Describe: String? = null
        var Evaluate: Int = 0
        var Flavor: String? = null
        /**
         * Double, so both the 65969 and 65969.0 forms seen in the samples fit.
         */
        var GJPrice: Double = 0.toDouble()
        var ID: Int = 0
        var Mark: String? = null
        var Net_content: String? = null
        var Pic: String? = null
        /**
         * A separate value from GJPrice; the sample gives 6999.0 here and 65969.0 there.
         */
        var Price: Double = 0.toDouble()
        var Region: String? = null
        var SaleQuantity30: Int = 0
        var SortNo: Int = 0
        var Source: String? = null
        var Stock: Int = 0
        var browse: Int = 0
        var produced: String? = null
        var sales: Int = 0
        var title: String? = null
    }
}
