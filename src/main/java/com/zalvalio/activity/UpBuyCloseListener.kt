/*
 * On click, closes the zengpin_mySwipeLayout held by the ViewHolder given at construction.
 */
package com.zalvalio.activity

import Fast.Adapter.ViewHolder
import Fast.View.MySwipeLayout

import android.view.View

import com.zalvalio.goujiuwang.R

internal class UpBuyCloseListener(private val holder: ViewHolder) : View.OnClickListener {

    override fun onClick(arg0: View) {
        val swipeLayout: MySwipeLayout = holder[R.id.zengpin_mySwipeLayout]
        swipeLayout.close()
    }

}
