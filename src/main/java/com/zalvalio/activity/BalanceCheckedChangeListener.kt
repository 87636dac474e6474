/*
 * Reacts to the balance checkbox on the order submit screen. Checking the box opens a balance
 * dialog sized to 80% of the screen width. In that dialog, confirm stores the chosen amount as a
 * two-decimal BigDecimal capped at the real total, and cancel unchecks the box. Unchecking the box
 * resets the balance to 0.00. Each path updates the used-balance label and calls totalMoney(),
 * which recomputes the payable total from the shared activity fields.
 */
package com.zalvalio.activity

import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import com.zalvalio.view.SelectBalanceDialog
import java.math.BigDecimal

class BalanceCheckedChangeListener(private val activity: OrderSubmitActivity): CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    if (isChecked) {
        val balanceMoneyDialog = SelectBalanceDialog(activity,
                activity.mRedBag
        )
        balanceMoneyDialog.show()
        val dialogWindow = balanceMoneyDialog.window
        val lp = dialogWindow.attributes
        val d = activity.windowManager.defaultDisplay // 获取屏幕宽、高用
        // For example, a display 1080 pixels wide gives a dialog 864 pixels wide.
        lp.width = (d.width * 0.8).toInt() // 宽度设置为屏幕的0.8
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        balanceMoneyDialog.window.attributes = lp
        balanceMoneyDialog.setOnSureClickListener(object : SelectBalanceDialog.onSureClickListener {
            override fun onCancel() {
                activity.mCb_balance!!.isChecked = false
            }

            override fun onSure(proScore: Int) {
                activity.mCb_balance!!.isChecked = true
                try {
                    activity.mBigDecimalBalance = BigDecimal(proScore).setScale(2, BigDecimal.ROUND_HALF_UP)
                    activity.mTv_balance!!.visibility = View.GONE
                    activity.mTv_balance_used!!.visibility = View.VISIBLE
                    // The balance never exceeds the real total: choosing 150 with a total of
                    // 120.00 stores 120.00 and shows "- ¥ 120.00".
                    if (activity.mBigDecimalBalance.compareTo(activity.mBigDecimalRealTotalMoney) > 0) {
                        activity.mBigDecimalBalance = activity.mBigDecimalRealTotalMoney
                    }
                    activity.mTv_balance_used!!.text = "- ¥ " + activity.mBigDecimalBalance
                    activity.totalMoney()
                } catch (e: Exception) {
                    activity.mTv_balance!!.visibility = View.VISIBLE
                    activity.mTv_balance_used!!.visibility = View.GONE
                    activity.mBigDecimalBalance = BigDecimal(0.00).setScale(2, BigDecimal.ROUND_HALF_UP)
                    activity.mTv_balance_used!!.text = "- ¥ " + activity.mBigDecimalBalance
                    activity.totalMoney()
                }
            }
        })
    } else {
        activity.mTv_balance!!.visibility = View.VISIBLE
        activity.mTv_balance_used!!.visibility = View.GONE
        activity.mBigDecimalBalance = BigDecimal(0.00).setScale(2, BigDecimal.ROUND_HALF_UP)

        activity.mTv_balance_used!!.text = "- ¥ " + activity.mBigDecimalBalance
        activity.totalMoney()
    }
}
}
