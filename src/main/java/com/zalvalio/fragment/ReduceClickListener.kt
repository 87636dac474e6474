/*
 * Handles the minus button on a cart row: after filtering rapid repeat clicks, it refuses to go
 * below a shown quantity of 1 and otherwise shows the fragment's loading dialog and asks the
 * fragment to change this item's quantity by -1.
 */
package com.zalvalio.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.view.Loading_view

//减少监听
internal class ReduceClickListener(
    private val parent:BindShoppingCartInfoCallback,
    private val tvCartProNum:TextView,
    private val cartInfoBean:ShoppingCartInfo.DataBean.CartInfoBean
) :View.OnClickListener {
    override fun onClick(v: View?) {
        if (FastUtils.isFastDoubleClick()) {
            return;
        } else {
            val num = tvCartProNum.text.toString().trim();
            if (!TextUtils.isEmpty(num)) {
                try {
                    if (Integer.parseInt(num) == 1) {
                        //不能再减了
                        ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "不能再减了").show();
                        return;
                    }
                } catch (e: Exception) {
                }
            }
            // The loading dialog is created on demand when the fragment has none yet, so the
            // show() call below always has a dialog.
            if (parent.fragment.mLoading_view == null) {
                parent.fragment.mLoading_view = Loading_view(parent.fragment.currContext, R.style.CustomDialog)
            }
            parent.fragment.mLoading_view!!.show();
            if (cartInfoBean.type == 2) {
                parent.fragment.addToCart(-1, "" + cartInfoBean.id, 0, true);
            } else {
                parent.fragment.addToCart(-1, "" + cartInfoBean.id, 0, true);
            }
        }
    }
}
