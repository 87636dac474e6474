/*
 * Image view for placing a picture by touch. A newly set bitmap is centred on its next draw; after
 * that, a one-finger drag moves it and a two-finger pinch scales it about the midpoint between the
 * fingers. Every gesture edits one shared matrix. Each move rebuilds that matrix from a snapshot
 * taken when the gesture began, so a change is measured from that snapshot and does not add up
 * event by event.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyClipImageView extends ImageView
{
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken at ACTION_DOWN or at the start of a pinch; each MOVE event starts
     * again from it.
     */
    private Matrix savedMatrix = new Matrix();

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing at the start of a pinch. The zoom scale is the current spacing divided by
     * this value.
     */
    private float oldDist = 1f;

    private Bitmap mBitmap;
    private boolean isMove = true;

    public MyClipImageView(Context context)
    {
        super(context);
        initThis(context);
    }

    public MyClipImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initThis(context);
    }

    public MyClipImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initThis(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        this.mBitmap = bm;
        // Flags a re-centre, so the next onDraw places the new bitmap in the middle.
        isMove = true;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(isMove && mBitmap != null)
        {
            isMove = false;
            // These offsets centre the bitmap at its natural size. For example, a 200-wide view
            // with a 300-wide bitmap gives x = 100 - 150 = -50, so the overflow is split evenly
            // between both sides.
            int x = (getWidth() / 2) - (mBitmap.getWidth() / 2);
            int y = (getHeight() / 2) - (mBitmap.getHeight() / 2);
            // The offset is applied to identity, so any earlier drag or zoom is discarded.
            matrix.reset();
            matrix.postTranslate(x, y);
            setImageMatrix(matrix);
        }

        // Nothing is drawn until a bitmap has been set through setImageBitmap.
        if(mBitmap != null)
        {
            super.onDraw(canvas);
        }
    }


    private void initThis(Context context)
    {

    }

    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent)
    {
        switch(rawEvent.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                savedMatrix.set(matrix);
                start.set(rawEvent.getX(), rawEvent.getY());
                mode = DRAG;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
                mode = NONE;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                oldDist = spacing(rawEvent);
                // A pinch with the fingers 10 px or less apart is ignored and the mode stays DRAG.
                // This also keeps the later division by oldDist away from tiny values.
                if(oldDist > 10f)
                {
                    savedMatrix.set(matrix);
                    midPoint(mid, rawEvent);
                    mode = ZOOM;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if(mode == DRAG)
                {

                    matrix.set(savedMatrix);
                    matrix.postTranslate(rawEvent.getX() - start.x,
                            rawEvent.getY() - start.y);

                }
                else if(mode == ZOOM)
                {

                    float newDist = spacing(rawEvent);
                    if(newDist > 10f)
                    {
                        matrix.set(savedMatrix);
                        // For example, fingers 100 px apart at the start and 150 px now give a
                        // scale of 1.5 about mid.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }

                break;
            }
        }

        // Applied on every touch event, including DOWN and UP, which leave the matrix unchanged.
        setImageMatrix(matrix);

        // Returning true for ACTION_DOWN keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }
}
