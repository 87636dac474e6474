/*
 * Binds one grid cell. The bean's pic is appended to a fixed base URL and shown through the
 * fragment's showImage, and tapping the image passes the bean's url and pro_SeriesId to
 * startWhere.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.view.View
import android.widget.ImageView
import com.zalvalio.beans.HomeData
import com.zalvalio.goujiuwang.R

class GrideListener internal constructor(private val homeFragment: HomeFragment) :
    V1Adapter.V1AdapterListener<HomeData.DataBean> {

    override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
        val imageView = viewHolder.get<View>(R.id.iv_cate_item) as ImageView
        homeFragment.showImage("http://v4.gjw.com/upload@@/famous/" + listBean.pic, imageView)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                homeFragment.startWhere(listBean.url, listBean.pro_SeriesId)
            }
        })
    }

    /**
     * Does nothing; the image's own click listener handles taps.
     */
    override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {}
}
