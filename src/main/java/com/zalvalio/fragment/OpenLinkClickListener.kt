/*
 * Confirm-button handler for the link dialog: parses the scanned text as a URI, opens it with an
 * ACTION_VIEW intent started from the listener's fragment, then closes the dialog.
 */
package com.zalvalio.fragment

import android.content.Intent
import android.net.Uri
import android.view.View

import com.zalvalio.view.MakeSureDialog

class OpenLinkClickListener(
    private val listener: ScanResultListener,
    private val qRCodeStr: String?,
    private val dialog:MakeSureDialog
) :View.OnClickListener{
    override fun onClick(vieww: View?) {
        val uri = Uri.parse(qRCodeStr)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        listener.fragment.startActivity(intent)
        dialog.dismiss()
    }
}
