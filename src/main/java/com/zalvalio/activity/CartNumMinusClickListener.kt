/*
 * Handles a cart line's minus button. After the double-click guard it refuses to go below one,
 * then shows a loading dialog, creating it on the activity if none exists. Finally it asks the
 * activity to change the quantity by -1.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.view.Loading_view

class CartNumMinusClickListener(private val listener: CartItemListener, private val tv_cart_pro_num: TextView, private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!FastUtils.isFastDoubleClick()) {
            val cartProNumText = tv_cart_pro_num!!.text.toString().trim { it <= ' ' }
            // A count that parses to 1 shows a toast and returns without a request; empty or
            // unparsable text, the latter swallowed by the catch, falls through to the decrement.
            if (!TextUtils.isEmpty(cartProNumText)) {
                try {
                    val numText = tv_cart_pro_num!!.text.toString().trim { it <= ' ' }.toInt()
                    if (numText == 1) {
                        ProToastUtils(listener.activity!!.currContext, R.layout.layout_toast, "不能再减了").show()
                        return
                    }
                } catch (e: Exception) {
                }
            }
            // Unlike the plus path, this creates the loading view and stores it on the activity,
            // so later taps and callbacks reuse the same dialog.
            if (listener.activity.mLoading_view == null) {
                listener.activity.mLoading_view = Loading_view(listener.activity.currContext, R.style.CustomDialog)
            }
            listener.activity.mLoading_view!!.show()
            if (cartInfoBean.type == 2) {
                listener.activity.addToCart(-1, "" + cartInfoBean.id.toString(), 0, true)
            } else {
                listener.activity.addToCart(-1, "" + cartInfoBean.id.toString(), 0, true)
            }
        }

    }
}
