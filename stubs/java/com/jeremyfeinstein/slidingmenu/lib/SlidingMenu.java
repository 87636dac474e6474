/*
 * Offers only a menu on the left, uncovered by sliding the content right, unlike the library,
 * which also has right-hand and two-sided menus chosen with setMode.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (not served on Central): a view holding a menu behind the content. The
 * content slides right to uncover the menu (by dragging, as the touch mode allows, or through
 * showMenu/showContent/toggle) and back; the uncovered menu is dimmed by the fade degree while the
 * content covers it, and the shadow drawable is drawn along the content's left edge. Sizes are
 * pixels; behind width and behind offset set the same thing, the later call wins.
 */
public class SlidingMenu extends ViewGroup {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind, above;
	private int behindSize = 0;
	private boolean sizeIsWidth = false;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private int touchMode = TOUCHMODE_MARGIN;
	private int offset;
	private final int touchSlop, margin;
	private float downX, downY;
	private int downOffset;
	private boolean dragging;
	private VelocityTracker velocity;
	private ValueAnimator animator;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindWidth(int width) {
		behindSize = width;
		sizeIsWidth = true;
		requestLayout();
	}

	public void setBehindOffset(int offset) {
		behindSize = offset;
		sizeIsWidth = false;
		requestLayout();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public boolean isMenuShowing() {
		return offset > 0;
	}

	public void showMenu() {
		slideTo(menuWidth());
	}

	public void showContent() {
		slideTo(0);
	}

	public void toggle() {
		if (isMenuShowing()) showContent(); else showMenu();
	}

	private int menuWidth() {
		int w = getWidth();
		return Math.max(0, sizeIsWidth ? Math.min(behindSize, w) : w - behindSize);
	}

	private void setOffset(int value) {
		offset = Math.max(0, Math.min(menuWidth(), value));
		above.setTranslationX(offset);
		invalidate();
	}

	private void slideTo(int target) {
		if (animator != null) animator.cancel();
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(w, h);
		int menu = Math.max(0, sizeIsWidth ? Math.min(behindSize, w) : w - behindSize);
		behind.measure(MeasureSpec.makeMeasureSpec(menu, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		above.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		above.layout(0, 0, r - l, b - t);
		setOffset(offset);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int menu = menuWidth();
		if (offset > 0 && menu > 0 && fadeDegree > 0) {
			int alpha = (int) (255 * fadeDegree * (1 - offset / (float) menu));
			canvas.save();
			canvas.clipRect(0, 0, offset, getHeight());
			canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			canvas.restore();
		}
		if (shadow != null && shadowWidth > 0 && offset > 0) {
			shadow.setBounds(offset - shadowWidth, 0, offset, getHeight());
			shadow.draw(canvas);
		}
	}

	/** Whether a touch starting at x may drag the content in the current touch mode. */
	private boolean canDragFrom(float x) {
		if (touchMode == TOUCHMODE_NONE) return isMenuShowing() && x >= offset;
		if (isMenuShowing()) return x >= offset;
		return touchMode == TOUCHMODE_FULLSCREEN || x <= margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downOffset = offset;
				dragging = false;
				// a touch on the content beside an open menu belongs to the menu view (tap closes)
				return isMenuShowing() && downX >= offset;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX, dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDragFrom(downX)) {
					dragging = true;
				}
				return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocity == null) velocity = VelocityTracker.obtain();
		velocity.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return canDragFrom(ev.getX());
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canDragFrom(downX)) dragging = true;
				if (dragging) setOffset(downOffset + (int) (ev.getX() - downX));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocity.computeCurrentVelocity(1000);
				float vx = velocity.getXVelocity();
				velocity.recycle();
				velocity = null;
				if (!dragging) {
					if (isMenuShowing() && downX >= offset) showContent();
				} else if (Math.abs(vx) > 1000) {
					slideTo(vx > 0 ? menuWidth() : 0);
				} else {
					slideTo(offset > menuWidth() / 2 ? menuWidth() : 0);
				}
				dragging = false;
				return true;
		}
		return false;
	}
}
