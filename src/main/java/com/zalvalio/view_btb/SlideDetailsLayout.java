/*
 * Lays both pages out full size in a vertical strip whose top is mOffset, so moving between them
 * only re-lays children at a new offset. shouldDrag decides whether a vertical drag belongs to the
 * layout or to the page under the finger; the offset then follows the finger, and on release
 * slideTo settles on a status either at once or through a ValueAnimator. changeStatus reports only
 * real changes, and mDragging and mAnimator stop onLayout from snapping the offset mid-motion.
 */
package com.zalvalio.view_btb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的详情布局：第一个子View为商品页，第二个为详情页。
 * 商品页滚到底后继续上拉打开详情页，详情页在顶部时下拉回到商品页；
 * 拖动超过高度的五分之一即切换，否则弹回。
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    /**
     * E.g. height 1500 needs a release more than 300 px from rest to switch.
     */
    private static final float SWITCH_PERCENT = 0.2f;
    private static final int DURATION = 300;

    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mListener;
    private float mOffset = 0; // 商品页顶部位置，0为商品页，-高度为详情页
    private float mDownX, mDownY;
    /**
     * Set once a drag is taken and cleared on up or cancel.
     */
    private boolean mDragging = false;
    private final int mTouchSlop;
    /**
     * Non-null only while a settle animation runs; no new drag starts then.
     */
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    /**
     * Smooth false jumps at once and notifies immediately.
     */
    public void smoothClose(boolean smooth) {
        slideTo(Status.CLOSE, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets exactly the layout's size, whatever its own layout params ask.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAnimator == null && !mDragging) {
            // Outside drags and animations, a relayout snaps to the status, so an open layout
            // follows a new height.
            mOffset = mStatus == Status.OPEN ? -getHeight() : 0;
        }
        layoutPages();
    }

    private void layoutPages() {
        int top = (int) mOffset;
        // Children past the second are never laid out.
        for (int i = 0; i < Math.min(2, getChildCount()); i++) {
            View child = getChildAt(i);
            // E.g. height 1500 and offset -600 put the first page at -600..900 and the second at
            // 900..2400.
            child.layout(0, top + i * getHeight(), getWidth(), top + (i + 1) * getHeight());
        }
    }

    private void setOffset(float offset) {
        mOffset = Math.max(-getHeight(), Math.min(offset, 0));
        layoutPages();
    }

    /** 当前页在触点处能否继续向direction方向滚动（负数向上） */
    private boolean canScroll(View view, int direction, float x, float y) {
        // Searching visible children under the point lets an inner list or web view that can still
        // scroll keep the gesture.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Point in the child's coordinates, including the group's scroll; top-most
                // children are tried first.
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 按拖动方向判断是否由本布局接管 */
    private boolean shouldDrag(float dx, float dy) {
        // E.g. slop 24, dx 10 and dy -30 pass this test.
        if (getChildCount() < 2 || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View page = getChildAt(mStatus == Status.OPEN ? 1 : 0);
        float x = mDownX - page.getLeft(), y = mDownY - page.getTop();
        // Closed: only an upward drag when the first page can't scroll further down; open: only a
        // downward drag when the second page can't scroll up.
        if (mStatus == Status.CLOSE) {
            return dy < 0 && !canScroll(page, 1, x, y);
        }
        return dy > 0 && !canScroll(page, -1, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mAnimator == null && shouldDrag(ev.getX() - mDownX, ev.getY() - mDownY)) {
                    mDragging = true;
                    // Measuring from here makes the page start moving from zero instead of jumping
                    // by the slop.
                    mDownY = ev.getY();
                }
                break;
        }
        // True takes the rest of the gesture from the child, which gets a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claiming a down that no child took brings the later moves here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mAnimator == null && shouldDrag(ev.getX() - mDownX, ev.getY() - mDownY)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                if (mDragging) {
                    if (getParent() != null) {
                        // Keeps outer scrolling containers from taking the gesture mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    float base = mStatus == Status.OPEN ? -getHeight() : 0;
                    // E.g. closed with the finger 200 px above the drag start gives offset -200.
                    setOffset(base + ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // E.g. open, height 1500 and offset -1100 give 400, which is over 300, so it
                    // closes.
                    float moved = mStatus == Status.OPEN ? mOffset + getHeight() : -mOffset;
                    Status target = moved > getHeight() * SWITCH_PERCENT
                            ? (mStatus == Status.OPEN ? Status.CLOSE : Status.OPEN) : mStatus;
                    slideTo(target, true);
                }
                return true;
        }
        return true;
    }

    private void slideTo(final Status status, boolean smooth) {
        if (mAnimator != null) {
            // Removing listeners first keeps the cancelled animation's end callback from setting a
            // stale status.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        float target = status == Status.OPEN ? -getHeight() : 0;
        // With no height yet there is nothing to animate; onLayout later places the pages for the
        // new status.
        if (!smooth || getHeight() == 0) {
            setOffset(target);
            changeStatus(status);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                // Status and listener change only when the animation ends.
                changeStatus(status);
            }
        });
        mAnimator.start();
    }

    private void changeStatus(Status status) {
        // A snap back to the same status notifies nobody.
        if (status != mStatus) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatucChanged(status);
            }
        }
    }
}
