/*
 * Opens ProductDetailActivity for the MGiftBean shown in a ManZeng row, passing productID as text
 * under "pid" and the name under "proName".
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View

import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean

internal class ManZengClickListener(private val listener: ManZengAdapterListener, private val gift: MGiftBean) : View.OnClickListener {

    override fun onClick(arg0: View) {
        val intent = Intent(listener.activity.currContext, ProductDetailActivity::class.java)
        // If a ProductDetailActivity is already in the task, CLEAR_TOP closes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("pid", "" + gift.productID)
        intent.putExtra("proName", gift.productName)
        listener.activity.startActivity(intent)
    }

}
