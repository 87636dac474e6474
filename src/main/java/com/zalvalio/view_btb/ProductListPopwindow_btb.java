/*
 * A full-width drop-down popup with two sort options, sales and appraisal, shown under an anchor
 * view. Tapping an option marks it with a selected-state drawable and the main color, clears the
 * other option, reports STATUS_TOP or STATUS_BOTTOM to the listener, then closes. showPopupWindow
 * toggles it open or shut, and the two reSet methods clear the marks from outside.
 */
package com.zalvalio.view_btb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.Utils;

public class ProductListPopwindow_btb extends PopupWindow {

	// 弹窗子类项选中时的监听对象
	private SelectWhoListener mSelectWhoListener;
	private View contentView;
	/**
	 * 销量
	 */
	private TextView mTv_sales;
	/**
	 * 评价
	 */
	private TextView mTv_price;
	/**
	 * 标示出位置
	 */
	public static final int STATUS_TOP = 1;
	public static final int STATUS_BOTTOM = 2;

	/**
	 * A single drawable, created on the first tap and moved between the two rows, since only one
	 * row is marked at a time.
	 */
	private Drawable mDrawable;

	public ProductListPopwindow_btb(Activity mContext, String sales,
			String price) {
		// With a null activity nothing is inflated and the text fields stay unset.
		if (mContext != null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			contentView = inflater.inflate(R.layout.product_list_popwindow_btb,
					null);

			// The popup spans the full display width, while its height follows the content.
			int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
			setContentView(contentView);
			// 设置SelectPicPopupWindow的View
			setWidth(w);
			// 设置SelectPicPopupWindow弹出窗体的宽
			setHeight(LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			setFocusable(true);
			setOutsideTouchable(true);
			// 点击外边可消失
			update();
			// PopupWindow needs a background drawable for outside taps to dismiss it on older
			// Android versions; this sets an opaque white one.
			ColorDrawable dw = new ColorDrawable(0xffffffff);
			// 设置SelectPicPopupWindow弹出窗体的背景
			setBackgroundDrawable(dw);

			mTv_sales = (TextView) contentView.findViewById(R.id.tv_sales);
			mTv_price = (TextView) contentView.findViewById(R.id.tv_appraise);
			mTv_sales.setText(sales);
			mTv_price.setText(price);
			mTv_sales.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 销量
					if (mDrawable == null) {
						mDrawable = getDrawable();
					}
					mTv_sales.setCompoundDrawables(null, null, mDrawable, null);
					mTv_sales.setTextColor(Utils
							.getColor(R.color.color_main));
					mTv_price.setCompoundDrawables(null, null, null, null);
					mTv_price.setTextColor(Utils.getColor(R.color.defcolor0));
					// The listener is optional; without it the popup still updates its rows and
					// closes.
					if (mSelectWhoListener != null) {
						mSelectWhoListener.selectTop(STATUS_TOP);
					}
					dismiss();
				}
			});

			mTv_price.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 评价
					if (mDrawable == null) {
						mDrawable = getDrawable();
					}
					mTv_price.setCompoundDrawables(null, null, mDrawable, null);
					mTv_price.setTextColor(Utils
							.getColor(R.color.color_main));
					mTv_sales.setCompoundDrawables(null, null, null, null);
					mTv_sales.setTextColor(Utils.getColor(R.color.defcolor0));
					if (mSelectWhoListener != null) {
						mSelectWhoListener.selectTop(STATUS_BOTTOM);
					}
					dismiss();
				}
			});
		}
	}

	private Drawable getDrawable() {
		// setCompoundDrawables draws within the drawable's current bounds, which start empty, so
		// they are set to its minimum size.
		Drawable drawable = Utils.getResources().getDrawable(
				R.mipmap.pop_selected);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	public void showPopupWindow(View parent) {
		// Calling this while the popup is open closes it instead, so one button can toggle it.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	public interface SelectWhoListener {
		void selectTop(int flag);
	}

	public void setSelectWhoListener(SelectWhoListener mSelectWhoListener) {
		this.mSelectWhoListener = mSelectWhoListener;
	}

	/**
	 * Removes the selected mark from both rows but leaves their colors, which reSetTextColor
	 * resets separately, so clearing the selection needs both calls.
	 */
	public void reSetTextDrawable() {
		mTv_sales.setCompoundDrawables(null, null, null, null);
		mTv_price.setCompoundDrawables(null, null, null, null);
	}

	public void reSetTextColor() {
		mTv_sales.setTextColor(Utils.getColor(R.color.defcolor0));
		mTv_price.setTextColor(Utils.getColor(R.color.defcolor0));
	}
}
