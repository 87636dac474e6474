/*
 * A ScrollView that keeps the drag when it cannot scroll further, and hands a drag that starts at
 * its top or bottom edge back to its parent. onScrollChanged records which edge is showing, and
 * dispatchTouchEvent reads those flags on ACTION_DOWN. On ACTION_MOVE, once the finger passes 20
 * pixels toward the free side, the event is turned into a cancel for the children and the parent
 * may intercept again. A ViewGroup given to setViewGroup is told whether to intercept, using the
 * gesture detector's result.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	// 按下y坐标
	private float downY = 0;

	// 是否允许下拉
	private boolean allowDragTop = true;

	// 是否允许上拉
	private boolean allowDragBottom = false;

	// 是否消费触摸事件
	private boolean needConsumeTouch = true;

	private GestureDetector mGestureDetector;

	// 是否是顶部
	private boolean isTop = true;

	private boolean isBottom = false;

	private ViewGroup mViewGroup = null;

	public MyScrollView(Context context) {
		super(context);
		initThis();
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis();
	}


	private void initThis() {
		mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
	}

	public int getComputeVerticalScrollRange()
	{
		return super.computeVerticalScrollRange();
	}

	public int getComputeHorizontalScrollRange()
	{
		return super.computeHorizontalScrollRange();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if (null != mViewGroup) {
					mViewGroup.requestDisallowInterceptTouchEvent(!mGestureDetector.onTouchEvent(event));
				}
				// The float Y is cut to a whole number before storing.
				downY = (int) event.getY();
				needConsumeTouch = true;
				// Edge flags are read once per gesture, so its direction rule stays fixed until
				// the next down.
				allowDragTop = isAtTop();
				allowDragBottom = isAtBottom();
				break;

			case MotionEvent.ACTION_MOVE:
				if (null != mViewGroup) {
					mViewGroup.requestDisallowInterceptTouchEvent(!mGestureDetector.onTouchEvent(event));
				}
				float dy = event.getY() - downY;
				// Once the drag is handed off, each later move is still passed to super but
				// returns false.
				if (!needConsumeTouch) {
					getParent().requestDisallowInterceptTouchEvent(false);
					super.dispatchTouchEvent(event);
					return false;
				}
				if (allowDragTop) {// 允许下拉
					// Example: downY 100 and finger at 125 gives dy 25, over 20, so children get a
					// cancel.
					if (downY != -1 && dy > 20) {
						// 设置cancel到子View，并禁止处理子view
						event.setAction(MotionEvent.ACTION_CANCEL);
						needConsumeTouch = false;
					}
				} else if (allowDragBottom) {// 允许上拉
					if (downY != -1 && dy < -20) {
						// 设置cancel到子View，并禁止处理子view
						event.setAction(MotionEvent.ACTION_CANCEL);
						needConsumeTouch = false;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// -1 marks no active gesture, so the move checks are skipped.
				downY = -1;
				if (null != mViewGroup) {
					mViewGroup.requestDisallowInterceptTouchEvent(false);
				}
				break;

		}
		// The parent stays blocked from intercepting while this view owns the drag.
		if (needConsumeTouch) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		return super.dispatchTouchEvent(event);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.mViewGroup = viewGroup;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 因为使用的ScrollView,getScrollY:获取当前View的左上角在Y轴上的位置,getHeight:获取当前View的的高度
		View view =  getChildAt(getChildCount() - 1);
		int d = view.getBottom();
		// 判断滚动到底部
		d -= (getHeight() + getScrollY());
		// Zero means the last child's bottom meets the visible bottom, e.g. bottom 1500, height
		// 800, scrollY 700.
		if (d == 0) {
			isBottom = true;
			isTop = false;
		} else if (getScrollY() == 0) { // 顶部距离0
			isTop = true;
			isBottom = false;
		} else {
			isTop = false;
			isBottom = false;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 是否滚动到顶部
	 * @return
	 */
	public boolean isAtTop() {
		return isTop;
	}

	/**
	 * 是否滚动到底部
	 * @return
	 */
	public boolean isAtBottom() {
		return isBottom;
	}

}
