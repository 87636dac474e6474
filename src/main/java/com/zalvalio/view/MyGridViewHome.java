/*
 * A grid with a pull-to-refresh header, a load-more footer and an empty-state container placed
 * between the items and the footer. Touches go through dispatchTouchEvent, which stretches the
 * header or footer padding while the user drags at the first or last item. On release, a Scroller
 * animation starts, and computeScroll applies each frame, firing the refresh or load-more callback
 * when the animated padding reaches zero. After loading, callers report paging through nextPage
 * and must call setDone to settle both status views. When a MyRefreshLayout is attached, pull-down
 * handling here is switched off and refresh requests go through that layout instead.
 */
package com.zalvalio.view;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.VbaseAdapter;
import Fast.View.MyBaseGridView;
import Fast.View.MyRefreshLayout;
import Fast.View.MyRefreshLayout.Mode;
import Fast.View.MyStatusView;
import Fast.View.MyStatusView.Status;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Registers itself as the platform scroll listener; the overridden setOnScrollListener keeps a
 * caller's listener separately and onScroll forwards to it.
 */
public class MyGridViewHome extends MyBaseGridView implements AbsListView.OnScrollListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * 定义标志位
     */
    private static final int ITEM_FLAG_NONE = 0;
    /**
     * Where the grid is scrolled, set in onScroll; it gates which drag is allowed and which view
     * is animated back on release.
     */
    private static final int ITEM_FLAG_FIRST = 1;
    private static final int ITEM_FLAG_LAST = 2;
    private int ITEM_STATE = ITEM_FLAG_NONE;

    /**
     * 页码
     */
    private int mPageSize = 12;
    /**
     * Starts at 1, is reset to 1 by startRefresh and is raised by nextPage(true); nothing here
     * reads it to load data.
     */
    private int mPageIndex = 1;
    /**
     * Set by nextPage; while true, auto load, footer clicks and the footer's release status are
     * all blocked.
     */
    private boolean isPageLast = false;  //是否是最后一页
    /**
     * Set by setAdapter and consumed once by initLayout on the next layout pass, so status views
     * are reset once per adapter.
     */
    private boolean isDataReady = false; //是否已设置数据
    /**
     * Texts the footer shows from stopLoadMore; they stay null unless their setters are called.
     */
    private String mLoadMoreNoData = null;
    private String mLoadMoreNoMore = null;
    private String mLoadMoreNormal = null;

    /**
     * Cleared by instanceRefreshLayout so the header drag is left to the external layout.
     */
    private boolean isPullDown = true;
    private boolean isPullUp = true;

    /**
     * 刷新的状态
     */
    private boolean isRefresh = false;
    /**
     * Marks a load requested by code or a click, letting startLoadMore fire without the footer
     * being in the release status.
     */
    private boolean isLoadMore = false;

    /**
     * 刷新布局
     */
    private MyStatusView mRefreshView;
    private MyStatusView mMoreView;


    /**
     * 阻止冲突
     */
    private Context mContext;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    /**
     * Master switch for the header and footer drag handling and the release animation.
     */
    private boolean isPull = true;
    /**
     * Set to -1 on up, cancel or setDone, which disables every drag branch until the next down.
     */
    private float downY = 0;
    /**
     * True while a finger is down; the reset methods return early then, so an animation never
     * fights the drag.
     */
    private boolean isKeyPressDown = false;
    /**
     * Own record of header views, used to refuse duplicates and to answer getHeaderViewCount.
     */
    private final ArrayList<View> mHeaderViewInfos = new ArrayList<View>();
    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * Header top padding captured at the down event; each move adds half the finger travel to it.
     */
    private int mHeaderHeight = 0;


    public MyGridViewHome(Context context) {
        super(context);
        initThis(context);
    }

    public MyGridViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MyGridViewHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    /**
     * 功能：刷新视图的缓动效果
     */
    private MyRefreshLayout mRefreshLayout;
    /**
     * Tells computeScroll whether the running animation belongs to the header or the footer.
     */
    private int mScrollBack = 0;
    private static final int SCROLLBACK_HEADER = 1;
    private static final int SCROLLBACK_FOOTER = 2;
    private static final int SCROLLBACK_DURATION = 320;

    /**
     * Views are added in this order so the empty container sits after the items and before the
     * load-more footer. Both status views start hidden, and initLayout shows the footer later.
     */
    private void initThis(Context context) {
        mContext = context;
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super because this class's own setOnScrollListener only stores a listener.
        super.setOnScrollListener(this);

        mRefreshView = new MyStatusView(context);
        mRefreshView.initStatusTexts("下拉刷新", "松开刷新", "正在刷新", "刷新完成", "", "");
        mRefreshView.setViewType(MyStatusView.ViewType.HEADER);
        addHeaderView(mRefreshView, null, false);
        mRefreshView.hide();

        // The container must exist before setAdapter, which measures it and sets its padding.
        mEmptyView = new LinearLayout(mContext);
        addFooterView(mEmptyView, null, false);

        mMoreView = new MyStatusView(context);
        mMoreView.initStatusTexts("查看更多", "松开加载", "正在加载", "加载完成",
                "没有更多了", "暂无数据");
        mMoreView.setViewType(MyStatusView.ViewType.FOOTER);
        addFooterView(mMoreView, null, false);
        mMoreView.hide();

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        setDividerHeight(0);

    }

    /**
     * Returns the external layout's header when one is attached, otherwise the built-in one.
     */
    public MyStatusView getRefreshView() {
        return (mRefreshLayout != null) ? mRefreshLayout.getRefreshView() : mRefreshView;
    }

    public MyStatusView getMoreView() {
        return mMoreView;
    }

    @Override
    public int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }


    @Override
    public void addHeaderView(View v) {
        addHeaderView(v, null, false);
    }

    /**
     * Ignores null and already-added views. A view that still has a parent is detached first and
     * given list layout params with its previous height, since the grid needs AbsListView params.
     */
    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {

        if (v != null && !isHeaderView(v, mHeaderViewInfos)) {

            boolean removeFromParent = false;
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
                removeFromParent = true;
            }

            if (removeFromParent)
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().height));

            mHeaderViewInfos.add(v);
            super.addHeaderView(v, data, isSelectable);
        }
    }

    /**
     * The grid's header is removed only while an adapter is set, but the view is dropped from the
     * local list either way; returns true only if the grid removed it.
     */
    @Override
    public boolean removeHeaderView(View v) {
        boolean removed = false;
        if (mHeaderViewInfos.size() > 0) {
            if (getAdapter() != null && super.removeHeaderView(v)) {
                removed = true;
            }
            removeFixedViewInfo(v, mHeaderViewInfos);
        }
        return removed;
    }

    /**
     * 方法：移除指定view的相应实例
     *
     * @param v
     * @param where
     */
    private void removeFixedViewInfo(View v, ArrayList<View> where) {
        // Compares by identity and removes only the first match.
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            View view = where.get(i);
            if (view == v) {
                where.remove(i);
                break;
            }
        }
    }

    /**
     * 是否是header
     *
     * @param v
     * @param where
     * @return boolean
     */
    private boolean isHeaderView(View v, ArrayList<View> where) {
        // Compares by identity, not equals.
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            View view = where.get(i);
            if (view == v) {
                return true;
            }
        }
        return false;
    }


    /**
     * Moves the observer from the previous adapter to the new one and marks data as ready so the
     * next layout resets both status views. A V1Adapter is given this grid for its item clicks.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) mAdapter.unregisterDataSetObserver(mDataSetObserver);
        this.mAdapter = adapter;
        isDataReady = true;
        mRefreshView.hide();
        mMoreView.hide();
        if (mAdapter instanceof V1Adapter) {
            ((V1Adapter) mAdapter).bindItemClick(this);
        }
        super.setAdapter(this.mAdapter);
        // The observer is moved from the previous adapter to each adapter passed in here.
        if (mAdapter != null) mAdapter.registerDataSetObserver(mDataSetObserver = new DataSetObserver() {
            // On every data change, hides or shows the empty container with the same padding rule
            // as below.
            public void onChanged() {
                super.onChanged();
                mEmptyView.setPadding(0, (mAdapter != null && mAdapter.getCount() > 0) ? -mEmptyHeight : 0, 0, 0);
            }
        });

        /** 计算嵌入的视图的高度并且设置位置 */
        mEmptyView.measure(0, 0);
        mEmptyHeight = mEmptyView.getMeasuredHeight();
        mEmptyView.setPadding(0, (mAdapter != null && mAdapter.getCount() > 0) ? -mEmptyHeight : 0, 0, 0);
    }


    /**
     * 功能： 添加在列表没有数据时候显示
     */
    private LinearLayout mEmptyView;
    private int mEmptyHeight = 0;

    /**
     * Inflates the layout with no parent, then routes it like any other empty view.
     */
    public void setEmptyView(int layout) {
        setEmptyView(View.inflate(mContext, layout, null));
    }

    /**
     * With an external layout, hands the view to that layout and registers the view's resulting
     * parent as the platform empty view. Otherwise it replaces the inner container's content,
     * which setAdapter's padding shows or hides.
     */
    @Override
    public void setEmptyView(View emptyView) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEmptyView(emptyView);
            super.setEmptyView((ViewGroup) emptyView.getParent());
        } else {
            mEmptyView.removeAllViews();
            mEmptyView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    private MyRefreshLayout.OnRefreshListener mOnRefreshListener;

    public void setOnRefreshListener(MyRefreshLayout.OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    /**
     * 功能：代码里用来主动的通知刷新
     */
    public void setDoRefreshing() {
        setDoRefreshing(true);
    }

    /**
     * Without an external layout, starts the refresh after 500 ms through a Handler bound to the
     * calling thread's Looper, so it must be called from a thread that has one, such as the main
     * thread.
     */
    public void setDoRefreshing(final boolean smooth) {
        if (mRefreshLayout != null)
            mRefreshLayout.setDoRefreshing();
        else
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startRefreshing(smooth);
                }
            }, 500);
    }

    private boolean mWhenBottom = false;

    /**
     * When true, reaching the last item while scrolling triggers autoLoadMore.
     */
    public void setDoLoadMoreWhenBottom(boolean whenBottom) {
        mWhenBottom = whenBottom;
    }


    /**
     * 功能：设置列表模式
     *
     * @param mode
     * @item onlyRefresh 只有刷新
     * @item onlyLoadMore 只有加载更多
     * @item both 下来刷新上拉加载
     */
    private Mode mMode = Mode.Both;

    /**
     * Also forwarded to an attached external layout so both follow the same mode.
     */
    public void setDoMode(Mode mode) {
        if (mRefreshLayout != null) mRefreshLayout.setMode(mode);
        mMode = mode;
    }

    public void setDoPull(boolean flag) {
        isPull = flag;
    }


    /**
     * Does not replace this grid as the platform listener; the listener is only called from
     * onScroll and onScrollStateChanged.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    /**
     * 功能：关于滚动的事件
     */
    public AbsListView.OnScrollListener mOnScrollListener;

    /**
     * The first-item check wins, so a grid whose items all fit never auto-loads. Auto load fires
     * only on the transition into the last state; for example, first 8, visible 6, total 14 sets
     * LAST once, and later callbacks at the bottom do not reload.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            ITEM_STATE = ITEM_FLAG_FIRST;
        } else if (firstVisibleItem + visibleItemCount == totalItemCount && ITEM_STATE != ITEM_FLAG_LAST) {
            ITEM_STATE = ITEM_FLAG_LAST;
            autoLoadMore();
        } else if (firstVisibleItem + visibleItemCount != totalItemCount) {
            ITEM_STATE = ITEM_FLAG_NONE;
        }

        if (mOnScrollListener != null)
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null)
            mOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    // 处理横向滑动冲突
    private float xDistance, yDistance, xLast, yLast;
    private boolean mFlag;

    /**
     * Accumulates absolute travel on both axes since the down event; once horizontal travel
     * exceeds vertical, it declines to intercept so the gesture is not taken as a grid scroll.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private onRightOrLeftListener mOnRightOrLeftListener;

    /**
     * Callbacks for horizontal swipes, delivered only while setFlag(true) is in effect.
     */
    public interface onRightOrLeftListener {
        void onRight();

        void onLeft();
    }

    public void setOnRightOrLeftListener(onRightOrLeftListener onRightOrLeftListener) {
        mOnRightOrLeftListener = onRightOrLeftListener;
    }

    public void setFlag(boolean flag) {
        this.mFlag = flag;
    }
    private float xLastUp = 0;
    private float yLastUp = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Drag permissions are fixed at the start of each gesture from whether the grid is at
            // its top or bottom then.
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                downY = (int) ev.getY();
                mHeaderHeight = getHeaderHeight();
                isKeyPressDown = true;
                endScrollerAnimation();
                needConsumeTouch = true;
                allowDragTop = isAtTop();
                allowDragBottom = isAtBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);

                //根据距离判断用户是向左滑还是向右滑
                if (mFlag) {
                    // A rightward move after more than 120 px of total horizontal travel,
                    // exceeding the vertical travel, calls onLeft, and a leftward move calls
                    // onRight. These run on every qualifying move event, so one swipe can call a
                    // listener many times.
                    if (curX - xLast > 0 && xDistance > 120 && xDistance > yDistance) {
                        //像右滑
                        if (mOnRightOrLeftListener != null) {
                            mOnRightOrLeftListener.onLeft();
                        }
                    }
                    if (curX - xLast < 0 && xDistance > 120 && xDistance > yDistance) {
                        //向左滑
                        if (mOnRightOrLeftListener != null) {
                            mOnRightOrLeftListener.onRight();
                        }
                    }
                }
                xLast = curX;
                yLast = curY;
                // Horizontal gestures let the parent intercept; the grid still sees the event, but
                // false is returned.
                if (xDistance > yDistance) {
                    //横向滑动交给父布局处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(ev);
                    return false;
                }
                // Header padding follows half the finger travel. With a status height of 80, the
                // header rests at -80; a 400 px drag gives -80 + 200 = 120, which is above 80, so
                // the status becomes release-to-refresh.
                float mDistance = curY - downY;
                if (isPull) {
                    // 开始下拉刷新
                    int moveHeight = (int) (mDistance / 2f);
                    if (downY != -1 && mDistance > 0
                            && (mMode == Mode.OnlyRefresh || mMode == Mode.Both)
                            && ITEM_STATE == ITEM_FLAG_FIRST && isPullDown) {
                        int paddingTop = mHeaderHeight + moveHeight;
                        // While loading or just done, the status is left alone, but the padding
                        // still follows the finger.
                        if (mRefreshView.getStatus() != Status.DONE && mRefreshView.getStatus() != Status.REFRESHING) {
                            if (paddingTop > mRefreshView.getStatusHeight()) {
                                mRefreshView.changeStatus(Status.RELEASE_TO_REFRESH);
                            } else {
                                mRefreshView.changeStatus(Status.NORMAL);
                            }
                        }
                        updateHeaderHeight(paddingTop);
                        // Keeps the header pinned at the top while it stretches.
                        setSelection(0);
                    }

                    // 开始上拉加载
                    if (downY != -1 && mDistance < 0
                            && (mMode == Mode.OnlyLoadMore || mMode == Mode.Both)
                            && ITEM_STATE == ITEM_FLAG_LAST && isPullUp) {
                        // The upward travel is halved into bottom padding; a 300 px drag gives
                        // 150, which exceeds a status height of 80, so the status becomes
                        // release-to-load.
                        int pt = (int) (mDistance / 2f);
                        if (mMoreView.getStatus() != Status.REFRESHING && !isPageLast()) {
                            if (-pt > mMoreView.getStatusHeight()) {
                                mMoreView.changeStatus(Status.RELEASE_TO_REFRESH);
                            } else {
                                mMoreView.changeStatus(Status.NORMAL);
                            }
                        }
                        updateFooterHeight(-pt);
                        // Keeps the footer in view while it stretches.
                        setSelection(getCount());
                    }
                }

                //忽略下拉刷新，交给使用者消耗的情况
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(ev);
                    return false;
                }

                //去掉系统本身的处理
                if (allowDragTop) {
                    if (downY != -1 && mDistance > 20
                            && mMode != Mode.OnlyRefresh && mMode != Mode.Both) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        needConsumeTouch = false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(ev);
                } else if (allowDragBottom) {
                    if (downY != -1 && mDistance < -20
                            && mMode != Mode.OnlyLoadMore && mMode != Mode.Both) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        needConsumeTouch = false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing downY stops the drag branches. The release then animates whichever end
                // the grid is at, and that animation may start a refresh or load.
                downY = -1;
                isKeyPressDown = false;
                if (isPull) {
                    switch (ITEM_STATE) {
                        case ITEM_FLAG_NONE:
                            break;
                        case ITEM_FLAG_FIRST:
                            resetHeaderHeight();
                            break;
                        case ITEM_FLAG_LAST:
                            resetFooterHeight();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An empty grid counts as at the top; otherwise the first child must be within 2 px of the top
     * padding.
     */
    private boolean isAtTop() {
        if (super.getChildCount() == 0)
            return true;
        return (super.getFirstVisiblePosition() == 0 && Math.abs(super.getChildAt(0).getTop() - super.getPaddingTop()) < 2);
    }

    private boolean isAtBottom() {
        return (super.getChildCount() != 0 && super.getLastVisiblePosition() == super.getCount() - 1);
    }

    /**
     * All three are recomputed on each down event in dispatchTouchEvent.
     */
    private boolean allowDragTop = true;
    private boolean allowDragBottom = false;
    private boolean needConsumeTouch = true;

    /**
     * While the scroller runs, each frame applies its Y as padding. Header frames check for the
     * refresh start at 0 and the end at -statusHeight, and footer frames check for the load start
     * at 0; postInvalidate asks for the next frame.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                updateHeaderHeight(mScroller.getCurrY());
                startRefresh(mScroller.getCurrY());
                endRefresh(mScroller.getCurrY());
            } else if (mScrollBack == SCROLLBACK_FOOTER) {
                updateFooterHeight(mScroller.getCurrY());
                startLoadMore(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void endScrollerAnimation() {
    }

    private void updateHeaderHeight(int amount) {
        mRefreshView.setPadding(0, amount, 0, 0);
    }

    private int getHeaderHeight() {
        return mRefreshView.getPaddingTop();
    }

    /**
     * The target padding is -statusHeight, hiding the header, for none, normal or done, and 0 for
     * release or refreshing. For example, padding 120 in release animates to 0, where startRefresh
     * fires; padding 30 in normal with height 80 animates to -80. Nothing starts if the header is
     * already at the target.
     */
    private void resetHeaderHeight() {
        if (isKeyPressDown) return;
        int paddingTop = mRefreshView.getPaddingTop();
        int finalHeight = (mRefreshView.getStatus() == Status.NONE || mRefreshView.getStatus() == Status.NORMAL || mRefreshView.getStatus() == Status.DONE) ? mRefreshView.getStatusHeight() : 0;
        if (paddingTop + finalHeight == 0) return;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, paddingTop, 0, -paddingTop - finalHeight, SCROLLBACK_DURATION);
        invalidate();
    }

    private void updateFooterHeight(int amount) {
        mMoreView.setPadding(0, 0, 0, amount);
    }


    /**
     * Only the none status hides the footer here; any other status animates its padding back to 0,
     * where startLoadMore fires if a load is pending.
     */
    private void resetFooterHeight() {
        if (isKeyPressDown) return;
        int paddingBottom = mMoreView.getPaddingBottom();
        int finalHeight = (mMoreView.getStatus() == Status.NONE) ? mMoreView.getStatusHeight() : 0;
        if (paddingBottom + finalHeight == 0) return;
        mScrollBack = SCROLLBACK_FOOTER;
        mScroller.startScroll(0, paddingBottom, 0, -paddingBottom - finalHeight, SCROLLBACK_DURATION);
        invalidate();
    }

    /**
     * Fires only at padding 0 for a released drag or a code request. Setting refreshing and
     * clearing the flag first means a second frame at 0 does not call the listener again.
     */
    private void startRefresh(Integer value) {
        if (value == 0 && (mRefreshView.getStatus() == Status.RELEASE_TO_REFRESH || isRefresh)) {
            mRefreshView.changeStatus(Status.REFRESHING);
            isRefresh = isPageLast = false;
            mPageIndex = 1;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    /**
     * When the hiding animation reaches -statusHeight after done, the header returns to normal for
     * the next pull.
     */
    private void endRefresh(Integer value) {
        if (value == mRefreshView.getStatusHeight() * -1 && mRefreshView.getStatus() == Status.DONE) {
            mRefreshView.changeStatus(Status.NORMAL);
        }
    }

    /**
     * Same guard as startRefresh; the page index is not touched, so callers advance it with
     * nextPage.
     */
    private void startLoadMore(Integer value) {
        if (value == 0 && (mMoreView.getStatus() == Status.RELEASE_TO_REFRESH || isLoadMore)) {
            mMoreView.changeStatus(Status.REFRESHING);
            isLoadMore = false;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMore();
            }
        }
    }

    /**
     * The smooth path animates from hidden to 0, and its final frame calls startRefresh because
     * isRefresh is set; the other path jumps to 0 and calls it directly.
     */
    private void startRefreshing(boolean smoothScroll) {
        isRefresh = true;
        mRefreshView.changeStatus(Status.REFRESHING);
        if (smoothScroll) {
            mScrollBack = SCROLLBACK_HEADER;
            mScroller.startScroll(0, -mRefreshView.getStatusHeight(), 0, mRefreshView.getStatusHeight(), SCROLLBACK_DURATION);
            invalidate();
        } else {
            updateHeaderHeight(0);
            startRefresh(0);
        }
    }

    /**
     * Sets isLoadMore before calling startLoadMore(0) so the load fires without any footer
     * animation.
     */
    private void autoLoadMore() {
        if (mWhenBottom && !isPageLast() && mMoreView.getStatus() != Status.REFRESHING && (mMode == Mode.Both || mMode == Mode.OnlyLoadMore)) {
            mMoreView.changeStatus(Status.REFRESHING);
            isLoadMore = true;
            startLoadMore(0);
        }
    }

    /**
     * Marks done and animates the header to hidden, where endRefresh sets it back to normal.
     */
    private void stopRefresh() {
        if (mRefreshView.getStatus() == Status.REFRESHING) {
            mRefreshView.changeStatus(Status.DONE);
            resetHeaderHeight();
        }
    }

    /**
     * After ending a load, the footer text is chosen in order: no data, which shows an empty text
     * when a custom empty view is present, then last page, then normal.
     */
    private void stopLoadMore() {
        if (mMoreView.getStatus() == Status.REFRESHING) {
            mMoreView.changeStatus(Status.NORMAL);
            resetFooterHeight();
        }
        if ((mMode == Mode.Both || mMode == Mode.OnlyLoadMore)) {
            if (isNoData()) {
                mMoreView.changeStatus(Status.NODATA);
                mMoreView.changeText((mEmptyView.getChildCount() > 0) ? "" : mLoadMoreNoData);
            } else if (isPageLast()) {
                mMoreView.changeStatus(Status.NOMORE);
                mMoreView.changeText(mLoadMoreNoMore);
            } else {
                mMoreView.changeStatus(Status.NORMAL);
                mMoreView.changeText(mLoadMoreNormal);
            }
            mMoreView.show();
        }
    }

    /**
     * Must be called before setEmptyView and setDoMode for those to be forwarded. The layout's
     * callbacks are routed to this grid's refresh listener.
     */
    public void instanceRefreshLayout(MyRefreshLayout refreshLayout) {

        isPullDown = false;

        mRefreshLayout = refreshLayout;
        mRefreshLayout.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onLoadMore();
                }
            }
        });
    }

    /**
     * initLayout runs on every layout but only acts once after each setAdapter.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mRefreshView.initLayout();
        mMoreView.initLayout();
        initLayout();
    }

    /**
     * 功能：布局初始化
     */
    private void initLayout() {
        // Initial statuses follow the mode, and the footer gets a click handler that starts a load
        // unless loading is off or the grid is on its last page.
        if (isDataReady) {
            isDataReady = false;
            mRefreshView.changeStatus((mMode == Mode.Both || mMode == Mode.OnlyRefresh) ? Status.NORMAL : Status.NONE);
            mRefreshView.refreshViewStatus();
            mMoreView.changeStatus((mMode == Mode.Both || mMode == Mode.OnlyLoadMore) ? Status.NORMAL : Status.NONE);
            mMoreView.refreshViewStatus();
            mMoreView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mMoreView.getStatus() == Status.NONE || isPageLast()) return;
                    isLoadMore = true;
                    mMoreView.changeStatus(Status.REFRESHING);
                    startLoadMore(0);
                }
            });

            if (isNoData()) {
                mMoreView.hide();
            } else {
                mMoreView.show();
            }

        }
    }


    /**
     * 功能：手动刷新完成时设置
     */
    public void setDone() {
        downY = -1;
        stopRefresh();
        stopLoadMore();
        if (mRefreshLayout != null) mRefreshLayout.setDone();
    }

    /**
     * 功能：获取列表的Y轴滚动位置
     *
     * @return int
     */
    public int getCurrentScrollY() {
        View child = super.getChildAt(0);
        if (child == null) return 0;
        int firstVisiblePosition = super.getFirstVisiblePosition();
        return -child.getTop() + firstVisiblePosition * child.getHeight();
    }

    /**
     * 功能：设置分页相关的布局显示
     */
    public void setLoadMoreNoMore(String loadMoreNoMore) {
        mLoadMoreNoMore = loadMoreNoMore;
    }

    public void setLoadMoreNoData(String loadMoreNoData) {
        mLoadMoreNoData = loadMoreNoData;
    }

    public void setLoadMoreNormal(String loadMoreNormal) {
        mLoadMoreNormal = loadMoreNormal;
    }

    /**
     * 功能：刷新状态与分页
     */
    public boolean isRefresh() {
        return mRefreshView.getStatus() == Status.REFRESHING;
    }

    public boolean isLoadMore() {
        return mMoreView.getStatus() == Status.REFRESHING;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public boolean isPageLast() {
        return isPageLast;
    }

    /**
     * True for a null adapter or one with no items; the count is taken from the adapter passed to
     * setAdapter.
     */
    public boolean isNoData() {
        return !(mAdapter != null && mAdapter.getCount() > 0);
    }

    /**
     * True advances the page index and keeps loading open; false marks the last page and leaves
     * the index unchanged.
     */
    public void nextPage(boolean isNextPage) {
        isPageLast = !isNextPage;
        if (isNextPage) mPageIndex++;
    }
}
