/*
 * Opens ProductDetailActivity for the tapped cart item, starting it from the owning fragment and
 * passing the item's iD as the string extra "pid" and its name as "proName".
 */
package com.zalvalio.fragment

import android.content.Intent
import android.view.View

import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ShoppingCartInfo

internal class CartProductClickListener(private val outer: BindShoppingCartInfoCallback, private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        //去往相应的商品详情
        val intent = Intent(outer.fragment.currContext, ProductDetailActivity::class.java)
        // If ProductDetailActivity is already in the task, the activities above it are cleared
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("pid", cartInfoBean.iD.toString() + "")
        intent.putExtra("proName", cartInfoBean.name)
        outer.fragment.startActivity(intent)
    }
}
