/*
 * Centered two-button dialog that reports the user's choice as an integer to an
 * onSureClickListener and then hides itself. Cancel sends 0 and confirm sends 1, and with no
 * listener set either button just hides the dialog. The button listeners are wired in onCreate, so
 * clicks take effect only after the dialog has been shown.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class ChangeNumRegisterDialog(context: Context) : Dialog(context, R.style.dialogStyle), View.OnClickListener {
    private var mTv_cancel_dialog:TextView? = null
    private var mTv_sure_dialog:TextView? = null
    private var mOnSureClickListener:onSureClickListener? = null

    init {
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_num_register)
        initView()
    }

    private fun initView() {
        // The casts are nullable, but the !! calls below throw if the layout lacks either id.
        mTv_cancel_dialog = findViewById(R.id.tv_cancel_dialog) as TextView?
        mTv_sure_dialog = findViewById(R.id.tv_sure_dialog) as TextView?
        mTv_cancel_dialog!!.setOnClickListener(this)
        mTv_sure_dialog!!.setOnClickListener(this)
    }




    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.tv_cancel_dialog -> {
                //关闭的监听
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onSure(0)
                }
                // The listener is called before hiding, and hide keeps the instance reusable.
                this.hide()
            }
            R.id.tv_sure_dialog -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onSure(1)
                }
                this.hide()
            }
        }
    }

    fun setOnSureClickListener(mOnSureClickListener: onSureClickListener?) {
        this.mOnSureClickListener = mOnSureClickListener
    }

    interface onSureClickListener {
        fun onSure(state: Int)
    }

}
