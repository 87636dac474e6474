/*
 * Shows a dialog pinned to the bottom of the screen that lists the given voucher beans through
 * ProVoucherAdapter. The constructor sets the window gravity. onCreate then sets the layout and
 * runs initView before initEvent, and that order matters because initEvent dereferences both views
 * with !!. Tapping the cancel icon hides the dialog.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ListView

import com.zalvalio.adapter.ProVoucherAdapter
import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R

class GetVouchersDialog(
    private val mContext: Context,
    private val mListData: List<ProductDetail.DataBean.VouchersBean>
) :
    Dialog(mContext, R.style.dialogStyle), View.OnClickListener {
    private var mIv_voucher_cancle: ImageView? = null
    private var mLv_voucher: ListView? = null

    init {
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        // Combining BOTTOM with CENTER_HORIZONTAL anchors the window to the bottom edge, centred
        // across the width.
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        dialogWindow.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.get_voucher_dialog)
        initView()
        initEvent()
    }

    private fun initEvent() {
        mIv_voucher_cancle!!.setOnClickListener(this)
        val adapter = ProVoucherAdapter(mContext, mListData)
        mLv_voucher!!.adapter = adapter
    }

    private fun initView() {
        mIv_voucher_cancle = findViewById(R.id.iv_voucher_cancle)
        mLv_voucher = findViewById(R.id.lv_voucher)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Any other clicked id is ignored.
            R.id.iv_voucher_cancle -> hide()
        }
    }
}
