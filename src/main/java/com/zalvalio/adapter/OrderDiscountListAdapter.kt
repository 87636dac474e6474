package com.zalvalio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zalvalio.beans.OrderDetail

import java.math.BigDecimal

class OrderDiscountListAdapter(private val mContext: Context, private val mDataList: List<OrderDetail.DataBean.OrderDiscountBean>) : BaseAdapter() {
    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): OrderDetail.DataBean.OrderDiscountBean {
        return mDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Expects a non-null convertView whose tag is already a ViewHolder; this adapter inflates and
     * tags no views itself.
     */
    override fun getView(position: Int, convertView: View, parent: ViewGroup): View {
        val holder = convertView.tag as ViewHolder
        holder.mTv_pro!!.text = mDataList[position].Intro
        // Money is shown with two decimals as a deduction; for example 5 becomes "- ¥ 5.00".
        holder.mTv_Price!!.text = "- ¥ " + BigDecimal(mDataList[position].Money).setScale(2)
        return convertView
    }

    internal inner class ViewHolder {
        var mTv_pro: TextView? = null
        var mTv_Price: TextView? = null
    }
}
