/*
 * Opens the product detail screen when a cart item's view is clicked, sending the item's ID,
 * turned into a String, under "pid" and its name under "proName", with FLAG_ACTIVITY_CLEAR_TOP
 * set.
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View
import com.zalvalio.beans.ShoppingCartInfo

internal class CartItemDetailClickListener(
    private val binder: CartItemListener,
    private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(
            binder.activity.currContext,
            ProductDetailActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("pid", "" + cartInfoBean.iD.toString())
        intent.putExtra("proName", cartInfoBean.name)
        binder.activity.startActivity(intent)
    }
}
