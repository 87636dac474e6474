/*
 * GridView that can show header and footer views by wrapping the caller's adapter in FixedAdapter.
 * The wrapper orders positions as header rows, then data cells, then footer rows. Each header or
 * footer fills the first cell of a full row of numColumns cells; the rest of that row, and any
 * unfilled cells after the last data item, are invisible FillerViews. Headers and footers sit in
 * FullWidthLayout containers that measure to the grid's full content width, so they span the row.
 * Adding or removing a header notifies the wrapper, and a registered observer forwards changes
 * from the wrapped adapter.
 */
package Fast.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 支持头部和尾部的GridView：每个头部、尾部占满一整行，即占用numColumns个位置，
 * 数据项的最后一行用空位补齐，使尾部从新的一行开始。
 */
public abstract class MyBaseGridView extends GridView {

	/**
	 * Holds one header or footer: the caller's view, the container added to the grid, and whether
	 * its cell is clickable.
	 */
	private static class FixedViewInfo {
		View view;
		ViewGroup container;
		boolean isSelectable;
	}

	private final ArrayList<FixedViewInfo> mHeaders = new ArrayList<FixedViewInfo>();
	private final ArrayList<FixedViewInfo> mFooters = new ArrayList<FixedViewInfo>();
	private FixedAdapter mFixedAdapter;

	public MyBaseGridView(Context context) {
		super(context);
	}

	public MyBaseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBaseGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// The data argument is not stored, so getItem returns null at header positions.
		mHeaders.add(makeInfo(v, isSelectable));
		notifyFixedChanged();
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		mFooters.add(makeInfo(v, isSelectable));
		notifyFixedChanged();
	}

	public int getHeaderViewCount() {
		return mHeaders.size();
	}

	public boolean removeHeaderView(View v) {
		for (int i = 0; i < mHeaders.size(); i++) {
			FixedViewInfo info = mHeaders.get(i);
			if (info.view == v) {
				// The view is detached from its container so it can be added somewhere else.
				info.container.removeView(v);
				mHeaders.remove(i);
				notifyFixedChanged();
				return true;
			}
		}
		return false;
	}

	private FixedViewInfo makeInfo(View v, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		info.view = v;
		info.isSelectable = isSelectable;
		// Each view gets a new container, and addView throws if v already has a parent.
		info.container = new FullWidthLayout(getContext());
		info.container.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info.container.addView(v);
		return info;
	}

	/** 网格不画分割线，行与行之间的距离即分割线高度 */
	public void setDividerHeight(int height) {
		setVerticalSpacing(height);
	}

	/** 网格不画分割线，头部下方没有可开关的分割线 */
	public void setHeaderDividersEnabled(boolean enabled) {
	}

	/** 网格不画分割线，尾部上方没有可开关的分割线 */
	public void setFooterDividersEnabled(boolean enabled) {
	}

	private void notifyFixedChanged() {
		if (mFixedAdapter != null) {
			mFixedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old wrapper stops observing its adapter so it no longer forwards that adapter's
		// changes.
		if (mFixedAdapter != null) {
			mFixedAdapter.release();
		}
		// A null adapter clears the grid.
		mFixedAdapter = adapter == null ? null : new FixedAdapter(adapter);
		super.setAdapter(mFixedAdapter);
	}

	private int columns() {
		// Clamped to at least 1 so the divisions and remainders in FixedAdapter never divide by
		// zero.
		return Math.max(1, getNumColumns());
	}

	/** 头部容器：宽度为整个GridView的内容宽度 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width comes from the grid, not from the cell's one-column spec. A 1080-pixel
			// grid with 16 pixels of padding on each side gives headers 1048 pixels.
			int width = MyBaseGridView.this.getMeasuredWidth() - MyBaseGridView.this.getPaddingLeft()
					- MyBaseGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 补位的空格：高度与同一行左边的格子相同 */
	private static class FillerView extends View {
		private final int column;

		FillerView(Context context, int column) {
			super(context);
			this.column = column;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				int index = parent.indexOfChild(this);
				// Looks back over up to column earlier cells in the same row and takes the tallest
				// one. A filler in column 2 checks the two previous children.
				for (int k = 1; k <= column && index - k >= 0; k++) {
					height = Math.max(height, parent.getChildAt(index - k).getMeasuredHeight());
				}
			}
			// Width follows the given spec, while height is the tallest of the cells to its left.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class FixedAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		/**
		 * Passes the wrapped adapter's change events on to the grid.
		 */
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FixedAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		private int itemCells() {
			int cols = columns();
			// Data cells are rounded up to whole rows, so 7 items in 3 columns take 9 cells, 2 of
			// them fillers.
			return (mAdapter.getCount() + cols - 1) / cols * cols;
		}

		/** 数据项下标，不是数据项时返回-1 */
		private int itemIndex(int position) {
			// Data starts after the header rows, so with 2 headers and 3 columns, item 0 is at
			// position 6.
			int index = position - mHeaders.size() * columns();
			return index >= 0 && index < mAdapter.getCount() ? index : -1;
		}

		@Override
		public int getCount() {
			// With 2 headers, 1 footer, 7 items and 3 columns this gives 3 x 3 + 9 = 18 positions.
			return (mHeaders.size() + mFooters.size()) * columns() + itemCells();
		}

		@Override
		public Object getItem(int position) {
			int index = itemIndex(position);
			return index >= 0 ? mAdapter.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			int index = itemIndex(position);
			return index >= 0 ? mAdapter.getItemId(index) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			// The wrapper adds no view type of its own, because non-data positions report
			// ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the list does not recycle.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int index = itemIndex(position);
			return index >= 0 ? mAdapter.getItemViewType(index) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because filler cells and non-selectable headers are disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int index = itemIndex(position);
			if (index >= 0) {
				return mAdapter.isEnabled(index);
			}
			FixedViewInfo info = fixedAt(position);
			// Fillers have no info, so they are always disabled.
			return info != null && info.isSelectable;
		}

		/** 位于一行第一格的头部或尾部，否则null */
		private FixedViewInfo fixedAt(int position) {
			int cols = columns();
			if (position % cols != 0) {
				return null;
			}
			int headerCells = mHeaders.size() * cols;
			if (position < headerCells) {
				return mHeaders.get(position / cols);
			}
			// Counts rows after the header rows and data cells. In the 18-position example,
			// position 15 is footer 0.
			int footer = (position - headerCells - itemCells()) / cols;
			return position >= headerCells + itemCells() ? mFooters.get(footer) : null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = itemIndex(position);
			if (index >= 0) {
				return mAdapter.getView(index, convertView, parent);
			}
			FixedViewInfo info = fixedAt(position);
			if (info != null) {
				// The same container comes back every time, so each header view is placed in only
				// one container.
				return info.container;
			}
			// A new filler is made on each call, since non-data positions are not recycled.
			return new FillerView(parent.getContext(), position % columns());
		}
	}
}
