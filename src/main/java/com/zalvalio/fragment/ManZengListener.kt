/*
 * Binds one mGift entry of a cart item into a sub-list row: it loads the gift's picture when an
 * Activity is available, shows the quantity with an "x" prefix, shows the tv_cuxiao label with a
 * fixed text, hides the price and sets the name. Tapping the title layout hands the entry to
 * ManZengItemClickListener, which reaches the fragment through this listener's fragment property.
 */
package com.zalvalio.fragment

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
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R

class ManZengListener(val fragment: ShoppingCartFragment) :  V1Adapter.V1AdapterListener<ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean> {

    override fun Item_View(holder: ViewHolder, mGift: ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean, position: Int) {
        if (fragment.currContext !=null && fragment.currContext is Activity){
            // From API 17 a destroyed activity is skipped because Glide rejects loads for it;
            // below API 17 isDestroyed is unavailable, so the load is tied to the Application
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val act: Activity = fragment.currContext!! as Activity
                if (!act.isDestroyed) {
                    // The picture is loaded from a fixed base address with pic appended after "_1"
                    // is replaced by "_4".
                    Glide.with(act)
                            .load("http://img0.cart-images.example/product/" + mGift.pic?.replace("_1","_4"))
                            .error(R.drawable.p3_01)
                            .transform(CenterCrop(Page.context),GlideRoundTransform(Page.context,3))
                            .placeholder(R.drawable.p3_01)
                            .into(holder.getImage(R.id.iv_cart_pro_img))
                }
            }else{
                Glide.with((fragment.currContext as Activity).application)
                        .load("http://img0.cart-images.example/product/" + mGift.pic?.replace("_1","_4"))
                        .error(R.drawable.p3_01)
                        .transform(CenterCrop(Page.context),GlideRoundTransform(Page.context,3))
                        .placeholder(R.drawable.p3_01)
                        .into(holder.getImage(R.id.iv_cart_pro_img))
            }
        }

        val titleLayout = holder.get<LinearLayout>(R.id.title_layout)
        holder.get<View>(R.id.tv_num_order).visibility = View.VISIBLE
        // e.g. quantity 2 shows as x2.
        holder.setText(R.id.tv_num_order, "x" + mGift.quantity)
        holder.get<View>(R.id.tv_cuxiao).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the price view's space in the row layout.
        holder.get<View>(R.id.tv_price_order).visibility = View.INVISIBLE
        holder.setText(R.id.tv_cuxiao, "赠")

        /*
        * 数据显示
        */
        holder.setText(R.id.tv_cart_name, mGift.productName)
        // A fresh listener on each bind carries the entry currently in this row.
        titleLayout.setOnClickListener(ManZengItemClickListener(this,mGift))
    }

    override fun Item_Click(holder: ViewHolder, mGift: ShoppingCartInfo.DataBean.CartInfoBean.MGiftBean,  position: Int) {

    }
}
