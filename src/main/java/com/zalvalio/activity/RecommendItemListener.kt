/*
 * Binds one row of the recommended-products list on the cart screen. It sets the name, shows the
 * price in the main colour and hides the promotion block. It loads the product image with Glide
 * and makes a tap on the title area open the product detail screen. It plugs into V1Adapter
 * through Item_View; Item_Click is empty, so only the title area reacts to taps.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalvalio.beans.EveryOneBuy
import com.zalvalio.goujiuwang.R

class RecommendItemListener(private val activity: ShoppingCartActivity) : V1Adapter.V1AdapterListener<EveryOneBuy.DataBean> {

    override fun Item_View(holder: ViewHolder, bean: EveryOneBuy.DataBean, position: Int) {
        val tv_name = holder.get<TextView>(R.id.tv_name)
        val iv = holder.get<ImageView>(R.id.iv)
        val tv_nowprice = holder.get<TextView>(R.id.tv_nowprice)
        val ll_promotion = holder.get<View>(R.id.ll_promotion)
        // INVISIBLE hides the promotion block but keeps its space in the row layout.
        ll_promotion.visibility = View.INVISIBLE

        tv_nowprice.setTextColor(activity.resources.getColor(R.color.color_main))

        tv_name.text = bean.name
        tv_nowprice.text = "" + bean.money.toString() + ""
        // The image is loaded only when currContext is an Activity; for any other context no load
        // is started for this row.
        if (activity.currContext != null && activity.currContext is Activity) {
            // From API 17 isDestroyed is available, and loading is skipped for a destroyed
            // activity; older versions bind Glide to the application, with no destroyed check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (!(activity.currContext as Activity).isDestroyed) {
                    // Every "_1" in the picture name becomes "_4" before it is appended to the
                    // image path, e.g. "a_1.jpg" becomes "a_4.jpg"; the same drawable is shown
                    // while loading and on error.
                    Glide.with(activity.currContext as Activity)
                            .load("http://img0.shop.example/product/" + bean.pic!!.replace("_1", "_4"))
                            .error(R.drawable.p3_01)
                            .placeholder(R.drawable.p3_01)
                            .into(iv)
                }
            } else {
                Glide.with((activity.currContext as Activity).application)
                        .load("http://img0.shop.example/product/" + bean.pic!!.replace("_1", "_4"))
                        .error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01)
                        .into(iv)
            }
        }

        holder.get<View>(R.id.title_layout).setOnClickListener(View.OnClickListener{
            // The product id goes as a string in "pid" and the name in "proName";
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing detail screen in the task come forward
            // with the activities above it cleared.
            val intent = Intent(activity.currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", "" + bean.id.toString())
            intent.putExtra("proName", bean.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        })
    }

    override fun Item_Click(holder: ViewHolder, bean: EveryOneBuy.DataBean, position: Int) {
    }
}
