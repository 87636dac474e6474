/*
 * Binds a list of order product entries to list rows, showing each product's picture, name,
 * quantity, a two-decimal price and an optional promotion badge. setData stores the list and
 * getCount reports its size to the list view. getView inflates a new row or reuses an old one,
 * keeping the row's child views in a ViewHolder stored as its tag, and then fills them from
 * getItem.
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
import com.zalvalio.beans.AccountBean
import com.zalvalio.goujiuwang.R

import java.math.BigDecimal

class OrderProListAdapter(private val mContext: Context?) : BaseAdapter() {
    /**
     * Null until setData is called; getCount then reports 0, so the list view never asks getItem
     * for a row.
     */
    private var proList: List<AccountBean.DataBean.ProListBean>? = null

    override fun getCount(): Int {
        return if (proList == null) 0 else proList!!.size
    }

    override fun getItem(position: Int): AccountBean.DataBean.ProListBean {
        return proList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * This only swaps the reference; the list keeps showing the old rows until
     * notifyDataSetChanged is called on this adapter.
     */
    fun setData(proList: List<AccountBean.DataBean.ProListBean>?) {
        this.proList = proList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var view = convertView
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and stored in the tag for later reuse.
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_pro_list, parent, false)
            holder.mIv_pro = view!!.findViewById(R.id.iv_cart_pro_img)
            holder.mTv_pro = view.findViewById(R.id.tv_cart_name)
            holder.mTv_Price = view.findViewById(R.id.tv_price_order)
            holder.mTv_num = view.findViewById(R.id.tv_num_order)
            holder.mItemLayout = view.findViewById(R.id.title_layout)
            holder.mTvCuXiao = view.findViewById(R.id.tv_cuxiao)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val item = getItem(position)
        holder.mTv_num!!.text = "x" + item.Quantity
        holder.mTv_pro!!.text = item.Name
        // The price is rounded half-up to two decimals, so 12.345 shows as ¥12.35 and 5.0 as
        // ¥5.00.
        holder.mTv_Price!!.text = "¥" + BigDecimal.valueOf(item.Price).setScale(2, BigDecimal.ROUND_HALF_UP)

        // Images load only for an Activity context; for any other context the row's image view is
        // left unchanged.
        if (mContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A destroyed Activity is skipped, since Glide refuses to start a load for one.
                if (!mContext.isDestroyed) {
                    // Relative picture paths are prefixed with the image host
                    if (!item.Pic.contains("http")) {
                        // The prefixed path is written back into the item, so later binds of the
                        // same item skip this step; the _0 to _4 swap changes only the URL that is
                        // loaded.
                        item.Pic = "http://img0.shop.example/product/" + item.Pic
                    }
                    Glide.with(mContext)
                            .load(item.Pic.replace("_0", "_4"))
                            .error(R.drawable.p3_01)
                            .placeholder(R.drawable.p3_01)
                            .into(holder.mIv_pro)
                }
            } else {
                // Below API 17 the prefix is always added and the application context is used, so
                // the load is not tied to the Activity lifecycle.
                Glide.with(mContext.applicationContext)
                        .load("http://img0.shop.example/product/" + item.Pic.replace("_0", "_4"))
                        .error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01)
                        .into(holder.mIv_pro)
            }
        }

        // Flags 1 and 2 show the same badge text, 3 shows another, and any other value hides the
        // badge; every branch sets visibility, so a recycled row never keeps a previous item's
        // badge.
        if (item.typeFlag == 1) {
            holder.mTvCuXiao!!.visibility = View.VISIBLE
            holder.mTvCuXiao!!.text = "赠"
        } else if (item.typeFlag == 2) {
            holder.mTvCuXiao!!.visibility = View.VISIBLE
            holder.mTvCuXiao!!.text = "赠"
        } else if (item.typeFlag == 3) {
            holder.mTvCuXiao!!.visibility = View.VISIBLE
            holder.mTvCuXiao!!.text = "加价购"
        } else {
            holder.mTvCuXiao!!.visibility = View.GONE
        }
        return view
    }

    inner class ViewHolder {
        var mIv_pro: ImageView? = null
        var mTv_pro: TextView? = null
        var mTv_Price: TextView? = null
        var mTv_num: TextView? = null
        var mItemLayout: LinearLayout? = null
        var mTvCuXiao: TextView? = null
    }
}
