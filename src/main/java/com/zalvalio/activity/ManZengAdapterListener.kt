/*
 * Renders one MGiftBean inside a cart item's nested list and lets its title row open that
 * product's detail page. Item_View loads the picture through Glide when the activity's currContext
 * is an Activity, then shows the quantity and a fixed label and hides the price. Finally it
 * attaches a ManZengClickListener that carries this instance and the bean.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter.V1AdapterListener
import Fast.Adapter.ViewHolder

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.application.Page
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean
import com.zalvalio.goujiuwang.R

/**
 * 购物车满赠适配器
 */
class ManZengAdapterListener(val activity: ShoppingCartActivity) : V1AdapterListener<MGiftBean> {

    override fun Item_View(holder: ViewHolder, bean: MGiftBean, postion: Int) {

        // No load is attempted unless currContext is a non-null Activity, so the ImageView
        // otherwise keeps its previous content.
        if (activity.currContext != null) {
            if (activity.currContext is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    val activity = activity.currContext as Activity
                    if (activity.isDestroyed) {
                    } else {
                        // From API 17 on, a destroyed Activity skips the load. Otherwise the path
                        // is a fixed base address followed by pic with each "_1" replaced by "_4",
                        // so x_1.jpg becomes x_4.jpg.
                        Glide.with(activity).load("http://img0.shop.example/product/" + bean.pic?.replace("_1", "_4")).error(R.drawable.p3_01).transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3)).placeholder(R.drawable.p3_01).into(holder.getImage(R.id.iv_cart_pro_img))
                    }
                } else {
                    // Below API 17 isDestroyed is unavailable, so the load goes through the
                    // Application instead of the Activity.
                    val activity = activity.currContext as Activity
                    Glide.with(activity.application).load("http://img0.shop.example/product/" + bean.pic!!.replace("_1", "_4")).error(R.drawable.p3_01).transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3)).placeholder(R.drawable.p3_01).into(holder.getImage(R.id.iv_cart_pro_img))
                }
            }
        }

        val layout: LinearLayout = holder[R.id.title_layout]
        val tv_num_order: View = holder[R.id.tv_num_order]
        // tv_num_order shows "x" plus the quantity (quantity 2 gives "x2"); tv_price_order is
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        tv_num_order.visibility = View.VISIBLE
        holder.setText(R.id.tv_num_order, "x" + bean.quantity)
        val tv_cuxiao: View = holder[R.id.tv_cuxiao]
        tv_cuxiao.visibility = View.VISIBLE
        val tv_price_order: View = holder[R.id.tv_price_order]
        tv_price_order.visibility = View.INVISIBLE

        holder.setText(R.id.tv_cuxiao, "赠")
        holder.setText(R.id.tv_cart_name, bean.productName)

        layout.setOnClickListener(ManZengClickListener(this, bean))

    }

    override fun Item_Click(holder: ViewHolder, bean: MGiftBean, postion: Int) {

    }
}
