/*
 * Extends MyBaseGridView with its own list of header views and two modes chosen by mFixedEnabled.
 * In fixed mode, the default, it measures to the height of all its rows and leaves touch handling
 * and overscroll as they are. With fixed mode off, it measures normally and caps vertical
 * overscroll at 200 dp. It also splits gestures: mostly horizontal drags, and pull-downs that
 * begin at the top, go to the parent, while other touches are kept. Header views pass through
 * mHeaderViewInfos, so a view is added at most once.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

/** 类描述：分割横向滚动和纵向滚动 */
public class MyGridView extends MyBaseGridView {
	private final static int MAX_Y_OVERSCROLL_DISTANCE = 200;
	private int mMaxYOverscrollDistance;

	private final ArrayList<View> mHeaderViewInfos = new ArrayList<View>();
	private float xDistance, yDistance, xLast, yLast;

	private boolean mFixedEnabled = true;

	public MyGridView(Context context) {
		super(context);
		initThis(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		// For example, a density of 2.0 gives 400 px.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	@Override
	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		if (v == null) {
			return;
		}

		// Matches by identity, so adding the same view again is ignored.
		if (isHeaderView(v, mHeaderViewInfos)) {
			return;
		}

		boolean hasFreeze = false;
		// A view that already has a parent is detached from it and given AbsListView params with
		// match-parent width, keeping its old height.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) (v.getParent())).removeView(v);
			hasFreeze = true;
		}

		if (hasFreeze) {
			v.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().height));
		}

		// 将添加的view放到mHeaderViewInfos里
		mHeaderViewInfos.add(v);
		super.addHeaderView(v, data, isSelectable);
	}

	@Override
	public boolean removeHeaderView(View v) {
		boolean result = false;
		if (mHeaderViewInfos.size() > 0) {
			// The view leaves the tracking list even when there is no adapter or super refuses it,
			// so it can be added again later.
			if (getAdapter() != null && super.removeHeaderView(v)) {
				result = true;
			}
			removeFixedViewInfo(v, mHeaderViewInfos);
		}
		return result;
	}

	private void removeFixedViewInfo(View v, ArrayList<View> where) {
		int len = where.size();
		for (int i = 0; i < len; ++i) {
			View view = where.get(i);
			if (view == v) {
				where.remove(i);
				break;
			}
		}
	}

	private boolean isHeaderView(View v, ArrayList<View> carrier) {
		int len = carrier.size();
		for (int i = 0; i < len; ++i) {
			View view = carrier.get(i);
			if (view == v) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 分割横向滚动与纵向滚动
	 */

	private int downY = 0;
	private boolean allowDragTop = true;// 最顶部 && 下拉
	private boolean needConsumeTouch = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(mFixedEnabled){
			//当锁定scroll滚动时，则没必要再计算该值
			return super.dispatchTouchEvent(ev);
		}
		
		boolean returnValue = true;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event resets the travel totals and records the start Y. It checks isAtTop
			// once, so the top state is fixed for the whole gesture.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			downY = (int) ev.getY();
			needConsumeTouch = true;
			allowDragTop = isAtTop();
			break;

		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// When total horizontal travel exceeds vertical travel, the parent may intercept. The
			// grid still gets the event, but false is returned.
			if(xDistance>yDistance){
				getParent().requestDisallowInterceptTouchEvent(false);
				super.dispatchTouchEvent(ev);
				return false;
			}
			
			float dragY = curY - downY;
			
			// Once a pull-down has been handed to the parent, later moves skip the grid entirely.
			if(!needConsumeTouch){//已在顶部下拉，事件交由父视图处理
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
			
			// A drag more than 20 px below the down point, with the grid at the top, turns the
			// event into a CANCEL so the grid ends its own handling. needConsumeTouch then lets
			// the parent intercept.
			if (allowDragTop && downY != -1 && dragY > 20) {
				needConsumeTouch = false;
				
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}

			break;
		}
		// While needConsumeTouch is true, the parent is barred from intercepting.
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);

		returnValue = super.dispatchTouchEvent(ev);

		return returnValue;
	}

	private boolean isAtTop() {
		if (super.getChildCount() == 0) {
			return true;
		}

		return super.getFirstVisiblePosition() == 0
				&& Math.abs(super.getChildAt(0).getTop() - super.getPaddingTop()) < 2;
	}

	/**
	 * 根据mFixedEnabled，锁定scroll
	 * true,完全展开后再测量高度,不适合超大数据的情况      false,重写overScrollBy来限定拉动距离
	 */
	
	public void setFixedEnabled(boolean enabled){
		mFixedEnabled = enabled;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(mFixedEnabled){
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the
			// grid measures every row instead of scrolling.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if(mFixedEnabled){
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}else{
			// Only the vertical overscroll limit is replaced; horizontal overscroll is left as it
			// is.
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
		}
	}
}
