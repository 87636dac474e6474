/*
 * Draws a row of page-indicator dots: a fixed set of inactive circles plus one larger active
 * circle whose x position follows a paged view's horizontal scroll. A pager calls setViewFlow once
 * to bind the paged view and the page count, then calls onScrolled on every scroll change, which
 * stores a wrapped offset and redraws. The active dot's offset between neighbouring dots is that
 * scroll scaled from page width to dot spacing. When fadeOutTime is positive, each scroll restarts
 * a background countdown; when it expires, a fade-out animation runs and the view becomes GONE
 * until the next scroll makes it VISIBLE again.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

public class MyViewFlowIndicator extends View implements Animation.AnimationListener{
	// 스타일
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;
    // 색상
    int activeColor = Color.WHITE;
    /**
     * ARGB white with alpha 68 of 255, so inactive dots are a faint translucent white.
     */
    int inactiveColor = (68 << 24) | 0xFFFFFF;
    int inactiveType = STYLE_STROKE;
    int activeType = STYLE_FILL;
    
    // 갯수
    int mCnt = 3;

    // Work variables
    private float radius = 4;
    /**
     * Distance between dot centres; with radius 4 this is 12, leaving a 4 pixel gap between 8
     * pixel wide dots.
     */
    private float circleSeparation = radius*2 + radius;
    /**
     * Extra radius added to the active dot only, so it draws slightly larger than the inactive
     * ones.
     */
    private float activeRadius = (float) 0.5;
    /**
     * Countdown length in timer ticks; 0 or less disables fading entirely in resetTimer.
     */
    private int fadeOutTime = 0;
    private FadeTimer timer;
    private Animation animation;

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int flowViewCount = 0;
    private int currentScroll = 0;
    private View flowView;
    private int flowWidth = 0;

    /**
     * Listener given to the fade-out animation; it defaults to this view so onAnimationEnd hides
     * the indicator.
     */
    public AnimationListener animationListener = this;
    private boolean mCentered = false;
    
    public MyViewFlowIndicator(Context context) {
        super(context);
        initColors(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_STROKE);
    }

    public MyViewFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4;
        circleSeparation = radius*2 + radius;
        activeRadius = (float) 0.5;
        fadeOutTime = 0;
        mCentered = false;
        // Applies the field defaults (stroked faint white inactive dots, filled white active dot)
        // to the two paints.
        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }
    
    ////////////////////////// Property Setting
    public void set__ActiveType(int __t){
           this.activeType = __t;
    }
    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string; like the type
     * setters, the new value reaches the paint only through set__Init.
     */
    public void set__ActiveColor(String color){
           this.activeColor = Color.parseColor(color);
    }
    
    public void set__InActiveType(int __t){
           this.inactiveType = __t;
    }
    public void set__InActiveColor(String color){
           this.inactiveColor = Color.parseColor(color);
    }
    /**
     * Radius and separation are read on the next measure and draw; this setter requests neither.
     */
    public void set__Radius(float radius){
           this.radius = radius;
    }
    public void set__CircleSeparation(float circleSepar){
           this.circleSeparation = circleSepar;
    }
    public void set__ActiveRadius(float aRadius){
           this.activeRadius = aRadius;
    }
    
    public void set__FadeOutTime(int fadeOutTime){
           this.fadeOutTime = fadeOutTime;
    }
    public void set__Centered(boolean _c){
           this.mCentered = _c;
    }
    
    /**
     * Only affects the drawing while no paged view is bound, and triggers a new measure because
     * the width depends on the dot count.
     */
    public void set__IndicatorCnt(int _cnt){
           this.mCnt = _cnt;
           requestLayout();
           invalidate();
    }
    ////////////////////////// Property Close
    
    /** Style Draw Setting
    * 큰 점/작은 점의 색상과 스타일을 페인트에 적용
    * ** 주의 : 값이 xml에서 한개라도 변경되면 꼭 set__Init 함수를 호출할것
    */ 
    public void set__Init(){
    	initColors(activeColor, inactiveColor, activeType, inactiveType);
    }
    
    /**
     * The parameters shadow the fields of the same names, so these values reach the paints instead
     * of the fields. Any type other than STYLE_FILL strokes inactive dots; any type other than
     * STYLE_STROKE fills the active dot.
     */
    private void initColors(int activeColor, int inactiveColor, int activeType,
            int inactiveType) {
        if (inactiveType != STYLE_FILL)
            mPaintInactive.setStyle(Paint.Style.STROKE);
        else
            mPaintInactive.setStyle(Paint.Style.FILL);
        mPaintInactive.setColor(inactiveColor);
        if (activeType != STYLE_STROKE)
            mPaintActive.setStyle(Paint.Style.FILL);
        else
            mPaintActive.setStyle(Paint.Style.STROKE);
        mPaintActive.setColor(activeColor);
         
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx, cy;
        int mOffsetShadowY=0, mOffsetShadowX=0;
        
        // A bound paged view takes precedence, so its page count replaces mCnt.
        int _cnt = mCnt;
        if (flowView != null) _cnt = flowViewCount;
            
        
        int mPaddingLeft = getPaddingLeft();
        for (int iLoop = 0; iLoop < _cnt; iLoop++) {
            cx = mPaddingLeft + radius + circleSeparation * iLoop + mOffsetShadowX;
            cy = getPaddingTop() + radius + mOffsetShadowY;
            canvas.drawCircle(cx, cy, radius, mPaintInactive); 
        }
        float cxFill = 0;
        // Maps scroll to dot travel: with separation 12, page width 720 and scroll 1080, cxFill is
        // 18, placing the active dot halfway between the second and third dots. A width of 0 (not
        // yet laid out) leaves it on the first dot.
        if(flowWidth != 0) cxFill = (currentScroll * circleSeparation / flowWidth);
        canvas.drawCircle(mPaddingLeft + radius + cxFill + mOffsetShadowX, getPaddingTop() + radius
                + mOffsetShadowY, radius + activeRadius, mPaintActive);
        
    }

    public void setViewFlow(View flow, int total) {
        
    	resetTimer();
    	this.flowView = flow;
        // getWidth may still be 0 here if the view has not been laid out; onScrolled reads it
        // again on each call.
        this.flowWidth = flow.getWidth();
        this.flowViewCount = total;

        invalidate();
        requestLayout();
    }

    /**
     * Requires setViewFlow to have been called first, since flowView is dereferenced here.
     */
    public void onScrolled(int horizontalOffset, int verticalOffset,
            int oldHorizontalOffset, int oldVerticalOffset) {

        setVisibility(View.VISIBLE);
        resetTimer();
        this.flowWidth = flowView.getWidth();
        // Wraps the offset to the total content width: with 3 pages of width 720, an offset of
        // 2500 becomes 340. If the count or width is 0, the raw offset is kept.
        if (flowViewCount * flowWidth != 0) this.currentScroll = horizontalOffset % (flowViewCount * flowWidth);
        else this.currentScroll = horizontalOffset;

        invalidate();
    }
    
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	setMeasuredDimension(measureWidth(widthMeasureSpec),
			measureHeight(heightMeasureSpec));
}

private int measureWidth(int measureSpec) {
	int result = 0;
	int specMode = MeasureSpec.getMode(measureSpec);
	int specSize = MeasureSpec.getSize(measureSpec);

	if (specMode == MeasureSpec.EXACTLY) {
		result = specSize;
	} else {
		int _cnt = mCnt;
        if (flowView != null) _cnt = flowViewCount;
        
		// Total gap space between dots: with 3 dots, separation 12 and radius 4 this is 2 * 4 = 8.
		float cxFill = (_cnt - 1) * (circleSeparation - (2 * radius));
		// Adds the dots' diameters and padding, plus 1 pixel for rounding: 8 + 24 + 1 = 33 pixels
		// before padding in the default case.
		result = (int) ( (cxFill + getPaddingLeft() + getPaddingRight() + 2 * _cnt * radius) + 1.0f);
		
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
	}

	return result;
}

private int measureHeight(int measureSpec) {
	int result = 0;
	int specMode = MeasureSpec.getMode(measureSpec);
	int specSize = MeasureSpec.getSize(measureSpec);

	if (specMode == MeasureSpec.EXACTLY) {
		result = specSize;
	} else {
		// One dot diameter plus vertical padding and 1 pixel, so 9 pixels before padding with
		// radius 4.
		result = (int) (2 * radius + getPaddingTop()
				+ getPaddingBottom() + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
	}

	return result;
}

    /**
     * Sets the paint directly, so a later set__Init call replaces this colour with activeColor.
     */
    public void setFillColor(int color) {
        mPaintActive.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintInactive.setColor(color);
        invalidate();
    }

    // -------------------------------------------
    // Various Inner-Classes...

    private void resetTimer() {
        if(fadeOutTime > 0)
        {
        	synchronized (this) {
        	if(timer != null && timer._run){
        		timer.resetTimer();
        	}else{
        		timer = new FadeTimer();
        		timer.execute();
        	}
        	}
        }
    }
    
    /**
     * Counts up once per millisecond of sleep on a background thread until the count reaches
     * fadeOutTime, then starts the fade-out on the UI thread.
     */
    private class FadeTimer extends AsyncTask<Void,Void,Void>{

    	/**
    	 * Tick count; it shadows the outer field of the same name, so this always refers to the
    	 * count, not the task.
    	 */
    	private int timer;
    	private boolean _run;
    	
    	public FadeTimer(){
    		timer = 0;
    		_run = true;
    	}
    	
    	public void resetTimer(){
    		timer = 0;
    	}
    	
		@Override
		protected Void doInBackground(Void... arg0) {
			while (_run) {
				try {
					Thread.sleep(1);
					synchronized (MyViewFlowIndicator.this) {
					timer++;
					// The task stops when the count reaches fadeOutTime, which is read from the
					// outer view each tick, so a change made while the countdown runs is honoured.
					if (timer >= fadeOutTime) {
						_run = false;
					}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		// onPostExecute runs on the UI thread, so loading and starting the animation here is
    		// allowed.
    		animation = AnimationUtils.loadAnimation(getContext(),
    				android.R.anim.fade_out);
    		animation.setAnimationListener(animationListener);
    		startAnimation(animation);
    	}
    }
    
    public void onSwitched(View view, int position) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	// Hides the indicator and frees its space; the next onScrolled call sets it VISIBLE again.
    	setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
    

}
