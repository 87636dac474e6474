/*
 * Closes the given MakeSureDialog when the view it is attached to is clicked.
 */
package com.zalvalio.fragment

import android.view.View

import com.zalvalio.view.MakeSureDialog

class DismissDialogClickListener(private val dialog:MakeSureDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
