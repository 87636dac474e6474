/*
 * Carries an address id, its name and a selection flag as Java-visible fields.
 */
package com.zalvalio.beans

class AddressModule {
    @JvmField
    var addressId = -1

    @JvmField
    var isSelect: Boolean = false

    @JvmField
    var addressName: String = ""
}
