/*
 * Carries six nullable string fields, all null until set, with no logic.
 */
package com.zalvalio.beans

class WeiXinEntity {
    var appid: String? = null
    var noncestr: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var timestamp: String? = null
}
