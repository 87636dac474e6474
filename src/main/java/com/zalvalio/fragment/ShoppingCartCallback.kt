/*
 * Applies a Retrofit cart response to the fragment's fields and views. On any response it first
 * shows the cart layout, dismisses the loading view and ends a running pull refresh. A body with
 * code 30000 and non-null data splits the items into type-1 entries and regular entries, then
 * keeps only the regular ones in mCartInfoBeanList. It then recomputes hasAllChecked and the
 * totals and refills the adapter. With no items it switches to the empty-cart layout instead. On
 * failure it shows the error layout with a retry listener that holds this callback.
 */
package com.zalvalio.fragment

import android.util.Log
import android.view.View

import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShoppingCartCallback(fragment: ShoppingCartFragment) : Callback<ShoppingCartInfo> {
    /**
     * ShoppingCartRetryListener reaches the fragment through this public property.
     */
    val fragment: ShoppingCartFragment = fragment


    override fun onResponse(call: Call<ShoppingCartInfo>, response: Response<ShoppingCartInfo>) {

        // These steps run before the status check, so an unsuccessful response or an unhandled
        // code still reveals the layout and stops loading, but leaves the lists unchanged.
        fragment.mLl_cart_layout!!.visibility = View.VISIBLE
        if (null != fragment.mLoading_view) {
            fragment.mLoading_view!!.dismiss()
        }
        fragment.mLl_cart_bottom!!.visibility = View.VISIBLE
        if (fragment.mMv_cart != null && fragment.mMv_cart!!.isRefresh()) {
            fragment.mMv_cart!!.setDone()
        }
        if (response.isSuccessful) {
            val dataBean = response.body()
            if (dataBean != null && dataBean.code == 30000) {
                // A null data returns here, after the layout steps above but before any list is
                // touched.
                val data = dataBean.getData() ?: return
                //拿到mTotal数据
                fragment.mTotal = data.total
                fragment.mQuantity = data.quantity
                fragment.mManjian = data.manjian
                // The cast reuses the response's list object, which is cleared and refilled in
                // place below.
                fragment.mCartInfoBeanList = data.cartInfo as MutableList<ShoppingCartInfo.DataBean.CartInfoBean>?

                //清空一下集合
                fragment.mRealList.clear()
                fragment.mUpBuyList.clear()
                // The size is taken before type-1 items are removed; for example, 5 items with 2
                // of type 1 leave 3 in mRealList and 2 in mUpBuyList.
                val size = fragment.mCartInfoBeanList?.size ?: 0 //商品集合长度
                if (fragment.mCartInfoBeanList != null && fragment.mCartInfoBeanList!!.size > 0) {
                    for (i in 0..size - 1) {
                        val cartBean = fragment.mCartInfoBeanList!![i]
                        Log.e("请求了接口", cartBean.isCheckToCart.toString() + "")
                        if (cartBean.type == 1) {
                            //upBuy商品
                            fragment.mUpBuyList.add(cartBean)
                        } else {
                            //非UP_BUY商品,正常数据
                            fragment.mRealList.add(cartBean)
                        }
                    }
                    //清空之前集合
                    fragment.mCartInfoBeanList!!.clear()
                    //将去除UpBuy商品的完整数据集赋值回mCartInfoBeanList
                    fragment.mCartInfoBeanList!!.addAll(fragment.mRealList)

                    //显示底部布局
                    fragment.mLl_cart_bottom!!.visibility = View.VISIBLE
                    fragment.mMv_cart!!.visibility = View.VISIBLE
                    fragment.mLl_empty_cart!!.visibility = View.GONE
                    fragment.mLl_edit_cart!!.visibility = View.VISIBLE//购物车右上侧编辑整体布局

                    //刷新结束需要重新计算全选状态
                    fragment.hasAllChecked = true
                    // The flag starts true and the first unchecked item sets it false and stops
                    // the loop. If every item was type 1, the list is now empty, the loop never
                    // runs and the flag stays true.
                    for (i in 0..fragment.mCartInfoBeanList!!.size - 1) {
                        val cartBean = fragment.mCartInfoBeanList!![i]
                        Log.e("点了家好", cartBean.name + "---" + cartBean.isCheckToCart)

                        //当有一个商品未勾选,则全选按钮为false
                        if (!cartBean.isCheckToCart) {
                            fragment.hasAllChecked = false
                            break
                        }
                    }

                    //更新全选checkbox的状态
                    fragment.handleCheckedAll()
                    //请求刷新结束,重新计算总金额的数量
                    fragment.getTotalMoneyAndCount()

                    //刷新列表数据
                    if (fragment.mCartInfoBeanV1Adapter != null) {
                        // Clearing and then adding replaces the adapter's rows with the filtered
                        // list instead of appending to the old ones.
                        fragment.mCartInfoBeanV1Adapter!!.clear()
                        fragment.mCartInfoBeanV1Adapter!!.add(fragment.mCartInfoBeanList)
                        fragment.mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
                    }
                    //结束下拉刷新
                    if (fragment.mMv_cart != null && fragment.mMv_cart!!.isRefresh()) {
                        fragment.mMv_cart!!.setDone()
                    }
                    //适配器尚未创建时绑定列表
                    if (fragment.mCartInfoBeanV1Adapter == null) {
                        fragment.bindShoppingCartInfo()
                    }
                } else {
                    //隐藏编辑整个布局
                    fragment.mLl_edit_cart!!.visibility = View.INVISIBLE
                    //隐藏底部布局
                    fragment.mLl_cart_bottom!!.visibility = View.GONE
                    //隐藏列表,显示空购物车布局
                    fragment.mMv_cart!!.visibility = View.GONE
                    fragment.mLl_empty_cart!!.visibility = View.VISIBLE
                    // An empty cart still triggers requestDataForAllBuy after the empty layout is
                    // shown.
                    fragment.requestDataForAllBuy()
                }
            } else if (null != dataBean && dataBean.code == 20255 && null != fragment.currContext) {//token失效,登录过期的提示
                ProToastUtils(fragment.currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                // The condition above already checked that currContext is non-null for both the
                // toast and the logout.
                User_Common.LoginOut(fragment.currContext)
            }
        }
    }

    /**
     * Mirrors the cleanup in onResponse, then offers retry through a listener bound to this
     * callback and its fragment.
     */
    override fun onFailure(call: Call<ShoppingCartInfo>, t: Throwable) {
        if (null != fragment.mLoading_view) {
            fragment.mLoading_view!!.dismiss()
        }
        if (fragment.mMv_cart != null && fragment.mMv_cart!!.isRefresh()) {
            fragment.mMv_cart!!.setDone()
        }
        fragment.showErrorLayout(ShoppingCartRetryListener(this))
    }

}
