/*
 * Draws lyrics centred on the view: the line at mIndex goes at mid-height in a highlight paint,
 * earlier lines are stacked upward and later lines downward one row apart. setLyricPath loads the
 * list, setIndex picks the current line and onSizeChanged supplies the centre point. Neither
 * setter redraws, so a redraw has to be requested separately. If drawing throws, a fallback
 * message is shown as the view's own text instead.
 */
package Fast.View;

import Fast.Helper.MobileHelper;
import Fast.Helper.MusicServiceHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//自带歌词显示
public class MyLyricView extends TextView {

    private float mWidth;
    private float mHeight;

    // 歌词列表的字体行高
    private float mTextHeight = 25f;
    // 歌词的字体大小
    private float mTextSize = 18f;

    // 正在唱的一行歌词字体颜色和没有唱的歌词字体颜色
    private Paint mCurrentPaint;
    private Paint mNotCurrentPaint;

    // 歌词链表
    private List<MusicServiceHelper.LyricContent> mLrcList = new ArrayList<MusicServiceHelper.LyricContent>();
    /**
     * Not checked against the list size; an out-of-range value makes get throw inside onDraw,
     * which ends in the catch and shows the fallback text.
     */
    private int mIndex = 0;

    public MyLyricView(Context context) {
        super(context);
        initThis(context);
    }

    public MyLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MyLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }


    /**
     * Paints exist only outside edit mode; onDraw returns early in edit mode, so it never reaches
     * the null paints.
     */
    private void initThis(Context context) {
        if (isInEditMode()) {
            return;
        }
        setFocusable(true);

        // 高亮部分，正在唱的
        mCurrentPaint = new Paint();
        mCurrentPaint.setAntiAlias(true);// 设置抗锯齿
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);

        // 非高亮部分,除了正在唱，其他的歌词
        mNotCurrentPaint = new Paint();
        mNotCurrentPaint.setAntiAlias(true);
        mNotCurrentPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (canvas == null || isInEditMode())
            return;

        // Row spacing and both text sizes are converted from dp on every draw, overwriting the
        // field's 25; the current line uses 24dp serif, the others mTextSize.
        mTextHeight = MobileHelper.dip2px(getContext(), 25);

        mCurrentPaint.setColor(Color.argb(210, 251, 248, 29));
        mNotCurrentPaint.setColor(Color.argb(140, 255, 255, 255));
        mCurrentPaint.setTextSize( MobileHelper.dip2px(getContext(), 24));
        mCurrentPaint.setTypeface(Typeface.SERIF);
        mNotCurrentPaint.setTextSize(MobileHelper.dip2px(getContext(), mTextSize));
        mNotCurrentPaint.setTypeface(Typeface.DEFAULT);
        try {
       
            // Clears the fallback message once lyrics draw; the length check avoids calling
            // setText, which re-triggers layout and drawing, on every frame.
            if (getText().length() != 0)
                setText("");

            // 画出本句之前的句子
            if (mLrcList.size() > 0) {
                canvas.drawText(mLrcList.get(mIndex).getLrcStr(), mWidth / 2, mHeight / 2, mCurrentPaint);
                float tempY = mHeight / 2;
                for (int i = mIndex - 1; i >= 0; i--) {
                    tempY -= mTextHeight;
                    canvas.drawText(mLrcList.get(i).getLrcStr(), mWidth / 2, tempY, mNotCurrentPaint);
                }

                // 画出本句之后的句子
                tempY = mHeight / 2;
                for (int i = mIndex + 1; i < mLrcList.size(); i++) {
                    tempY += mTextHeight;
                    canvas.drawText(mLrcList.get(i).getLrcStr(), mWidth / 2, tempY, mNotCurrentPaint);
                }
            }

        } catch (Exception e) {
            // A null list or bad index lands here; the comparison stops setText being repeated
            // while the message already shows.
            if (!"没有加载到歌词文件...".contentEquals(getText()))
                setText("没有加载到歌词文件...");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        mWidth = w;
        mHeight = h;
    }
 
    public void setIndex(int index) {
        this.mIndex = index;
    }
 
    public void setLyricPath(String lyricPath){
        mLrcList =  MusicServiceHelper.LyricProcess.readLyricList( lyricPath);
    }
}
