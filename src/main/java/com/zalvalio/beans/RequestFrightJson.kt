/*
 * Gson request body: @SerializedName maps each Kotlin property to its capitalized JSON key, such
 * as ProIds.
 */
package com.zalvalio.beans

import com.google.gson.annotations.SerializedName

class RequestFrightJson {
    @SerializedName("ProIds") var proIds: List<Int>? = null
    @SerializedName("CountyID") var countyID: Int = 0
    @SerializedName("SumProMoney") var sumProMoney: Double = 0.toDouble()
    @SerializedName("IsBaoyou") var isBaoyou: Int = 0
}
