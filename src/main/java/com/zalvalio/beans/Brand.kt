/*
 * Holds a brand's id, name and letter as plain Java-visible fields.
 */
package com.zalvalio.beans

class Brand {
    @JvmField
    var brandId: String = ""
    @JvmField
    var brandName: String = ""
    @JvmField
    var letter: String = ""
}
