package com.zalvalio.beans

/**
 * Reply of BtCApi/Item/SearchOrAddWord: data is the share word of a product or activity page.
 */
class AddWord {
    var code: Int = 0
    var msg: String? = null
    var data: String? = null
}
