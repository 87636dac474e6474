/*
 * Toggles a cart item's selection: it flips isCheckToCart on the bean, refreshes the list adapter,
 * recomputes the fragment's hasAllChecked flag, and reports the new state through checkedPro in
 * edit mode or editCheckedPro otherwise. It ends by asking the fragment to refresh the select-all
 * control and then the totals, so both see the updated flags.
 */
package com.zalvalio.fragment

import android.view.View
import com.zalvalio.beans.ShoppingCartInfo

//选中监听
internal class CheckedClickListener(
    private val parent:BindShoppingCartInfoCallback,
    private val cartInfoBean:ShoppingCartInfo.DataBean.CartInfoBean
) :View.OnClickListener {
    override fun onClick(v: View?) {
        val checkToCart = cartInfoBean!!.isCheckToCart
        cartInfoBean!!.isCheckToCart = !checkToCart
        parent.fragment.mCartInfoBeanV1Adapter!!.notifyDataSetChanged()

        //判断是否全选
        parent.fragment!!.hasAllChecked = true
        // Starts true and turns false at the first unchecked item; an empty list leaves it true.
        for (i in parent.fragment!!.mCartInfoBeanList!!.indices) {
            if (!parent.fragment!!.mCartInfoBeanList!![i].isCheckToCart) {
                parent.fragment!!.hasAllChecked = false
                break
            }
        }
        if (parent.fragment.editCar) {
            if (cartInfoBean!!.isCheckToCart) {
                parent.fragment!!.checkedPro(cartInfoBean!!.id, 1)
            } else {
                parent.fragment!!.checkedPro(cartInfoBean!!.id, 0)
            }
        } else {
            if (cartInfoBean!!.isCheckToCart) {
                //将此商品的选中状态上传到服务器
                parent.fragment!!.editCheckedPro(cartInfoBean!!.id, 1)
            } else {
                //将此商品的取消选中状态上传到服务器
                parent.fragment!!.editCheckedPro(cartInfoBean!!.id, 0)
            }
        }

        parent.fragment.handleCheckedAll()
        parent.fragment.getTotalMoneyAndCount()
    }
}
