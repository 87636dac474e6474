/*
 * A dialog anchored to the bottom of the screen with two rows, item_quxiao and tel_phone. Tapping
 * either row reports a code to the optional listener, 0 for item_quxiao and 1 for tel_phone, and
 * then dismisses the dialog. The views are looked up and wired in onCreate, so clicks only work
 * once the dialog has been shown.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.zalvalio.goujiuwang.R

class PopupWindow_phone(context: Context) : Dialog(context,R.style.dialogStyle_window), View.OnClickListener {
    init {
        val window = window
        val params = window!!.attributes
        // Combining the two flags pins the window to the bottom edge and centers it horizontally.
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = params
    }
    private var mMenuView: View? = null
    private val id:String=""
    private var item_quxiao: LinearLayout? = null
    private var mTel_phone:LinearLayout? = null
    private var mOnPopWindowClickListener: onPopWindowClickListener? = null
    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda to
     * setOnPopWindowClickListener.
     */
    fun interface onPopWindowClickListener {
        open fun onPopWindowClick(state: Int)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_popupwindows)
        initView()
    }
    private fun initView() {
        item_quxiao = this.findViewById(R.id.item_quxiao)
        mTel_phone = this.findViewById(R.id.tel_phone)
        item_quxiao!!.setOnClickListener(this)
        mTel_phone!!.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_quxiao -> {
                if (mOnPopWindowClickListener != null) {
                    // The listener runs before dismiss(), so it is called while the dialog is
                    // still showing. With no listener set, the tap only closes the dialog.
                    mOnPopWindowClickListener!!.onPopWindowClick(0)
                }
                dismiss()
            }
            R.id.tel_phone -> {
                if (mOnPopWindowClickListener != null) {
                    mOnPopWindowClickListener!!.onPopWindowClick(1)
                }
                dismiss()
            }
            else -> {
            }
        }
    }
    /**
     * 设定mOnPopWindowClickListener监听器
     * @param listener
     */
    fun setOnPopWindowClickListener(listener: onPopWindowClickListener?) {
        this.mOnPopWindowClickListener = listener
    }
}
