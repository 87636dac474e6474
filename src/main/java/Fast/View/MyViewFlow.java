/*
 * Pages horizontally through an Adapter and keeps at most three children: the views for positions
 * mCurrent-1, mCurrent and mCurrent+1. They are laid out side by side at x = position * width, and
 * the view's own scroll offset chooses which one shows. A drag moves that offset within the
 * neighbouring pages. On release, snapToPage starts a Scroller animation, and when it ends
 * computeScroll commits the target page and calls resetViews to fetch the new neighbours.
 * resetViews then notifies the switch listener and the indicator and, in auto mode, re-arms the
 * timer; the timer's runnable snaps one page forward and does nothing on the last page.
 */
package Fast.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的AdapterView：每页占满宽度，只保留当前页和左右各一页，
 * 可拖动或快速滑动翻页，也可按时间间隔自动翻到下一页。
 */
public class MyViewFlow extends AdapterView<Adapter> {

	public interface MyViewFlowSwitchListener {
		void onSwitched(View v, int position);
	}

	private Adapter mAdapter;
	private int mCurrent = 0;
	/**
	 * Index i holds position mCurrent - 1 + i, or null when that position is outside the adapter,
	 * as index 0 is on the first page.
	 */
	private final View[] mViews = new View[3]; // 前一页、当前页、后一页
	/**
	 * Only handed to the indicator inside setFlowIndicator, so it must be set before that call to
	 * reach it.
	 */
	private int mSideBuffer = 1;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;
	private MyViewFlowSwitchListener mSwitchListener;
	private MyViewFlowIndicator mIndicator;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop, mMinFling;
	private float mDownX, mLastX;
	private boolean mDragging = false;
	/**
	 * Target page of a running snap, or -1 when none is pending; computeScroll commits it to
	 * mCurrent when the scroller finishes.
	 */
	private int mNextPage = -1;

	/**
	 * A data change rebuilds the pages around the unchanged mCurrent; positions beyond the new
	 * count become null slots.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	/**
	 * Does not re-post itself: the next tick is scheduled by switched after a page change, or by
	 * computeScroll when a snap returns to the same page.
	 */
	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAutoFlow && !mDragging && mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
				snapToPage(mCurrent + 1);
			}
		}
	};

	public MyViewFlow(Context context) {
		super(context);
		initThis(context);
	}

	public MyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrent = 0;
		resetViews();
	}

	/** 实际页数，指示器按此数量循环显示 */
	public void setSideBuffer(int buffer) {
		mSideBuffer = buffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setOnViewSwitchListener(MyViewFlowSwitchListener listener) {
		mSwitchListener = listener;
	}

	public void setFlowIndicator(MyViewFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this, mSideBuffer);
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mAutoFlowRunnable);
		postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	public View getSelectedView() {
		return mViews[1];
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mScroller.forceFinished(true);
		mCurrent = position;
		resetViews();
	}

	/** 重新取当前页和左右两页 */
	private void resetViews() {
		// Drops every child and asks the adapter for new views with no convert view, so page views
		// are not reused.
		removeAllViewsInLayout();
		for (int i = 0; i < 3; i++) {
			mViews[i] = null;
			int pos = mCurrent - 1 + i;
			if (mAdapter != null && pos >= 0 && pos < mAdapter.getCount()) {
				mViews[i] = mAdapter.getView(pos, null, this);
				addViewInLayout(mViews[i], -1, generateDefaultLayoutParams(), true);
			}
		}
		requestLayout();
		// Before the first layout getWidth() is 0, so this scrolls to 0; onLayout scrolls again
		// once the width is known.
		scrollTo(mCurrent * getWidth(), 0);
		switched();
	}

	private void switched() {
		if (mViews[1] != null && mSwitchListener != null) {
			mSwitchListener.onSwitched(mViews[1], mCurrent);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(mViews[1], mCurrent);
		}
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < 3; i++) {
			if (mViews[i] != null) {
				// Pages sit at absolute x positions: with width 1000 and mCurrent 3 they are at
				// 2000, 3000 and 4000, and scrollTo(3000) shows the middle one.
				int left = (mCurrent - 1 + i) * width;
				mViews[i].layout(left, 0, left + width, mViews[i].getMeasuredHeight());
			}
		}
		// Skipped while a snap runs or a drag is under way, so a layout pass does not pull the
		// offset back to the current page mid-gesture.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrent * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mIndicator != null) {
			mIndicator.onScrolled(l, t, oldl, oldt);
		}
	}

	private void snapToPage(int page) {
		if (mAdapter == null || getWidth() == 0) {
			return;
		}
		page = Math.max(0, Math.min(page, mAdapter.getCount() - 1));
		mNextPage = page;
		int dx = page * getWidth() - getScrollX();
		// Two milliseconds per pixel, capped at 600: a 200 px snap takes 400 ms, a full 1080 px
		// page takes 600 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mNextPage >= 0) {
			// Snapping back to the same page skips resetViews, so the auto timer has to be
			// re-armed here rather than through switched.
			boolean changed = mNextPage != mCurrent;
			mCurrent = mNextPage;
			mNextPage = -1;
			if (changed) {
				resetViews();
			} else if (mAutoFlow) {
				startAutoFlowTimer();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				// A touch that lands while a snap is still running is taken over at once instead
				// of going to the child.
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
					// Moving the last x here makes scrolling start where the slop was crossed,
					// rather than jumping by the slop distance.
					mLastX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.forceFinished(true);
					mNextPage = -1;
				}
				mDownX = mLastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					// Dragging stays within one page on either side: on page 0 of 5 with width
					// 1000, the offset stays in 0..1000.
					int min = Math.max(0, mCurrent - 1) * getWidth();
					int max = Math.min(mAdapter.getCount() - 1, mCurrent + 1) * getWidth();
					int x = (int) (getScrollX() + mLastX - ev.getX());
					scrollTo(Math.max(min, Math.min(x, max)), 0);
					mLastX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					// Pixels per second; a positive vx means the finger moved right, which goes
					// back one page.
					mVelocityTracker.computeCurrentVelocity(1000);
					float vx = mVelocityTracker.getXVelocity();
					int page = mCurrent;
					// A fling must beat ten times the system minimum. Otherwise the nearest page
					// wins: scrollX 1600 and width 1000 give (1600 + 500) / 1000 = 2.
					if (vx > mMinFling * 10) {
						page = mCurrent - 1;
					} else if (vx < -mMinFling * 10) {
						page = mCurrent + 1;
					} else {
						page = (getScrollX() + getWidth() / 2) / getWidth();
					}
					snapToPage(page);
				} else if (mViews[1] != null) {
					performItemClick(mViews[1], mCurrent, mAdapter.getItemId(mCurrent));
				}
				endTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				snapToPage(mCurrent);
				endTouch();
				break;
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
}
