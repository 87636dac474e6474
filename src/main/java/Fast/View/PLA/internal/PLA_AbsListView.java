/*
 * Lays out a vertical list whose positions run headers, then adapter items, then footers. Headers
 * and footers span the full width, and each item goes into the column whose bottom is highest up.
 * layoutChildren does all the work: it measures items lazily and in order, only as far as the
 * viewport or a pending selection needs, and places them with computeItemRects in content
 * coordinates that start at 0. It then attaches only the views that overlap mScrollY .. mScrollY +
 * viewport height. The view itself never scrolls: drags and Scroller flings change mScrollY
 * through scrollContentBy, which reruns layoutChildren, and item views leaving the screen go into
 * a per-type scrap pool that obtainView draws from.
 */
package Fast.View.PLA.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 多列列表：头部和尾部占满整行，数据项依次放入当前最短的一列，纵向滚动并回收不可见的项。
 * 位置编号与ListView相同：先头部，再数据项，最后尾部。
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** 子View的布局参数，记录其视图类型以便回收 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Adapter view type used for pooling; headers and footers keep the negative default and
		 * are never pooled.
		 */
		int viewType = TYPE_FIXED;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private static final int TYPE_FIXED = -2; // 头部、尾部，不回收

	private final ArrayList<View> mHeaders = new ArrayList<View>();
	private final ArrayList<View> mFooters = new ArrayList<View>();
	/**
	 * Parallel to the child index: entry i is the list position of getChildAt(i), so every child
	 * add or remove must update it too.
	 */
	private final ArrayList<Integer> mChildPositions = new ArrayList<Integer>();
	private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();
	private ListAdapter mAdapter;
	private int mItemCount = 0;
	/**
	 * Starts true so that the first layout allocates the per-item arrays.
	 */
	private boolean mDataChanged = true;

	// 已测量数据项的高度、顶部、列号（内容坐标）
	private int[] mHeights = new int[0];
	private int[] mTops = new int[0];
	private int[] mColumns = new int[0];
	/**
	 * Items 0 .. mMeasured-1 have valid heights, tops and columns; later items are unknown until
	 * layout reaches them.
	 */
	private int mMeasured = 0;
	private int[] mColBottoms = new int[0];
	/**
	 * Until every item is measured the footers are not, so mContentBottom then ends at the tallest
	 * column.
	 */
	private int mItemsTop, mFootersTop, mContentBottom;
	private int mLastWidth = -1;

	private int mDividerHeight = 0;
	private boolean mHeaderDividers = true;
	private boolean mFooterDividers = true;

	private int mScrollY = 0; // 内容滚动距离
	private int mPendingSelection = -1;
	/**
	 * Set while layoutChildren runs, so that measuring and adding children there does not request
	 * yet another layout.
	 */
	private boolean mInLayout = false;

	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop, mMinFling, mMaxFling;
	private float mDownY, mLastY;
	private boolean mDragging = false;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	public PLA_AbsListView(Context context) {
		super(context);
		initThis(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		mScroller = new Scroller(context);
		setWillNotDraw(false);
	}

	/** 列数，子类可改 */
	protected int getColumnCount() {
		return 1;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mScrap.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollY = 0;
		dataChanged();
	}

	private void dataChanged() {
		mDataChanged = true;
		updateEmptyStatus();
		requestLayout();
	}

	@Override
	public int getCount() {
		return mHeaders.size() + (mAdapter == null ? 0 : mAdapter.getCount()) + mFooters.size();
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		mHeaders.add(v);
		// A new header shifts every item position by one, so children keyed by their old positions
		// are dropped and all items are remeasured.
		mDataChanged = true;
		requestLayout();
	}

	public boolean removeHeaderView(View v) {
		if (!mHeaders.remove(v)) {
			return false;
		}
		int index = indexOfChild(v);
		if (index >= 0) {
			removeViewInLayout(v);
			// Keeps mChildPositions aligned with the child indices.
			mChildPositions.remove(index);
		}
		mDataChanged = true;
		requestLayout();
		return true;
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		mFooters.add(v);
		requestLayout();
	}

	public void setDividerHeight(int height) {
		mDividerHeight = height;
		requestLayout();
	}

	public void setHeaderDividersEnabled(boolean enabled) {
		mHeaderDividers = enabled;
		requestLayout();
	}

	public void setFooterDividersEnabled(boolean enabled) {
		mFooterDividers = enabled;
		requestLayout();
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/** 滚动到指定位置，使其位于顶部 */
	@Override
	public void setSelection(int position) {
		// Applied in layoutChildren, which first measures items up to this one and clamps it to
		// the last position.
		mPendingSelection = Math.max(0, position);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent gives; children are measured later, in layoutChildren.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	@Override
	public void requestLayout() {
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int viewportHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private int columnWidth() {
		// Integer division: 1081 px over two columns gives 540 each and leaves one pixel unused on
		// the right.
		return contentWidth() / getColumnCount();
	}

	/** 布局：测量头部，按需测量数据项，放置可见的子View */
	protected void layoutChildren() {
		if (contentWidth() <= 0) {
			return;
		}
		mInLayout = true;
		int headerCount = mHeaders.size();
		// 已显示的子View：数据项按位置保存，头部尾部按对象保存
		SparseArray<View> old = new SparseArray<View>();
		ArrayList<View> oldFixed = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).viewType == TYPE_FIXED) {
				oldFixed.add(child);
			} else {
				old.put(mChildPositions.get(i), child);
			}
		}
		// Children that stay visible are reattached below with attachViewToParent instead of being
		// fully removed and added again.
		detachAllViewsFromParent();
		mChildPositions.clear();
		if (mDataChanged || contentWidth() != mLastWidth) {
			// 数据或宽度改变：重新测量全部数据项
			for (int i = 0; i < old.size(); i++) {
				removeDetachedView(old.valueAt(i), false);
				recycle(old.valueAt(i));
			}
			old.clear();
			mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
			mHeights = new int[mItemCount];
			mTops = new int[mItemCount];
			mColumns = new int[mItemCount];
			mMeasured = 0;
			mDataChanged = false;
			mLastWidth = contentWidth();
		}
		// 已显示的数据项可能改变了高度（例如图片加载完成）
		for (int i = 0; i < old.size(); i++) {
			// Keys are positions, so the header count is subtracted to get the item index.
			int item = old.keyAt(i) - headerCount;
			if (item >= 0 && item < mMeasured) {
				mHeights[item] = measureItem(old.valueAt(i), columnWidth());
			}
		}
		int y = 0;
		for (View h : mHeaders) {
			y += measureItem(h, contentWidth());
		}
		// A divider separates headers from items only when there is a header and header dividers
		// are on.
		mItemsTop = y + (headerCount > 0 && mHeaderDividers ? mDividerHeight : 0);
		computeItemRects();
		SparseArray<View> fresh = new SparseArray<View>();
		int selectItem = mPendingSelection - headerCount;
		// Measures the next item while the shortest column ends above the bottom of the target
		// window, or until the selected item itself is measured. The window starts at the selected
		// item's top if known, otherwise at mScrollY. With mScrollY 0 and a 1000 px viewport,
		// items are added until both columns reach 1000 or the items run out.
		while (mMeasured < mItemCount
				&& (minColumnBottom() < (selectItem >= 0 && selectItem < mMeasured ? mTops[selectItem] : mScrollY) + viewportHeight()
						|| mMeasured <= selectItem)) {
			View v = obtainView(mMeasured);
			mHeights[mMeasured] = measureItem(v, columnWidth());
			fresh.put(headerCount + mMeasured, v);
			mMeasured++;
			computeItemRects();
		}
		mFootersTop = maxColumnBottom() + (mItemCount > 0 && !mFooters.isEmpty() && mFooterDividers ? mDividerHeight : 0);
		mContentBottom = mFootersTop;
		// Footers are measured only after the last item, which is why topOf reports them as
		// unknown before then.
		if (mMeasured == mItemCount) {
			for (View f : mFooters) {
				mContentBottom += measureItem(f, contentWidth());
			}
		}
		if (mPendingSelection >= 0) {
			mScrollY = topOf(Math.min(mPendingSelection, getCount() - 1));
			mPendingSelection = -1;
		}
		// Clamps to the measured content; the outer max turns a negative limit, when content is
		// shorter than the viewport, into 0.
		mScrollY = Math.max(0, Math.min(mScrollY, mContentBottom - viewportHeight()));

		// 放置可见的子View
		int top = mScrollY, bottom = mScrollY + viewportHeight();
		int count = getCount();
		mFirstPosition = -1;
		for (int pos = 0; pos < count; pos++) {
			int itemTop = topOf(pos);
			if (itemTop < 0) {
				break; // 尚未测量
			}
			int itemBottom = itemTop + heightOf(pos);
			// A later item in another column can still be visible after an earlier one falls below
			// the viewport, so the walk skips instead of stopping.
			if (itemBottom <= top || itemTop >= bottom) {
				continue;
			}
			View child;
			boolean attached;
			// An item reuses its still-attached view first, then a view fetched by the measuring
			// loop, and only then a new or scrap view.
			if (isItem(pos)) {
				child = old.get(pos);
				attached = child != null;
				old.remove(pos);
				if (!attached) {
					child = fresh.get(pos);
					fresh.remove(pos);
					if (child == null) {
						child = viewAt(pos);
					}
				}
			} else {
				child = viewAt(pos);
				// Returns true only if the header or footer was a child before detaching, which
				// decides between attaching and adding.
				attached = oldFixed.remove(child);
			}
			if (mFirstPosition < 0) {
				mFirstPosition = pos;
			}
			if (attached) {
				attachViewToParent(child, -1, child.getLayoutParams());
			} else {
				addViewInLayout(child, -1, child.getLayoutParams(), true);
			}
			mChildPositions.add(pos);
			int left = getPaddingLeft() + (isItem(pos) ? mColumns[pos - headerCount] * columnWidth() : 0);
			// Converts content coordinates to view coordinates by subtracting the scroll distance.
			int childTop = getPaddingTop() + itemTop - mScrollY;
			child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
		if (mFirstPosition < 0) {
			mFirstPosition = 0;
		}
		// Old items that left the screen are removed for good and pooled.
		for (int i = 0; i < old.size(); i++) {
			removeDetachedView(old.valueAt(i), false);
			recycle(old.valueAt(i));
		}
		for (View v : oldFixed) {
			removeDetachedView(v, false);
		}
		// Views measured this pass but not visible were never attached, so they are only pooled.
		for (int i = 0; i < fresh.size(); i++) {
			recycle(fresh.valueAt(i));
		}
		mInLayout = false;
		invalidate();
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), count);
		}
	}

	private boolean isItem(int pos) {
		return pos >= mHeaders.size() && pos < mHeaders.size() + mItemCount;
	}

	/** 位置的内容坐标顶部，未测量时返回-1 */
	private int topOf(int pos) {
		int headerCount = mHeaders.size();
		// A header's top is the sum of the headers above it; no dividers go between headers.
		if (pos < headerCount) {
			int y = 0;
			for (int i = 0; i < pos; i++) {
				y += heightOf(i);
			}
			return y;
		}
		int item = pos - headerCount;
		if (item < mItemCount) {
			return item < mMeasured ? mTops[item] : -1;
		}
		if (mMeasured < mItemCount) {
			return -1;
		}
		int y = mFootersTop;
		for (int i = headerCount + mItemCount; i < pos; i++) {
			y += heightOf(i);
		}
		return y;
	}

	private int heightOf(int pos) {
		int headerCount = mHeaders.size();
		View v;
		if (pos < headerCount) {
			v = mHeaders.get(pos);
		} else if (pos < headerCount + mItemCount) {
			return mHeights[pos - headerCount];
		} else {
			v = mFooters.get(pos - headerCount - mItemCount);
		}
		return v.getVisibility() == GONE ? 0 : v.getMeasuredHeight();
	}

	/** 按高度把已测量的数据项依次放入最短的一列 */
	private void computeItemRects() {
		int columns = getColumnCount();
		mColBottoms = new int[columns];
		for (int c = 0; c < columns; c++) {
			mColBottoms[c] = mItemsTop;
		}
		// Rebuilt from item 0 on every call, so changing one height moves every later item; ties
		// go to the lowest column index.
		for (int i = 0; i < mMeasured; i++) {
			int col = 0;
			for (int c = 1; c < columns; c++) {
				if (mColBottoms[c] < mColBottoms[col]) {
					col = c;
				}
			}
			// A divider goes only between items in the same column. Two columns, items of 300, 200
			// and 150 px from top 100 with divider 10: item 0 at 100 in column 0, item 1 at 100 in
			// column 1, item 2 at 310 in column 1 since 300 < 400.
			int top = mColBottoms[col] + (mColBottoms[col] > mItemsTop ? mDividerHeight : 0);
			mTops[i] = top;
			mColumns[i] = col;
			mColBottoms[col] = top + mHeights[i];
		}
	}

	private int minColumnBottom() {
		int min = Integer.MAX_VALUE;
		for (int b : mColBottoms) {
			min = Math.min(min, b);
		}
		return min;
	}

	private int maxColumnBottom() {
		// Starts from mItemsTop, so that with no items the footers begin right below the headers.
		int max = mItemsTop;
		for (int b : mColBottoms) {
			max = Math.max(max, b);
		}
		return max;
	}

	private View viewAt(int pos) {
		int headerCount = mHeaders.size();
		if (pos < headerCount) {
			return mHeaders.get(pos);
		}
		if (pos < headerCount + mItemCount) {
			View v = obtainView(pos - headerCount);
			measureItem(v, columnWidth());
			return v;
		}
		return mFooters.get(pos - headerCount - mItemCount);
	}

	private View obtainView(int item) {
		int type = mAdapter.getItemViewType(item);
		View convert = null;
		// Negative view types are neither taken from nor returned to the pool.
		ArrayList<View> scrap = type >= 0 ? mScrap.get(type) : null;
		if (scrap != null && !scrap.isEmpty()) {
			convert = scrap.remove(scrap.size() - 1);
		}
		View v = mAdapter.getView(item, convert, this);
		LayoutParams lp = toListParams(v.getLayoutParams());
		// Recording the type lets recycle file the view under the right pool later.
		lp.viewType = type;
		v.setLayoutParams(lp);
		return v;
	}

	private void recycle(View v) {
		LayoutParams lp = (LayoutParams) v.getLayoutParams();
		if (lp.viewType < 0) {
			return;
		}
		ArrayList<View> scrap = mScrap.get(lp.viewType);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mScrap.put(lp.viewType, scrap);
		}
		scrap.add(v);
	}

	private LayoutParams toListParams(ViewGroup.LayoutParams p) {
		if (p == null) {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		return p instanceof LayoutParams ? (LayoutParams) p : new LayoutParams(p);
	}

	/** 以给定宽度测量，返回高度（GONE为0） */
	private int measureItem(View v, int width) {
		if (!(v.getLayoutParams() instanceof LayoutParams)) {
			v.setLayoutParams(toListParams(v.getLayoutParams()));
		}
		// GONE views are not measured and count as height 0.
		if (v.getVisibility() == GONE) {
			return 0;
		}
		int h = v.getLayoutParams().height;
		// Width is fixed to the column or content width; a fixed pixel height is kept, while
		// match_parent and wrap_content are both measured unconstrained.
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return toListParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return toListParams(null);
	}

	/** 滚动内容，到顶或到底时停住，返回实际滚动距离 */
	private int scrollContentBy(int dy) {
		int before = mScrollY;
		// Only the top is clamped here and layoutChildren clamps the bottom, so the returned value
		// is how far the content really moved.
		mScrollY = Math.max(0, mScrollY + dy);
		layoutChildren();
		return mScrollY - before;
	}

	private void reportScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = mLastY = ev.getY();
				// A touch during a fling stops it and takes the gesture at once.
				mDragging = !mScroller.isFinished();
				mScroller.abortAnimation();
				trackVelocity(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(ev);
				startDragIfMoved(ev.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	private void startDragIfMoved(float y) {
		if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
			mDragging = true;
			mLastY = y;
			reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Resets the touch state the same way the intercept path does; returning true
				// keeps the rest of the gesture coming here.
				onInterceptTouchEvent(ev);
				return true;
			case MotionEvent.ACTION_MOVE:
				trackVelocity(ev);
				startDragIfMoved(ev.getY());
				if (mDragging) {
					int dy = (int) (mLastY - ev.getY());
					scrollContentBy(dy);
					// Subtracting the truncated dy instead of assigning y carries the fraction
					// over: 100.0 to 97.6 gives dy 2 and mLastY 98.0, so 0.4 is kept.
					mLastY -= dy;
				}
				return true;
			case MotionEvent.ACTION_UP:
				trackVelocity(ev);
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
					int vy = (int) mVelocityTracker.getYVelocity();
					if (Math.abs(vy) > mMinFling) {
						// Negated because content moves opposite to the finger; the upper bound is
						// left huge, and computeScroll stops the fling where layout clamps
						// mScrollY.
						mScroller.fling(0, mScrollY, 0, -vy, 0, 0, 0, Integer.MAX_VALUE / 2);
						reportScrollState(OnScrollListener.SCROLL_STATE_FLING);
						postInvalidate();
					} else {
						reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
					}
				} else {
					// A release that never passed the slop counts as a tap on the item under the
					// finger.
					clickChildAt(ev.getX(), ev.getY());
				}
				endTouch();
				return true;
			case MotionEvent.ACTION_CANCEL:
				// If a fling is still running, computeScroll reports idle when it ends.
				if (mScroller.isFinished()) {
					reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
				endTouch();
				return true;
		}
		return true;
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void clickChildAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int pos = mChildPositions.get(i);
			if (isItem(pos) && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				// Headers and footers are skipped; the id comes from the adapter index, which is
				// the position minus the header count.
				performItemClick(child, pos, mAdapter.getItemId(pos - mHeaders.size()));
				return;
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			scrollContentBy(y - mScrollY);
			// A different result means layout clamped the scroll at an edge; aborting lets the
			// next computeScroll report idle.
			if (mScrollY != y) {
				mScroller.abortAnimation(); // 到达边界
			}
			postInvalidate();
		} else if (mScrollState == OnScrollListener.SCROLL_STATE_FLING && !mDragging) {
			reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	}
}
