/*
 * Holds a flag and an integer state; Kotlin names the flag's accessors isInfo() and setInfo().
 */
package com.zalvalio.beans

class IsSeckillingInfoBean {

    var isInfo: Boolean = false
    var state: Int = 0
}
