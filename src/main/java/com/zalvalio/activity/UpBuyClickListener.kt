/*
 * On tap, fetches the add-on purchase product list for one cart line through Retrofit and shows it
 * in a full-width UpBugCartDialog. The request is asynchronous: onClick shows the activity's
 * loading view and enqueues the call, and the callback dismisses it, checks the response, then
 * opens the dialog or shows a toast. Whether upBuyRealList already has an item decides which
 * dialog constructor is used. A confirmed choice goes back to the activity through proUpBuyToCart.
 */
package com.zalvalio.activity

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.view.UpBugCartDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * upBuyRealList is expected to hold CartInfoBean items, since its first element is cast to that
 * type; money is handed unchanged to the dialog.
 */
class UpBuyClickListener(private val listener: CartItemListener, private val jjgActivityId: Int, private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean, private val upBuyRealList: List<*>?, private val money: Double) : View.OnClickListener {

    override fun onClick(v: View) {
        if (listener.activity.mLoading_view != null) {
            listener.activity.mLoading_view!!.show()
        }
        val getMyCartList = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getUpBuyProList("" + jjgActivityId.toString(), "" + cartInfoBean.id.toString())
        getMyCartList.enqueue(object : Callback<UpBuyCartList> {
            override fun onResponse(call: Call<UpBuyCartList>, response: Response<UpBuyCartList>) {
                // The callback may run after the screen has gone, so a null context ends it at
                // once; for a finishing activity nothing is dismissed or shown either.
                if (listener.activity.currContext == null) {
                    return
                } else if (listener.activity.currContext is Activity && (listener.activity.currContext as Activity).isFinishing) {

                } else {
                    if (listener.activity.mLoading_view != null) {
                        listener.activity.mLoading_view!!.dismiss()
                    }
                    // A non-successful HTTP response only dismisses the loading view and shows
                    // nothing else.
                    if (response.isSuccessful) {
                        val cartList = response.body()
                        // Only a body code of 30000 counts as success; a null body or any other
                        // code goes to the toast branch below, using the server message when there
                        // is one.
                        if (cartList != null && cartList.code == 30000) {
                            val cartInfoList = cartList.data
                            if (cartInfoList != null && cartInfoList!!.size > 0) {
                                val upBuyCartDialog: UpBugCartDialog
                                // When an item is already present, its id and a true flag go to
                                // the longer constructor; otherwise the shorter one gets just the
                                // list and money.
                                if (upBuyRealList != null && upBuyRealList!!.size > 0) {
                                    val id = (upBuyRealList[0] as ShoppingCartInfo.DataBean.CartInfoBean).id
                                    upBuyCartDialog = UpBugCartDialog(listener.activity.currContext, cartInfoList, id, true, money)
                                } else {
                                    upBuyCartDialog = UpBugCartDialog(listener.activity.currContext, cartInfoList, money)
                                }
                                // Window attributes are changed after show; the width becomes the
                                // display width when the context is an Activity, and the height
                                // wraps the content.
                                upBuyCartDialog.show()
                                val window = upBuyCartDialog.window
                                val lp = window!!.attributes
                                if (listener.activity.currContext is Activity) {
                                    lp.width = (listener.activity.currContext as Activity).windowManager.defaultDisplay.width
                                }
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                                upBuyCartDialog.window!!.attributes = lp
                                upBuyCartDialog.setOnUpBuySureClickListener(object : UpBugCartDialog.onUpBuySureClickListener {
                                    override fun onSure(upBuyData: UpBuyCartList.DataBean) {
                                        if (upBuyData != null) {
                                            // The chosen UpBuyCartList.DataBean is handed to the
                                            // activity, which owns adding it.
                                            listener.activity.proUpBuyToCart(upBuyData)
                                        }
                                    }

                                    override fun onDelete() {
                                        if (upBuyRealList != null && upBuyRealList!!.size > 0) {

                                        }
                                    }
                                })

                            } else {
                                // A success code with an empty list shows the server message, or
                                // the fixed failure text when msg is empty.
                                if (!TextUtils.isEmpty(cartList.msg)) {
                                    ProToastUtils(listener.activity.currContext, R.layout.layout_toast, cartList.msg).show()
                                } else {
                                    ProToastUtils(listener.activity.currContext, R.layout.layout_toast, "获取失败").show()
                                }
                            }
                        } else {
                            if (cartList != null && !TextUtils.isEmpty(cartList.msg)) {
                                ProToastUtils(listener.activity.currContext, R.layout.layout_toast, cartList.msg).show()
                            } else {
                                ProToastUtils(listener.activity.currContext, R.layout.layout_toast, "获取失败").show()
                            }
                        }
                    }
                }
            }

            // On a network failure, the loading view is dismissed and the fixed failure toast is
            // shown, without the context checks made in onResponse.
            override fun onFailure(call: Call<UpBuyCartList>, t: Throwable) {
                if (listener.activity.mLoading_view != null) {
                    listener.activity.mLoading_view!!.dismiss()
                }
                ProToastUtils(listener.activity.currContext, R.layout.layout_toast, "获取失败").show()
            }
        })
    }
}
