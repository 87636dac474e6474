/*
 * A centered two-button confirmation dialog. onCreate inflates the layout and wires both buttons
 * to this class. onClick reports the pressed button to the single registered listener, 0 for
 * cancel and 1 for sure, then hides the dialog. The listener is read only when a button is
 * clicked, so it can be set or replaced at any time.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class OrderAddressMsgDialog /*** 构造函数   */
(context: Context) : Dialog(context, R.style.dialogStyle), View.OnClickListener {
    // Gravity is written to the window's attribute object, and that object is then assigned back
    // so the window applies the change.
    init {
        val window = window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        window.attributes = params
    }
    private var mTv_cancel_dialog: TextView? = null
    private var mTv_sure_dialog: TextView? = null
    private var mOnSureClickListener: onSureClickListener? = null
    interface onSureClickListener {
        open fun onSure(state: Int)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_address)
        initView()
    }
    private fun initView() {
        mTv_cancel_dialog = this.findViewById(R.id.tv_cancel_dialog)
        mTv_sure_dialog = this.findViewById(R.id.tv_sure_dialog)
        // Both ids must exist in dialog_order_address, or these !! calls throw during onCreate.
        mTv_cancel_dialog!!.setOnClickListener(this)
        mTv_sure_dialog!!.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel_dialog -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onSure(0)
                }
                // hide() does not dismiss the dialog, so dismiss listeners are not fired, and a
                // later show() reuses the same views.
                this.hide()
            }
            R.id.tv_sure_dialog -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onSure(1)
                }
                this.hide()
            }
            else -> {
            }
        }
    }
    /**
     * 设定mOnSureClickListener监听器

     * @param listener
     */
    fun setOnSureClickListener(listener: onSureClickListener?) {
        this.mOnSureClickListener = listener
    }
}
