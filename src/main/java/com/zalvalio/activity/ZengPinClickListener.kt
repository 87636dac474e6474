/*
 * Opens ProductDetailActivity for a GiftBean through the ZengPinListener's activity; pid is
 * productID as text (15 becomes "15"), and proName is the product name.
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View

import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean.GiftBean

internal class ZengPinClickListener(private val listener: ZengPinListener, private val gift: GiftBean) : View.OnClickListener {

    override fun onClick(arg0: View) {
        val intent = Intent(listener.activity.currContext, ProductDetailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("pid", "" + gift.productID)
        intent.putExtra("proName", gift.productName)
        listener.activity.startActivity(intent)
    }

}
