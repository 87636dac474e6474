/*
 * Supplies rows for a list of AddressModule entries, each showing the entry's addressName and
 * marking the entry whose isSelect flag is set. getView inflates a row only when no recycled view
 * is offered, caches its two child views in a ViewHolder stored as the view's tag, and rebinds
 * text, color and tick visibility on every call. The adapter only reads dataList, so changes to
 * isSelect appear once rows are rebound.
 */
package com.zalvalio.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.zalvalio.beans.AddressModule
import com.zalvalio.goujiuwang.R

class SelectAddressAdapter(private val mContext: Context, val dataList: ArrayList<AddressModule>?) : BaseAdapter() {


    override fun getCount(): Int {
        // A null list counts as zero rows, so the list view asks for no items or row views.
        return dataList?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return dataList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val mHolder: ViewHolder
        val view: View

        if (null == convertView) {
            mHolder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.item_address_select, null)
            mHolder.mProvinceName = view.findViewById<TextView>(R.id.tv_address_name)
            mHolder.mSelectImageView = view.findViewById<ImageView>(R.id.iv_select_addresss)
            // Keeping the holder as the tag lets a recycled row skip the findViewById lookups.
            view.tag = mHolder
        } else {
            view = convertView
            mHolder = view.tag as ViewHolder

        }

        mHolder.mProvinceName!!.text = dataList!![position].addressName
        // Both branches set color and visibility, so a recycled row that showed a selection never
        // keeps it for an unselected entry.
        if (dataList.get(position).isSelect) {
            mHolder.mProvinceName!!.setTextColor(Color.parseColor("#FB223E"))
            mHolder.mSelectImageView!!.setVisibility(View.VISIBLE)
        } else {
            mHolder.mProvinceName!!.setTextColor(Color.parseColor("#222222"))
            mHolder.mSelectImageView!!.setVisibility(View.GONE)
        }
        return view
    }

    inner class ViewHolder {
        var mProvinceName: TextView? = null
        var mSelectImageView: ImageView? = null
    }

}
