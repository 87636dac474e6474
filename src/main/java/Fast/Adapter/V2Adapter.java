/*
 * Binds VbaseAdapter's data to rows of several view types that a V2AdapterListener builds and
 * fills. The listener picks each position's view type, makes new row views and binds data. getView
 * keeps a ViewHolder in each row's tag so reused rows skip creation. bindTo attaches the adapter
 * to an AdapterView or MyViewGroup and wires clicks, which become data indexes after header
 * positions are subtracted.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class V2Adapter<T> extends VbaseAdapter<T> {

	/**
	 * V2Adapter侦听器
	 */
	public static interface V2AdapterListener<T> {
		/** 绘制View */
		public View Item_MakeView(int viewType, ViewGroup parent, int position);

		/** 设置Item数据 */
		public void Item_View(int viewType, ViewHolder hodler, T item, int position);

		/** Item单机事件 */
		public void Item_Click(ViewHolder hodler, T item, int position);

		/** 不同的ViewType **/
		public int getItemViewType(int position);

		/** 总的ViewType **/
		public int getViewTypeCount();
	}

	/** 注册监听器 */
	protected V2AdapterListener<T> mListener;

	protected Context mContext;

	/** 图片异步处理类 */
	public ImageHelper imageHelper = null;
	public ViewHepler viewBinding = null;

	/**
	 * No listener is set yet, and bindListener must be called before rows are requested or getView
	 * creates no view.
	 */
	public V2Adapter(Context context) {
		this.mContext =context;
		this.imageHelper = new ImageHelper(mContext);
		this.viewBinding = new ViewHepler(mContext);
	}

	/**
	 * 添加初始化监听
	 * 
	 * @param listener
	 */
	public void bindListener(V2AdapterListener<T> listener) {
		this.mListener = listener;
	}

	/**
	 * 设置adapter 并注册单击事件
	 * 
	 * @param currView
	 */
	public void bindTo(View currView) {
		// The checks are independent, and a view of neither kind is left unbound.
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
	public V2Adapter<T> bindItemClick(final AdapterView<?> currView) {
		currView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置了setVisibility(View.GONE)的position还是会加进来
				int headerViewCount = 0;
				if (currView instanceof MyListViewV1) {
					headerViewCount = ((MyListViewV1) currView).getHeaderViewCount();
				}
				if (currView instanceof MyGridViewV1) {// 每一行需要乘以 numColumns
					// Example: 1 header row in 2 columns covers positions 0 and 1, so a click at
					// position 3 looks up item 1.
					headerViewCount = ((MyGridViewV1) currView).getHeaderViewCount() * ((MyGridViewV1) currView).getNumColumns();
				}
				// The lookup and Item_Click both use the header-adjusted index.
				T item = get(position - headerViewCount);
				if (mListener != null && item != null) {
					mListener.Item_Click(new ViewHolder(view), item, position - headerViewCount);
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
	public V2Adapter<T> bindItemClick(final MyViewGroup currView) {
		currView.setOnItemClickListener(new MyViewGroup.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// No header offset is applied for MyViewGroup.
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
	 * @param abs
	 * @return
	 */
	@SuppressWarnings("unused")
	public V2Adapter<T> bindItemClick(final PLA_AbsListView abs) {
		abs.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// 设置了setVisibility(View.GONE)的position还是会加进来
				int headerViewCount = 0;
				// Headers are subtracted only for MyWaterfall; other waterfall lists use the raw
				// position.
				if (abs instanceof MyWaterfall) {
					headerViewCount = ((MyWaterfall) abs).getHeaderViewCount();
				}
				T item = get(position - headerViewCount);
				if (mListener != null && item != null) {
					mListener.Item_Click(new ViewHolder(view), item, position - headerViewCount);
				}
			}
		});
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每一曾的Item类型
		int viewType = getItemViewType(position);
		ViewHolder holder = null;
		// ListView only hands back a convertView made for the same view type, so a reused row's
		// holder matches viewType.
		if (convertView == null) {
			if (mListener != null) {
				// Without a listener, convertView stays null and is returned as null.
				convertView = mListener.Item_MakeView(viewType, parent, position);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
				BaseFont baseFont = new BaseFont(mContext, holder.convertView);
				baseFont.initSystemFont();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 数据绑定
		if (mListener != null) {
			// Item_View gets the same viewType used to build or reuse the row, and the item is
			// null when the position is past the data.
			mListener.Item_View(viewType, holder, get(position), position);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row is type 0 until a listener is bound. Listener values must run from 0 to the
		// type count minus 1.
		return mListener != null ? mListener.getItemViewType(position) : 0;
	}

	@Override
	public int getViewTypeCount() {
		// The count is raised to at least 1 because ListView rejects fewer types; a listener
		// returning 0 or -2 gets 1.
		int viewTypeCount = mListener != null ? mListener.getViewTypeCount() : 1;
		if (viewTypeCount <= 0) {
			viewTypeCount = 1;
		}
		return viewTypeCount;
	}

}
