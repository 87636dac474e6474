/*
 * Shows delivery addresses from a possibly null list, one row each with area and address text and
 * a marker for the selected entry. Rows are reused through a ViewHolder kept in the view tag.
 * Selection is read from each bean's isSelect flag, so callers change that flag and refresh to
 * move the marker.
 */
package com.zalvalio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.goujiuwang.R

class HasAddressDataAdapter(private val mContext: Context, private val mProData: List<TestApiGetDeliveryAddress.DataBean>?) : BaseAdapter() {

    override fun getCount(): Int {
        // A null list counts as empty, so no row is ever requested.
        return mProData?.size ?: 0
    }

    override fun getItem(position: Int): TestApiGetDeliveryAddress.DataBean {
        return mProData!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var holder: ViewHolder? = null
        var convertView = convertView
        if (convertView == null) {
            holder = ViewHolder()
            convertView = View.inflate(mContext, R.layout.item_has_address, null)
            holder.mTv_product_name = convertView.findViewById<View>(R.id.tv_address_detail) as TextView
            holder.mIvSelect = convertView.findViewById<View>(R.id.iv_select) as ImageView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val mTopic = mProData!![position]

        if (mTopic != null) {

            // Joins area and address with a dash, so area "X" and address "Y" give "X-Y".
            holder.mTv_product_name!!.text = mTopic.myArea + "-" + mTopic.addr

            // Visibility is set in both branches because a reused row may still carry the marker
            // from another address.
            if (mTopic.isSelect) {
                holder.mIvSelect!!.visibility = View.VISIBLE
            } else {
                holder.mIvSelect!!.visibility = View.GONE
            }

        }
        return convertView
    }

    internal inner class ViewHolder {
        var mTv_product_name: TextView? = null
        var mIvSelect: ImageView? = null
    }
}
