package com.zalvalio.beans

class RequestFrightJson {
    var ProIds: List<Int>? = null
    var CountyID: Int = 0
    var SumProMoney: Double = 0.toDouble()
    /**
     * An Int, not a Boolean; it stays 0 when never assigned.
     */
    var IsBaoyou: Int = 0
}
