/*
 * Lists the cart items being ordered, showing each ShoppingCarInfoBean's name, price, quantity and
 * picture in a recycled row. Images load through an ImageHelper that is created lazily and shared
 * by all rows, with a default drawable set before each load.
 */
package com.zalvalio.adapter_btb;

import Fast.Helper.ImageHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.bean_btb.ShoppingCarInfoBean;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;

/**
 * 提交订单商品列表适配
 */
public class SubmitOrderProductAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which then backs the count,
     * the items and the row binding.
     */
    private ArrayList<ShoppingCarInfoBean> mShoppingCarInfoBeen = new ArrayList<>();
    private Context mContext;
    private ImageHelper mImageHelper;

    public SubmitOrderProductAdapter(Context mContext, ArrayList<ShoppingCarInfoBean> mShoppingCarInfoBeen) {
        this.mContext = mContext;
        this.mShoppingCarInfoBeen = mShoppingCarInfoBeen;
    }

    @Override
    public int getCount() {
        return mShoppingCarInfoBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mShoppingCarInfoBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Finds the row's views only when a new row is inflated. Recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_submit_order_product_list_btb, null);
            holder.mSimpleDraweeView = (ImageView) view.findViewById(R.id.iv_submit_order_product_list);
            holder.mTv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            holder.mTv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            holder.mTv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mTv_product_name.setText(mShoppingCarInfoBeen.get(i).getPro_Name());
        // Price and quantity get a symbol prefix and a tab, so price 12.5 shows as "¥\t12.5" and
        // quantity 2 as "X\t2".
        holder.mTv_product_price.setText("¥\t" + mShoppingCarInfoBeen.get(i).getPrice());
        holder.mTv_product_count.setText("X\t" + mShoppingCarInfoBeen.get(i).getQuantity());
        // The helper is built on the first bind and reused for every row after that.
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper(mContext);
        }
        // The default drawable is set before each load, so the row shows it until the picture
        // arrives or if it fails.
        mImageHelper.setDefaultImageResId(R.drawable.p3_01);
        mImageHelper.displayImage(holder.mSimpleDraweeView, mShoppingCarInfoBeen.get(i).getPro_pic());
        return view;
    }


        /**
         * Holds the four views of one product row, filled once when the row is inflated.
         */
        class ViewHolder {
            public ImageView mSimpleDraweeView;
            public TextView mTv_product_name, mTv_product_price, mTv_product_count;
    }
}
