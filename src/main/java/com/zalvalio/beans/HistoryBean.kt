package com.zalvalio.beans

/**
 * Reply of BtCApi/Item/recordWordUsedHistory; the caller ignores it.
 */
class HistoryBean {
    var code: Int = 0
    var msg: String? = null
}
