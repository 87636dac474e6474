/*
 * Loading indicator drawn as a stroked 270-degree arc. A ValueAnimator turns the arc's start angle
 * from 0 to 360 once per second, repeating forever. Each update stores the angle and invalidates
 * the drawable so draw repaints it; start and stop own the animator, and draw only reads the angle
 * and bounds.
 */
package Fast.View;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的圆弧加载动画
 */
public class MyCircleProgressDrawable extends Drawable implements Animatable {

	private static final int SWEEP = 270; // 圆弧角度
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArc = new RectF();
	private final float mBorderWidth;
	private float mAngle = 0;
	private ValueAnimator mAnimator;

	public MyCircleProgressDrawable(int color, float borderWidth) {
		mBorderWidth = borderWidth;
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(borderWidth);
	}

	@Override
	public void draw(Canvas canvas) {
		// The arc rectangle is inset by half the stroke width so the stroke stays inside the
		// bounds. Bounds 0 to 100 with width 8 give an arc from 4 to 96.
		float half = mBorderWidth / 2;
		mArc.set(getBounds().left + half, getBounds().top + half, getBounds().right - half, getBounds().bottom - half);
		// useCenter is false, so this draws an open arc, not a pie slice.
		canvas.drawArc(mArc, mAngle, SWEEP, false, mPaint);
	}

	@Override
	public void start() {
		// Keeps a second call from starting a second animator.
		if (isRunning()) {
			return;
		}
		mAnimator = ValueAnimator.ofFloat(0, 360);
		mAnimator.setDuration(1000);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mAngle = (Float) animation.getAnimatedValue();
				// invalidateSelf only triggers a redraw when a Callback is set, such as a view
				// showing this drawable.
				invalidateSelf();
			}
		});
		mAnimator.start();
	}

	@Override
	public void stop() {
		if (mAnimator != null) {
			mAnimator.cancel();
			// Dropping the animator makes the next start build a new one that begins again at
			// angle 0.
			mAnimator = null;
		}
	}

	@Override
	public boolean isRunning() {
		return mAnimator != null && mAnimator.isRunning();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because only the arc's pixels are painted.
		return PixelFormat.TRANSLUCENT;
	}
}
