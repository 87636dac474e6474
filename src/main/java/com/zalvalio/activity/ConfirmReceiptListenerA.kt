/*
 * Opens a confirmation dialog asking whether to confirm receipt, sized to 80% of the display
 * width. It calls the activity's handleConfirmOrder only when the dialog reports state 1.
 */
package com.zalvalio.activity

import android.view.View
import android.view.WindowManager
import com.zalvalio.view.NormalDialog

class ConfirmReceiptListenerA  constructor( private val activity: OrderDetailActivity ): View.OnClickListener{
    override fun onClick(v: View) {
        val normalDialog = NormalDialog(activity, "确认收货吗？", "取消", "确认")
        normalDialog.show()
        val lp = normalDialog.getWindow().getAttributes()
        val d = activity.getWindowManager().getDefaultDisplay() // 获取屏幕宽、高用
        // For a 1080 px wide display this gives 864 px; the cast truncates any fraction.
        lp.width = (d.getWidth() * 0.8).toInt() // 宽度设置为屏幕的0.8
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        normalDialog.getWindow().setAttributes(lp)
        normalDialog.setOnSureClickListener(object : NormalDialog.onSureClickListener, (Any) -> Unit {
            override fun invoke(p1: Any) {
                TODO("Not yet implemented")
            }

            // States other than 1 leave the order untouched and send nothing.
            override fun onSure(state: Int) {
                if (state == 0) {
                } else if (state == 1) {
                    activity.handleConfirmOrder()
                }
            }
        })
}

}
