/*
 * Binds a list of address beans to rows of item_address_info_btb, reusing each row through a
 * ViewHolder kept in the view's tag. Every row shows the name, phone number, detail address and
 * area, a check mark when the bean reports checked, and a "默认" badge when its default flag equals
 * 1. The check mark view is visible only when the adapter was built with IS_ORDER. Tapping the
 * edit icon hands that row's bean to the listener registered through
 * setOnModificationAddressInfoClickListener. The list is kept by reference, so the host changes it
 * and then calls notifyDataSetChanged.
 */
package com.zalvalio.adapter_btb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.bean_btb.AddressInfoBean;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;

/**
 * 地址信息列表适配器
 */

public class AddressInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list from the initializer is replaced by the constructor argument, so a null
     * argument makes getCount throw.
     */
    private ArrayList<AddressInfoBean> mAddressInfoBean = new ArrayList<AddressInfoBean>();
    /**
     * One transparent drawable, created the first time it is needed, is shared by every row for
     * both the blank check mark and the blank badge background.
     */
    private ColorDrawable mColorDrawable;

    /**
     * 是否是提交订单页面
     */
    private int mIs_submit_order;
    /**
     * 是否是订单页面
     */
    public static final int IS_ORDER = 1;


    /**
     * Is_submit_order is compared with IS_ORDER; any other value hides the check mark view.
     */
    public AddressInfoAdapter(Context context, ArrayList<AddressInfoBean> addressInfoBean, int Is_submit_order) {
        this.mContext = context;
        this.mAddressInfoBean = addressInfoBean;
        this.mIs_submit_order = Is_submit_order;
    }

    @Override
    public int getCount() {
        return mAddressInfoBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddressInfoBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_info_btb, parent, false);
            viewHolder.mTv_name_address = (TextView) convertView.findViewById(R.id.tv_name_address);
            viewHolder.mTv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);
            viewHolder.mTv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            viewHolder.mIv_modification = (ImageView) convertView.findViewById(R.id.iv_modification);
            viewHolder.mTv_address_detail_area = (TextView) convertView.findViewById(R.id.tv_address_detail_area);
            viewHolder.mCb_address_info = (ImageView) convertView.findViewById(R.id.cb_address_info);
            viewHolder.mBt_default_address = (TextView) convertView.findViewById(R.id.default_dizhi_btb);
            // Visibility is set only when a row is inflated, which is enough because
            // mIs_submit_order is set once in the constructor and every recycled row was built
            // under the same value.
            if (mIs_submit_order == IS_ORDER) {
                viewHolder.mCb_address_info.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCb_address_info.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each field is rebound on every call, because a recycled row still holds the text of
        // whichever bean it showed last.
        viewHolder.mTv_name_address.setText(mAddressInfoBean.get(position).getName());
        viewHolder.mTv_phone_num.setText(mAddressInfoBean.get(position).getPhoneNum());
        viewHolder.mTv_address_detail.setText(mAddressInfoBean.get(position).getAddressDetailContent());
        viewHolder.mTv_address_detail_area.setText(mAddressInfoBean.get(position).getAddressAreaContent());
        // The unchecked branch must also set a drawable, or a recycled row would keep the check
        // image from an earlier checked bean.
        if (mAddressInfoBean.get(position).isChecked()) {
            viewHolder.mCb_address_info.setImageResource(R.mipmap.checked_btb_final);
        } else {
            if (mColorDrawable == null) {
                mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            viewHolder.mCb_address_info.setImageDrawable(mColorDrawable);
        }

        //判断是否是默认地址
        if (1 == mAddressInfoBean.get(position).getDefaultAddress()) {
            viewHolder.mBt_default_address.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.redbg_button_btb));
            viewHolder.mBt_default_address.setText("默认");
        } else {
            if (mColorDrawable == null) {
                mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            viewHolder.mBt_default_address.setBackgroundDrawable(mColorDrawable);
            viewHolder.mBt_default_address.setText("");
        }

        /**
         * 地址信息修改
         */
        viewHolder.mIv_modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener capturing this position is attached on each bind, and the field
                // is read at click time, so a listener set after the rows were built still
                // receives the tap.
                if (null != modificationAddressInfoClickListener) {
                    modificationAddressInfoClickListener.getPositionData(mAddressInfoBean.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        public TextView mTv_name_address;//姓名
        public TextView mTv_phone_num;// 手机号码
        public TextView mTv_address_detail;//详细地址
        public ImageView mIv_modification;//修改地址
        public TextView mTv_address_detail_area;// 地址所在地区
        public ImageView mCb_address_info;//选中标记
        public TextView mBt_default_address;
    }

    /**
     * 修改地址监听器
     */
    private onModificationAddressInfoClickListener modificationAddressInfoClickListener;

    /**
     * Implemented by the host to receive the bean whose edit icon was tapped.
     */
    public interface onModificationAddressInfoClickListener {
        void getPositionData(AddressInfoBean addressInfoBean);
    }

    /**
     * Passing null stops edit taps from being reported, because onClick checks for null.
     */
    public void setOnModificationAddressInfoClickListener(onModificationAddressInfoClickListener modificationAddressInfoClickListener) {
        this.modificationAddressInfoClickListener = modificationAddressInfoClickListener;
    }
}
