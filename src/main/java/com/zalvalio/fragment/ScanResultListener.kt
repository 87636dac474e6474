/*
 * Handles a successful capture from MyCaptureQRCodeDialog. Text containing "http" is shown in a
 * MakeSureDialog whose left button only dismisses it and whose right button opens the link through
 * OpenLinkClickListener. Any other result, null included, is put into the "qRCodeStr" extra of an
 * intent that the fragment uses to start SaoMiaoResultActivity.
 */
package com.zalvalio.fragment

import Fast.Dialog.MyCaptureQRCodeDialog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View

import com.zalvalio.activity.SaoMiaoResultActivity
import com.zalvalio.view.MakeSureDialog

class ScanResultListener(val fragment:HomeFragment): MyCaptureQRCodeDialog.MyCaptureQRCodeListener {
    override fun onSuccess(activity: Activity?, qRCodeStr: String?, bitmap: Bitmap?): Boolean {
        println(qRCodeStr)
        // The check finds "http" anywhere in the text, so "https" links and text that merely
        // mentions "http" also take the dialog path.
        if (qRCodeStr != null &&qRCodeStr.contains("http")) {
            val dialog= MakeSureDialog(activity)
            dialog.show()

            dialog.setbtn_leftText("取消")
            dialog.setbtn_rightText("确认")
            dialog.setTitleText("是否打开此链接？")
            dialog.setwangzhiText(qRCodeStr)
            dialog.setVisibilitywangzhi(View.VISIBLE)

            dialog.setOnLeftBtnClickListener(DismissDialogClickListener(dialog))
            dialog.setOnRightBtnClickListener(OpenLinkClickListener(this,qRCodeStr,dialog))
        } else {
            val intent= Intent(fragment.currContext, SaoMiaoResultActivity::class.java)
            intent.putExtra("qRCodeStr",qRCodeStr)
            fragment.startActivity(intent)
        }
        // Returns true on both branches.
        return true
    }
}
