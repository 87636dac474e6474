/*
 * Lets the user change a cart item's quantity in a dialog and sends the new amount to the cart. On
 * click, it reads the current count from the given TextView and opens ChangeCartNumDialog with a
 * cap and that count. On an Activity context the dialog is sized to 90% of the screen width. Its
 * sure callback clamps the entry, writes it back into the same TextView and reads it again as the
 * amount to send. The cart request goes out only when the fragment's editCar flag is set, and
 * parse errors are dropped without notice.
 */
package com.zalvalio.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.view.ChangeCartNumDialog

internal class CartNumClickListener(private val outer: BindShoppingCartInfoCallback,
                                   private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean,
                                   private val tvCartProNum: TextView) : View.OnClickListener {

    override fun onClick(v: View?) {
        val allowNum = if (cartInfoBean.limitNum != -999) cartInfoBean.limitNum else cartInfoBean.inventoryNo
        var currentNum = 1
        try {
            // Text that is not an integer, such as an empty string, leaves currentNum at 1.
            currentNum = tvCartProNum.text.toString().trim { it <= ' ' }.toInt()
        } catch (e: Exception) {
        }

        val dialog = ChangeCartNumDialog(outer.fragment.currContext, allowNum, currentNum, cartInfoBean.type)
        dialog.show()
        val window = dialog.window
        // The window is read only after show(), and the !! throws if the dialog has no window.
        val lp = window!!.attributes
        if (outer.fragment.currContext is Activity) {
            val dm = (outer.fragment.currContext as Activity).windowManager.defaultDisplay
            // For example, a display 1080 pixels wide gives a dialog 972 pixels wide; on any other
            // context type the width is left as it was.
            lp.width = (dm.width * 0.9).toInt()
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        dialog.setOnSureClickListener(object : ChangeCartNumDialog.onSureClickListener {
            override fun onSure(number: String) {
                // Empty input does nothing, so the shown count stays as it was.
                if (TextUtils.isEmpty(number)) {
                    return
                }
                try {
                    val change_num = Integer.parseInt(number!!)
                    val num = if (cartInfoBean.limitNum != -999) cartInfoBean.limitNum else cartInfoBean.inventoryNo

                    // Clamp the entered amount to the range 1..num
                    if (change_num >= 1 && change_num <= num) {
                        // With a cap of 5, an entry of 3 shows "3", 0 shows "1" and 8 shows "5".
                        tvCartProNum.text = change_num.toString() + ""
                    } else if (change_num < 1) {
                        tvCartProNum.text = "1"
                    } else if (change_num > num) {
                        tvCartProNum.text = num.toString() + ""
                    }

                    // The amount sent is read back from the TextView, so it is the clamped value
                    // rather than the raw entry.
                    val changeNum = tvCartProNum.text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(changeNum)) {
                        return
                    }
                    var num4addTo = 1
                    try {
                        num4addTo = Integer.parseInt(changeNum)
                    } catch (e: Exception) {
                        num4addTo = 1
                    }

                    // Type 2 items return here; the cart request, and its loading view, go out only
                    // on the cart screen, not in edit mode.
                    if (cartInfoBean.type == 2) {
                        if (outer.fragment.editCar) {
                            outer.fragment.mLoading_view?.show()
                            // editCheckedPro runs with the item's iD before addToCart, which gets
                            // the count, the iD as a string, 0 and false.
                            outer.fragment.editCheckedPro(cartInfoBean.iD, 1)
                            outer.fragment.addToCart(num4addTo, cartInfoBean.iD.toString() + "", 0, false)
                        }
                        return
                    }

                    if (outer.fragment.editCar) {
                        outer.fragment.mLoading_view?.show()
                        outer.fragment.editCheckedPro(cartInfoBean.iD, 1)
                        outer.fragment.addToCart(num4addTo, cartInfoBean.iD.toString() + "", 0, false)
                    }
                } catch (e: Exception) {
                }

            }
        })
    }
}
