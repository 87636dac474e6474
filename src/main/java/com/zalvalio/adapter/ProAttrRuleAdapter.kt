/*
 * Shows a product's attribute list as rows of title and value text. The list passed to the
 * constructor is kept as given and backs getCount and getView. getView inflates a row only when no
 * recycled view is offered, and it stores the row's two text views in a ViewHolder tag for reuse.
 */
package com.zalvalio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R

class ProAttrRuleAdapter(private val mContext: Context, proData: List<ProductDetail.DataBean.ListAttrBean>) : BaseAdapter() {

    private var mProData: List<ProductDetail.DataBean.ListAttrBean> = ArrayList()

    init {
        this.mProData = proData
    }

    override fun getCount(): Int {
        return mProData.size
    }

    override fun getItem(position: Int): Any {
        return mProData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            // Inflated with no parent, so the layout's root layout parameters are not applied and
            // the list view supplies its own.
            view = View.inflate(mContext, R.layout.item_pro_rule, null)
            holder.mTv_product_name = view!!.findViewById<TextView>(R.id.tv_attr_name)
            holder.mTv_product_desc = view.findViewById<TextView>(R.id.tv_attr_desc)
            view.tag = holder
        } else {
            // A recycled row carries the ViewHolder set above, because every row this adapter
            // inflates gets one.
            holder = convertView.tag as ViewHolder
        }
        val productBean = mProData[position]
        holder.mTv_product_name!!.text = productBean.AttrTitle
        holder.mTv_product_desc!!.text = productBean.AttrVal

        return view
    }

    inner class ViewHolder {
        var mTv_product_name: TextView? = null
        var mTv_product_desc: TextView? = null
    }

}
