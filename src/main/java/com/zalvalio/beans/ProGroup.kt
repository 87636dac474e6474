/*
 * Holds a product id, a name and a selection flag as public JVM fields.
 */
package com.zalvalio.beans

class ProGroup {
    @JvmField
    var proId: Int = 0
    @JvmField
    var isSelect = false
    @JvmField
    var proName: String = ""
}
