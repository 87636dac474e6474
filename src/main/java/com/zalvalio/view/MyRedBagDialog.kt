/*
 * Shows the red_bag layout as a dialog with a centre in-out window animation and lets callers set
 * the money text. Only the single-argument constructor binds the two TextViews through initView,
 * so setTv_red_bag_money needs a dialog built with it. The other constructors leave both fields
 * null.
 */
package com.zalvalio.view

import Fast.Dialog.BaseAnimationStyle
import Fast.Dialog.BaseDialog

import android.content.Context
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class MyRedBagDialog : BaseDialog {

    private var mTv_red_bag_money: TextView? = null
    private var mTv_red_bag_time: TextView? = null

    constructor(mContext: Context?) : super(mContext, R.layout.red_bag) {
        setWindowAnimations(BaseAnimationStyle.Center_In_Out)

        initView()
    }


    private fun initView() {
        mTv_red_bag_money = currView.findViewById(R.id.tv_red_bag_money) as TextView

        mTv_red_bag_time = currView.findViewById(R.id.tv_red_bag_time) as TextView
    }

    constructor(mContext: Context?, layoutResID: Int) : super(mContext, layoutResID)

    fun setTv_red_bag_money(s: String?) {
        mTv_red_bag_money!!.text = s
    }

    constructor(mContext: Context?, layoutResID: Int, width: Int, height: Int) : super(mContext, layoutResID, width, height)
}
