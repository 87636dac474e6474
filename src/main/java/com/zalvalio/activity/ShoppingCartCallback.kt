/*
 * Applies the result of a Retrofit shopping-cart request to ShoppingCartActivity by writing
 * straight into its public fields and views. Any response first ends the loading and refresh
 * state. Only code 30000 with data rebuilds the cart: type-1 entries are split off into
 * mUpBuyList, the rest replace mCartInfoBeanList, and then the all-checked flag, totals and
 * adapter are refreshed in that order. Code 20255 logs the user out, and a network failure shows
 * an error layout whose retry starts the request again.
 */
package com.zalvalio.activity

import Fast.Activity.BaseLoading

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own; every result is stored on the activity passed in.
 */
class ShoppingCartCallback(private val activity: ShoppingCartActivity) : Callback<ShoppingCartInfo> {

    override fun onResponse(call: Call<ShoppingCartInfo>, response: Response<ShoppingCartInfo>) {
        // These views are shown and the loading dialog dismissed for every response, whatever its
        // HTTP status or code.
        activity.mLl_cart_layout!!.visibility = View.VISIBLE
        if (activity.mLoading_view != null) {
            activity.mLoading_view!!.dismiss()
        }
        activity.mLl_cart_bottom!!.visibility = View.VISIBLE
        if (activity.mMv_cart.isRefresh) {
            activity.mMv_cart.setDone()
        }
        // A non-2xx response, a null body or a code other than 30000 or 20255 changes nothing
        // beyond the steps above.
        if (response.isSuccessful) {
            val info = response.body()
            if (info != null && info.code == 30000) {
                val bean = info.getData()
                if (bean != null) {
                    activity.mTotal = bean.total
                    activity.mQuantity = bean.quantity
                    activity.mManjian = bean.manjian
                    activity.mCartInfoBeanList = bean.cartInfo as MutableList<ShoppingCartInfo.DataBean.CartInfoBean>?
                    activity.mRealList.clear()
                    activity.mUpBuyList.clear()
                    // The size is read before the loop; mCartInfoBeanList is only cleared and
                    // refilled after the loop ends.
                    val size = activity.mCartInfoBeanList?.size ?: 0
                    if (activity.mCartInfoBeanList != null && activity.mCartInfoBeanList!!.size > 0) {

                        // type 1 entries go to the up-buy list, the rest stay in the cart
                        for (i in 0 until size) {
                            val beanx = activity.mCartInfoBeanList!![i]
                            Log.e("请求了接口",beanx.isCheckToCart.toString() +"")
                            if (beanx.type == 1) {
                                activity.mUpBuyList.add(beanx)
                            } else {
                                activity.mRealList.add(beanx)
                            }
                        }
                        // Afterwards the list holds only non-type-1 entries; e.g. entries with
                        // types 1, 0, 2 give one up-buy entry and a two-entry cart list.
                        activity.mCartInfoBeanList!!.clear()
                        activity.mCartInfoBeanList!!.addAll(activity.mRealList)

                        activity.mLl_cart_bottom!!.visibility = View.VISIBLE
                        activity.mMv_cart!!.visibility = View.VISIBLE
                        activity.mLl_empty_cart!!.visibility = View.GONE
                        activity.mLl_edit_cart!!.visibility = View.VISIBLE

                        // The flag starts true and turns false at the first unchecked entry, e.g.
                        // checked, unchecked, checked gives false. If every entry was type 1, the
                        // loop does not run and the flag stays true.
                        activity.hasAllChecked = true
                        for (i in 0 until activity.mCartInfoBeanList!!.size) {
                            val beanx = activity.mCartInfoBeanList!![i]
                            Log.e("点了家好",beanx.name + "---" + beanx.isCheckToCart)
                            if (!beanx.isCheckToCart) {
                                activity.hasAllChecked = false
                                break
                            }
                        }
                        // Called only after the flag and the filtered list are set.
                        activity.handleCheckedAll()
                        activity.getTotalMoneyAndCount()
                        // An existing adapter is refilled in place; on the first load it is null
                        // and bindShoppingCartInfo below builds it instead.
                        if (activity.mCartInfoBeanV1Adapter != null) {
                            activity.mCartInfoBeanV1Adapter!!.clear()
                            activity.mCartInfoBeanV1Adapter!!.add(activity.mCartInfoBeanList)
                            activity.mCartInfoBeanV1Adapter!!.notifyDataSetChanged()
                        }

                        if (activity.mMv_cart != null) {
                            if (activity.mMv_cart!!.isRefresh) {
                                activity.mMv_cart!!.setDone()
                            }
                        }

                        if (activity.mCartInfoBeanV1Adapter == null) {
                            activity.bindShoppingCartInfo()
                        }


                    } else {
                        // With no entries the bottom bar shown above is hidden again and the
                        // empty-cart view is shown before requestDataForAllBuy runs.
                        activity.mLl_edit_cart!!.visibility = View.INVISIBLE
                        activity.mLl_cart_bottom!!.visibility = View.GONE
                        activity.mMv_cart!!.visibility = View.GONE
                        activity.mLl_empty_cart!!.visibility = View.VISIBLE

                        activity.requestDataForAllBuy()
                    }
                }
            } else if (info != null && info.code == 20255) {
                // The toast and logout only happen when currContext is not null.
                if (activity.currContext != null) {
                    ProToastUtils(activity.currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                    User_Common.LoginOut(activity.currContext)
                }
            }
        }
    }

    /**
     * A failed call dismisses loading and ends the refresh just as a response does, then shows the
     * error layout.
     */
    override fun onFailure(call: Call<ShoppingCartInfo>, t: Throwable) {
        if (activity.mLoading_view != null) {
            activity.mLoading_view!!.dismiss()
        }
        if (activity.mMv_cart.isRefresh) {
            activity.mMv_cart.setDone()
        }
        activity.showErrorLayout(object : BaseLoading.LayoutUIListener {
            // Retry hides the error, shows the loading dialog again and calls requestShoppingCart,
            // which ends back in this callback.
            override fun onClick() {
                activity.hideErrorLayout()
                if (activity.mLoading_view != null) {
                    activity.mLoading_view!!.show()
                }
                activity.requestShoppingCart()
            }
        }
        )
    }
}
