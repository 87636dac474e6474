/*
 * Lets the user pick a delivery address for SaleAfterActivity from a list the server returns. When
 * the HTTP reply succeeds, its body code is 30000 and it holds at least one address, onResponse
 * opens a SaleAfterSelectAddressDialog sized to the screen. The inner listener then writes the
 * chosen entry back into the activity's address fields and label. Every other outcome, including
 * onFailure, leaves the activity unchanged.
 */
package com.zalvalio.activity

import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.view.SaleAfterSelectAddressDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AddressInfoCallback(private val activity: SaleAfterActivity) : Callback<TestApiGetDeliveryAddress> {

    /**
     * Inner so it can reach the outer activity, which holds the fields updated on selection.
     */
    private inner class SelectAddressListener : SaleAfterSelectAddressDialog.SelectAlreadyAddressListener {
        override fun selectAlready(dataBean: TestApiGetDeliveryAddress.DataBean) {
            // 收货地址CountyID（地址ID）  MyArea（城市Name） Addr （详细地址）
            if (dataBean != null) {
                activity.addressId = dataBean.countyID
                // Area name and detail address are joined with no separator, so "A" and "B" become
                // "AB".
                activity.mAddressInfo = dataBean.myArea + dataBean.addr
                activity.mTv_select_address!!.text = activity.mAddressInfo
            }
        }
    }

    override fun onResponse(call: Call<TestApiGetDeliveryAddress>, response: Response<TestApiGetDeliveryAddress>) {
        if (!response.isSuccessful) {
            return
        }
        val address = response.body()
        if (address != null && address.code == 30000) {
            val data = address.data
            if (data == null || data.size <= 0) {
                //无收货地址
                return
            }
            // The activity's current addressId and mAddressInfo are passed in, so an earlier
            // choice carries into the new dialog.
            activity.mMSelectDialog = SaleAfterSelectAddressDialog(activity.currContext!!, data, activity.addressId, activity.mAddressInfo)
            activity.mMSelectDialog!!.show()
            val window = activity.mMSelectDialog!!.window
            val layoutParams = window!!.attributes
            layoutParams.width = activity.windowManager.defaultDisplay.width
            // Integer math multiplies before dividing: a 1400 px display gives 1400*5/7 = 1000 px.
            layoutParams.height = activity.windowManager.defaultDisplay.height * 5 / 7
            activity.mMSelectDialog!!.window!!.attributes = layoutParams
            activity.mMSelectDialog!!.setOnSelectAlreadyAddressListener(SelectAddressListener())
        }
    }

    override fun onFailure(call: Call<TestApiGetDeliveryAddress>, t: Throwable) {

    }
}
