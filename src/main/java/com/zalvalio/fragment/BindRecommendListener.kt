/*
 * Binds each recommendation row in the shopping cart screen. Item_View fills in the name and
 * price, hides the promotion area, loads the product picture with Glide and makes the title area
 * open ProductDetailActivity for that product. Resources and currContext come from the
 * ShoppingCartFragment passed in, so binding reads the fragment's state at that moment.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.EveryOneBuy
import com.zalvalio.goujiuwang.R

//猜你喜欢的listener
internal class BindRecommendListener(//传过来的fragment
    private val fragment: ShoppingCartFragment
) : V1Adapter.V1AdapterListener<EveryOneBuy.DataBean> {
    override fun Item_Click(arg0: ViewHolder, arg1: EveryOneBuy.DataBean, position: Int) {

    }

    override fun Item_View(viewHolder: ViewHolder, arg1: EveryOneBuy.DataBean, position: Int) {
        val tvName = viewHolder.get<TextView>(R.id.tv_name)
        val iv = viewHolder.get<ImageView>(R.id.iv)
        val tvNowPrice = viewHolder.get<TextView>(R.id.tv_nowprice)
        val llPromotion = viewHolder.get<View>(R.id.ll_promotion)
        // INVISIBLE rather than GONE keeps the promotion area's space, so every row keeps the same
        // layout.
        llPromotion.visibility = View.INVISIBLE
        tvNowPrice.setTextColor(fragment.resources.getColor(R.color.color_main))

        tvName.setText(arg1.name)
        tvNowPrice.setText("" + arg1.money)
        val context = fragment.currContext
        // The picture is loaded only when currContext is an Activity; a null or non-Activity
        // context leaves iv untouched.
        if (context != null) {
            if (context is Activity) {
                // isDestroyed exists from API 17 on, and Glide refuses loads for a destroyed
                // Activity, so newer devices skip the load then; older ones tie the load to the
                // application context instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!context.isDestroyed) {
                        // The pic name has every "_1" replaced by "_4" before it is appended to
                        // the image base path; a null pic appends the text "null".
                        Glide.with(context).load("http://img0.shop.example/product/" + arg1.pic?.replace("_1", "_4")).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                    }
                } else {
                    Glide.with(context.application).load("http://img0.shop.example/product/" + arg1.pic?.replace("_1", "_4")).error(R.drawable.p3_01).placeholder(R.drawable.p3_01).into(iv)
                }
            }
        }
        //跳到详情
        viewHolder.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(fragment.currContext, ProductDetailActivity::class.java);
                intent.putExtra("pid", "" + arg1.id)
                intent.putExtra("proName", arg1.name)
                // With CLEAR_TOP, activities above an existing ProductDetailActivity in the task
                // are closed, so repeated taps do not stack detail screens on top of it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                fragment.startActivity(intent)
            }

        })
    }
}
