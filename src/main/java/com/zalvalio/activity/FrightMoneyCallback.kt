/*
 * Handles the freight quote response for the order submit screen. Result code 30000 stores the
 * freight as a two-decimal BigDecimal, shows it as an added charge and recomputes the total
 * through totalMoney(). Result code 29997 with a message shows a dialog that cannot be dismissed
 * and offers to cancel or choose again. Either choice clears the selected address from the
 * activity's fields and views, and choosing again also opens the address list for a result. Other
 * codes and unsuccessful responses change nothing on the screen.
 */
package com.zalvalio.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.zalvalio.beans.AddressModel
import com.zalvalio.beans.GetFreight
import com.zalvalio.view.NormalDialog
import java.math.BigDecimal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FrightMoneyCallback(private val activity: OrderSubmitActivity):Callback<GetFreight> {
    override fun onFailure(call: Call<GetFreight>, t: Throwable) {

    }

    override fun onResponse(call: Call<GetFreight>, response: Response<GetFreight>) {
        if (response.isSuccessful) {
            // Skips the update while the screen is closing, so no views or dialogs are touched on
            // a finishing activity.
            if (activity == null || activity.isFinishing) return
            val dataFright = response.body()
            if (dataFright != null && dataFright.code == 30000) {
                // For example, a data value of 12 is stored as 12.00 and shows as "+ ¥ 12.00".
                activity.mBigDecimalFright = BigDecimal.valueOf(
                        dataFright.data)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                activity.mTv_freight_money!!.text = "+ ¥ " + activity.mBigDecimalFright
                activity.totalMoney()
            } else if (dataFright != null && dataFright.code == 29997) {
                if (!TextUtils.isEmpty(dataFright.msg)) {
                    val dialog = dataFright.msg?.let {
                        NormalDialog(activity, it,
                                "取消", "重新选择")
                    }
                    // Back and outside touches do not dismiss the dialog, so the user has to press
                    // one of its two buttons.
                    dialog!!.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                    val dialogWindow = dialog.window
                    val lp = dialogWindow.attributes
                    val d = activity.windowManager.defaultDisplay // 获取屏幕宽、高用
                    lp.width = (d.width * 0.8).toInt()
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    dialog.window.attributes = lp

                    dialog.setOnSureClickListener(object : NormalDialog.onSureClickListener, (Any) -> Unit {
                        override fun invoke(p1: Any) {
                            TODO("Not yet implemented")
                        }

                        // Position 1 is the "choose again" button; every other position is handled
                        // as cancel.
                        override fun onSure(position: Int) {
                            if (position == 1) {//重新选择
                                val intent = Intent(activity, AddressListActivity::class.java)
                                intent.putExtra("addressId", activity.mAddressId)
                                intent.putExtra(
                                        "is_Submit_order",
                                        OrderSubmitActivity.SUBMIT_ORDER)
                                activity.startActivityForResult(
                                        intent,
                                        OrderSubmitActivity.REQUEST_CODE_ORDER)
                                // After the address list is launched, the current address is
                                // cleared: the no-address view shows, the selection row hides, the
                                // address id becomes -1, the country id becomes 0 and the address
                                // labels are emptied.
                                activity.mTv_address_no!!.visibility = View.VISIBLE
                                activity.mRl_adress_select!!.visibility = View.GONE
                                if (activity.mAddressModule == null) {
                                    activity.mAddressModule = AddressModel()
                                }
                                activity.mAddressModule!!.addressDesc = ""
                                activity.mAddressId = -1
                                activity.mCoutryId = 0
                                activity.mTv_address_num!!.text = ""
                                activity.mTv_address_desc!!.text = ""
                                activity.mTv_address_name!!.text = ""
                            } else {//取消
                                activity.mTv_address_no!!.visibility =  View.VISIBLE
                                activity.mRl_adress_select!!.visibility = View.GONE
                                if (activity.mAddressModule == null) {
                                    activity.mAddressModule = AddressModel()
                                }
                                activity.mAddressModule!!.addressDesc = ""
                                activity.mAddressId = -1
                                activity.mCoutryId = 0
                                activity.mTv_address_num!!.text = ""
                                activity.mTv_address_desc!!.text = ""
                                activity.mTv_address_name!!.text = ""
                            }
                        }
                    })
                }
            }
        }
    }
}
