/*
 * Handles the plus button on a cart row: unless the click follows too quickly after a previous
 * one, it reads the quantity shown in tvCartProNum and, if an increase is allowed, shows the
 * fragment's loading dialog and asks the fragment to add one more of this item. An increase is
 * allowed while the shown quantity is below limitNum, or below inventoryNo when no limit applies;
 * otherwise a toast is shown and nothing is sent.
 */
package com.zalvalio.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.ProToastUtils

internal class AddClickListener(
    private val parent: BindShoppingCartInfoCallback,
    private val tvCartProNum:TextView,
    private val cartInfoBean:ShoppingCartInfo.DataBean.CartInfoBean
) :View.OnClickListener {
    override fun onClick(v: View?) {
        Log.e("213213","3123123");
        if (FastUtils.isFastDoubleClick()) {
            return;
        } else {
            val num = tvCartProNum.text.toString();
            if (!TextUtils.isEmpty(num)) {
                val numReal = Integer.parseInt(num.trim())
                // -999 表示不限购,此时按库存判断
                if (cartInfoBean.limitNum != -999) {
                    // Strict less-than: with limitNum 5, a shown 4 may go up to 5, but a shown 5
                    // is refused with the toast.
                    if (numReal < cartInfoBean.limitNum) {
                        parent.fragment.mLoading_view?.show();
                        parent.fragment.addToCart(1, "" + cartInfoBean.id, 0, true);
                    } else {
                        ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "超过限购数量了").show();
                    }
                } else if (numReal < cartInfoBean.inventoryNo) {
                    parent.fragment.mLoading_view?.show();
                    parent.fragment.addToCart(1, "" + cartInfoBean.id, 0, true);
                } else {
                    ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "超过库存了").show();
                }
            }
        }
    }
}
