/*
 * Handles a cart line's plus button. It ignores rapid repeat taps, reads the current count from
 * the line's text view, and asks the activity to add one unit only while that count is below a
 * cap; otherwise it shows a toast. The cap is limitNum unless limitNum is -999, in which case
 * inventoryNo is the cap.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.ProToastUtils

class CartNumAddClickListener(private val listener: CartItemListener, private val tv_cart_pro_num: TextView, private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!FastUtils.isFastDoubleClick()) {
            // An empty count text makes the tap do nothing.
            if (!TextUtils.isEmpty(tv_cart_pro_num!!.text.toString())) {
                val numText = tv_cart_pro_num!!.text.toString().trim { it <= ' ' }.toInt()
                if (cartInfoBean.limitNum != -999) {
                    // Example: with limitNum 3, a shown count of "2" passes and adds one, while
                    // "3" fails 3 < 3 and shows the limit toast instead.
                    if (numText < cartInfoBean.limitNum) {
                        if (listener.activity.mLoading_view != null) {
                            listener.activity.mLoading_view!!.show()
                        }
                        // Passes a quantity delta of 1 and the line id as a string; the loading
                        // view is shown first only if the activity already holds one.
                        listener.activity.addToCart(1, "" + cartInfoBean.id.toString(), 0, true)
                    } else {
                        ProToastUtils(listener.activity!!.currContext, R.layout.layout_toast, "超过限购数量了").show()
                    }
                } else {
                    // When limitNum is -999, stock bounds the count: with inventoryNo 5 and "5"
                    // shown, the stock toast appears and nothing is sent.
                    if (numText < cartInfoBean.inventoryNo) {
                        if (listener.activity.mLoading_view != null) {
                            listener.activity.mLoading_view!!.show()
                        }
                        listener.activity.addToCart(1, "" + cartInfoBean.id.toString(), 0, true)
                    } else {
                        ProToastUtils(listener.activity!!.currContext, R.layout.layout_toast, "超过库存了").show()
                    }
                }
            }
        }
    }
}
