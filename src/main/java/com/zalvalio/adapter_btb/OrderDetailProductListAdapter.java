/*
 * Shows the products of an order or a checkout as rows with name, price, quantity and image,
 * reusing rows through a ViewHolder kept in the tag. When the adapter is built with isNeed true,
 * each row also shows a comment button whose text and click handling follow the bean's
 * productComment value. A value of 0 makes the button send that row's bean to the listener set
 * through setOnGoToCommentClickListener, and a value of 1 shows the item as already reviewed with
 * no click action. Images load through one ImageHelper created on the first bind, with p3_01 set
 * as the default image.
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
 * 订单详情及结算购买产品列表的适配器
 */

public class OrderDetailProductListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShoppingCarInfoBean> mShoppingCarInfoBeen = new ArrayList<ShoppingCarInfoBean>();
    private ImageHelper mImageHelper;
    /**
     * Set once in the constructor, so every row of one adapter either has the comment button shown
     * or leaves it as the layout defines it.
     */
    private boolean isNeedComment;

    public OrderDetailProductListAdapter(Context context, ArrayList<ShoppingCarInfoBean> shoppingCarInfoBeen, boolean isNeed) {
        this.mContext = context;
        this.mShoppingCarInfoBeen = shoppingCarInfoBeen;
        this.isNeedComment = isNeed;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // The inflated row is returned through view rather than convertView, so both branches must
        // assign it.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_order_detail_product_list_btb, null);
            viewHolder.mSimpleDraweeView = (ImageView) view.findViewById(R.id.iv_submit_order_product_list);
            viewHolder.mTv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            viewHolder.mTv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            viewHolder.mTv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            viewHolder.mTv_goto_comment = (TextView) view.findViewById(R.id.tv_goto_comment);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        if (isNeedComment) {
            viewHolder.mTv_goto_comment.setVisibility(View.VISIBLE);
            // With 0 the row is still awaiting a review, so a fresh listener capturing this
            // position is attached; the listener field is read at click time.
            if (mShoppingCarInfoBeen.get(position).getProductComment() == 0) {
                viewHolder.mTv_goto_comment.setText("去评价");
                viewHolder.mTv_goto_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnGoToCommentClickListener != null) {
                            mOnGoToCommentClickListener.goToComment(mShoppingCarInfoBeen.get(position));
                        }
                    }
                });
            } else if (mShoppingCarInfoBeen.get(position).getProductComment() == 1) {
                // The listener is removed because a recycled row may still carry the click handler
                // it got while showing an unreviewed item.
                viewHolder.mTv_goto_comment.setText("已评价");
                viewHolder.mTv_goto_comment.setOnClickListener(null);
            }
        }

        viewHolder.mTv_product_name.setText(mShoppingCarInfoBeen.get(position).getPro_Name());
        // Price and quantity are each placed after a fixed prefix and a tab; a quantity of 3 shows
        // as x, a tab, then 3.
        viewHolder.mTv_product_price.setText("\u00a5\t" + mShoppingCarInfoBeen.get(position).getPrice());
        viewHolder.mTv_product_count.setText("x\t" + mShoppingCarInfoBeen.get(position).getQuantity());
        // Created on the first bind and reused for every later row.
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper(mContext);
        }
        mImageHelper.setDefaultImageResId(R.drawable.p3_01);
        mImageHelper.displayImage(viewHolder.mSimpleDraweeView, mShoppingCarInfoBeen.get(position).getPro_pic());
        return view;

    }

    class ViewHolder {
        public ImageView mSimpleDraweeView;
        public TextView mTv_product_name, mTv_product_price, mTv_product_count, mTv_goto_comment;
    }

    /**
     * Null until setOnGoToCommentClickListener is called; clicks made while it is null are
     * ignored.
     */
    private onGoToCommentClickListener mOnGoToCommentClickListener;

    public void setOnGoToCommentClickListener(onGoToCommentClickListener onGoToCommentClickListener) {
        mOnGoToCommentClickListener = onGoToCommentClickListener;
    }

    /**
     * Implemented by the host to receive the bean the user chose to review.
     */
    public interface onGoToCommentClickListener {
        void goToComment(ShoppingCarInfoBean shoppingCarInfoBean);
    }
}
