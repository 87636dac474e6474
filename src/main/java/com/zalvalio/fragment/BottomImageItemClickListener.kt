/*
 * Handles a tap on a bottom image by passing the bean's url and pro_SeriesId to startWhere on the
 * fragment that bottomImageListener holds.
 */
package com.zalvalio.fragment

import android.view.View
import com.zalvalio.beans.HomeData

class BottomImageItemClickListener internal constructor(
    private val bottomImageListener: BottomImageListener,
    private val listBean: HomeData.DataBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        bottomImageListener.fragment.startWhere(listBean.url, listBean.pro_SeriesId)
    }
}
