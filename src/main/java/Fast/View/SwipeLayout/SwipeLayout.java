/*
 * Uses a ViewDragHelper to slide the last child (the surface) left over the first child (the
 * bottom), which onLayout pins to the right edge. The surface moves only horizontally, between the
 * left padding (closed) and the left padding minus the bottom's width (open), and dragging needs
 * at least two children. Every surface move goes through updateStatus, which works out CLOSE,
 * MIDDLE or OPEN and calls each swipe listener. Releases, open and close animate through the
 * helper, and computeScroll drives each frame.
 */
package Fast.View.SwipeLayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑布局：最后一个子View为表面，第一个子View为底部按钮区，贴在右侧；
 * 向左拖动表面露出底部，松手后按位置和速度打开或关闭。
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onStartClose(SwipeLayout layout);

		void onClose(SwipeLayout layout);

		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	public interface OnLayout {
		void onLayout(SwipeLayout v);
	}

	/**
	 * MIDDLE covers every position strictly between closed and open.
	 */
	private static final int CLOSE = 0, MIDDLE = 1, OPEN = 2;

	private ViewDragHelper mDragHelper;
	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private final List<OnLayout> mOnLayoutListeners = new ArrayList<OnLayout>();
	private int mStatus = CLOSE;

	public SwipeLayout(Context context) {
		super(context);
		initThis();
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis();
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initThis();
	}

	private void initThis() {
		mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == getSurfaceView() && getBottomView() != null;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getDragDistance();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// With left padding 0 and a 200 px bottom view, the surface's left stays in
				// -200..0.
				return Math.max(openLeft(), Math.min(left, getPaddingLeft()));
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				return child.getTop();
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				updateStatus();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				for (SwipeListener l : mSwipeListeners) {
					l.onHandRelease(SwipeLayout.this, xvel, yvel);
				}
				int left = releasedChild.getLeft();
				// Opens on a leftward fling faster than the helper's minimum; without a rightward
				// fling it opens only past half. With padding 0 and a 200 px bottom, a release at
				// -101 opens and one at -100 closes.
				boolean open = xvel < -mDragHelper.getMinVelocity()
						|| (xvel <= mDragHelper.getMinVelocity() && left < getPaddingLeft() - getDragDistance() / 2);
				if (open) {
					open();
				} else {
					close();
				}
			}
		});
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	private int openLeft() {
		return getPaddingLeft() - getDragDistance();
	}

	/** 根据表面位置更新状态并通知 */
	private void updateStatus() {
		View surface = getSurfaceView();
		int left = surface.getLeft();
		// Matches exact edge positions only; a surface one pixel short of open counts as MIDDLE.
		int status = left == getPaddingLeft() ? CLOSE : (left == openLeft() ? OPEN : MIDDLE);
		int old = mStatus;
		mStatus = status;
		// Each listener gets, in order, the start event if the surface just left an end, then the
		// offset, then open or close if it just reached one; a jump straight from closed to open
		// yields start-open, update, open.
		for (SwipeListener l : mSwipeListeners) {
			if (old == CLOSE && status != CLOSE) {
				l.onStartOpen(this);
			} else if (old == OPEN && status != OPEN) {
				l.onStartClose(this);
			}
			l.onUpdate(this, left - getPaddingLeft(), surface.getTop() - getPaddingTop());
			if (status == OPEN && old != OPEN) {
				l.onOpen(this);
			} else if (status == CLOSE && old != CLOSE) {
				l.onClose(this);
			}
		}
	}

	public void addSwipeListener(SwipeListener listener) {
		mSwipeListeners.add(listener);
	}

	public void addOnLayoutListener(OnLayout listener) {
		mOnLayoutListeners.add(listener);
	}

	public void open() {
		open(true);
	}

	public void open(boolean smooth) {
		moveSurfaceTo(openLeft(), smooth);
	}

	public void close() {
		close(true);
	}

	public void close(boolean smooth) {
		moveSurfaceTo(getPaddingLeft(), smooth);
	}

	private void moveSurfaceTo(int left, boolean smooth) {
		View surface = getSurfaceView();
		if (surface == null || getBottomView() == null) {
			return;
		}
		if (smooth) {
			// Returns true when movement is needed; computeScroll then advances it frame by frame.
			if (mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else if (surface.getLeft() != left) {
			// offsetLeftAndRight bypasses the helper's position callback, so the status is updated
			// here by hand.
			mDragHelper.abort();
			surface.offsetLeftAndRight(left - surface.getLeft());
			updateStatus();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The FrameLayout pass puts the surface back at its padding edge, so an open surface is
		// shifted out again below.
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		if (bottomView != null) {
			// 底部贴右侧，表面保持当前开关状态
			int r = getWidth() - getPaddingRight();
			// Keeps the vertical bounds from the FrameLayout pass and only moves the bottom view
			// flush right.
			bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
			if (mStatus == OPEN) {
				getSurfaceView().offsetLeftAndRight(openLeft() - getSurfaceView().getLeft());
			}
		}
		for (OnLayout l : mOnLayoutListeners) {
			l.onLayout(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		// Once a drag is under way, the parent may no longer take the events from this layout.
		if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Always consuming keeps the gesture coming, so the helper sees every move and the
		// release.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
