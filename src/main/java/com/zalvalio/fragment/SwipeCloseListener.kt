/*
 * Closes the zengpin_mySwipeLayout of the row held by the given ViewHolder when the attached view
 * is clicked.
 */
package com.zalvalio.fragment

import Fast.Adapter.ViewHolder
import Fast.View.MySwipeLayout

import android.view.View

import com.zalvalio.goujiuwang.R

class SwipeCloseListener(private val holder:ViewHolder):View.OnClickListener{


    override fun onClick(v: View?) {
                        holder.get<MySwipeLayout>(R.id.zengpin_mySwipeLayout).close()

    }

}
