package com.zalvalio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zalvalio.beans.OrderDetail
import com.zalvalio.goujiuwang.R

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
     * A row is inflated and tagged with its ViewHolder when the list has none to reuse.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_order_discount_pro, parent, false).apply {
            tag = ViewHolder().also {
                it.mTv_pro = findViewById(R.id.tv_order_discount_name)
                it.mTv_Price = findViewById(R.id.tv_order_discount_money)
            }
        }
        val holder = view.tag as ViewHolder
        holder.mTv_pro!!.text = mDataList[position].Intro
        // Money is shown rounded half up to two decimals as a deduction; for example 5 becomes
        // "- ¥ 5.00" and 0.1 becomes "- ¥ 0.10".
        holder.mTv_Price!!.text = "- ¥ " + BigDecimal.valueOf(mDataList[position].Money).setScale(2, BigDecimal.ROUND_HALF_UP)
        return view
    }

    internal inner class ViewHolder {
        var mTv_pro: TextView? = null
        var mTv_Price: TextView? = null
    }
}
