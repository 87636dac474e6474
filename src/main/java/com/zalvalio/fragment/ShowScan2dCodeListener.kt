/*
 * Routes a scanned QR code result from the capture dialog. An http or https link opens a
 * confirmation dialog: its right button starts a view intent for the link, and its left button
 * only closes the dialog. Any other text, including null, opens the scan result activity and
 * passes the raw string as the "qRCodeStr" extra.
 */
package com.zalvalio.fragment

import Fast.Dialog.MyCaptureQRCodeDialog
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.zalvalio.activity.SaoMiaoResultActivity
import com.zalvalio.view.MakeSureDialog

internal class ShowScan2dCodeListener(private val fragment: HomeTwoFragment) : MyCaptureQRCodeDialog.MyCaptureQRCodeListener {

    override fun onSuccess(context: Activity?, qRCodeStr: String?, mBitmap: Bitmap?): Boolean {

        println(qRCodeStr)

        if (qRCodeStr != null && isWebLink(qRCodeStr)) {
            val dialog = MakeSureDialog(context)
            dialog.show()
            dialog.setbtn_leftText("取消")
            dialog.setbtn_rightText("确认")
            dialog.setTitleText("是否打开此链接？")
            dialog.setwangzhiText(qRCodeStr)
            dialog.setVisibilitywangzhi(View.VISIBLE)
            dialog.setOnLeftBtnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            })
            dialog.setOnRightBtnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val uri = Uri.parse(qRCodeStr)
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    fragment.startActivity(it)
                    dialog.dismiss()
                }
            })
        } else {
            val it = Intent(fragment.currContext, SaoMiaoResultActivity::class.java)
            it.putExtra("qRCodeStr", qRCodeStr)
            fragment.startActivity(it)
        }
        // Returns true in both branches, whatever the scanned content.
        return true
    }

    private fun isWebLink(text: String): Boolean {
        val scheme = Uri.parse(text).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}
