/*
 * Fills each grid cell from a home data item, handing its picture to the fragment to show and
 * routing taps on that picture back to the fragment.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.widget.ImageView
import com.zalvalio.beans.HomeData
import com.zalvalio.goujiuwang.R

internal class BindGrideListener
    (
    // 当前Fragment
    private val fragment: HomeTwoFragment) : V1Adapter.V1AdapterListener<HomeData.DataBean> {

    override fun Item_View(holder: ViewHolder, bean: HomeData.DataBean, position: Int) {
        val imageView =  holder.get<ImageView>(R.id.iv_cate_item)
        // A null pic leaves the image view as it was.
        bean.pic?.let { fragment.showImage(it, imageView) }

        // Taps are handled on the image here rather than through Item_Click.
        imageView.setOnClickListener {
            fragment.startWhere(bean?.url,bean.pro_SeriesId)
        }
    }

    override fun Item_Click(holder: ViewHolder, bean: HomeData.DataBean, position: Int) {

    }
}
