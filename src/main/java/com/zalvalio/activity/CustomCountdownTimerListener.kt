/*
 * Drives the order-expiry countdown on OrderDetailActivity. Each tick rewrites the remaining-time
 * label, and completion switches the page to the expired-order state with a delete button.
 */
package com.zalvalio.activity

import Fast.Helper.DateTimeHelper
import Fast.Helper.TimerHelper
import android.view.View
import com.zalvalio.goujiuwang.R

class CustomCountdownTimerListener  constructor( private val activity: OrderDetailActivity ): TimerHelper.OnTimerListener{

    override fun OnTick(time: Long) {
        // 格式化时间
        val times1 = DateTimeHelper.formatLongToHH_MM_SS(time)
        // When the formatted string has fewer parts, 00 hours and minutes are prefixed; for
        // example, 05:09 becomes 00小时05分09秒. Any other part count leaves the label unchanged.
        val split = times1.split(":".toRegex())
        if (split.size == 3) {
            activity.mOrder_times!!.setText(split[0] + "小时" + split[1] + "分" + split[2] + "秒后订单将自动取消")
        } else if (split.size == 2) {
            activity.mOrder_times!!.setText("00小时" + split[0] + "分" + split[1] + "秒后订单将自动取消")
        } else if (split.size == 1) {
            activity.mOrder_times!!.setText("00小时00分" + split[0] + "秒后订单将自动取消")
        }
    }

    override fun OnComplete() {
        // Every view here is dereferenced with !!, so each must already be bound or this throws;
        // the cancel button is reused, relabelled and rewired to handleDeleteOrder.
        activity.mState_img_order!!.setImageResource(R.drawable.cg2x)
        activity.mOrder_times!!.setVisibility(View.GONE)
        activity.mState_tv!!.setText("订单已失效")
        activity.mOrder_state_pro!!.setVisibility(View.VISIBLE)
        activity.mCancel_order!!.setVisibility(View.VISIBLE)
        activity.mCancel_order!!.setText("删除订单")
        activity.mOk_tv!!.setVisibility(View.GONE)
        activity.mCancel_order!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.handleDeleteOrder()
            }
        })
    }
}
