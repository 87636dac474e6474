/*
 * Opens ProductDetailActivity for one gift entry when clicked, putting the product id as a string
 * extra "pid" and the name as "proName"; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
 * existing instance in the task.
 */
package com.zalvalio.fragment

import android.content.Intent
import android.view.View

import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ShoppingCartInfo

class ZengPinItemClickListener(
        private val owner: ShoppingCartGiftListener,
        private val gift: ShoppingCartInfo.DataBean.CartInfoBean.GiftBean) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(owner.fragment.currContext, ProductDetailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("pid", "" + gift.productID)
        intent.putExtra("proName", gift.productName)
        owner.fragment.startActivity(intent)
    }

}
