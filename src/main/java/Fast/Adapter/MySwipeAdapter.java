/*
 * Binds VbaseAdapter's data to list, grid or waterfall rows that may hold a MySwipeLayout, and
 * remembers which data positions are swiped open. getView builds or reuses a row and attaches two
 * listeners. SwipeMemory adds or removes the row's position in mOpenPositions on open and close,
 * and OnLayoutListener reopens or closes the layout from that set on each layout pass. Both
 * listeners sit in a ValueBox tagged on the swipe layout, so reuse only retargets their positions.
 * clear and remove keep mOpenPositions in line with the data.
 */
package Fast.Adapter;

import Fast.Activity.BaseFont;
import Fast.Helper.ImageHelper;
import Fast.Helper.ViewHepler;
import Fast.View.MyGridViewV1;
import Fast.View.MyListViewV1;
import Fast.View.MySwipeLayout;
import Fast.View.MyWaterfall;
import Fast.View.PLA.internal.PLA_AbsListView;
import Fast.View.PLA.internal.PLA_AdapterView;
import Fast.View.SwipeLayout.SwipeLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 带拖拽三种列表适配器
 */
public class MySwipeAdapter<T> extends VbaseAdapter<T> {

	/**
	 * SwipeAdapter侦听器
	 */
	public static interface SwipeBaseAdapterListener<T> {
		/** 绘制View */
		public View Item_MakeView(int viewType, ViewGroup parent, int position);

		/** 设置Item数据 */
		public void Item_View(int viewType, ViewHolder hodler, T item, int position);

		/** SwipeLayoutResourceId */
		public int getSwipeLayoutResourceId();

		/** Item单机事件 */
		public void Item_Click(ViewHolder hodler, T item, int position);

		/** 不同的ViewType **/
		public int getItemViewType(int position);

		/** 总的ViewType **/
		public int getViewTypeCount();
	}

	/** 注册拖拽监听器 */
	protected SwipeBaseAdapterListener<T> mListener;

	/** 记录侧拉的值 */
	private Set<Integer> mOpenPositions = new HashSet<Integer>();

	/**
	 * Holds a row's two listeners and its current position. getView stores it with setTag, using
	 * the swipe layout's resource id as the key, which View requires to be a resource id.
	 */
	class ValueBox {
		int position;
		SwipeMemory swipeMemory;
		OnLayoutListener onLayoutListener;

		ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
			this.swipeMemory = swipeMemory;
			this.onLayoutListener = onLayoutListener;
			this.position = position;
		}
	}

	/** 全部的侧拉控件 */
	private ArrayList<MySwipeLayout> mSwipeLayouts = new ArrayList<MySwipeLayout>();

	/**
	 * Reapplies the remembered state on every layout pass: a position found in mOpenPositions is
	 * opened and any other is closed, so a recycled row does not keep the previous item's swipe.
	 */
	class OnLayoutListener implements SwipeLayout.OnLayout {

		private int position;

		OnLayoutListener(int position) {
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onLayout(SwipeLayout v) {
			if (mOpenPositions.contains(position)) {
				v.open(false);
			} else {
				v.close(false);
			}
		}

	}

	/**
	 * Writes completed opens and closes into the shared mOpenPositions set under this row's
	 * current position.
	 */
	class SwipeMemory implements SwipeLayout.SwipeListener {

		private int position;

		SwipeMemory(int position) {
			this.position = position;
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			mOpenPositions.add(position);
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {

		}

		@Override
		public void onStartClose(SwipeLayout layout) {

		}

		@Override
		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

		}

		@Override
		public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

	protected Context mContext;

	/** 图片异步处理类 */
	public ImageHelper imageHelper = null;
	public ViewHepler viewBinding = null;

	/**
	 * mListener stays null until bindListener. getView reads getSwipeLayoutResourceId without a
	 * null check, so bind the listener before the list requests rows.
	 */
	public MySwipeAdapter(Context mContext) {
		this.mContext = mContext;
		this.imageHelper = new ImageHelper(mContext);
		this.viewBinding = new ViewHepler(mContext);
	}

	/**
	 * 添加初始化监听
	 * 
	 * @param listener
	 */
	public void bindListener(SwipeBaseAdapterListener<T> listener) {
		this.mListener = listener;
	}

	/**
	 * 设置adapter 并注册单击事件
	 * 
	 * @param currView
	 */
	public void bindTo(View currView) {
		// Only AdapterView instances are bound, and the cast assumes the view is also an
		// AbsListView. Any other view is left untouched.
		if (currView instanceof AdapterView<?>) {
			AbsListView absListView = (AbsListView) currView;
			absListView.setAdapter(this);
			bindItemClick(absListView);
		}
	}

	/**
	 * item单击事件
	 * 
	 * @param abs
	 */
	public void bindItemClick(final AdapterView<?> abs) {
		abs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置了setVisibility(View.GONE)的position还是会加进来
				int headerViewCount = 0;
				if (abs instanceof MyListViewV1) {
					headerViewCount = ((MyListViewV1) abs).getHeaderViewCount();
				}
				// Example: 2 header rows in 3 columns give 6 header positions, so a click at
				// position 8 maps to data index 2.
				if (abs instanceof MyGridViewV1) {// 每一行需要乘以 numColumns
					headerViewCount = ((MyGridViewV1) abs).getHeaderViewCount() * ((MyGridViewV1) abs).getNumColumns();
				}
				// get() returns null for negative or out-of-range indexes, so clicks on headers or
				// footers are dropped by the null check. Item_Click gets the adjusted position.
				T item = get(position - headerViewCount);
				if (mListener != null && item != null) {
					mListener.Item_Click(new ViewHolder(view), item, position - headerViewCount);
				}
			}
		});
	}

	/**
	 * item单击事件
	 * 
	 * @param abs
	 * @return
	 */
	@SuppressWarnings("unused")
	public MySwipeAdapter<T> bindItemClick(final PLA_AbsListView abs) {
		// Only MyWaterfall headers are subtracted; any other PLA_AbsListView uses the raw
		// position.
		abs.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// 设置了setVisibility(View.GONE)的position还是会加进来
				int headerViewCount = 0;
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 每一曾的Item类型
		int viewType = getItemViewType(position);
		ViewHolder holder = null;
		final int swipeLayout = mListener.getSwipeLayoutResourceId();
		// New row: the listener builds it for this view type, and its ViewHolder is kept in the
		// tag so later reuse can read it back.
		if (convertView == null) {
			convertView = mListener.Item_MakeView(viewType, parent, position);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			BaseFont baseFont = new BaseFont(mContext, holder.convertView);
			baseFont.initSystemFont();
			// 绑定拖拽事件
			MySwipeLayout mySwipeLayout = (MySwipeLayout) convertView.findViewById(swipeLayout);
			if (mySwipeLayout != null) {
				// Listeners are made once per row view, not per position, so recycling never
				// stacks extra callbacks on the layout.
				OnLayoutListener onLayoutListener = new OnLayoutListener(position);
				SwipeMemory swipeMemory = new SwipeMemory(position);
				mySwipeLayout.addSwipeListener(swipeMemory);
				mySwipeLayout.addOnLayoutListener(onLayoutListener);
				mySwipeLayout.setTag(swipeLayout, new ValueBox(position, swipeMemory, onLayoutListener));
				// Each swipe layout is added once here, and again on reuse after clear, so
				// closeSwipe reaches every one in use.
				mSwipeLayouts.add(mySwipeLayout);
			}
		} else {
			// Reused row: the box from creation is read back and all three position fields move to
			// the new position, so opens and closes record under it.
			MySwipeLayout mySwipe = (MySwipeLayout) convertView.findViewById(swipeLayout);
			if (mySwipe != null) {
				ValueBox valueBox = (ValueBox) mySwipe.getTag(swipeLayout);
				valueBox.swipeMemory.setPosition(position);
				valueBox.onLayoutListener.setPosition(position);
				valueBox.position = position;
				if (!mSwipeLayouts.contains(mySwipe)) {
					mSwipeLayouts.add(mySwipe);
				}
			}
			holder = (ViewHolder) convertView.getTag();
		}
		// 数据绑定
		if (mListener != null) {
			// Runs for new and reused rows alike. get returns null for a position past the data,
			// for example after setMaxValue.
			mListener.Item_View(viewType, holder, get(position), position);
		}
		return convertView;
	}

	/** 关闭全部SwipeLayout */
	public void closeSwipe() {
		// Calls close on every tracked layout but does not edit mOpenPositions itself.
		for (MySwipeLayout mySwipeLayout : mSwipeLayouts) {
			mySwipeLayout.close();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Without a listener every row is type 0. Listener values must run from 0 to
		// getViewTypeCount minus 1 for ListView recycling.
		return mListener != null ? mListener.getItemViewType(position) : 0;
	}

	@Override
	public int getViewTypeCount() {
		// ListView rejects a type count below 1, so a listener returning 0 gets 1.
		int viewTypeCount = mListener != null ? mListener.getViewTypeCount() : 1;
		if (viewTypeCount <= 0) {
			viewTypeCount = 1;
		}
		return viewTypeCount;
	}

	@Override
	public void clear() {
		// Swipe state is dropped together with the data; getView refills the layouts list as rows
		// are reused.
		mOpenPositions.clear();
		mSwipeLayouts.clear();
		super.clear();
	}

	@Override
	public void remove(int position) {
		// Removes the boxed position value and moves later open positions down by one.
		mOpenPositions.remove(position);
		// Example: open {1, 3, 5} and remove(3) leave {1, 5}, which shifts to {1, 4} before the
		// data item is removed.
		Set<Integer> shifted = new HashSet<Integer>();
		for (Integer open : mOpenPositions) {
			shifted.add(open > position ? open - 1 : open);
		}
		mOpenPositions.clear();
		mOpenPositions.addAll(shifted);
		super.remove(position);
	}

}
