package com.zalvalio.beans

/**
 * Address list the after-sale screen offers (province, city, town and street of each).
 */
class AddressInfoEntity {
    var code: Int = 0
    var msg: String? = null
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var Province: String? = null
        var City: String? = null
        var Town: String? = null
        var Address: String? = null
    }
}
