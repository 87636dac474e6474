/*
 * Fills one home-list row from a HomeData.DataBean, as the row binder a V1Adapter calls for each
 * item. The row gets a price split across two text views, the name, a product image loaded with
 * Glide, up to three coloured promotion tags and a click listener on its title area. It shares
 * state with its HomeFragment: it reads currContext and mColor, calls setTextHide and setTextShow,
 * and writes mProPrice, which every row overwrites, so that field holds the price of whichever row
 * was bound last.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalvalio.beans.HomeData
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.SubProductPrice
import java.math.BigDecimal

/**
 * One instance serves one HomeFragment, and every bound row reads and writes state on that
 * fragment.
 */
class BottomImageListener(internal val fragment: HomeFragment) : V1Adapter.V1AdapterListener<HomeData.DataBean> {

    override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
        val tv_title = viewHolder.get<TextView>(R.id.tv_name)
        val iv_protect = viewHolder.get<ImageView>(R.id.iv)
        val tv_nowprice = viewHolder.get<TextView>(R.id.tv_nowprice)
        val tv_nowprice_little = viewHolder.get<TextView>(R.id.tv_nowprice_little)


        //设置价格
        try {

            // extField is rounded to two places half-up, e.g. "12.345" becomes 12.35 and "12"
            // becomes 12.00. A null or non-numeric value is caught below, and the price and its views
            // are cleared.
            fragment.mProPrice = BigDecimal(listBean.extField)
            fragment.mProPrice = fragment.mProPrice!!.setScale(2, BigDecimal.ROUND_HALF_UP)

            // Both views receive the same two-place string, such as "12.35". The SubProductPrice
            // helpers decide which part of it each view shows.
            tv_nowprice.text = SubProductPrice.getSubProductPrice("" + fragment.mProPrice)
            tv_nowprice_little.text = SubProductPrice.getSubProductPriceOdd("" + fragment.mProPrice)

        } catch (e: Exception) {
            // A failed parse leaves the shared mProPrice null rather than holding the previous
            // row's value.
            fragment.mProPrice = null
            tv_nowprice.text = ""
            tv_nowprice_little.text = ""
        }

        tv_title.text = listBean.name

        // The image is loaded only when the fragment's context is an Activity. Otherwise this
        // row's ImageView is left unchanged.
        if (fragment.currContext != null && fragment.currContext is Activity) {
            // Activity.isDestroyed exists only from API 17. Older versions skip the check and bind
            // the request to the application, so the load is not tied to the Activity's lifecycle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val currActivity = fragment.currContext as Activity
                if (!currActivity.isDestroyed) {
                    // Glide refuses to start a load for a destroyed Activity, so a row bound after
                    // the Activity is gone gets no image.
                    Glide.with(currActivity)
                            .load("http://img.shop.example/product/" + listBean.pic)
                            .error(R.drawable.p3_01)
                            .placeholder(R.drawable.p3_01)
                            .into(iv_protect)
                }
            } else {
                val currActivity = fragment.currContext as Activity
                Glide.with(currActivity.application)
                        .load("http://img.shop.example/product/" + listBean.pic)
                        .error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01)
                        .into(iv_protect)
            }
        }
        //设置活动文字
        val promotion1 = viewHolder.get<TextView>(R.id.tv_promotion1)
        val promotion2 = viewHolder.get<TextView>(R.id.tv_promotion2)
        val promotion3 = viewHolder.get<TextView>(R.id.tv_promotion3)

        // Each tag's background must be a GradientDrawable, because its fill colour is changed per
        // activity below.
        val mGradient_promotion1 = promotion1.background as GradientDrawable
        val mGradient_promotion2 = promotion2.background as GradientDrawable
        val mGradient_promotion3 = promotion3.background as GradientDrawable


        //如果没有活动,隐藏
        val hashMap = listBean.listAtivityName

        // INVISIBLE rather than GONE keeps the tag strip's space, so rows with and without
        // promotions keep the same layout.
        if (hashMap == null || hashMap.size == 0) {
            viewHolder.get<View>(R.id.ll_promotion).visibility = View.INVISIBLE
            fragment.setTextHide(promotion1)
            fragment.setTextHide(promotion2)
            fragment.setTextHide(promotion3)
        } else {

            viewHolder.get<View>(R.id.ll_promotion).visibility = View.VISIBLE


            // Up to three tags are shown. A larger list shows its first three activities.
            if (hashMap.size == 1) {


                promotion1.text = hashMap[0]!!.ativityname
                promotion1?.setTextColor(Color.parseColor("#ffffff"))
                // The tag's background colour is looked up in the fragment's mColor by the
                // activity name, and its text is always white.
                mGradient_promotion1.setColor(Color.parseColor(fragment.mColor.get(hashMap[0]!!.ativityname))!!)


                // Every branch sets the visibility of all three tags, so a reused row view does
                // not keep tags from an earlier item.
                fragment.setTextHide(promotion2)
                fragment.setTextHide(promotion3)
                fragment.setTextShow(promotion1)

            } else if (hashMap.size == 2) {
                // With two activities, tags 1 and 2 are filled in the same way and tag 3 is
                // hidden.
                promotion1.text = hashMap[0]!!.ativityname
                promotion1?.setTextColor(Color.parseColor("#ffffff"))
                mGradient_promotion1.setColor(Color.parseColor(fragment.mColor.get(hashMap[0]!!.ativityname))!!)


                promotion2.text = hashMap[1]!!.ativityname
                promotion2?.setTextColor(Color.parseColor("#ffffff"))
                mGradient_promotion2.setColor(Color.parseColor(fragment.mColor.get(hashMap[1]!!.ativityname))!!)

                fragment.setTextHide(promotion3)
                fragment.setTextShow(promotion1)
                fragment.setTextShow(promotion2)

            } else if (hashMap.size >= 3) {
                // From three activities up, all three tags are filled, from the list's entries 0,
                // 1 and 2.
                promotion1.text = hashMap[0]!!.ativityname
                promotion1?.setTextColor(Color.parseColor("#ffffff"))
                mGradient_promotion1.setColor(Color.parseColor(fragment.mColor.get(hashMap[0]!!.ativityname))!!)


                promotion2.text = hashMap[1]!!.ativityname
                promotion2?.setTextColor(Color.parseColor("#ffffff"))
                mGradient_promotion2.setColor(Color.parseColor(fragment.mColor.get(hashMap[1]!!.ativityname))!!)


                promotion3.text = hashMap[2]!!.ativityname
                promotion3?.setTextColor(Color.parseColor("#ffffff"))
                mGradient_promotion3.setColor(Color.parseColor(fragment.mColor.get(hashMap[2]!!.ativityname))!!)

                fragment.setTextShow(promotion1)
                fragment.setTextShow(promotion2)
                fragment.setTextShow(promotion3)
            }

        }

        // A new listener is attached on every bind, so a click on the title area always carries
        // the bean currently shown in the row.
        viewHolder.get<View>(R.id.title_layout).setOnClickListener(BottomImageItemClickListener(this, listBean))

    }

    /**
     * Left empty, because clicks are handled by the listener set on title_layout.
     */
    override fun Item_Click(holder: ViewHolder, bean: HomeData.DataBean, position: Int) {

    }
}
