/*
 * Sends a delete-order request for the activity's current order once the dialog reports state 1,
 * signing it the same way as the cancel request. The reply is handled in a Retrofit callback: code
 * 30000 with the exact delete-success message shows a success toast and finishes the activity,
 * code 20255 logs the user out, and other outcomes show a toast.
 */
package com.zalvalio.activity

import android.text.TextUtils
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.NormalDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteOrderSureListener  constructor( private val activity: OrderDetailActivity ): NormalDialog.onSureClickListener, (Any) -> Unit {

    override fun invoke(p1: Any) {
        TODO("Not yet implemented")
    }

    override fun onSure(state: Int) {
        val userInfo = FastUtils.getUserInfo(activity)
        val device = FastUtils.getDevicesMessage(activity)
        val deviceid = FastUtils.getDeviceid(activity)

        // Only state 1 sends the request, whereas the cancel listener acts on state 0.
        if (state == 1) {
            // argumentToMd5 receives the field-name list followed directly by order id, user id
            // and sign id, in the same order as the first argument.
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                    .deleteOrder("sortstr,OrderID,UserID,Signid", activity.mOrderId, userInfo.userId, userInfo.signId,
                    Utils.argumentToMd5("sortstr,OrderID,UserID,Signid" + activity.mOrderId + userInfo.userId + userInfo.signId),
                            deviceid, device.phoneVersion, device.clientVersion, device.clientType)
                    .enqueue(object : Callback<CancelOrderBean> {
                        override fun onResponse(call: Call<CancelOrderBean>,
                                                response: Response<CancelOrderBean>) {
                            if (response.isSuccessful) {
                                val bean = response.body()
                                if (bean?.code == 30000) {
                                    if (!TextUtils.isEmpty(bean?.msg)) {
                                        // Only this exact message counts as success; any other
                                        // non-empty message under code 30000 is shown as a toast
                                        // and the page stays open.
                                        if ("订单删除成功" == bean?.msg) {
                                            ProToastUtils(activity.currContext, R.layout.layout_toast, "删除成功")
                                                    .show()
                                            // Finishing closes the detail page instead of
                                            // reloading it as the cancel flow does.
                                            activity.finish()
                                        }else{
                                            ProToastUtils(activity.currContext, R.layout.layout_toast,bean?.msg)
                                                    .show()
                                        }
                                    }else{
                                        ProToastUtils(activity?.currContext, R.layout.layout_toast,"删除失败")
                                                .show()
                                    }
                                } else if (bean != null && bean.code == 20255 && activity.currContext != null) {
                                    // This branch needs a non-null currContext; otherwise code
                                    // 20255 drops into the branch below.
                                    ProToastUtils(activity.currContext, R.layout.layout_toast,
                                            "登录过期，请重新登录")
                                            .show()
                                    User_Common.LoginOut(activity.currContext)
                                } else {
                                    // When the body is null or its message is empty, this branch
                                    // shows no toast at all.
                                    if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                        ProToastUtils(activity?.currContext, R.layout.layout_toast,
                                                bean.msg)
                                                .show()
                                    }
                                }
                            }else{
                                // Non-2xx replies and transport failures both show the generic
                                // delete-failure toast.
                                ProToastUtils(activity?.currContext, R.layout.layout_toast, "删除失败")
                                        .show()
                            }
                        }

                        override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                            ProToastUtils(activity?.currContext, R.layout.layout_toast, "删除失败")
                                    .show()
                        }
                    })
        }
    }
}
