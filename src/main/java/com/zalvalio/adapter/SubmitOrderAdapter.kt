/*
 * Binds a list of order products to item_pro_submit_order rows for a list view: setData swaps in
 * the list, getCount reports its size, and getView fills one row per position. Rows are recycled
 * through a ViewHolder kept in each view's tag, so each bind overwrites every field it shows.
 * Images load through Glide only when the context is an Activity, centre-cropped and then rounded.
 * The price is rounded to two decimals, and a label view is shown or hidden by the product's
 * typeFlag.
 */
package com.zalvalio.adapter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.application.Page
import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.goujiuwang.R

import java.math.BigDecimal

class SubmitOrderAdapter  (private val mContext: Context?) : BaseAdapter() {
    private var proList: MutableList<AccountBean.DataBean.ProListBean>? = null
    override fun getCount(): Int {
        // A null list counts as empty, so nothing is drawn until setData supplies a list.
        return if (proList == null) 0 else proList!!.size
    }

    override fun getItem(position: Int): Any {
        return proList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only replaces the reference; nothing here tells the list view to redraw, so the caller has
     * to notify the adapter after calling it.
     */
    fun setData(proList: MutableList<AccountBean.DataBean.ProListBean>?) {
        this.proList = proList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        val holder: ViewHolder
        // A fresh row has its child views looked up once and cached in the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pro_submit_order, parent, false)
            holder.mIv_pro = convertView.findViewById(R.id.iv_cart_pro_img)
            holder.mTv_pro = convertView.findViewById(R.id.tv_cart_name)
            holder.mTv_Price = convertView.findViewById(R.id.tv_price_order)
            holder.mTv_num = convertView.findViewById(R.id.tv_num_order)
            holder.mItemLayout = convertView.findViewById(R.id.title_layout)
            holder.mTvCuXiao = convertView.findViewById(R.id.tv_cuxiao)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val bean = proList!![position]
        holder.mTv_num!!.text = "x" + bean.Quantity
        holder.mTv_pro!!.text = bean.Name
        // Rounded half up to two places, e.g. a UserPrice of 12.345 shows as ¥12.35.
        holder.mTv_Price!!.text = "¥" + BigDecimal.valueOf(bean.UserPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
        if (mContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Glide will not start a load for a destroyed Activity, so no image is requested
                // in that case.
                if (!mContext.isDestroyed) {
                    // Relative picture paths are made absolute before loading
                    if (!bean.Pic.contains("http")) {
                        // The prefix is written back into the bean, so a later bind of the same
                        // row sees "http" and does not add it again.
                        bean.Pic = "http://img.shop.example/product/" + bean.Pic
                    }
                    Glide.with(mContext)
                            .load(bean.Pic.replace("_0", "_4"))
                            .error(R.drawable.p3_01)
                            .placeholder(R.drawable.p3_01)
                            .transform(
                                    CenterCrop(Page.context),
                                    GlideRoundTransform(Page.context, 3)
                            )
                            .into(holder.mIv_pro)
                }
            } else {
                // On versions before JELLY_BEAN_MR1, where isDestroyed is not available, the load
                // goes through the application context and always adds the prefix.
                Glide.with(mContext.applicationContext)
                        .load("http://img.shop.example/product/" + bean.Pic.replace("_0", "_4"))
                        .error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01)
                        .transform(
                                CenterCrop(Page.context),
                                GlideRoundTransform(Page.context, 3)
                        )
                        .into(holder.mIv_pro)
            }
        }
        // Flags 1 and 2 show the same label, 3 shows a different one, and any other value hides
        // the view, so a recycled row does not keep an earlier label.
        if (bean.typeFlag == 1) {
            holder.mTvCuXiao!!.visibility = View.VISIBLE
            holder.mTvCuXiao!!.text = "赠"
        } else if (bean.typeFlag == 2) {
            holder.mTvCuXiao!!.visibility = View.VISIBLE
            holder.mTvCuXiao!!.text = "赠"
        } else if (bean.typeFlag == 3) {
            holder.mTvCuXiao!!.visibility = View.VISIBLE
            holder.mTvCuXiao!!.text = "加价购"
        } else {
            holder.mTvCuXiao!!.visibility = View.GONE
        }
        return convertView
    }

    internal inner class ViewHolder {
        var mIv_pro: ImageView? = null
        var mTvCuXiao: TextView? = null
        var mTv_pro: TextView? = null
        var mTv_Price: TextView? = null
        var mTv_num: TextView? = null
        var mItemLayout: LinearLayout? = null
    }

}
