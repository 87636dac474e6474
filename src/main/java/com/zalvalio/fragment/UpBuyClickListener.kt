/*
 * Opens the add-on offer picker for a cart item. A click shows the fragment's loading dialog and
 * enqueues an asynchronous Retrofit request for the offers of jjgActivityId and cartInfoBean.id. A
 * successful response with code 30000 and a non-empty list opens an UpBugCartDialog stretched to
 * screen width, with money passed along and, when upBuyRealList has entries, the id of its first
 * entry. Confirming an offer in the dialog hands it to the fragment's proUpBuyToCart. Other server
 * codes, an empty list or a transport failure end with a toast showing the server's msg or a
 * generic failure text.
 */
package com.zalvalio.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
 *  jjgActivityId:加价购活动ID
 *   cartInfoBean:购物车信息bean
 */
internal class UpBuyClickListener(
    private val parent:BindShoppingCartInfoCallback, private val jjgActivityId:Int,
    private val cartInfoBean:ShoppingCartInfo.DataBean.CartInfoBean,
    private val upBuyRealList:List<ShoppingCartInfo.DataBean.CartInfoBean>?,
    private val money:Double
) :View.OnClickListener {
    override fun onClick(v: View?) {
        parent.fragment.mLoading_view?.show()

        // Both ids are turned into strings for the request; the response arrives later in one of
        // the two callbacks below.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getUpBuyProList(""+jjgActivityId,""+cartInfoBean.id).enqueue(object :Callback<UpBuyCartList>{//getUpBuyProList
                // Retrofit on Android delivers callbacks on the main thread, so the dialog and
                // toasts can be shown here directly.
                override fun onResponse(call: Call<UpBuyCartList>, response: Response<UpBuyCartList>) {
                    // If the fragment has lost its context or its Activity is finishing, the
                    // callback returns before touching any UI, leaving the loading dialog as it
                    // is.
                    if(parent.fragment.currContext==null){
                        return
                    }else{
                        var finish = false
                        if (parent.fragment.currContext is Activity) {
                            finish = (parent.fragment.currContext as Activity).isFinishing
                        }
                        if (finish) {
                            //说明当前Activity已经被销毁
                            return
                        }
                    }
                    parent.fragment.mLoading_view?.dismiss()
                    // A non-2xx HTTP status only dismisses the loading dialog; no message is
                    // shown.
                    if (response.isSuccessful) {
                        val result: UpBuyCartList? = response.body()
                        if (result != null) {
                            // Only code 30000 can lead to the dialog; any other code shows the
                            // server's msg, or the generic failure text when msg is empty.
                            if (result.code == 30000) {
                                if(result.data!=null&& result.data!!.size>0) {
                                    val upBugCartDialog: UpBugCartDialog
                                    // With existing add-on entries, the first entry's id and true
                                    // go to the longer constructor; otherwise the dialog gets just
                                    // the offer list and money.
                                    if (upBuyRealList != null && upBuyRealList.size > 0) {
                                        val ID = upBuyRealList[0].id
                                        upBugCartDialog = UpBugCartDialog(parent.fragment.currContext, result.data!!, ID, true,money)
                                    } else {
                                        upBugCartDialog = UpBugCartDialog(parent.fragment.currContext, result.data!!,  money)
                                    }
                                    upBugCartDialog.show()
                                    // The window attributes are changed after show(): width
                                    // becomes the screen width only when currContext is an
                                    // Activity, and height always wraps the content.
                                    val dialogWindow = upBugCartDialog.window
                                    val lp = dialogWindow.attributes

                                    if(parent.fragment.currContext is Activity) {
                                        val m = (parent.fragment.currContext  as Activity).windowManager
                                        val d = m.defaultDisplay   // 获取屏幕宽、高度
                                        lp.width = d.width // 宽度设置为屏幕宽度
                                    }
                                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    dialogWindow.attributes = lp
                                    // onSure passes the chosen offer to the fragment, which does
                                    // the actual adding to the cart.
                                    upBugCartDialog.setOnUpBuySureClickListener(object : UpBugCartDialog.onUpBuySureClickListener {
                                        override fun onSure(upBuyData: UpBuyCartList.DataBean) {
                                            if(upBuyData!=null) {
                                                parent.fragment.proUpBuyToCart(upBuyData);
                                            }
                                        }

                                        override fun onDelete() {
                                            if (upBuyRealList != null) {
                                                upBuyRealList.size
                                            }
                                        }

                                    })
                                }else{
                                    //获取失败
                                    if (!TextUtils.isEmpty(result.msg)) {
                                        ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, result.msg).show();
                                    } else {
                                        ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "获取失败").show();
                                    }

                                }
                            } else {
                                if (!TextUtils.isEmpty(result.msg)) {
                                    ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, result.msg).show();
                                } else {
                                    ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "获取失败").show();
                                }
                            }
                        }else {
                            //获取失败
                            ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "获取失败").show();
                        }

                    }
                }

                // Transport errors and failures to convert the body land here: the loading dialog
                // is dismissed and the generic failure toast shown.
                override fun onFailure(call: Call<UpBuyCartList>, t: Throwable) {
                    //获取失败
                    parent.fragment.mLoading_view?.dismiss()
                    ProToastUtils(parent.fragment.currContext, R.layout.layout_toast, "获取失败").show();
                }

            })
    }
}
