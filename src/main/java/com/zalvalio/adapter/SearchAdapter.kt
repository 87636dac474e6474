/*
 * Shows search keywords as single-text rows, using one of two row layouts chosen by the flag given
 * at construction. A row is inflated only when none is offered for reuse and is then cached
 * through a tagged ViewHolder. Each bind writes the entry's Keyword into the row's one TextView.
 */
package com.zalvalio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zalvalio.beans.GetAllSearchPro
import com.zalvalio.goujiuwang.R

class SearchAdapter : BaseAdapter {
    private var mContext: Context? = null
    private var mArrayList: List<GetAllSearchPro.DataBean> = ArrayList()
    /**
     * 1 selects the history row layout; any other value, including the default 0 left by the
     * two-argument constructor, selects the other layout.
     */
    private var flag: Int = 0
   constructor(context: Context,arrayList: List<GetAllSearchPro.DataBean>,flag: Int) {
       mContext = context
       mArrayList = arrayList
       this.flag = flag
   }
    constructor(context:Context,arrayList:List<GetAllSearchPro.DataBean>){
        mContext = context
        mArrayList = arrayList
    }

    override fun getCount(): Int {
        return this.mArrayList.size
    }

    override fun getItem(position: Int): Any {
        return mArrayList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var mHolder: ViewHolder
        var view: View? = convertView

        if (view == null) {
            // Both layouts must contain fund_name_view, since the same id is looked up whichever
            // layout was inflated.
            view = if(flag == 1) View.inflate(mContext, R.layout.item_history_search,null) else View.inflate(mContext, R.layout.item_search_layout_btb, null)
            mHolder = ViewHolder()
            mHolder.mTextView = view!!.findViewById(R.id.fund_name_view) as TextView
            view!!.tag = mHolder
        } else {
            mHolder = view.tag as ViewHolder
        }
        // Positions outside the list leave the row's previous text in place. With an empty list
        // the range 0..-1 is empty, so nothing is bound.
        if (position in 0..(mArrayList.size - 1)){
            val bean = this.mArrayList.get(position)
            mHolder.mTextView!!.text = bean.Keyword
        }
        return view!!
    }



    /**
     * Declared as a nested class rather than inner, so a holder keeps no reference to the adapter.
     */
    class ViewHolder {
        var mTextView: TextView? = null
    }
}
