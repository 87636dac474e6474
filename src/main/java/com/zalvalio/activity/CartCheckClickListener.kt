/*
 * Toggles one cart line's checked flag when tapped, redraws the cart list and recomputes whether
 * every line is checked. It then reports the new state to the server through one of two activity
 * calls, chosen by editCar, and finally refreshes the select-all control and the totals. All the
 * state it reads and writes lives on the activity reached through the listener.
 */
package com.zalvalio.activity

import android.util.Log
import android.view.View
import com.zalvalio.beans.ShoppingCartInfo

class CartCheckClickListener(private val listener: CartItemListener, private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        cartInfoBean.isCheckToCart = !cartInfoBean.isCheckToCart
        listener.activity.mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
        // hasAllChecked starts true and is cleared at the first unchecked line, so an empty list
        // leaves it true.
        listener. activity.hasAllChecked = true
        for (i in listener.activity.mCartInfoBeanList!!.indices) {
            if (!listener.activity.mCartInfoBeanList!![i].isCheckToCart) {
                listener. activity.hasAllChecked = false
                break
            }
        }
        // 提交选中的产品
        Log.e("checkedPro", "editCar===" + listener.activity.editCar)
        // With editCar true the state goes through checkedPro, otherwise through editCheckedPro;
        // both receive 1 for checked and 0 for unchecked.
        if (listener.activity.editCar) {
            if (cartInfoBean.isCheckToCart) {
                listener. activity.checkedPro(cartInfoBean.id, 1)
            } else {
                listener.activity.checkedPro(cartInfoBean.id, 0)
            }
        } else {
            if (cartInfoBean.isCheckToCart) {
                listener.activity.editCheckedPro(cartInfoBean.id, 1)
            } else {
                listener.activity.editCheckedPro(cartInfoBean.id, 0)
            }
        }
        // 处理全选按钮
        listener.activity.handleCheckedAll()
        // The select-all refresh and the totals run last, so they see both the toggled flag and
        // the recomputed hasAllChecked.
        listener.activity.getTotalMoneyAndCount()
    }
}
