/*
 * Builds a popup listing invoice entries and hands the tapped entry to a caller-supplied listener.
 * All setup happens in the constructor: the layout is inflated and set as content, then initView
 * finds the ListView before initEvent binds Invoice_PopAdapter and the item click handler. That
 * order is required because initEvent uses !! on the view. Every tap dismisses the popup, whether
 * or not a listener is set.
 */
package com.zalvalio.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow

import com.zalvalio.adapter.Invoice_PopAdapter
import com.zalvalio.beans.InvoiceListInfoBean
import com.zalvalio.goujiuwang.R

class InvoicePopupwindow(private val mContext: Context, private val mDataList: List<InvoiceListInfoBean>) :
    PopupWindow(mContext) {
    private val mView: View
    private var mLl_invoice_pop: ListView? = null
    private var mOnInvoicePopClickListener: OnInvoicePopClickListener? = null

    init {
        mView = LayoutInflater.from(mContext).inflate(R.layout.invoice_pop_item, null)
        // 设置视图
        this.contentView = mView
        isTouchable = true
        // 设置外部可点击
        isOutsideTouchable = true
        // 设置透明背景
        this.setBackgroundDrawable(ColorDrawable(0x00000000))
        initView()
        initEvent()
    }

    interface OnInvoicePopClickListener {
        fun onSelectClick(dataInfo: InvoiceListInfoBean)
    }


    private fun initView() {
        mLl_invoice_pop = mView.findViewById(R.id.ll_invoice_pop)
    }

    private fun initEvent() {
        mLl_invoice_pop!!.adapter = Invoice_PopAdapter(mContext, mDataList)
        mLl_invoice_pop!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                if (mOnInvoicePopClickListener != null) {
                    // The position indexes mDataList directly, because the adapter was built from
                    // that same list, so tapping the third row passes mDataList[2].
                    mOnInvoicePopClickListener!!.onSelectClick(mDataList[position])
                }
                dismiss()
            }
        }
    }

    /**
     * Passing null clears the listener, and a tap then only dismisses the popup.
     */
    fun setOnInvoicePopClickListener(onInvoicePopClickListener: OnInvoicePopClickListener?) {
        mOnInvoicePopClickListener = onInvoicePopClickListener
    }
}
