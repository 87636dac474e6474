/*
 * Binds one gift row of the shopping cart for V1Adapter. The image is loaded with Glide, with the
 * activity on API 17 and up and only while it is not destroyed, otherwise with the application.
 * The image path comes from bean.pic with "_1" turned into "_4". The row then shows the quantity
 * and the "赠" label, hides the price and sets the name. Taps go through a ZengPinClickListener on
 * the title area.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.application.Page
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean.GiftBean
import com.zalvalio.goujiuwang.R

class ZengPinListener(val activity: ShoppingCartActivity) : V1Adapter.V1AdapterListener<GiftBean> {
    override fun Item_View(view: ViewHolder, bean: GiftBean, position: Int) {
        // The image is only loaded when currContext is an Activity; the text fields below are set
        // in any case.
        if (activity.currContext != null && activity.currContext is Activity) {
            // Activity.isDestroyed exists only from API 17, so older devices skip that check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(activity.currContext as Activity).isDestroyed) {
                    // Every "_1" in the name becomes "_4", e.g. "a_1.jpg" becomes "a_4.jpg"; the
                    // image is center-cropped and then rounded with 3.
                    Glide.with((activity.currContext as Activity)).load("http://img0.wineshop.example/product/" + bean.pic!!.replace("_1", "_4"))
                            .error(R.drawable.p3_01)
                            .transform(CenterCrop(Page.context),GlideRoundTransform(Page.context,3))
                            .placeholder(R.drawable.p3_01).into(view.getImage(R.id.iv_cart_pro_img))//修改圆角
                }
            } else {
                Glide.with((activity.currContext as Activity).application).load("http://img0.wineshop.example/product/" + bean.pic!!.replace("_1", "_4"))
                        .error(R.drawable.p3_01)
                        .transform(CenterCrop(Page.context),GlideRoundTransform(Page.context,3))
                        .placeholder(R.drawable.p3_01).into(view.getImage(R.id.iv_cart_pro_img))
            }
        }
        val title = view[R.id.title_layout] as LinearLayout
        // These visibilities are set on each bind, not left to the layout.
        view.get<View>(R.id.tv_num_order).visibility = View.VISIBLE
        view.setText(R.id.tv_num_order, "x" + bean.quantity)
        view.get<View>(R.id.tv_cuxiao).visibility = View.VISIBLE
        // INVISIBLE hides the price but keeps its space in the row.
        view.get<View>(R.id.tv_price_order).visibility = View.INVISIBLE
        view.setText(R.id.tv_cuxiao, "赠")

        view.setText(R.id.tv_cart_name, bean.productName)

        // A tap anywhere on the title area goes to ZengPinClickListener with this gift.
        title.setOnClickListener( ZengPinClickListener(this,bean))
    }

    /**
     * Left empty; taps are handled by the listener set on the title area.
     */
    override fun Item_Click(view: ViewHolder, bean: GiftBean, position: Int) {
    }
}
