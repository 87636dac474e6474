/*
 * Fills InvoiceActivity's company-name suggestions from a saved-invoice-title response. Each
 * returned title and tax number is copied into a new list. That list becomes mData and feeds a new
 * popup, in which choosing an entry writes both fields and sets hasAlready.
 */
package com.zalvalio.activity

import com.zalvalio.beans.InvoiceListBean
import com.zalvalio.beans.InvoiceListInfoBean
import com.zalvalio.view.InvoicePopupwindow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the user's saved invoice titles (code 30000) as the company-name suggestions; picking one
 * fills the company name and its tax number.
 */
class InvoinceInfoCallback(private val activity: InvoiceActivity) : Callback<InvoiceListBean> {

    override fun onResponse(call: Call<InvoiceListBean>, response: Response<InvoiceListBean>) {
        val body = response.body()
        // Every early return, and the empty failure callback, leaves mData and mInvoicePopupwindow
        // exactly as they were before the call.
        if (activity.isFinishing || body == null || body.code != 30000 || body.data.isNullOrEmpty()) return
        val list = body.data!!.mapTo(ArrayList()) { bean ->
            InvoiceListInfoBean().also {
                it.title = bean.InvoiceTitle
                it.num = bean.Tax_Number
            }
        }
        activity.mData = list
        activity.mInvoicePopupwindow = InvoicePopupwindow(activity, list).apply {
            setOnInvoicePopClickListener(object : InvoicePopupwindow.OnInvoicePopClickListener {
                override fun onSelectClick(dataInfo: InvoiceListInfoBean) {
                    activity.mEt_name_company?.setText(dataInfo.title)
                    activity.mEt_duty?.setText(dataInfo.num)
                    activity.hasAlready = true
                }
            })
        }
    }

    override fun onFailure(call: Call<InvoiceListBean>, t: Throwable) {
    }
}
