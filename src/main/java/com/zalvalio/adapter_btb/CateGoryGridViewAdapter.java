/*
 * Fills grid cells with a category image and name taken from CateGoryBean items, reusing cells
 * through a ViewHolder kept in the tag. Images go through one ImageHelper that is created on the
 * first getView call and shared by all later cells. The URL is the bean's image path appended to a
 * fixed host prefix, and p3_01 is set as the default image before each display call.
 */
package com.zalvalio.adapter_btb;

import Fast.Helper.ImageHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.bean_btb.CateGoryBean;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;

/**
 * 分类gridview的适配器
 */

public class CateGoryGridViewAdapter extends BaseAdapter {

    /**
     * Kept by reference, so a null list makes getCount throw.
     */
    private ArrayList<CateGoryBean> mCategoryData;
    private Context mContext;
    private ImageHelper mImageHelper;

    public CateGoryGridViewAdapter(Context context, ArrayList<CateGoryBean> categoryData) {
        this.mContext = context;
        this.mCategoryData = categoryData;
    }

    @Override
    public int getCount() {
        return mCategoryData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.category_fragment_item_btb, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_categroy);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_categroy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Created lazily because getView is the first place the adapter needs it; later calls
        // reuse the same helper.
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper(mContext);
        }
        mImageHelper.setDefaultImageResId(R.drawable.p3_01);
        // The bean supplies only the path part, so a path such as a.jpg becomes the fixed prefix
        // followed directly by a.jpg, with no separator added.
        mImageHelper.displayImage(viewHolder.mImageView, "http://img0.shop.example/Famous/" + mCategoryData.get(position).getImageUrl());

        viewHolder.mTextView.setText(mCategoryData.get(position).getProductName());
        return convertView;
    }

    /**
     * Holds the cell's image and text views so a recycled cell skips findViewById.
     */
    private class ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
    }
}
