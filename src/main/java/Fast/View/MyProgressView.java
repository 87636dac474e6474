/*
 * Draws a bitmap progress bar: an optional track bitmap over the view and an optional fill bitmap
 * squeezed into a width proportional to value over maximum. onMeasure fixes the size that onDraw
 * uses, and setting either bitmap or the value redraws.
 */
package Fast.View;

import Fast.Helper.BitmapHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

 //可显示百分比的进度条
public class MyProgressView extends View{

    private Bitmap mBg,mValue_bg;
    private float mMaxValue;
    private float mValue;
    private int mWidth,mHeight;
    private Paint mPaint;

    public void setMaxBG(int bgResID) {
        this.setBackgroundDrawable(new BitmapDrawable(null,""));
        mBg= BitmapHelper.getBitmapByResId(getContext(),bgResID);
        invalidate();

    }

    public void setValueBG(int bgResID) {
        mValue_bg=  BitmapHelper.getBitmapByResId(getContext(),bgResID);
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        // src selects the top-left view-sized region of each bitmap; the track is drawn into the
        // same rectangle, the fill into a narrower one.
        Rect src=new Rect(0,0,mWidth,mHeight);
        if(mBg!=null){
           canvas.drawBitmap(mBg, src, src, mPaint);
        }

        if(mValue_bg!=null){
            // E.g. width 200, max 100, value 50 gives a fill from x 3 to 98. Before setMaxValue
            // both are 0, 0/0 is NaN, and the cast gives a right edge of 0, left of the 3-pixel
            // inset.
            float baifenbi=mValue/mMaxValue;
            Rect src2=new Rect(3,3,(int) ((mWidth-3)*baifenbi),mHeight-2);
            canvas.drawBitmap(mValue_bg, src, src2, mPaint);
        }




    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; e.g. 15dp at density 1.5 is 22.5 + 0.5, cast to 23.
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }


    public MyProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MyProgressView(Context context) {
        super(context);
        initThis(context);
    }


    private void initThis(Context context) {
        
    }

    //公共方法
    public void setMaxValue(float value) {
        this.mMaxValue = value;
    }
    public void setValue(float value) {
        // Clamps only against the current maximum, so set the maximum first; values below zero
        // pass through.
        this.mValue = value>mMaxValue?mMaxValue:value;
        invalidate();
    }
    public float getMaxValue() {
        return mMaxValue;
    }
    public float getValue() {
        return mValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the given size for exact and at-most specs and 0 when unspecified; height is
        // 15dp for wrap-style specs and the exact size otherwise; both are kept for onDraw.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 宽度测量大小
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
        {
            mWidth = widthSize;
        } else
        {
            mWidth = 0;
        }
        // 高度测量大小
        if (heightMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.UNSPECIFIED)
        {// wrap_content
            mHeight =  dipToPx(15);
        } else
        {// 精确值模式
            mHeight =  heightSize;
        }



        setMeasuredDimension(mWidth, mHeight);
    }
}
