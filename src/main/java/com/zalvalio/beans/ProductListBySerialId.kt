/*
 * Maps a JSON response envelope, through Gson, onto classes whose data holds two lists: grouped
 * entries and a flat list of wine entries. Gson sets the outer fields, then builds DataBean.
 * DataBean holds ItemDataBean groups, each with a TypeName and a list of TypeDataBean entries,
 * plus WineTypeBean entries. No property carries @SerializedName, so each Kotlin name must equal
 * its JSON key exactly, including case and underscores; a renamed property silently stays at its
 * default. Defaults on every property give each class a no-argument constructor and keep 0, false
 * or null for absent keys.
 */
package com.zalvalio.beans

class ProductListBySerialId{

    /**
     * Content : null
     * Headers : []
     * IsSuccessStatusCode : true
     * ReasonPhrase : OK
     * RequestMessage : null
     * StatusCode : 200
     * Version : {"Build":-1,"Major":1,"MajorRevision":-1,"Minor":1,"MinorRevision":-1,"Revision":-1}
     * code : 200
     * data : {"Advertisement":null,"item_data":[{"TypeData":[{"Name":"(法国原瓶)","Url":"","img":""},{"Name":"(意大利原瓶)","Url":"","img":""},{"Name":"(西班牙原瓶)","Url":"","img":""},{"Name":"(美国原瓶)","Url":"","img":""}],"TypeName":"欧洲老酒"},{"TypeData":[{"Name":"(土耳其林萃堡)","Url":"","img":""},{"Name":"(阿根廷诺顿)","Url":"","img":""},{"Name":"(智利拉菲古堡)","Url":"","img":""},{"Name":"(法国拉菲古堡)","Url":"","img":""}],"TypeName":"美酒礼包"},{"TypeData":[{"Name":"(阿根廷)","Url":"","img":""},{"Name":"(智利)","Url":"","img":""},{"Name":"(西班牙)","Url":"","img":""},{"Name":"(罗马尼亚)","Url":"","img":""}],"TypeName":"欧陆新世界"},{"TypeData":[{"Name":"(智利)","Url":"","img":""},{"Name":"(法国)","Url":"","img":""},{"Name":"(意大利)","Url":"","img":""},{"Name":"(西班牙)","Url":"","img":""}],"TypeName":"欧罗美酒"},{"TypeData":[{"Name":"十大歌手诺顿","Url":"","img":""},{"Name":"拉菲古堡","Url":"","img":""}],"TypeName":"名牌典藏"},{"TypeData":[{"Name":"隆菲珍藏","Url":"","img":""},{"Name":"霞多丽","Url":"","img":""},{"Name":"梅洛","Url":"","img":""},{"Name":"希拉","Url":"","img":""}],"TypeName":"红酒白酒"},{"TypeData":[{"Name":"起泡酒","Url":"","img":""},{"Name":"干白葡萄酒","Url":"","img":""},{"Name":"干红葡萄酒","Url":"","img":""},{"Name":"甜白葡萄酒","Url":"","img":""},{"Name":"半干型葡萄酒","Url":"","img":""},{"Name":"半甜型葡萄酒","Url":"","img":""}],"TypeName":"葡萄酒"},{"TypeData":[{"Name":"三星白兰地","Url":"","img":""},{"Name":"长城","Url":"","img":""},{"Name":"五粮液","Url":"","img":""},{"Name":"水井坊","Url":"","img":""},{"Name":"泸州老窖","Url":"","img":""},{"Name":"四特酒","Url":"","img":""},{"Name":"彩凤王国际","Url":"","img":""}],"TypeName":"白酒专卖"}],"wineType":[{"wine":"巴黎之花","url":""},{"wine":"雷盟","url":""},{"wine":"GuoHao","url":""},{"wine":"隆菲","url":""},{"wine":"琪杰","url":""},{"wine":"蓝水","url":""},{"wine":"玫瑰勋章","url":""},{"wine":"拉菲","url":""},{"wine":"艾斯塔","url":""},{"wine":"盛天利","url":""},{"wine":"诺顿","url":""},{"wine":"利菲亚","url":""},{"wine":"唯精唯一","url":""}]}
     * msg : 获取成功
     * status : true
     */

    var Content: Any? = null
    /**
     * Read as given; status, code, StatusCode and IsSuccessStatusCode are separate fields, none
     * derived from another.
     */
    var ReasonPhrase: String? = null
    var StatusCode: Int = 0
    var Version: VersionBean? = null
    var code: Int = 0
    /**
     * Null when data is absent or JSON null, in which case neither list below can be reached.
     */
    var data: DataBean? = null
    var msg: String? = null
    var status: Boolean = false
    var RequestMessage: Any? = null
    var IsSuccessStatusCode: Boolean = false
    /**
     * With no element type, Gson fills this with its own generic values.
     */
    var Headers: MutableList<*>? = null

    /**
     * Absent keys leave 0 in each field, not the -1 shown in the sample.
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

    /**
     * Advertisement is Any?, so whatever JSON value arrives is kept in Gson's generic form.
     */
    class DataBean {
        /**
         * Advertisement : null
         * item_data : [{"TypeData":[{"Name":"(法国原瓶)","Url":"","img":""},{"Name":"(意大利原瓶)","Url":"","img":""},{"Name":"(西班牙原瓶)","Url":"","img":""},{"Name":"(美国原瓶)","Url":"","img":""}],"TypeName":"欧洲老酒"},{"TypeData":[{"Name":"(土耳其林萃堡)","Url":"","img":""},{"Name":"(阿根廷诺顿)","Url":"","img":""},{"Name":"(智利拉菲古堡)","Url":"","img":""},{"Name":"(法国拉菲古堡)","Url":"","img":""}],"TypeName":"美酒礼包"},{"TypeData":[{"Name":"(阿根廷)","Url":"","img":""},{"Name":"(智利)","Url":"","img":""},{"Name":"(西班牙)","Url":"","img":""},{"Name":"(罗马尼亚)","Url":"","img":""}],"TypeName":"欧陆新世界"},{"TypeData":[{"Name":"(智利)","Url":"","img":""},{"Name":"(法国)","Url":"","img":""},{"Name":"(意大利)","Url":"","img":""},{"Name":"(西班牙)","Url":"","img":""}],"TypeName":"欧罗美酒"},{"TypeData":[{"Name":"十大歌手诺顿","Url":"","img":""},{"Name":"拉菲古堡","Url":"","img":""}],"TypeName":"名牌典藏"},{"TypeData":[{"Name":"隆菲珍藏","Url":"","img":""},{"Name":"霞多丽","Url":"","img":""},{"Name":"梅洛","Url":"","img":""},{"Name":"希拉","Url":"","img":""}],"TypeName":"红酒白酒"},{"TypeData":[{"Name":"起泡酒","Url":"","img":""},{"Name":"干白葡萄酒","Url":"","img":""},{"Name":"干红葡萄酒","Url":"","img":""},{"Name":"甜白葡萄酒","Url":"","img":""},{"Name":"半干型葡萄酒","Url":"","img":""},{"Name":"半甜型葡萄酒","Url":"","img":""}],"TypeName":"葡萄酒"},{"TypeData":[{"Name":"三星白兰地","Url":"","img":""},{"Name":"长城","Url":"","img":""},{"Name":"五粮液","Url":"","img":""},{"Name":"水井坊","Url":"","img":""},{"Name":"泸州老窖","Url":"","img":""},{"Name":"四特酒","Url":"","img":""},{"Name":"彩凤王国际","Url":"","img":""}],"TypeName":"白酒专卖"}]
         * wineType : [{"wine":"巴黎之花","url":""},{"wine":"雷盟","url":""},{"wine":"GuoHao","url":""},{"wine":"隆菲","url":""},{"wine":"琪杰","url":""},{"wine":"蓝水","url":""},{"wine":"玫瑰勋章","url":""},{"wine":"拉菲","url":""},{"wine":"艾斯塔","url":""},{"wine":"盛天利","url":""},{"wine":"诺顿","url":""},{"wine":"利菲亚","url":""},{"wine":"唯精唯一","url":""}]
         */

        var Advertisement: Any? = null
        /**
         * Null if the key is missing; an empty JSON array gives an empty list instead, so handle
         * both.
         */
        var item_data: MutableList<ItemDataBean>? = null
        /**
         * The key is "wineType" with a capital T inside; the property must keep that exact case.
         */
        var wineType: MutableList<WineTypeBean>? = null

        /**
         * Gson matches by key, not position, so declaring TypeName before TypeData, the reverse of
         * the sample, changes nothing.
         */
        class ItemDataBean {
            /**
             * TypeData : [{"Name":"(法国原瓶)","Url":"","img":""},{"Name":"(意大利原瓶)","Url":"","img":""},{"Name":"(西班牙原瓶)","Url":"","img":""},{"Name":"(美国原瓶)","Url":"","img":""}]
             * TypeName : 欧洲老酒
             */

            var TypeName: String? = null
            /**
             * Sample groups hold from two to seven entries, so nothing may assume a fixed count.
             */
            var TypeData: MutableList<TypeDataBean>? = null

            class TypeDataBean {
                /**
                 * Name : (法国原瓶)
                 * Url :
                 * img :
                 */

                var Name: String? = null
                /**
                 * May be empty, as in every sample entry, or null when missing; both need handling
                 * before use.
                 */
                var Url: String? = null
                var img: String? = null
            }
        }

        /**
         * Lowercase keys "wine" and "url", unlike the capitalized Url in TypeDataBean; renaming to
         * unify them breaks the match.
         */
        class WineTypeBean {
            /**
             * wine : 巴黎之花
             * url :
             */

            var wine: String? = null
            var url: String? = null
        }
    }
}
