/*
 * Binds one brand tile. It sizes the image as a square from the fragment's mLl_last_hotHeight,
 * loads the brand picture through the fragment's showImage and shows the name. A tap on the item
 * sends the bean's url and series id to startWhere.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvalio.beans.HomeData
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.Utils

class BrandHotListener internal constructor(private val homeFragment: HomeFragment) :
    V1Adapter.V1AdapterListener<HomeData.DataBean> {

    override fun Item_View(viewHolder: ViewHolder, dataBean: HomeData.DataBean, position: Int) {
        val brand_pro = viewHolder.get<View>(R.id.iv_brand_pro) as ImageView
        val brand_name = viewHolder.get<View>(R.id.tv_brand_name) as TextView
        brand_name.text = dataBean.name.toString() + ""
        val layoutParams = brand_pro.layoutParams
        // Five equal squares fit across after taking out four 3dp gaps and another 8dp. For
        // example, with mLl_last_hotHeight 1080 and dip2px giving 9 for 3dp and 24 for 8dp, width
        // is (1080 - 36 - 24) / 5 = 204.
        val width =
            (homeFragment.mLl_last_hotHeight - Utils.dip2px(3f, homeFragment.currContext) * 4 - Utils.dip2px(
                8f,
                homeFragment.currContext
            )) / 5
        layoutParams.width = width
        layoutParams.height = width
        brand_pro.layoutParams = layoutParams
        homeFragment.showImage("http://v4.gjw.com/upload@@/famous/" + dataBean.pic, brand_pro)
        viewHolder.get<View>(R.id.ll_item_brand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                homeFragment.startWhere(dataBean.url, dataBean.pro_SeriesId)
            }
        })
    }

    override fun Item_Click(viewHolder: ViewHolder, dataBean: HomeData.DataBean, position: Int) {}
}
