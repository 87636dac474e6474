/*
 * Click handler that opens ActivityInvoiceWeb, passing the order's DataBean and the owner
 * activity's payment way, order id and order time as extras.
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View

import com.zalvalio.beans.OrderDetail

import java.io.Serializable

/**
 * 申请发票
 */
internal class OrderDetailInvoiceClickListener(private val owner: RequestOrderDetailCallback,
                                              private val dataBean: OrderDetail.DataBean) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(owner.getActivity(), ActivityInvoiceWeb::class.java)
        // The cast selects putExtra's Serializable overload, so the receiving screen reads the
        // bean back under the key orderinfo.
        intent.putExtra("orderinfo", dataBean as Serializable)
        intent.putExtra("mPay_way", owner.getActivity().mPay_way)
        intent.putExtra("mOrderId", owner.getActivity().mOrderId)
        intent.putExtra("mOrder_time", owner.getActivity().mOrder_time)
        owner.getActivity().startActivity(intent)
    }
}
