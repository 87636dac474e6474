/*
 * Wraps a support ViewPager so it can drive two kinds of page indicator and limit touch scrolling.
 * A private listener registered at construction forwards page events to one external listener
 * stored by setOnPageChangeListener and passes scroll progress to a text indicator. Raw scroll
 * offsets from onScrollChanged go to the dot indicator. Touch dispatch keeps parent views from
 * intercepting drags and, when noScroll is set, drops mostly horizontal moves.
 */
package Fast.View;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager{
	
	private GestureDetector mGestureDetector;
	
	/**
	 * When true, moves whose accumulated horizontal travel exceeds vertical travel are not
	 * dispatched.
	 */
	private boolean noScroll = false;
	private float xDistance, yDistance, xLast, yLast;
	
	private MyTextFlowIndicator mTextFlow; 
	private MyViewFlowIndicator mViewFlow;
	private OnPageChangeListener mOnPageChangeListener = null;
	
	public MyViewPager(Context context)
	{
		super(context);
		initThis(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initThis(context);
	}
	
	private void initThis(Context context)
	{
		// Skipped in layout editor previews, so no listener or detector exists there.
		if (isInEditMode())
	            return;
		
		super.addOnPageChangeListener(mPageChangeListener);
		mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
	}
	
	public void setNoScroll(boolean ns)
	{
		noScroll = ns;	
	}
  
    public void setFlowIndicator(MyViewFlowIndicator flowIndicator) {
        mViewFlow = flowIndicator;
        // The indicator is bound only when an adapter is already present, so set the adapter
        // before the indicator for the page count to be known.
        if(getAdapter() != null)
        	mViewFlow.setViewFlow(this, getAdapter().getCount());
    }
    
    public void setFlowIndicator(MyTextFlowIndicator flowIndicator){
    	mTextFlow = flowIndicator;
    	mTextFlow.setViewFlow(this);
    	// Jumps without animation to the page the text indicator reports as current.
    	setCurrentItem(mTextFlow.getCurrentTextIndex(), false);
    }
    
    @Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}
    
    private OnPageChangeListener mPageChangeListener = new OnPageChangeListener(){
    	
		@Override
		public void onPageScrollStateChanged(int arg0) {
			if(mOnPageChangeListener != null){
				mOnPageChangeListener.onPageScrollStateChanged(arg0);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if(mTextFlow != null){
				// Passes the pager width along with the page index and fraction so the text
				// indicator can compute its own offset.
				mTextFlow.onScrolled(getWidth(), arg0, arg1);
			}
			if(mOnPageChangeListener != null){
				mOnPageChangeListener.onPageScrolled(arg0, arg1, arg2);
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			if(mOnPageChangeListener != null){
				mOnPageChangeListener.onPageSelected(arg0);
			}
		}
    };

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
    	// Stores the listener instead of registering it with ViewPager, so the internal listener
    	// stays the only registered one and forwards events here.
    	mOnPageChangeListener = listener;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
        if (null != mViewFlow) {
        	// l is the pager's horizontal scroll in pixels, which the dot indicator wraps by page
        	// count times page width.
        	mViewFlow.onScrolled(l, t, oldl, oldt);
        }
    }
    
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		// MyTouchImageView children decide for themselves whether they can scroll, using the
		// negated dx.
		if(v instanceof MyTouchImageView)
		{
			return ((MyTouchImageView)v).canScrollHorizontallyFroyo(-dx);	
		}
		else
		{
			
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Stops parent views from intercepting while a gesture is in progress, and resets
				// the travel totals for the new gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE:
				getParent().requestDisallowInterceptTouchEvent(true);
				final float curX = ev.getX();
				final float curY = ev.getY();
				// Absolute steps are accumulated, so the totals measure all travel on each axis,
				// not net displacement.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				if(noScroll && xDistance > yDistance)
				{
					// Returning false without calling super means this move never reaches
					// ViewPager or its children.
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Once the gesture ends, parents may intercept touch events again.
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		
		return super.dispatchTouchEvent(ev);
	}
}
