/*
 * Binds each gift row of a cart item in a V1Adapter list. The product image loads through Glide
 * only when currContext is an Activity. The row then shows the quantity and the gift label, hides
 * the price and puts a ZengPinItemClickListener on the title layout. Taps on the row itself do
 * nothing.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.application.Page
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R

class ShoppingCartGiftListener(val fragment: ShoppingCartFragment) : V1Adapter.V1AdapterListener<ShoppingCartInfo.DataBean.CartInfoBean.GiftBean> {
    override fun Item_View(view: ViewHolder, item: ShoppingCartInfo.DataBean.CartInfoBean.GiftBean, position: Int) {
        if (null != fragment.currContext && fragment.currContext is Activity) {
            // isDestroyed needs API 17, so newer versions load into the Activity only while it is
            // alive. Older versions bind the load to the application instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(fragment.currContext as Activity).isDestroyed) {
                    // Every "_1" in pic becomes "_4" before it is appended to the base path, for
                    // example "a_1.jpg" becomes "a_4.jpg". A null pic appends the text null.
                    Glide.with(fragment.currContext as Activity).load("http://img0.shop.example/product/" + item.pic?.replace("_1", "_4")).error(R.drawable.p3_01)
                            .transform(*arrayOf<BitmapTransformation>(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3))).placeholder(R.drawable.p3_01).into(view
                                    .getImage(R.id.iv_cart_pro_img))
                }
            } else {
                Glide.with((fragment.currContext as Activity).application).load("http://img0.shop.example/product/" + item.pic?.replace("_1", "_4")).error(R.drawable.p3_01)
                        .transform(*arrayOf<BitmapTransformation>(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3))).placeholder(R.drawable.p3_01).into(view
                                .getImage(R.id.iv_cart_pro_img))
            }

        }
        val title_layout = view.get<LinearLayout>(R.id.title_layout)
        val tv_num_order = view.get<View>(R.id.tv_num_order)
        tv_num_order.visibility = View.VISIBLE
        // A quantity of 2 shows as "x2".
        view.setText(R.id.tv_num_order, "x" + item.quantity)
        val tv_cuxiao = view.get<View>(R.id.tv_cuxiao)
        tv_cuxiao.visibility = View.VISIBLE
        val tv_price_order = view.get<View>(R.id.tv_price_order)
        // INVISIBLE rather than GONE keeps the price view's space in the row.
        tv_price_order.visibility = View.INVISIBLE
        view.setText(R.id.tv_cuxiao, "赠")
        view.setText(R.id.tv_cart_name, item.productName)

        // The listener gets this binder and the gift, so taps are handled on the title layout
        // rather than in Item_Click.
        title_layout.setOnClickListener(ZengPinItemClickListener(this, item))
    }

    override fun Item_Click(holder: ViewHolder, item: ShoppingCartInfo.DataBean.CartInfoBean.GiftBean, position: Int) {

    }

}
