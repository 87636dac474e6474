/*
 * Opens ProductDetailActivity for one mGift entry when clicked, passing the product id as a string
 * extra "pid" and the name as "proName", and starting it through the fragment reached via the
 * owning ManZengListener.
 */
package com.zalvalio.fragment

import android.content.Intent
import android.view.View

import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ShoppingCartInfo

class ManZengItemClickListener(
        private val owner: ManZengListener,
        private val mGift: ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(owner.fragment.currContext, ProductDetailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("pid", "" + mGift.productID)
        intent.putExtra("proName", mGift.productName)
        owner.fragment.startActivity(intent)
    }

}
