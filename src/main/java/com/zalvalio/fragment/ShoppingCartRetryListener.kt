/*
 * Retry for the cart error layout: hides it, shows the loading view when present, then requests
 * the cart again.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseLoading

class ShoppingCartRetryListener(private val shoppingCartCallback: ShoppingCartCallback) : BaseLoading.LayoutUIListener {
    override fun onClick() {
        shoppingCartCallback.fragment.hideErrorLayout()
        if (null != shoppingCartCallback.fragment.mLoading_view) {
            shoppingCartCallback.fragment.mLoading_view!!.show()
        }
        shoppingCartCallback.fragment.requestShoppingCart()
    }
}
