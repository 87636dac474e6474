/*
 * Shows product attributes as title and value pairs, one dialog_item_pay_btb row per
 * ExtraProductAttrBean. A fresh row is inflated on every getView call and the recycled convertView
 * is ignored, so no view holder is needed and each bind looks up both text views again.
 */
package com.zalvalio.adapter_btb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvalio.bean_btb.ExtraProductAttrBean;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;

/**
 * 产品信息属性适配器
 */

public class ProductAttrAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the host's later edits show after notifyDataSetChanged and a null list
     * makes getCount throw.
     */
    private ArrayList<ExtraProductAttrBean> mProductAttrData;
    private Context mContext;

    public ProductAttrAdapter(Context context, ArrayList<ExtraProductAttrBean> productAttrData) {
        this.mContext = context;
        this.mProductAttrData = productAttrData;
    }


    @Override
    public int getCount() {
        return mProductAttrData.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductAttrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is passed with attachToRoot false so the row gets its layout params from the
        // list without being added to it here.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item_pay_btb, parent, false);
        TextView tv_product_attr_extra_name = (TextView) convertView.findViewById(R.id.tv_product_attr_extra_name);
        TextView tv_product_attr_extra_des = (TextView) convertView.findViewById(R.id.tv_product_attr_extra_des);
        tv_product_attr_extra_name.setText(mProductAttrData.get(position).getAttrTitle());
        tv_product_attr_extra_des.setText(mProductAttrData.get(position).getAttrValue());
        return convertView;
    }
}
