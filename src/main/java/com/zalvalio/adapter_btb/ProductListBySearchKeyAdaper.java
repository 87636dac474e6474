/*
 * Lists product names from keyword search results, one text row per SearchDataByKeyWordBean,
 * reusing rows through a ViewHolder kept in the tag. The flag given to the three-argument
 * constructor picks the row layout: 1 selects item_history_search, and any other value, including
 * the 0 left by the two-argument constructor, selects item_search_layout_btb. Both layouts are
 * read through the same fund_name_view id.
 */
package com.zalvalio.adapter_btb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvalio.bean_btb.SearchDataByKeyWordBean;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;

/**
 * 关键字搜索产品列表
 */

public class ProductListBySearchKeyAdaper extends BaseAdapter {

    private ArrayList<SearchDataByKeyWordBean> mArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Stays 0 unless the three-argument constructor sets it.
     */
    private int flag;

    public ProductListBySearchKeyAdaper(Context context, ArrayList<SearchDataByKeyWordBean> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    public ProductListBySearchKeyAdaper(Context context, ArrayList<SearchDataByKeyWordBean> arrayList, int tag) {
        this.mContext = context;
        this.mArrayList = arrayList;
        this.flag = tag;
    }


    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when a row is inflated, which holds because the flag never
            // changes after construction and every recycled row came from this same adapter.
            if (flag == 1) {
                convertView = View.inflate(mContext, R.layout.item_history_search, null);
            } else {
                convertView = View.inflate(mContext, R.layout.item_search_layout_btb, null);
            }
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.fund_name_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binds only positions 0 to size minus 1; with three items, positions 0, 1 and 2 are set,
        // and any other position returns the row with its earlier text.
        if (position >= 0 && position <= mArrayList.size() - 1) {
            SearchDataByKeyWordBean searchDataByKeyWordBean = mArrayList.get(position);
            holder.mTextView.setText(searchDataByKeyWordBean.getProductName());
        }
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        public TextView mTextView;
    }
}
