/*
 * Centered two-button confirmation dialog. The constructor takes the message and both button
 * labels, and onCreate inflates the layout and binds them. Either button reports its side to an
 * optional listener and then dismisses the dialog, with 0 for the left button and 1 for the right.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zalvalio.goujiuwang.R

/**
 * The texts are fixed at construction; nothing here changes them afterwards.
 */
class NormalDialog(context: Context,private val message: String,private val leftText:String,
                   private val rightText:String) : Dialog(context, R.style.dialogStyle), View.OnClickListener {
    private var mTv_message_order: TextView? = null
    private var mTv_cancel_dialog:TextView? = null
    private var mTv_sure_dialog:TextView? = null
    private var mOnSureClickListener: onSureClickListener? = null
    /**
     * Centers the window; doing it in init applies it before the first show.
     */
    init {
        var window = getWindow()
        var params = window.getAttributes()
        params.gravity = Gravity.CENTER
        window.setAttributes(params)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancle_order)
        initView()
    }

    private fun initView() {
        mTv_message_order = findViewById(R.id.tv_message_order) as TextView
        mTv_cancel_dialog = findViewById(R.id.tv_cancel_dorder) as TextView
        mTv_sure_dialog = findViewById(R.id.tv_sure_order) as TextView
        mTv_cancel_dialog!!.setOnClickListener(this)
        mTv_sure_dialog!!.setOnClickListener(this)
        mTv_message_order!!.text = message
        mTv_cancel_dialog!!.text = leftText
        mTv_sure_dialog!!.text = rightText
    }
    /**
     * The listener is called before dismiss; with no listener set, the dialog simply closes.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_cancel_dorder -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onSure(0)//0代表左侧，1代表右侧
                }
                dismiss()
            }
            R.id.tv_sure_order -> {
                if (mOnSureClickListener != null) {
                    mOnSureClickListener!!.onSure(1)
                }
                dismiss()
            }
        }
    }

    /**
     * Passing null removes the listener. It can be set before or after show, because onClick reads
     * it on each tap.
     */
    fun setOnSureClickListener(mOnSureClickListener:onSureClickListener?){
        this.mOnSureClickListener = mOnSureClickListener
    }
    /**
     * Callback that receives the side of the tapped button: 0 for the left view, 1 for the right.
     */
    interface onSureClickListener {
        fun onSure(state: Int)
    }

}
