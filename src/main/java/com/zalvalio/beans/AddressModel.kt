/*
 * Holds one address entry's phone, name, area, detail, default flag and id, unset as -1.
 */
package com.zalvalio.beans

class AddressModel {
    var mob: String = ""

    var addressName: String = ""

    var addressArea: String = ""

    var addressDesc: String = ""
    var isDefault: Int = 0
    var addressId = -1

    fun AddressModule() {}
}
