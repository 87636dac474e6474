/*
 * Reacts to the points checkbox on the order submit screen. Checking the box needs a usable
 * maximum of at least 500 points. If the user holds at least 500 points, a default of 500 is
 * applied. A full-width dialog then opens with the held points, the used amount in currency units
 * and the maximum. Points convert at 100 per currency unit. Dialog confirm, dialog delete and
 * unchecking each update the used-points fields and labels, then call totalMoney().
 */
package com.zalvalio.activity

import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import com.zalvalio.view.SelectScroelsDialog
import java.math.BigDecimal

class IntegralCheckedChangeListener(private val activity: OrderSubmitActivity): CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    if (isChecked) {//点击复选框之后，是否选择积分
        val maxJiFen = activity.mJiFenMoneyMax().toInt()
        // Below 500 usable points nothing is applied and no dialog opens.
        if (maxJiFen < 500) {
            return
        }
        if (activity.mJifen >= 500) {//默认使用500积分
            activity.mUsedJiFen = 500
            activity.mTv_integral!!.visibility = View.GONE
            activity.mTv_integral_used!!.visibility = View.VISIBLE
            // 500 points become 5.00 here. The division is integer division, so any remainder
            // under 100 points is dropped.
            activity.mBigDecimalIntegral = BigDecimal((activity.mUsedJiFen / 100)).setScale(2, BigDecimal.ROUND_HALF_UP)
            activity.mTv_integral_used!!.text = "- ¥ " + activity.mUsedJiFen / 100 + ".00"
            activity.totalMoney()
        }
        activity.selectScroelsDialog = SelectScroelsDialog(activity,activity.mJifen, activity.mUsedJiFen / 100,
                maxJiFen
        )
        activity.selectScroelsDialog!!.show()
        val dialogWindow = activity.selectScroelsDialog!!.window
        val lp = dialogWindow.attributes
        val d = activity.windowManager.defaultDisplay // 获取屏幕宽、高用
        lp.width = d.width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        activity.selectScroelsDialog!!.window.attributes = lp

        activity.selectScroelsDialog!!.setOnScroeSureClickListener(object : SelectScroelsDialog.onScroeSureClickListener {
            // Delete unchecks the box if it is checked and resets the points to zero, the same as
            // the unchecked branch below.
            override fun onDelete() {
                if (activity.mCb_integral!!.isChecked) {
                    activity.mCb_integral!!.isChecked = false
                }
                activity.mTv_integral!!.visibility = View.VISIBLE
                activity.mTv_integral_used!!.visibility = View.GONE
                activity.mUsedJiFen = 0
                activity.mBigDecimalIntegral = BigDecimal(0.00).setScale(2, BigDecimal.ROUND_HALF_UP)
                activity.mTv_integral_used!!.text = "- ¥ " + activity.mBigDecimalIntegral
                activity.totalMoney()
            }

            // proScore is in currency units: choosing 8 stores 800 points and shows "- ¥ 8.00". A
            // value of zero or less leaves the current deduction unchanged.
            override fun onSure(proScore: Int) {
                if (proScore > 0) {
                    activity.mUsedJiFen = proScore * 100
                    activity.mTv_integral!!.visibility = View.GONE
                    activity.mTv_integral_used!!.visibility = View.VISIBLE
                    activity.mBigDecimalIntegral = BigDecimal(proScore).setScale(2, BigDecimal.ROUND_HALF_UP)
                    activity.mTv_integral_used!!.text = "- ¥ $proScore.00"
                    activity.totalMoney()
                }
            }
        })
    } else {
        activity.mTv_integral!!.visibility = View.VISIBLE
        activity.mTv_integral_used!!.visibility = View.GONE
        activity.mUsedJiFen = 0
        activity.mBigDecimalIntegral = BigDecimal(0.00).setScale(2, BigDecimal.ROUND_HALF_UP)
        activity.mTv_integral_used!!.text = "- ¥ " + activity.mBigDecimalIntegral
        activity.totalMoney()
    }
}
}
