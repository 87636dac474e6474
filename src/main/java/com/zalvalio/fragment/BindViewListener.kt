/*
 * Binds one hot-list product row: it shows the name, turns activityMoney into a two-decimal price
 * split across two text views, loads the product picture with Glide and makes a tap on the title
 * layout open the product detail screen. Every bind reads the owning HomeFragment's context and
 * helpers and writes its shared mProPrice field. Price text comes from SubProductPrice, and tag
 * hiding uses the fragment's setTextHide.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.HomeHotList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.SubProductPrice
import java.math.BigDecimal

class BindViewListener internal constructor(private val homeFragment: HomeFragment) :
    V1Adapter.V1AdapterListener<HomeHotList.DataBean> {

    /**
     * Every view is fetched from the holder by id and cast, so the row layout must provide each id
     * with these view types.
     */
    override fun Item_View(viewHolder: ViewHolder, listBean: HomeHotList.DataBean, position: Int) {
        val tv_name = viewHolder.get<View>(R.id.tv_name) as TextView
        val iv = viewHolder.get<View>(R.id.iv) as ImageView
        val tv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
        val tv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView

        tv_name.text = listBean.productName
        // A null or non-numeric activityMoney is swallowed and the price views are cleared.
        // Otherwise the value is rounded half-up to two decimals.
        try {
            val activityPriceBigDecimal =
                BigDecimal(listBean.activityMoney)
            // The parsed value goes through the fragment's mProPrice field rather than a local.
            // After a successful bind it holds this row's rounded price; if parsing throws, it
            // keeps its previous value.
            homeFragment.mProPrice = activityPriceBigDecimal
            val decimal = homeFragment.mProPrice
            // For example "12.345" becomes 12.35 and "8" becomes 8.00 before SubProductPrice gets
            // it.
            homeFragment.mProPrice = decimal!!.setScale(2, 4)
            tv_nowprice.text =
                SubProductPrice.getSubProductPrice(
                    homeFragment.mProPrice!!.toString() + ""
                )
            tv_nowprice_little.text =
                SubProductPrice.getSubProductPriceOdd(
                    homeFragment.mProPrice!!.toString() + ""
                )
        } catch (e: Exception) {
            tv_nowprice.text = ""
            tv_nowprice_little.text = ""
        }

        // A null pic skips the load and shows the default image.
        if (homeFragment.currContext != null && listBean.pic != null) {
            if (homeFragment.currContext is Activity) {
                // Only an Activity context gets a load. Activity.isDestroyed exists from API 17,
                // so older devices bind Glide to the application and skip the destroyed check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!(homeFragment.currContext as Activity).isDestroyed) {
                        // Every dot in pic is rewritten, so "a.jpg" loads "a_4.jpg" and "a.b.jpg"
                        // loads "a_4.b_4.jpg".
                        Glide.with(homeFragment.currContext as Activity)
                            .load("http://img0.gjw.com/product/" + listBean.pic!!.replace(".", "_4."))
                            .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                    }
                } else {
                    Glide.with((homeFragment.currContext as Activity).application)
                        .load("http://img0.gjw.com/product/" + listBean.pic!!.replace(".", "_4."))
                        .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                }
            }
        } else if (listBean.pic == null) {
            // This branch is also reached when currContext is null, but only a null pic changes
            // the view. Clearing cancels any pending Glide request on this view before the default
            // image is set.
            Glide.clear(iv)
            iv.setImageResource(R.drawable.p3_01)
        }

        val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
        val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
        val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView

        val gradientDrawable1 = tv_promotion1.background as GradientDrawable
        val gradientDrawable2 = tv_promotion2.background as GradientDrawable
        val gradientDrawable3 = tv_promotion3.background as GradientDrawable

        val dataBeans = listBean.activityTitle

        if (dataBeans == null || dataBeans.isEmpty()) {
            homeFragment.setTextHide(tv_promotion1)
            homeFragment.setTextHide(tv_promotion2)
            homeFragment.setTextHide(tv_promotion3)
        }
        val ll_item = viewHolder.get<View>(R.id.title_layout)
        ll_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The product id is sent as a string extra, so a null productId arrives as "null".
                // The name is sent unchanged.
                val intent = Intent(homeFragment.currContext, ProductDetailActivity::class.java)
                intent.putExtra("pid", "" + listBean.productId)
                intent.putExtra("proName", listBean.productName)
                homeFragment.startActivity(intent)
            }
        })
    }

    /**
     * Does nothing; taps are handled by the title layout listener set in Item_View.
     */
    override fun Item_Click(
        viewHolder: ViewHolder,
        listBean: HomeHotList.DataBean,
        position: Int
    ) {
    }
}
