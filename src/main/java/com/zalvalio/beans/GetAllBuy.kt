/*
 * Holds one entry with an ID, name, picture and money amount.
 */
package com.zalvalio.beans

class GetAllBuy {
    var ID = 0
    var Name: String? = null
    var Pic: String? = null
    var Money = 0.0

}
