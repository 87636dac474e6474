/*
 * Binds a product's promotion entries to list rows, one row per entry in the list passed to the
 * constructor. getCount and getItem read that list directly. getView inflates a row only when none
 * is offered for reuse, and caches the row's child views in a ViewHolder kept as the row's tag. It
 * then refills the title, the description and the flag image for the entry at that position, with
 * the description and the flag chosen by the entry's GiftType.
 */
package com.zalvalio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R

class ProPromotionAdapter(mContext: Context, proData: List<ProductDetail.DataBean.ListActivityBean>) : BaseAdapter() {
    private val mContext: Context
    /**
     * Holds the caller's list reference as passed in, so getCount, getItem and getView all read
     * from that same list.
     */
    private var mProData: List<ProductDetail.DataBean.ListActivityBean> = ArrayList()

    init {
        this.mContext = mContext
        this.mProData = proData
    }
    override fun getCount(): Int {
        return mProData.size
    }

    override fun getItem(position: Int): Any {
        return mProData.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder:ViewHolder
        // The parameter is shadowed by a var so a freshly inflated row can replace a null
        // convertView and be returned.
        var convertView = convertView
        if (convertView == null) {

            holder = ViewHolder()
            convertView = View.inflate(mContext, R.layout.item_promotion, null)
            holder.mTv_product_name = convertView.findViewById(R.id.tv_cuxiao_name_item) as TextView
            holder.mTv_product_desc = convertView.findViewById(R.id.tv_cuxiao_desc_item) as TextView
            holder.mIvFlag = convertView.findViewById(R.id.iv_flag_promotion) as ImageView
            holder.mAllLayout = convertView.findViewById(R.id.rl_promotion) as RelativeLayout
            // Storing the holder as the tag lets a recycled row skip the four findViewById lookups
            // on later binds.
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val bean = mProData.get(position)
        holder.mTv_product_name!!.text =  bean.GiftType
        // Exactly one GiftType literal takes its description from activityTitle. Every other type,
        // including a null GiftType, falls through to PromotionRemark.
        if ("限时抢购" == bean.GiftType){
            holder.mTv_product_desc!!.text = bean.activityTitle
        }else{
            holder.mTv_product_desc!!.text = bean.PromotionRemark
        }
        // Visibility is set in both branches because a recycled row keeps whatever visibility its
        // previous entry left on the flag.
        if ("赠品" == bean.GiftType || "满赠" == bean.GiftType || "加价购" == bean.GiftType) {
            holder.mIvFlag!!.visibility = View.VISIBLE
        } else {
            holder.mIvFlag!!.visibility = View.GONE
        }
        return convertView
    }
    inner class ViewHolder {
        var mTv_product_name: TextView? = null
        var mTv_product_desc: TextView? = null
        var mIvFlag: ImageView? = null
        var mAllLayout: RelativeLayout? = null
    }
}
