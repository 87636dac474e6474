/*
 * Binds one hot product row from HomeData. extField becomes a two-decimal price split across two
 * text views, the picture loads with Glide, and up to three promotion tags are filled from
 * listAtivityName with colours looked up in the fragment's mColor. A tap on the title layout goes
 * to startWhere. The binder uses the fragment's context, its shared mProPrice field and its
 * setTextHide and setTextShow helpers.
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

class HotListener internal constructor(private val homeFragment: HomeFragment) :
    V1Adapter.V1AdapterListener<HomeData.DataBean> {

    /**
     * Every view is fetched from the holder by id and cast, so the row layout must provide each id
     * with these view types.
     */
    override fun Item_View(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {
        val tv_name = viewHolder.get<View>(R.id.tv_name) as TextView
        val iv = viewHolder.get<View>(R.id.iv) as ImageView
        val tv_nowprice = viewHolder.get<View>(R.id.tv_nowprice) as TextView
        val tv_nowprice_little = viewHolder.get<View>(R.id.tv_nowprice_little) as TextView
        // A null or non-numeric extField throws here and is swallowed, and the price views are
        // then cleared.
        try {
            val activityPriceBigDecimal = BigDecimal(listBean.extField)
            homeFragment.mProPrice = activityPriceBigDecimal
            val decimal = homeFragment.mProPrice
            // Rounding mode 4 is half-up, so "12.345" becomes 12.35 and "8" becomes 8.00. The
            // result stays in the fragment's mProPrice, which keeps its previous value when
            // parsing throws.
            homeFragment.mProPrice = decimal!!.setScale(2, 4)
            tv_nowprice.text = SubProductPrice.getSubProductPrice(homeFragment.mProPrice!!.toString() + "")
            tv_nowprice_little.text =
                SubProductPrice.getSubProductPriceOdd(homeFragment.mProPrice!!.toString() + "")
        } catch (e: Exception) {
            tv_nowprice.text = ""
            tv_nowprice_little.text = ""
        }

        // The name is set after the price block, so a price failure never skips it.
        tv_name.text = listBean.name

        // Only an Activity context gets a load. Activity.isDestroyed needs API 17, so older
        // devices bind Glide to the application, and on newer ones a destroyed activity gets no
        // load. Unlike BindViewListener, pic is appended unchanged.
        if (homeFragment.currContext != null) {
            if (homeFragment.currContext is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!(homeFragment.currContext as Activity).isDestroyed) {
                        Glide.with((homeFragment.currContext as Activity))
                            .load("http://img0.gjw.com/product/" + listBean.pic)
                            .error(R.drawable.p3_01).placeholder(R.drawable.p3_01)
                            .into(iv)
                    }
                } else {
                    Glide.with((homeFragment.currContext as Activity).application)
                        .load("http://img0.gjw.com/product/" + listBean.pic)
                        .error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                }
            }
        }

        val tv_promotion1 = viewHolder.get<View>(R.id.tv_promotion1) as TextView
        val tv_promotion2 = viewHolder.get<View>(R.id.tv_promotion2) as TextView
        val tv_promotion3 = viewHolder.get<View>(R.id.tv_promotion3) as TextView

        // These casts need each tag's background to be a GradientDrawable; the fill of that
        // drawable is what each tag's colour is set on.
        val gradientDrawable1 = tv_promotion1.background as GradientDrawable
        val gradientDrawable2 = tv_promotion2.background as GradientDrawable
        val gradientDrawable3 = tv_promotion3.background as GradientDrawable

        val activityNameList = listBean.listAtivityName


        if (activityNameList == null || activityNameList.size == 0) {
            val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
            // INVISIBLE still takes up layout space, unlike GONE.
            ll_promotion.visibility = View.INVISIBLE
            homeFragment.setTextHide(tv_promotion1)
            homeFragment.setTextHide(tv_promotion2)
            homeFragment.setTextHide(tv_promotion3)

        } else {

            val ll_promotion = viewHolder.get<View>(R.id.ll_promotion)
            ll_promotion.visibility = View.VISIBLE

            // Up to three tags are shown. A list longer than three shows its first three
            // entries.
            if (activityNameList.size == 1) {
                tv_promotion1.text = activityNameList[0].ativityname
                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                // Each tag name is the key into mColor. The value found there must be a colour
                // string Color.parseColor accepts, such as "#ff0000", or the call throws.
                gradientDrawable1.setColor(
                    Color.parseColor(
                        homeFragment.mColor[activityNameList[0].ativityname]
                    )
                )
                // Unused tags are hidden in every branch, so tags from an earlier bind of these
                // views do not stay visible.
                homeFragment.setTextHide(tv_promotion2)
                homeFragment.setTextHide(tv_promotion3)

                homeFragment.setTextShow(tv_promotion1)
            } else if (activityNameList.size == 2) {
                tv_promotion1.text = activityNameList[0].ativityname
                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                gradientDrawable1.setColor(
                    Color.parseColor(
                        homeFragment.mColor[activityNameList[0].ativityname]
                    )
                )

                tv_promotion2.text = activityNameList[1].ativityname
                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                gradientDrawable2.setColor(
                    Color.parseColor(
                        homeFragment.mColor[activityNameList[1].ativityname]
                    )
                )

                homeFragment.setTextHide(tv_promotion3)
                homeFragment.setTextShow(tv_promotion1)
                homeFragment.setTextShow(tv_promotion2)
            } else if (activityNameList.size >= 3) {
                tv_promotion1.text = activityNameList[0].ativityname
                tv_promotion1.setTextColor(Color.parseColor("#ffffff"))
                gradientDrawable1.setColor(
                    Color.parseColor(
                        homeFragment.mColor[activityNameList[0].ativityname]
                    )
                )

                tv_promotion2.text = activityNameList[1].ativityname
                tv_promotion2.setTextColor(Color.parseColor("#ffffff"))
                gradientDrawable2.setColor(
                    Color.parseColor(
                        homeFragment.mColor[activityNameList[1].ativityname]
                    )
                )

                tv_promotion3.text = activityNameList[2].ativityname
                tv_promotion3.setTextColor(Color.parseColor("#ffffff"))
                gradientDrawable3.setColor(
                    Color.parseColor(
                        homeFragment.mColor[activityNameList[2].ativityname]
                    )
                )

                homeFragment.setTextShow(tv_promotion1)
                homeFragment.setTextShow(tv_promotion2)
                homeFragment.setTextShow(tv_promotion3)
            }
        }
        // Unlike BindViewListener, the tap goes to the fragment's startWhere with the bean's url
        // and series id rather than straight to the product detail screen.
        val ll_item = viewHolder.get<View>(R.id.title_layout)
        ll_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                homeFragment.startWhere(listBean.url, listBean.pro_SeriesId)
            }
        })
    }

    /**
     * Does nothing; taps are handled by the title layout listener set in Item_View.
     */
    override fun Item_Click(viewHolder: ViewHolder, listBean: HomeData.DataBean, position: Int) {}


}
