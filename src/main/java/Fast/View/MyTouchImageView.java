/*
 * Zoomable image view driven by one Matrix. fitImage resets it so the drawable fits and is
 * centred; pinch and double tap scale around a focus point, within one to three times the fit
 * scale; drags translate it. Every change goes through applyMatrix, which corrects the translation
 * so a smaller image stays centred and a larger one leaves no gap, then sets the image matrix.
 * Touch events reach the scale detector first, and the gesture detector sees them only when no
 * pinch is in progress.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/还原，单击触发点击事件。
 * 图片放大后可横向拖动时，外层ViewPager通过canScrollHorizontallyFroyo让出滑动。
 */
public class MyTouchImageView extends ImageView {

	private static final float MAX_ZOOM = 3f; // 相对适配大小的最大倍数
	private Matrix mMatrix;
	/**
	 * Scratch buffer reused by every getValues call.
	 */
	private final float[] mValues = new float[9];
	private float mFitScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public MyTouchImageView(Context context) {
		super(context);
		initThis(context);
	}

	public MyTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		mMatrix = new Matrix();
		// The MATRIX scale type makes the view draw the image through setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// When zoomed past the fit scale, with 1% slack for float drift, this returns to
				// fit; otherwise it zooms to 1.5 times fit.
				float target = getScale() > mFitScale * 1.01f ? mFitScale : mFitScale * MAX_ZOOM / 2;
				zoomBy(target / getScale(), e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onTouchEvent consumes every event without calling the superclass, so a single
				// tap reaches the OnClickListener only through this performClick.
				return performClick();
			}
		});
		// The width is 0 during construction, so this returns early and the real fit happens in
		// onSizeChanged or setImageDrawable.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image resets zoom and position.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 图片等比缩放到View内并居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		// 父类构造时调用时mMatrix尚未创建
		if (mMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// A 1000x500 image in a 500x500 view gives min(0.5, 1.0) = 0.5, so it shows at 500x250,
		// centred vertically by applyMatrix.
		mFitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.reset();
		mMatrix.postScale(mFitScale, mFitScale);
		applyMatrix();
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		// Scale x and y stay equal, because every postScale call uses the same factor for both.
		return mValues[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale() * factor;
		// The scale is clamped to between fit and 3 x fit, and the factor is recomputed from the
		// clamped value. With fit 0.5 and scale 1.4, a pinch of 1.2 wants 1.68, is capped at 1.5,
		// and applies a factor of about 1.07.
		scale = Math.max(mFitScale, Math.min(scale, mFitScale * MAX_ZOOM));
		factor = scale / getScale();
		mMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/** 限制平移：图片小于View时居中，大于时不露出空白 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			mMatrix.getValues(mValues);
			float w = d.getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
			float h = d.getIntrinsicHeight() * mValues[Matrix.MSCALE_Y];
			mMatrix.postTranslate(fixTrans(mValues[Matrix.MTRANS_X], getWidth(), w),
					fixTrans(mValues[Matrix.MTRANS_Y], getHeight(), h));
		}
		setImageMatrix(mMatrix);
	}

	private static float fixTrans(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			// Returns the shift that centres smaller content. A view of 500 with content of 250 at
			// trans 0 gives 125.
			return (viewSize - contentSize) / 2 - trans;
		}
		// A left or top edge past the view edge would leave a gap, so the shift brings it back to
		// 0.
		if (trans > 0) {
			return -trans;
		}
		// A right or bottom edge inside the view is shifted until it lines up with the view edge.
		if (trans + contentSize < viewSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}

	/** direction小于0：能否向左拖动显示左边；大于0：能否向右 */
	public boolean canScrollHorizontallyFroyo(int direction) {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		mMatrix.getValues(mValues);
		float x = mValues[Matrix.MTRANS_X];
		float w = d.getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
		// The one-pixel slack absorbs float rounding after a fit.
		if (w <= getWidth() + 1) {
			return false;
		}
		// A negative direction checks for hidden content beyond the left edge, and a positive one
		// for hidden content beyond the right edge.
		return direction < 0 ? x < -1 : x + w > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Drags and taps are ignored while a pinch runs, so a two-finger zoom does not also pan.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
