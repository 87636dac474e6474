/*
 * Sends a cancel-order request for the order shown in OrderDetailActivity after the user answers a
 * NormalDialog, then reacts to the reply. onSure builds the request from the activity's mOrderId
 * plus user and device details from FastUtils and enqueues it on Retrofit, so the reply arrives
 * later in the callback. A reply with code 30000 and the exact cancel-success message reloads the
 * order detail through the activity, code 20255 logs the user out, and every other outcome ends in
 * a toast.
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

/**
 * Keeps the activity because the callbacks read its fields and call back into it after the network
 * reply.
 */
class CancelOrderSureListener  constructor( private val activity: OrderDetailActivity ): NormalDialog.onSureClickListener, (Any) -> Unit {

    override fun invoke(p1: Any) {
        TODO("Not yet implemented")
    }

    /**
     * Only state 0 sends the request; any other state returns without doing anything.
     */
    override fun onSure(state: Int) {
        if (state == 0) {
            val userInfo = FastUtils.getUserInfo(activity)
            val device = FastUtils.getDevicesMessage(activity)
            val deviceid = FastUtils.getDeviceid(activity)
            // The first argument names the signed fields in order, and argumentToMd5 receives that
            // same list followed directly by order id, user id and sign id with no separators; for
            // example, order 12, user 7 and sign ab give the list string followed by 127ab.
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                    .cancelOrder("sortstr,OrderID,UserID,Signid", activity.mOrderId, userInfo.userId, userInfo.signId,
                    Utils.argumentToMd5("sortstr,OrderID,UserID,Signid" + activity.mOrderId + userInfo.userId + userInfo.signId),
                            deviceid, device.phoneVersion, device.clientVersion, device.clientType)
                    .enqueue(object : Callback<CancelOrderBean> {
                        override fun onResponse(call:
                                                Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                            // A non-2xx HTTP reply skips the body and goes to the generic failure
                            // toast.
                            if (response.isSuccessful) {
                                val bean = response.body()
                                if (bean?.code == 30000) {
                                    if (!TextUtils.isEmpty(bean?.msg)) {
                                        // Any other non-empty message under code 30000 is shown as
                                        // a toast rather than treated as success.
                                        if ("订单取消成功" == bean?.msg) {
                                            // The loading view is shown only when it exists, and
                                            // then the order detail is requested again so the page
                                            // is rebuilt from the server.
                                            if (activity.mLoading_view != null) {
                                                activity.mLoading_view?.show()
                                            }
                                            activity.requestOrderDetail()
                                        }else{
                                            ProToastUtils(activity.currContext, R.layout.layout_toast,bean?.msg)
                                                    .show()
                                        }
                                    }else{
                                        ProToastUtils(activity.currContext, R.layout.layout_toast,"取消失败")
                                                .show()
                                    }
                                } else if (bean != null && bean.code == 20255 && activity.currContext != null) {
                                    // This branch is reached only when currContext is non-null;
                                    // with code 20255 and a null context, the reply falls through
                                    // to the message toast below.
                                    ProToastUtils(activity.currContext, R.layout.layout_toast,
                                            "登录过期，请重新登录")
                                            .show()
                                    User_Common.LoginOut(activity.currContext)
                                } else {
                                    if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                        ProToastUtils(activity.currContext, R.layout.layout_toast,
                                                bean.msg)
                                                .show()
                                    } else {
                                        ProToastUtils(activity.currContext, R.layout.layout_toast,
                                                "取消失败")
                                                .show()
                                    }
                                }
                            }else{
                                ProToastUtils(activity.currContext, R.layout.layout_toast,
                                        "取消失败")
                                        .show()
                            }
                        }

                        // Transport or conversion failures show the same generic failure toast as
                        // a non-2xx reply.
                        override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                            ProToastUtils(activity.currContext, R.layout.layout_toast,
                                    "取消失败")
                                    .show()
                        }
                    })
        }
    }
}
