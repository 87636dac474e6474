/*
 * Shows product groups as a list of text labels, drawing the selected group with a highlight text
 * color and background and the others with plain ones. Rows reuse their TextView through a
 * ViewHolder kept in the view's tag. The isSelect flag on each ProGroup decides the look, so
 * changing the selection means updating those flags and refreshing the adapter.
 */
package com.zalvalio.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zalvalio.beans.ProGroup
import com.zalvalio.goujiuwang.R
import java.util.ArrayList

/**
 * 商品分组Adapter
 */
class ProGroupAdapter(private val mContext: Context, proData:ArrayList<ProGroup>) :BaseAdapter() {

    //数据源
    private var mProData: ArrayList<ProGroup> = ArrayList()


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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        var view: View
        // A new row is inflated and its TextView cached in the tag; the cast in the else branch
        // relies on every recycled row having been made here.
        if (null == convertView) {
            viewHolder = ViewHolder()
            view = View.inflate(mContext, R.layout.item_pro_group, null)
            viewHolder.mTv_product_name = view.findViewById<View>(R.id.tv_pro_group_item) as TextView
            view.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }
                if (mProData[position].isSelect){

                    viewHolder.mTv_product_name!!.setTextColor(Color.parseColor("#FB223E"))
                    viewHolder.mTv_product_name!!.setBackgroundResource(R.drawable.bg_item_group_select)
                }else{
                    viewHolder.mTv_product_name!!.setTextColor(Color.parseColor("#222222"))
                    viewHolder.mTv_product_name!!.setBackgroundResource(R.drawable.bg_all_commnet)

                }

        viewHolder.mTv_product_name!!.text = mProData[position].proName
        // Padding is set after the background because changing the background resource can replace
        // the view's padding with the drawable's own; the values are in pixels.
        viewHolder.mTv_product_name!!.setPadding(35,9,35,9)
        return view
    }

    inner class ViewHolder {

        var mTv_product_name: TextView? = null

    }
}
