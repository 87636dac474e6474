/*
 * Binds VbaseAdapter's data to rows of one inflated layout and sends row clicks to a
 * V1AdapterListener. bindTo sets the adapter on an AdapterView or a MyViewGroup and installs the
 * matching click handler. Each handler turns the clicked position into a data index by removing
 * header positions, and ignores clicks that have no item there. getView inflates mItemLayoutId
 * once per row, keeps a ViewHolder in the view's tag and asks the listener to fill it.
 */
package Fast.Adapter;

import Fast.Activity.BaseFont;
import Fast.Helper.ImageHelper;
import Fast.Helper.ViewHepler;
import Fast.View.MyGridViewV1;
import Fast.View.MyListViewV1;
import Fast.View.MyViewGroup;
import Fast.View.MyWaterfall;
import Fast.View.PLA.internal.PLA_AbsListView;
import Fast.View.PLA.internal.PLA_AdapterView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class V1Adapter<T> extends VbaseAdapter<T> {

	/**
	 * V1Adapter侦听器
	 */
	public static interface V1AdapterListener<T> {
		/** 设置Item数据 */
		public void Item_View(ViewHolder hodler, T item, int position);

		/** Item单机事件 */
		public void Item_Click(ViewHolder hodler, T item, int position);
	}

	/** 注册监听器 */
	protected V1AdapterListener<T> mListener;

	protected Context mContext;

	/** 单个Item的布局文件 */
	protected int mItemLayoutId = 0;

	/** 图片异步处理类 */
	public ImageHelper imageHelper = null;
	public ViewHepler viewBinding = null;

	/** 查看器中哪一个被选中了 */
	public int sel = -1;

	/**
	 * The layout id is inflated for each newly created row; the two helpers are made here and
	 * exposed to callers.
	 */
	public V1Adapter(Context context, int itemLayoutId) {
		this.mContext = context;
		this.mItemLayoutId = itemLayoutId;
		this.imageHelper = new ImageHelper(mContext);
		this.viewBinding = new ViewHepler(mContext);
	}

	/**
	 * 添加初始化监听
	 * 
	 * @param listener
	 */
	public void bindListener(V1AdapterListener<T> listener) {
		this.mListener = listener;
	}

	/**
	 * 设置adapter 并注册单击事件
	 * 
	 * @param currView
	 */
	public void bindTo(View currView) {
		// The two checks are independent, and a view that matches neither gets no adapter and no
		// click handler.
		if (currView instanceof AdapterView<?>) {
			AdapterView<?> currList = (AdapterView<?>) currView;
			((AdapterView<android.widget.ListAdapter>) currList).setAdapter(this);
			bindItemClick(currList);
		}
		if (currView instanceof MyViewGroup) {
			MyViewGroup currGroup = (MyViewGroup) currView;
			currGroup.setAdapter(this);
			bindItemClick(currGroup);
		}
	}

	/**
	 * AdapterView单击事件
	 * 
	 * @param currView
	 * @return
	 */
	@SuppressWarnings("unused")
	public V1Adapter<T> bindItemClick(final AdapterView<?> currView) {
		currView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置了setVisibility(View.GONE)的position还是会加进来
				int headerViewCount = 0;
				if (currView instanceof MyListViewV1) {
					headerViewCount = ((MyListViewV1) currView).getHeaderViewCount();
				}
				if (currView instanceof MyGridViewV1) {// 每一行需要乘以 numColumns
					headerViewCount = ((MyGridViewV1) currView).getHeaderViewCount() * ((MyGridViewV1) currView).getNumColumns();
				}
				// Example: in a MyGridViewV1 with 1 header row and 4 columns, position 6 gives
				// data index 2. A header click gives a negative index, get returns null and the
				// listener is not called.
				int currPosition = position - headerViewCount;
				T item = get(currPosition);
				if (mListener != null && item != null) {
					mListener.Item_Click(new ViewHolder(view), item, currPosition);
				}
			}
		});
		return this;
	}

	/**
	 * MyViewGroup单击事件
	 * 
	 * @param currView
	 * @return
	 */
	@SuppressWarnings("unused")
	public V1Adapter<T> bindItemClick(final MyViewGroup currView) {
		// MyViewGroup positions are used as they are, with no header offset.
		currView.setOnItemClickListener(new MyViewGroup.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				T item = get(position);
				if (mListener != null && item != null) {
					mListener.Item_Click(new ViewHolder(v), item, position);
				}
			}
		});
		return this;
	}

	/**
	 * Pinterest瀑布流单击事件
	 * 
	 * @param currView
	 * @return
	 */
	@SuppressWarnings("unused")
	public V1Adapter<T> bindItemClick(final PLA_AbsListView currView) {
		currView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// 设置了setVisibility(View.GONE)的position还是会加进来
				int headerViewCount = 0;
				// Only MyWaterfall has a header count here; other PLA_AbsListView views keep the
				// raw position.
				if (currView instanceof MyWaterfall) {
					headerViewCount = ((MyWaterfall) currView).getHeaderViewCount();
				}
				int currPosition = position - headerViewCount;
				T item = get(currPosition);
				if (mListener != null && item != null) {
					mListener.Item_Click(new ViewHolder(view), item, currPosition);
				}
			}
		});
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null root gives the item's root view no layout params from the
			// parent list.
			convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			BaseFont baseFont = new BaseFont(mContext, holder.convertView);
			baseFont.initSystemFont();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 数据绑定
		if (mListener != null) {
			// Binding runs on every call, for new and reused rows, so the listener must reset any
			// view state it sets only in some cases.
			mListener.Item_View(holder, get(position), position);
		}
		return convertView;
	}

}
