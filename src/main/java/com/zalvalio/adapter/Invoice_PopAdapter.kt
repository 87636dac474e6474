/*
 * Lists invoice entries by title in a popup-style list, reusing rows through a ViewHolder kept in
 * each view's tag. Every row gets the same look: its image is hidden and its background is set to
 * one color, whatever the position.
 */
package com.zalvalio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalvalio.beans.InvoiceListInfoBean
import com.zalvalio.goujiuwang.R

class Invoice_PopAdapter : BaseAdapter {

    /**
     * Starts empty and is replaced by the constructor's list, so the adapter reads the caller's
     * list directly.
     */
    private var mArrayList: List<InvoiceListInfoBean> = ArrayList()
    private var mContext: Context

    constructor(context: Context, arrayList: List<InvoiceListInfoBean>) {
        mContext = context
        mArrayList = arrayList
    }

    constructor(context: Context, arrayList: List<InvoiceListInfoBean>, flag: Int) {
        mContext = context
        mArrayList = arrayList
    }

    override fun getCount(): Int {
        return mArrayList.size
    }

    override fun getItem(position: Int): Any {
        return mArrayList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_layout_btb, null)
            holder = ViewHolder()
            holder.mTextView = convertView.findViewById<View>(R.id.fund_name_view) as TextView
            holder.mImageView = convertView.findViewById<View>(R.id.fund_code_view) as ImageView
            holder.mLayout = convertView.findViewById<View>(R.id.rl_layout) as RelativeLayout
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // A position outside the list leaves the previous text on a reused row instead of
        // throwing.
        if (position >= 0 && position <= mArrayList.size - 1) {
            val bean = mArrayList[position]
            holder.mTextView!!.text = bean.title
        }

        // Set on every call so that a reused row cannot keep a different visibility or background.
        holder.mImageView!!.visibility = View.GONE
        holder.mLayout!!.setBackgroundColor(mContext.resources.getColor(R.color.background_bg))

        return convertView
    }

    internal class ViewHolder {
        var mTextView: TextView? = null
        var mImageView: ImageView? = null
        var mLayout: RelativeLayout? = null
    }


}
