/*
 * Fills a flat list with order distribution entries, showing each entry's context text and time in
 * a recycled row. The row at position 0 gets a different marker background from all later rows.
 */
package com.zalvalio.adapter_btb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.bean_btb.TestApiGetOrderDetailInfoBean;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;

/**
 * Descrption:订单物流界面适配
 */
public class ShowOrderLogisticsAdapter extends BaseAdapter {

    private ArrayList<TestApiGetOrderDetailInfoBean.DataBean.OrderDistributionBean> mData;
    private Context mContext;

    public ShowOrderLogisticsAdapter(Context context, ArrayList<TestApiGetOrderDetailInfoBean.DataBean.OrderDistributionBean> lists) {
        this.mContext = context;
        this.mData = lists;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflates against the parent without attaching, so the row gets the parent's layout
            // params while the list still adds it.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_btb, viewGroup, false);
            holder.mContentTextView = (TextView) view.findViewById(R.id.address_details);
            holder.mTimeTextView = (TextView) view.findViewById(R.id.visit_time);
            holder.mRl_yuan = (RelativeLayout)view.findViewById(R.id.yuan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text is rebound on every call, so a recycled row always shows the entry for its current
        // position.
        holder.mContentTextView.setText(mData.get(position).getContext());
        holder.mTimeTextView.setText(mData.get(position).getTime());

        //如果是第一项
        if(position==0){
            // Both branches set a background, so a recycled row that once sat at position 0 loses
            // the first-row marker when it shows a later entry.
            holder.mRl_yuan.setBackgroundResource(R.drawable.but_yuan2_btb);
        }else{
            holder.mRl_yuan.setBackgroundResource(R.drawable.but_yuan);
        }
        return view;
    }

    class ViewHolder {
        public TextView mContentTextView;
        public TextView mTimeTextView;
        public RelativeLayout mRl_yuan;
    }

}
