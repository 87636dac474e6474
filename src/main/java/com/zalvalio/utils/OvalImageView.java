/*
 * Clips the image drawing to a rounded rectangle that matches the view's current size; the radius
 * is fixed at construction.
 */
package com.zalvalio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (poster and share-word pictures).
 */
public class OvalImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public OvalImageView(Context context) {
		this(context, null);
	}

	public OvalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10 dp in pixels, e.g. 30 px at density 3.
		mRadius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Saving and restoring keeps the clip to the image drawing only.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
