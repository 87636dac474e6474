/*
 * Drives a PagerAdapter by hand and holds at most one instantiated page, mCurObject at mCurItem;
 * showItem destroys the old page and creates the new one inside one startUpdate and finishUpdate
 * pair. Every touch also goes to a gesture detector before normal dispatch, so a horizontal fling
 * changes page even when a child consumes the touch.
 */
package com.zalvalio.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 不缓存的分页容器：只创建当前页，切换时先销毁旧页再创建新页（不预加载左右页）。
 * 允许滑动时，横向快速滑动切换到相邻页。
 */
public class NoCacheViewPager extends FrameLayout {

    /**
     * Only onPageSelected is called here, from setCurrentItem; the scroll callbacks never fire.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private int mCurItem = 0;
    /**
     * Null before the first page exists, e.g. while the adapter is empty.
     */
    private Object mCurObject;
    private boolean mScrollEnable = true;
    private OnPageChangeListener mListener;
    private final GestureDetector mGestureDetector;

    public NoCacheViewPager(Context context) {
        this(context, null);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling more horizontal than vertical counts; leftward velocity goes
                // forward, e.g. page 2 to 3, and setCurrentItem drops targets past either end.
                if (mScrollEnable && Math.abs(velocityX) > Math.abs(velocityY)) {
                    setCurrentItem(mCurItem + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old page is torn down by the adapter that created it.
        if (mAdapter != null && mCurObject != null) {
            mAdapter.startUpdate(this);
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mAdapter.finishUpdate(this);
        }
        mAdapter = adapter;
        mCurItem = 0;
        mCurObject = null;
        // The first page appears without notifying the listener.
        showItem(0);
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** 切换到item页；越界或已是当前页时不变 */
    public void setCurrentItem(int item) {
        // The same item proceeds when no page exists, so page 0 can be created once an empty
        // adapter fills.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || (item == mCurItem && mCurObject != null)) {
            return;
        }
        showItem(item);
        if (mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    private void showItem(int item) {
        if (mAdapter == null || item >= mAdapter.getCount()) {
            return;
        }
        mAdapter.startUpdate(this);
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurItem = item;
        mCurObject = mAdapter.instantiateItem(this, item);
        mAdapter.setPrimaryItem(this, item, mCurObject);
        mAdapter.finishUpdate(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Its result is ignored, so normal dispatch always runs too.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
