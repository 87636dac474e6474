/*
 * Draws a vertical picker with the current item centred between two lines and its neighbours
 * fading with distance. Drags and flings turn into pixel deltas for doScroll, which keeps
 * mCurrentItem and mScrollingOffset in step and switches item once a whole item height has passed.
 * One Scroller drives both flings and the snapping animation. mJustifying tells computeScroll
 * which of the two has just ended, so a finished fling leads to justify and a finished snap clears
 * the offset. Listeners hear of every change of current item, whether it was set by code or by
 * scrolling.
 */
package Fast.View.Wheel;

import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中显示，上下拖动或快速滑动切换，停下时对齐到最近的项。
 * 当前项改变时（代码设置或滚动）通知OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int TEXT_COLOR_CURRENT = 0xFF333333;
	private static final int TEXT_COLOR_OTHER = 0xFF999999;

	private AbstractWheelTextAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mItemHeight;
	private int mCurrentItem = 0;
	private int mScrollingOffset = 0; // 当前项相对中心的偏移，正数向下
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private GestureDetector mGestureDetector;
	private Scroller mScroller;
	private int mLastScrollY;
	/**
	 * True while the Scroller is running a snap started by justify rather than a fling.
	 */
	private boolean mJustifying = false;

	public WheelView(Context context) {
		super(context);
		initThis(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.LTGRAY);
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops any running fling or snap so the finger catches the wheel where it is.
				mScroller.forceFinished(true);
				mJustifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so its negation gives a
				// positive, downward offset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts at zero with very wide bounds. computeScroll feeds the
				// difference between successive positions to doScroll, so resetting mLastScrollY
				// keeps the first delta from jumping.
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}
		});
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mScrollingOffset = 0;
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return mAdapter;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setItemHeight(int height) {
		mItemHeight = height;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 设置当前项；越界时不变 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		// Clearing the offset centres the new item; doScroll stores its own leftover offset right
		// after calling this, so the order there matters.
		mScrollingOffset = 0;
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** 滚动delta像素，偏移超过整项时切换当前项；首尾之外最多再拖半项 */
	private void doScroll(int delta) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		int offset = mScrollingOffset + delta;
		// Integer division truncates toward zero, so with an item height of 100 an offset of 250
		// moves two items toward the start and -250 two toward the end; a positive offset brings
		// earlier items to the centre.
		int items = offset / mItemHeight;
		int pos = mCurrentItem - items;
		// Past either end the move is cut at the first or last item. Example: height 100, current
		// 2, count 5, offset 350 gives items 3 and pos -1, so items becomes 2, pos 0 and the
		// remaining offset 150.
		if (pos < 0) {
			items = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			items = mCurrentItem - count + 1;
			pos = count - 1;
		}
		offset -= items * mItemHeight;
		// Only a downward pull at the first item, or an upward pull at the last, is limited to
		// half an item: the 150 above becomes 50.
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = Math.max(-mItemHeight / 2, Math.min(offset, mItemHeight / 2));
		}
		// setCurrentItem resets the offset, so the leftover is stored after it.
		if (pos != mCurrentItem) {
			setCurrentItem(pos);
		}
		mScrollingOffset = offset;
		invalidate();
	}

	/** 对齐到最近的项 */
	private void justify() {
		int offset = mScrollingOffset;
		int target = -offset;
		// Beyond half an item the wheel moves on to the neighbour if it exists. With height 100
		// and offset -60 the target is -40, which carries the offset to -100 and lets doScroll
		// switch to the next item. Otherwise it scrolls back by -offset to the centre.
		if (Math.abs(offset) > mItemHeight / 2) {
			int next = mCurrentItem + (offset < 0 ? 1 : -1);
			if (mAdapter != null && next >= 0 && next < mAdapter.getItemsCount()) {
				target = offset < 0 ? -mItemHeight - offset : mItemHeight - offset;
			}
		}
		// An already centred wheel starts no animation, so mJustifying is not left set.
		if (target != 0) {
			mLastScrollY = 0;
			mJustifying = true;
			mScroller.startScroll(0, 0, 0, target, 300);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame turns the Scroller's absolute position into a delta for doScroll.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			doScroll(y - mLastScrollY);
			mLastScrollY = y;
			if (mScroller.isFinished()) {
				finishScroll();
			} else {
				postInvalidate();
			}
		}
	}

	private void finishScroll() {
		// A finished snap ends on an item, so any rounding remainder is dropped; a finished fling
		// still has to snap.
		if (mJustifying) {
			mJustifying = false;
			mScrollingOffset = 0;
			invalidate();
		} else {
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return true;
		}
		// Keeps a scrolling parent from taking over the vertical drag.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Snaps on lift only when the detector did not handle the event and nothing is animating;
		// after a fling the snap comes from finishScroll instead.
		if (!mGestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for exactly mVisibleItems rows plus padding, e.g. 5 rows of 40dp make
		// 200dp, then resolves against the parent's limits.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		if (mAdapter != null) {
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Ascent is negative, so this shift puts the middle of the glyphs on y rather than the
			// baseline.
			float baseShift = -(fm.ascent + fm.descent) / 2;
			// One extra row beyond each visible edge keeps items sliding in from looking blank: 5
			// visible rows draw offsets -3 to 3 around the current item.
			int half = mVisibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				CharSequence text = mAdapter.getText(mCurrentItem + i);
				if (text == null) {
					continue;
				}
				float y = centerY + i * mItemHeight + mScrollingOffset;
				// Distance is 0 at the centre and 1 at the top or bottom edge, so alpha drops from
				// 255 to about 76 there.
				float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
				// setColor also sets alpha, so the fade has to be applied after it.
				mTextPaint.setColor(i == 0 ? TEXT_COLOR_CURRENT : TEXT_COLOR_OTHER);
				mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
				canvas.drawText(text, 0, text.length(), centerX, y + baseShift, mTextPaint);
			}
		}
		// 当前项上下的分隔线
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
	}
}
