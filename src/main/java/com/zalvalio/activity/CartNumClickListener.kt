/*
 * Lets the user change a cart item's quantity through a dialog opened by a click. The dialog gets
 * a cap, the purchase limit or else the stock, plus the current count read from the text view. On
 * confirm the entered number is clamped into 1..cap and written back to the text view. The count
 * is then read back and, only when the activity's editCar flag is set, sent as a cart update while
 * the loading view shows.
 */
package com.zalvalio.activity

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.view.ChangeCartNumDialog

internal class CartNumClickListener(
    private val binder: CartItemListener,
    private val cartInfoBean: ShoppingCartInfo.DataBean.CartInfoBean,
    private val tvCartProNum: TextView
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // -999 means no limit is set, so the inventory is the cap
        val maxNum =
            if (cartInfoBean.limitNum != -999) cartInfoBean.limitNum else cartInfoBean.inventoryNo
        // A blank or non-numeric count falls back to 1, so "" or "abc" opens the dialog at 1.
        val num = try {
            tvCartProNum.text.toString().trim { it <= ' ' }.toInt()
        } catch (e: Exception) {
            1
        }

        val changeCartNumDialog = ChangeCartNumDialog(
            binder.activity.currContext, maxNum, num,
            cartInfoBean.type
        )
        changeCartNumDialog.show()

        val dialogWindow = changeCartNumDialog.window
        // Sizing runs after show(); the width becomes 90% of the screen only when the context is
        // an Activity, e.g. 1080 px gives 972, and the height always wraps the content.
        val lp = dialogWindow!!.attributes
        val activity = binder.activity.currContext
        if (activity is Activity) {
            val wm = activity.windowManager
            val d = wm.defaultDisplay // 获取屏幕宽、高度
            lp.width = (d.width * 0.9).toInt() // 宽度设置为屏幕的0.9
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        changeCartNumDialog.window!!.attributes = lp
        changeCartNumDialog.setOnSureClickListener(object :
            ChangeCartNumDialog.onSureClickListener {
            override fun onSure(text: String) {
                if (!TextUtils.isEmpty(text)) {
                    try {
                        val number = text!!.toInt()
                        // The cap is worked out again at confirm time from the same bean fields.
                        val maxNum =
                            if (cartInfoBean.limitNum != -999) cartInfoBean.limitNum else cartInfoBean.inventoryNo
                        // With cap 5, "8" shows 5, "0" or "-3" shows 1 and "3" shows 3; if the cap
                        // is below 1, any positive entry shows the cap.
                        if (number in 1..maxNum) {
                            tvCartProNum.text = "" + number.toString()
                        } else if (number < 1) {
                            tvCartProNum.text = "1"
                        } else if (number > maxNum) {
                            tvCartProNum.text = "" + maxNum.toString()
                        }


                        // The count that is sent is read back from the text view, not taken from
                        // number, so it is the clamped value.
                        val numText = tvCartProNum.text.toString().trim { it <= ' ' }
                        if (TextUtils.isEmpty(numText)) {
                            return
                        }
                        val num = try {
                            numText.toInt()
                        } catch (e: Exception) {
                            1
                        }
                        // Both branches do the same thing: mark the item with editCheckedPro(id,
                        // 1), then call addToCart with the count, the ID as a String, 0 and false.
                        if (cartInfoBean.type == 2) {
                            // The cart request, and its loading view, go out only on the cart
                            // screen, not in edit mode.
                            if (binder.activity.editCar) {
                                binder.activity.mLoading_view?.show()
                                binder.activity.editCheckedPro(cartInfoBean.iD, 1)
                                binder.activity.addToCart(
                                    num,
                                    "" + cartInfoBean.iD.toString(),
                                    0,
                                    false
                                )
                            }
                        } else {
                            if (binder.activity.editCar) {
                                binder.activity.mLoading_view?.show()
                                binder.activity.editCheckedPro(cartInfoBean.iD, 1)
                                binder.activity.addToCart(
                                    num,
                                    "" + cartInfoBean.iD.toString(),
                                    0,
                                    false
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A non-numeric entry throws in toInt, so the confirm is dropped and the
                        // text view is left unchanged.
                        return
                    }
                }
            }
        })
    }


}
