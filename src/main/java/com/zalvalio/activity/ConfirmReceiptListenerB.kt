/*
 * Shows a receipt-confirmation dialog whose width is set to 80% of the display after show(), and
 * forwards only state 1 from the dialog to the activity's handleConfirmOrder.
 */
package com.zalvalio.activity

import android.view.View
import android.view.WindowManager
import com.zalvalio.view.NormalDialog

class ConfirmReceiptListenerB  constructor( private val activity: OrderDetailActivity ): View.OnClickListener{
    override fun onClick(v: View) {
    val normalDialog = NormalDialog(activity, "确认收货吗？", "取消", "确认")
    normalDialog.show()
    val lp = normalDialog.getWindow().getAttributes()
    val d = activity.getWindowManager().getDefaultDisplay() // 获取屏幕宽、高用
    // For example, a 720 px display width yields 576 px, and the height then follows the content.
    lp.width = (d.getWidth() * 0.8).toInt() // 宽度设置为屏幕的0.8
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    normalDialog.getWindow().setAttributes(lp)
    normalDialog.setOnSureClickListener(object :NormalDialog.onSureClickListener, (Any) -> Unit {
        override fun invoke(p1: Any) {
            TODO("Not yet implemented")
        }

        // Any state other than 1 does nothing.
        override fun onSure(state: Int) {
            if (state == 0) {
            } else if (state == 1) {
                activity.handleConfirmOrder()
            }
        }

    } )
}


}
