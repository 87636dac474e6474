/*
 * Handles the confirm choice of the order address message dialog. Position 1 opens the address
 * list for a result and passes the current address id; any other position does nothing.
 */
package com.zalvalio.activity

import android.content.Intent
import com.zalvalio.view.OrderAddressMsgDialog

class AccountAddressSureListener(private val callback: AccountDataCallback): OrderAddressMsgDialog.onSureClickListener {
    override fun onSure(position: Int) {
        if (position == 1) {//重新选择
            val intent = Intent(callback.activity, AddressListActivity::class.java)
            intent.putExtra("addressId", callback.activity.mAddressId)
            intent.putExtra(
                    "is_Submit_order",
                    OrderSubmitActivity.SUBMIT_ORDER)
            callback.activity.startActivityForResult(
                    intent,
                    OrderSubmitActivity.REQUEST_CODE_ORDER)
        }
    }
}
