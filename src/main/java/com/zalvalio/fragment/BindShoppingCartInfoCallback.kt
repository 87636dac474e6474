/*
 * Gives cart row click listeners access to their owning ShoppingCartFragment.
 */
package com.zalvalio.fragment

interface BindShoppingCartInfoCallback {
    val fragment: ShoppingCartFragment
}
