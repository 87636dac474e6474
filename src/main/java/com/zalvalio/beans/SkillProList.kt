/*
 * Maps a response whose data is a list of entries. Each entry pairs a Type string with one
 * AppSeckill block, and that block carries its own product list. Every property is a public var,
 * so Gson and callers use the same fields. Start, end and current times are kept as raw strings
 * and nothing here parses them.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class SkillProList {

        var code: Int = 0
        var status: Boolean = false
        var msg: String? = null
        var Content: Any? = null
        var StatusCode: Int = 0
        var ReasonPhrase: String? = null
        var Version: VersionBean? = null
        var RequestMessage: Any? = null
        var IsSuccessStatusCode: Boolean = false
        var Headers: List<*>? = null
        /**
         * Null, not empty, when the key is absent, so iteration needs a null check.
         */
        var data: List<DataBean>? = null

        class VersionBean {
            var Major: Int = 0
            var Minor: Int = 0
            var Build: Int = 0
            var Revision: Int = 0
            var MajorRevision: Int = 0
            var MinorRevision: Int = 0
        }

        class DataBean {
            @SerializedName("Type") var type: String? = null
            @SerializedName("AppSeckill") var appSeckill: AppSeckillBean? = null

            class AppSeckillBean {
                var Id: Int = 0
                var StarTime: String? = null
                var EndTime: String? = null
                /**
                 * Read from the key state independently at this level and on each product, so the
                 * two values can differ.
                 */
                var state: Int = 0
                var Remarks: String? = null
                @SerializedName("AppSeckillProList") var appSeckillProList: List<AppSeckillProListBean>? = null

                class AppSeckillProListBean {
                    var Id: Int = 0
                    @SerializedName("Pro_ProductId") var pro_ProductId: Int = 0
                    @SerializedName("Price") var price: Double = 0.0
                    @SerializedName("ProductName") var productName: String? = null
                    var imgUrl: String? = null
                    var Num: Int = 0
                    var LimitNum: Int = 0
                    var OdrPrice: Double = 0.0
                    var IsRemind: Int = 0
                    var RemindID: Int = 0
                    var state: Int = 0
                    var Content: Any? = null
                    var StarTime: String? = null
                    @SerializedName("CurrTime") var currTime: String? = null
                    @SerializedName("EndTime") var endTime: String? = null
                }
            }
        }

    }
