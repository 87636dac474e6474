/*
 * Binds the UpBuyCartList data rows passed at construction to item_up_buy_cart views. getView
 * reuses recycled rows through a tagged ViewHolder and loads each picture with Glide when the
 * context is an Activity. It sets the selection icon and its visibility from isSelect and isPro,
 * and passes a two-decimal GiftUpPrice to SubProductPrice to fill two text views.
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
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.application.Page
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.SubProductPrice

import java.math.BigDecimal

/**
 * The list is set once here; with no setter, showing other data means building a new adapter.
 */
class UpBuyCartAdapter(private val mContext: Context?, private val mDataList: List<UpBuyCartList.DataBean>?) :
    BaseAdapter() {
    override fun getCount(): Int {
        return if (mDataList == null) 0 else mDataList.size
    }

    /**
     * Returns the typed bean rather than Any, so callers need no cast; a null list throws here.
     */
    override fun getItem(position: Int): UpBuyCartList.DataBean {
        return mDataList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A row is inflated and tagged with its ViewHolder when the list has none to reuse.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The holder is tagged inside apply, so the tag read below works for both fresh and
        // recycled rows.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_up_buy_cart, parent, false).apply {
            tag = ViewHolder().also {
                it.mImageView = findViewById(R.id.iv_up_buy_img)
                it.mTextView = findViewById(R.id.tv_up_buy_name)
                it.selectFlag = findViewById(R.id.iv_up_buy_select)
                it.proPrice = findViewById(R.id.tv_up_buy_price)
                it.proPriceLimit = findViewById(R.id.tv_up_buy_price_odd)
                it.upBuyNum = findViewById(R.id.tv_up_buy_count)
            }
        }
        val holder = view.getTag() as ViewHolder
        val bean = mDataList!![position]
        if (mContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A destroyed Activity is skipped, since Glide will not start a load for it.
                if (!(mContext as Activity).isDestroyed()) {
                    // Pic is asserted non-null in this branch, so a null Pic throws; every "_1" in
                    // it becomes "_4" before the path is appended.
                    Glide.with(mContext)
                        .load("http://img.shop.example/product/" + bean.Pic!!.replace("_1", "_4"))
                        .error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01)
                        .transform(
                            CenterCrop(Page.context),
                            GlideRoundTransform(Page.context, 3)
                        )
                        .into(holder.mImageView)
                }
            } else {
                // Before JELLY_BEAN_MR1, isDestroyed is unavailable, so the load is tied to the
                // application context instead of the Activity.
                Glide.with(
                    mContext
                        .applicationContext
                )
                    .load("http://img.shop.example/product/" + bean.Pic?.replace("_1", "_4"))
                    .error(R.drawable.p3_01)
                    .placeholder(R.drawable.p3_01)
                    .transform(
                        CenterCrop(Page.context),
                        GlideRoundTransform(Page.context, 3)
                    )
                    .into(holder.mImageView)
            }
        }
        // Icon and visibility are both set on every bind so a recycled row does not keep the
        // previous item's state; when isPro is true the icon is hidden whatever isSelect says.
        if (bean.isSelect) {
            holder.selectFlag!!.setImageResource(R.drawable.pro_check_true)
        } else {
            holder.selectFlag!!.setImageResource(R.drawable.no_select_up_buy)
        }
        if (bean.isPro) {
            holder.selectFlag!!.visibility = View.GONE
        } else {
            holder.selectFlag!!.visibility = View.VISIBLE
        }
        holder.mTextView!!.text = mDataList[position].Name
        // Both price views get the same two-decimal text, e.g. a GiftUpPrice of 5.5 becomes "5.50"
        // before SubProductPrice handles it.
        val decimal = BigDecimal.valueOf(bean.GiftUpPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
        holder.proPrice!!.text = SubProductPrice.getSubProductPrice("" + decimal.toString())
        holder.proPriceLimit!!.text = SubProductPrice.getSubProductPriceOdd("" + decimal.toString())
        // Shown as "x" plus the count, e.g. "x2".
        holder.upBuyNum!!.text = "x" + bean.GiftNum
        return view
    }

    private inner class ViewHolder {
        var mImageView: ImageView? = null
        var mTextView: TextView? = null
        var selectFlag: ImageView? = null
        var proPrice: TextView? = null
        var proPriceLimit: TextView? = null
        var upBuyNum: TextView? = null
    }

}
