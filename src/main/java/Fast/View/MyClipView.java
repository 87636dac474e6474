/*
 * Overlay for an image crop screen. It darkens everything except a centred square window, or a
 * circle when mMode is nonzero, and outlines that window with a thin white border. The window side
 * is 80% of the screen width. getTopX and getTopY report the window's top-left corner in view
 * coordinates, so a caller can cut out the matching area. toRoundBitmap is separate: it crops a
 * bitmap to its centred square and masks it to a circle.
 */
package Fast.View;

import Fast.Helper.MobileHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class MyClipView extends View
{
    private Context mContext;
    private int width;
    private int height;
    private int border;
    private int viewHeight;
    private int viewWidth;
    public int VIEW_WIDTH = 0;
    /**
     * Evaluated while VIEW_WIDTH is still 0; initThis then sets both fields to the real size.
     */
    public int VIEW_HEIGHT = VIEW_WIDTH;
    private int mMode = 0;


    public MyClipView(Context context)
    {
        super(context);
        initThis(context);
    }

    public MyClipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initThis(context);
    }

    public MyClipView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initThis(context);
    }

    private void initThis(Context context)
    {
        mContext = context;
        DisplayMetrics dm = MobileHelper.getDisplayMetrics(mContext);
        // For example, a screen 1080 pixels wide gives an 864 x 864 window.
        VIEW_WIDTH = (int)(dm.widthPixels * 0.8);
        VIEW_HEIGHT = VIEW_WIDTH;
    }



    /**
     * Uses width and height, which are only set in onDraw, so before the first draw both are 0.
     */
    public int getTopX()
    {
        return (width - VIEW_WIDTH) / 2;
    }

    public int getTopY()
    {
        return (height - VIEW_HEIGHT) / 2;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        this.width = this.getWidth();
        this.height = this.getHeight();
        this.border = MobileHelper.dip2px(mContext, 1);
        // The path is one border wider than VIEW_WIDTH on each side, so the centred stroke stays
        // outside the area that getTopX and getTopY describe.
        this.viewHeight = VIEW_HEIGHT + this.border * 2;
        this.viewWidth = VIEW_WIDTH + this.border * 2;

        Path path = new Path();
        if(mMode != 0)
        {
            path.addCircle(width / 2, height / 2, viewWidth / 2, Path.Direction.CCW);
        }
        else
        {
            int left = (width / 2) - (viewWidth / 2);
            int top = (height / 2) - (viewHeight / 2);
            path.addRect(left, top, left + viewWidth, top + viewHeight, Path.Direction.CCW);
        }

        // DIFFERENCE leaves only the area outside the path drawable. The semi-transparent black
        // therefore fills the surround while the window stays clear.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(0xAA000000);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(border);

        canvas.drawPath(path, paint);
    }

    /**
     * Takes the largest centred square of the bitmap and returns it drawn inside a circle, with
     * everything else transparent. For example, a 200 x 100 bitmap gives clip 50, a source rect of
     * 50..150 by 0..100, and a 100 x 100 output with corner radius 50.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect rect;
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if(width <= height)
        {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        }
        else
        {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        rect = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dstrect = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dstrect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A round rect whose radius is half its side is a circle; it serves as the opaque mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap only where the mask was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, dstrect, paint);
        return output;
    }

}
