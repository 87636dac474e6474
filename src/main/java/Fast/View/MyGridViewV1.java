/*
 * Extends a grid view with a pull-down refresh header and a load-more footer, both driven by
 * padding offsets. dispatchTouchEvent stretches the header's top padding or the footer's bottom
 * padding as the finger drags. On release, resetHeaderHeight or resetFooterHeight starts a
 * Scroller, and computeScroll applies each frame. When the offset reaches 0, startRefresh or
 * startLoadMore switches the status and calls the listener. After loading, the caller reports
 * paging with nextPage(hasMore) and ends the cycle with setDone, which collapses the views and
 * picks the footer text. When a MyRefreshLayout is attached, refresh, the empty view and the done
 * state are forwarded to it.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.VbaseAdapter;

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
 * Registers itself as the base scroll listener so onScroll can track whether the top or the bottom
 * is showing; a caller's own listener is kept aside and fed the same events afterwards.
 */
public class MyGridViewV1 extends MyBaseGridView implements AbsListView.OnScrollListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Holds every header added through this class's addHeaderView, including mRefreshView, matched
     * by reference; getHeaderViewCount reports its size.
     */
    private final ArrayList<View> mHeaderViewInfos = new ArrayList<View>();
    private GestureDetector mGestureDetector;
    private Context mContext;
    /**
     * 分页大小
     */
    private int mPageSize = 12;

    /**
     * 当前页
     */
    private int mPageIndex = 1;

    /**
     * 文本-[加载更多]无数据
     */
    private String mLoadMoreNoData = null;

    /**
     * 文本-[加载更多]无更多数据
     */
    private String mLoadMoreNoMore = null;

    /**
     * 文本-[加载更多]正常状态
     */
    private String mLoadMoreNormal = null;

    /**
     * 绑定刷新动作
     */
    private MyRefreshLayout.OnRefreshListener mOnRefreshListener;

    /**
     * 绑定滚动动作
     */
    public AbsListView.OnScrollListener mOnScrollListener;

    // 外部刷新框架
    private MyRefreshLayout mRefreshLayout;

    // 回滚到顶部
    private static final int SCROLLBACK_HEADER = 1;
    // 回滚到底部
    private static final int SCROLLBACK_FOOTER = 2;
    /**
     * Duration in milliseconds passed to each Scroller.startScroll.
     */
    private static final int SCROLLBACK_DURATION = 320;
    /**
     * Chooses whether computeScroll drives the header or the footer; it is not cleared when an
     * animation ends.
     */
    private int mScrollBack;

    //列表滚动条状态
    private int ITEM_STATE = ITEM_FLAG_NONE;

    /**
     * Values for ITEM_STATE, set in onScroll: FIRST when position 0 is the first visible, LAST
     * when the visible range reaches the total, NONE otherwise.
     */
    private static final int ITEM_FLAG_NONE = 0;
    private static final int ITEM_FLAG_FIRST = 1;
    private static final int ITEM_FLAG_LAST = 2;

    // 手指按下Y坐标
    private float downY = 0;
    // 刷新视图
    private MyStatusView mRefreshView;
    // 加载视图
    private MyStatusView mMoreView;
    // 缓存空试图，将来在此基础上已经移除大小
    private LinearLayout mEmptyView;
    // 头部视图的高度
    private int mHeaderHeight = 0;
    // 空视图的高度
    private int mEmptyHeight = 0;

    // 数据适配器
    private ListAdapter mAdapter;
    /**
     * Kept so the next setAdapter can unregister it from the old adapter.
     */
    private DataSetObserver mDataSetObserver;

    /**
     * Set by startRefreshing so that startRefresh fires even though no drag put the header in
     * RELEASE_TO_REFRESH.
     */
    private boolean isRefresh = false;
    /**
     * Set by autoLoadMore and by the footer click, letting startLoadMore run without a drag.
     */
    private boolean isLoadMore = false;
    /**
     * True from ACTION_DOWN until UP or CANCEL; both reset methods return early while it is set,
     * so no snap-back starts under the finger.
     */
    private boolean isKeyPressDown = false;

    // 滚动控制器
    private Scroller mScroller;

    // 刷新模式
    private MyRefreshLayout.Mode mMode = MyRefreshLayout.Mode.Both;
    // 自动加载下一页
    private boolean mWhenBottom = false;
    // 是否激活下拉
    private boolean isPull = true;

    // 是否已经最后一页
    private boolean isPageLast = false;

    // 适配器是否可以使用
    private boolean isDataReady = false;

    // 是否支持下拉刷新
    private boolean isPullDown = true;
    // 是否支持上拉加载
    private boolean isPullUp = true;
    /**
     * xLast, yLast and the two distances accumulate absolute travel since ACTION_DOWN, which
     * decides whether a gesture is horizontal.
     */
    private float xLast;
    private float xDistance;
    private float yLast;
    private float yDistance;
    /**
     * allowDragTop and allowDragBottom are sampled once at ACTION_DOWN from isAtTop and isAtBottom
     * and hold for the whole gesture.
     */
    private boolean allowDragTop = true;
    private boolean allowDragBottom = false;
    /**
     * Cleared when a pull in a disabled direction is cancelled; the remaining moves of that
     * gesture are then offered to the parent.
     */
    private boolean needConsumeTouch = true;

    /**
     * Each constructor finishes with initThis, so every instance gets the same status views and
     * footers.
     */
    public MyGridViewV1(Context context) {
        super(context);
        initThis(context);
    }

    public MyGridViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MyGridViewV1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    /**
     * The order matters: the refresh header is added first so it is the top row, and mEmptyView is
     * added before mMoreView so the empty placeholder sits above the load-more footer.
     */
    private void initThis(Context context) {
        mContext = context;

        // 初始化为变速插值
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // 重写OnScrollListener事件
        super.setOnScrollListener(this);
        // 加入自定义状态视图
        mRefreshView = new MyStatusView(context);
        mRefreshView.initStatusTexts("下拉刷新", "松开刷新", "正在刷新", "刷新完成", "", "");
        mRefreshView.setViewType(MyStatusView.ViewType.HEADER);
        // Goes through this class's override, so the refresh header is recorded in
        // mHeaderViewInfos and is not selectable.
        addHeaderView(mRefreshView, null, false);
        mRefreshView.hide();

        // 缓存空试图，将来在此基础上已经移除大小
        mEmptyView = new LinearLayout(mContext);
        // Footer that hosts the custom empty content; setAdapter hides it with a negative top
        // padding whenever the adapter has items.
        addFooterView(mEmptyView, null, false);

        // 加入自定加载视图
        mMoreView = new MyStatusView(context);
        mMoreView.initStatusTexts("查看更多", "松开加载", "正在加载", "加载完成", "没有更多了", "暂无数据");
        mMoreView.setViewType(MyStatusView.ViewType.FOOTER);
        addFooterView(mMoreView, null, false);
        mMoreView.hide();

        // 解决开头和结尾出现分割线的问题
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        setDividerHeight(0);
    }

    /**
     * 获取刷新组件
     */
    public MyStatusView getRefreshView() {
        // With an external layout attached, its refresh view replaces the internal one.
        if (mRefreshLayout != null) {
            return mRefreshLayout.getRefreshView();
        }
        return mRefreshView;
    }

    /**
     * 获取加载更多组件
     */
    public MyStatusView getMoreView() {
        return mMoreView;
    }

    /**
     * 获取头部数量(不包含加载更多按钮)
     */
    @Override
    public int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }

    /**
     * 仅增加一个headerView
     */
    @Override
    public void addHeaderView(View v) {
        // Single-argument form always adds a non-selectable header with no data.
        addHeaderView(v, null, false);
    }

    /**
     * 增加多个headerView
     *
     * @param v            头部View
     * @param data         附加数据
     * @param isSelectable 是否可被选中
     */
    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // A null view is ignored.
        if (v == null) return;

        // 判断视图是否已经添加，此处遍历mHeaderViewInfos列表已经添加过的视图
        if (isHeaderView(v, mHeaderViewInfos)) {
            // Adding the same instance twice is a no-op.
            return;
        }
        // v是否已经有父容器
        boolean needReLayout = false;
        // A list child needs AbsListView.LayoutParams, so a view taken from another parent is
        // detached and given full width while keeping its previous height.
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) (v.getParent());
            parent.removeView(v);
            needReLayout = true;
        }
        if (needReLayout) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.height);
            v.setLayoutParams(lp);
        }
        // Recorded before the base call so later isHeaderView checks see it.
        mHeaderViewInfos.add(v);
        super.addHeaderView(v, data, isSelectable);
    }

    /**
     * 仅移除一个headerView
     */
    @Override
    public boolean removeHeaderView(View v) {
        boolean isRemove = false;
        if (mHeaderViewInfos.size() > 0) {
            // Base removal is tried only once an adapter is set. The tracking entry is dropped
            // either way, so with no adapter this returns false yet the record is gone.
            if (getAdapter() != null) {
                if (super.removeHeaderView(v)) {
                    isRemove = true;
                }
            }
            removeFixedViewInfo(v, mHeaderViewInfos);
        }
        return isRemove;
    }

    /**
     * 移除数据集
     */
    private void removeFixedViewInfo(View v, ArrayList<View> where) {
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            if (where.get(i) == v) {
                where.remove(i);
                // Stops at the first match: len is stale after the removal, and the add path never
                // stores duplicates.
                break;
            }
        }
    }

    /**
     * 判断视图是否存在
     */
    private boolean isHeaderView(View v, ArrayList<View> where) {
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            if (where.get(i) == v) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置适配器
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            // Unregistering stops the previous adapter from changing mEmptyView's padding.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // Makes the next onLayout run initLayout's one-time setup of statuses, footer visibility
        // and the footer click.
        isDataReady = true;
        // 隐藏局部刷新视图和加载视图
        mRefreshView.hide();
        mMoreView.hide();
        // 绑定子项Item点击事件
        if (mAdapter instanceof V1Adapter) {
            ((V1Adapter) mAdapter).bindItemClick(this);
        }
        // super
        super.setAdapter(mAdapter);
        // 适配器数据变化监听
        if (mAdapter != null) {
            // The observer recomputes the placeholder offset on every data change. For example,
            // with mEmptyHeight 200 and 5 items the top padding becomes -200, which slides the
            // placeholder out of sight; with 0 items it becomes 0 and the placeholder shows.
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    mEmptyView.setPadding(0, mAdapter == null || mAdapter.getCount() <= 0 ? 0 : -mEmptyHeight, 0, 0);
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // 初始空白视图宽度和高度
        mEmptyView.measure(0, 0);
        mEmptyHeight = mEmptyView.getMeasuredHeight();
        // Applied once here because the observer fires only on later changes.
        mEmptyView.setPadding(0, mAdapter == null || mAdapter.getCount() <= 0 ? 0 : -mEmptyHeight, 0, 0);
    }

    /**
     * 设置空试图
     */
    public void setEmptyView(int layoutId) {
        // Inflated without a parent; the View overload decides where it goes.
        View emptyView = View.inflate(mContext, layoutId, null);
        setEmptyView(emptyView);
    }

    /**
     * 设置空试图
     */
    @Override
    public void setEmptyView(View emptyView) {
        // 使用刷新组件 此处仅作显示封装
        if (mRefreshLayout != null) {
            // With an external layout, the layout shows the view, and the base class is given the
            // container now holding it so it can toggle that container's visibility.
            mRefreshLayout.setEmptyView(emptyView);
            // 设置emptyView与父类同容器
            super.setEmptyView((ViewGroup) emptyView.getParent());
            return;
        }

        // Otherwise the content replaces any previous placeholder inside the mEmptyView footer.
        mEmptyView.removeAllViews();
        mEmptyView.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置刷新监听
     */
    public void setOnRefreshListener(MyRefreshLayout.OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    /**
     * 立即刷新
     */
    public void setDoRefreshing() {
        // Defaults to the animated path.
        setDoRefreshing(true);
    }

    /**
     * 立即刷新
     */
    public void setDoRefreshing(final boolean smoothScroll) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setDoRefreshing();
            return;
        }
        // A plain Handler binds to the calling thread's Looper, so this must be called from a
        // thread that has one, normally the UI thread; the refresh starts 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing(smoothScroll);
            }
        }, 500);
    }

    /**
     * 是否滚动到底
     */
    public void setDoLoadMoreWhenBottom(boolean WhenBottom) {
        // Read by autoLoadMore, which onScroll calls when the bottom comes into view.
        mWhenBottom = WhenBottom;
    }

    /**
     * 刷新模式
     *
     * @param mode mode
     */
    public void setDoMode(MyRefreshLayout.Mode mode) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setMode(mode);
        }
        // Stored locally as well, because touch handling, initLayout, autoLoadMore and
        // stopLoadMore all read mMode.
        mMode = mode;
    }

    /**
     * 激活下拉
     */
    public void setDoPull(boolean pull) {
        // Gates both pull gestures and the snap-back on release.
        isPull = pull;
    }

    /**
     * 自定滚动监听器
     *
     * @param l l
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the delegate instead of replacing the base listener; replacing it would stop
        // ITEM_STATE tracking and auto-load.
        mOnScrollListener = l;
    }

    /**
     * 列表滚动时
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 wins even when everything fits on screen, so a short list is FIRST and never
        // reaches the LAST branch.
        if (firstVisibleItem == 0) {
            ITEM_STATE = ITEM_FLAG_FIRST;
        } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            // The guard makes auto-load fire once per arrival at the bottom. For example, first 8,
            // visible 6, total 14 switches to LAST once; later callbacks at the bottom do nothing
            // until the state leaves LAST.
            if (ITEM_STATE != ITEM_FLAG_LAST) {
                ITEM_STATE = ITEM_FLAG_LAST;
                autoLoadMore();
            }
        } else if ((firstVisibleItem + visibleItemCount) != totalItemCount) {
            // Anywhere in the middle.
            ITEM_STATE = ITEM_FLAG_NONE;
        }
        // 绑定滚动事件
        if (mOnScrollListener != null) {
            // Forwarded after ITEM_STATE is updated.
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * List滚动状态改变
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 绑定滚动事件
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 处理触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new gesture. mHeaderHeight captures the header's current padding, so
                // the pull is measured from where the header already is.
                xDistance = yDistance = 0f;
                xLast = e.getX();
                yLast = e.getY();
                downY = (int) e.getY();
                mHeaderHeight = getHeaderHeight();
                isKeyPressDown = true;
                // 结束滚动动画
                endScrollerAnimation();

                needConsumeTouch = true;
                allowDragTop = isAtTop();
                allowDragBottom = isAtBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = e.getX();
                final float curY = e.getY();
                // Total absolute travel per axis. For example, x moves of 10 and 15 against a y
                // move of 8 give 25 > 8, so the gesture is treated as horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Horizontal: the parent may intercept, the list still receives the event, and
                // false is reported.
                if (xDistance > yDistance) {
                    // 横向移动
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(e);
                    return false;
                }

                // 计算下拉滚动距离
                float deltaY = curY - downY;
                // 下拉刷新
                if (isPull) {
                    if (downY != -1 && deltaY > 0) {// 大于0表示下拉动作
                        // 允许下拉状态
                        if ((mMode == MyRefreshLayout.Mode.OnlyRefresh || mMode == MyRefreshLayout.Mode.Both) && ITEM_STATE == ITEM_FLAG_FIRST && isPullDown) {
                            // The header follows at half speed. With a status height of 120, the
                            // collapsed padding is -120; a 500 px pull gives -120 + 250 = 130,
                            // which exceeds 120 and switches to RELEASE_TO_REFRESH.
                            int newHeight = mHeaderHeight + (int) (deltaY / 2);
                            // While REFRESHING or DONE the status is left alone, but the header
                            // still follows the finger.
                            if (mRefreshView.getStatus() != MyStatusView.Status.DONE && mRefreshView.getStatus() != MyStatusView.Status.REFRESHING) {
                                // 还没有触发刷新操作，状态为没有刷新
                                if (newHeight > mRefreshView.getStatusHeight()) {
                                    mRefreshView.changeStatus(MyStatusView.Status.RELEASE_TO_REFRESH);
                                } else {
                                    mRefreshView.changeStatus(MyStatusView.Status.NORMAL);
                                }
                            }
                            // 改变视图头部距离
                            updateHeaderHeight(newHeight);
                            // 设置焦点到第一个，锁定滚轮
                            setSelection(0);
                        }
                    }

                    // 上拉加载
                    if (downY != -1 && deltaY < 0) {// 小于0表示上拉动作
                        if ((mMode == MyRefreshLayout.Mode.OnlyLoadMore || mMode == MyRefreshLayout.Mode.Both) && ITEM_STATE == ITEM_FLAG_LAST && isPullUp) {
                            // 计算
                            int newBottomHeight = -(int) (deltaY / 2);
                            if ((mMoreView.getStatus() != MyStatusView.Status.REFRESHING)) {
                                // On the last page the status is left alone so the footer keeps
                                // its no-more state, though its padding still stretches.
                                if (!isPageLast()) {
                                    // 还没有触发刷新操作，状态为没有刷新
                                    if (newBottomHeight > mMoreView.getStatusHeight()) {
                                        mMoreView.changeStatus(MyStatusView.Status.RELEASE_TO_REFRESH);
                                    } else {
                                        mMoreView.changeStatus(MyStatusView.Status.NORMAL);
                                    }
                                }
                            }
                            // 改变视图底部距离
                            updateFooterHeight(newBottomHeight);
                            // 设置焦点到最后一个，锁定滚轮
                            setSelection(getCount());
                        }
                    }
                }

                // The gesture was cancelled earlier, so the rest of it is handed to the parent.
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(e);
                    return false;
                }

                // A gesture that began at the top and pulls more than 20 px down, while refresh is
                // off in mMode, becomes a CANCEL. The list then drops it, and the parent is
                // allowed to intercept.
                if (allowDragTop) {
                    if (downY != -1 && deltaY > 20) {
                        // 改掉本次action
                        if (!(mMode == MyRefreshLayout.Mode.OnlyRefresh || mMode == MyRefreshLayout.Mode.Both)) {
                            e.setAction(MotionEvent.ACTION_CANCEL);
                            needConsumeTouch = false;
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(e);
                } else if (allowDragBottom) {
                    // Mirror of the top case: more than 20 px up from the bottom while load-more
                    // is off in mMode.
                    if (downY != -1 && deltaY < -20) {
                        // 改掉本次action
                        if (!(mMode == MyRefreshLayout.Mode.OnlyLoadMore || mMode == MyRefreshLayout.Mode.Both)) {
                            e.setAction(MotionEvent.ACTION_CANCEL);
                            needConsumeTouch = false;
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drag origin until the next ACTION_DOWN.
                downY = -1;
                // Cleared before the resets below, which would otherwise return early.
                isKeyPressDown = false;

                // 回弹到顶部
                if (isPull) {
                    // The snap-back follows ITEM_STATE: FIRST collapses or settles the header,
                    // LAST the footer, and NONE leaves both as they are.
                    switch (ITEM_STATE) {
                        case ITEM_FLAG_NONE:
                            break;
                        case ITEM_FLAG_FIRST:
                            resetHeaderHeight();
                            break;
                        case ITEM_FLAG_LAST:
                            resetFooterHeight();
                            break;
                    }
                }
                break;
        }

        // The default path asks the parent not to intercept while needConsumeTouch holds.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(e);
    }

    private boolean isAtTop() {
        // An empty list counts as being at the top.
        if (super.getChildCount() == 0) return true;
        // Allows up to 2 px of difference between the first child's top and the list's top padding.
        return super.getFirstVisiblePosition() == 0 && Math.abs(super.getChildAt(0).getTop() - super.getPaddingTop()) < 2;
    }

    private boolean isAtBottom() {
        // An empty list never counts as being at the bottom.
        if (super.getChildCount() == 0) return false;
        return super.getLastVisiblePosition() == super.getCount() - 1;
    }

    /**
     * 管理完整的滚动动画
     */
    @Override
    public void computeScroll() {
        // 滚动操作
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the Scroller's current Y as padding. startRefresh acts only at 0
            // and endRefresh only at -statusHeight, the end values of the header animations.
            if (mScrollBack == SCROLLBACK_HEADER) {
                // 状态头部滚动
                updateHeaderHeight(mScroller.getCurrY());
                startRefresh(mScroller.getCurrY());
                endRefresh(mScroller.getCurrY());
            } else if (mScrollBack == SCROLLBACK_FOOTER) {
                // 状态底部滚动
                updateFooterHeight(mScroller.getCurrY());
                startLoadMore(mScroller.getCurrY());
            }
            // Requests another frame so computeScroll keeps being called until the Scroller
            // reports it has finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 初始化头部高度
     */
    private void updateHeaderHeight(int top) {
        // The header's visible offset is its top padding; the collapsed position is -statusHeight.
        mRefreshView.setPadding(0, top, 0, 0);
    }

    /**
     * 获取头部定位高度
     */
    private int getHeaderHeight() {
        return mRefreshView.getPaddingTop();
    }

    /**
     * 重置头部高度
     */
    private void resetHeaderHeight() {
        // Ignored while the finger is down.
        if (isKeyPressDown) return;

        // 获取当前所在的内边距
        final int height = mRefreshView.getPaddingTop();
        // Target offset is -finalHeight. NONE, NORMAL and DONE collapse to -statusHeight, while
        // RELEASE_TO_REFRESH and REFRESHING settle at 0 with the header fully shown.
        int finalHeight = 0;

        // 未触发刷新操作的状态 都将"展开"为正常高度
        if (mRefreshView.getStatus() == MyStatusView.Status.NONE || mRefreshView.getStatus() == MyStatusView.Status.NORMAL || mRefreshView.getStatus() == MyStatusView.Status.DONE) {
            finalHeight = mRefreshView.getStatusHeight();
        }

        // 高度总和为0，则不需要回滚动画
        if (height + finalHeight == 0) {
            return;
        }

        // 启动回滚动画
        mScrollBack = SCROLLBACK_HEADER;
        // Animates from the current padding to -finalHeight. For example, from 130 in
        // RELEASE_TO_REFRESH it runs to 0, where computeScroll's startRefresh starts the refresh.
        mScroller.startScroll(0, height, 0, -height - finalHeight, SCROLLBACK_DURATION);
        invalidate();
    }

    /**
     * 更新底部高度
     */
    private void updateFooterHeight(int bottom) {
        // The footer's offset is its bottom padding.
        mMoreView.setPadding(0, 0, 0, bottom);
    }

    /**
     * 重置底部高度
     */
    private void resetFooterHeight() {
        if (isKeyPressDown) return;

        // 获取当前所在的内边距
        final int height = mMoreView.getPaddingBottom();
        // 将要显示的消息边距
        int finalHeight = 0;

        // 未触发刷新操作的状态 都将"展开"为正常高度
        if (mMoreView.getStatus() == MyStatusView.Status.NONE) {
            finalHeight = mMoreView.getStatusHeight();
        }

        if (height + finalHeight == 0) {
            return;
        }

        // 启动回滚动画
        mScrollBack = SCROLLBACK_FOOTER;
        mScroller.startScroll(0, height, 0, -height - finalHeight, SCROLLBACK_DURATION);
        invalidate();
    }

    /**
     * 开始刷新
     *
     * @param position position
     */
    private void startRefresh(Integer position) {
        // Runs only when the header rests at 0, either at the end of an animation or from a direct
        // call.
        if (position != 0) return;
        // 刷新数据
        if (mRefreshView.getStatus() == MyStatusView.Status.RELEASE_TO_REFRESH || isRefresh) {
            mRefreshView.changeStatus(MyStatusView.Status.REFRESHING);
            // Paging is reset before onRefresh, so the listener reads page 1 and no last-page
            // flag.
            isRefresh = false;
            // 移除加载没有更多的状态
            isPageLast = false;
            mPageIndex = 1;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    /**
     * 结束刷新
     *
     * @param position position
     */
    private void endRefresh(Integer position) {
        // Once the header is fully collapsed, DONE returns to NORMAL, ready for the next pull.
        if (position != mRefreshView.getStatusHeight() * -1) return;
        if (mRefreshView.getStatus() == MyStatusView.Status.DONE) {
            mRefreshView.changeStatus(MyStatusView.Status.NORMAL);
        }
    }

    /**
     * 开始读取下一页
     *
     * @param position position
     */
    private void startLoadMore(Integer position) {
        // Does not change mPageIndex; nextPage advances it after the data arrives.
        if (position != 0) return;
        // 刷新数据
        if (mMoreView.getStatus() == MyStatusView.Status.RELEASE_TO_REFRESH || isLoadMore) {
            mMoreView.changeStatus(MyStatusView.Status.REFRESHING);
            isLoadMore = false;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMore();
            }
        }
    }

    /**
     * 公共入口，设置刷新动画，刷新操作，状态重设 smoothScroll 是否执行动画
     *
     * @param smoothScroll 是否平滑动画
     */
    private void startRefreshing(boolean smoothScroll) {
        // isRefresh lets startRefresh proceed without a drag. The animated path scrolls from
        // -statusHeight to 0, and computeScroll calls startRefresh at 0.
        isRefresh = true;
        mRefreshView.changeStatus(MyStatusView.Status.REFRESHING);
        // 是否平滑
        if (smoothScroll) {
            mScrollBack = SCROLLBACK_HEADER;
            mScroller.startScroll(0, -mRefreshView.getStatusHeight(), 0, mRefreshView.getStatusHeight(), SCROLLBACK_DURATION);
            invalidate();
        } else {
            updateHeaderHeight(0);
            // Without animation the header is placed at 0 and the refresh is
            // started at once.
            startRefresh(0);
        }
    }

    /**
     * 启动动画 更新加载状态
     */
    private void autoLoadMore() {
        // Needs auto-load enabled, not the last page, no load already running, and a mode that
        // allows load-more. It then calls startLoadMore directly, with no animation.
        if (!mWhenBottom) return;
        if (isPageLast()) return;

        if (mMoreView.getStatus() != MyStatusView.Status.REFRESHING
                && (mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyLoadMore)) {
            mMoreView.changeStatus(MyStatusView.Status.REFRESHING);
            isLoadMore = true;
            startLoadMore(0);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        if (mRefreshView.getStatus() == MyStatusView.Status.REFRESHING) {
            // DONE is one of the collapsing statuses, so the reset animates to -statusHeight,
            // where endRefresh turns it back to NORMAL.
            mRefreshView.changeStatus(MyStatusView.Status.DONE);
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载
     */
    private void stopLoadMore() {
        if (mMoreView.getStatus() == MyStatusView.Status.REFRESHING) {
            // NORMAL is not NONE, so the footer settles at offset 0 rather than collapsing.
            mMoreView.changeStatus(MyStatusView.Status.NORMAL);
            // 恢复offset高度
            resetFooterHeight();
        }

        // Runs even when no load was active, so every setDone refreshes the footer text. An empty
        // adapter is checked before the last page; the no-data text is blank when custom empty
        // content is showing.
        if (mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyLoadMore) {
            // 修改文本提示
            if (isNoData()) {
                mMoreView.changeStatus(MyStatusView.Status.NODATA);
                mMoreView.changeText(mEmptyView.getChildCount() > 0 ? "" : mLoadMoreNoData);
            } else if (isPageLast()) {
                mMoreView.changeStatus(MyStatusView.Status.NOMORE);
                mMoreView.changeText(mLoadMoreNoMore);
            } else {
                mMoreView.changeStatus(MyStatusView.Status.NORMAL);
                mMoreView.changeText(mLoadMoreNormal);
            }
            // 显示底部状态
            mMoreView.show();
        }
    }

    /**
     * 实例化刷新框架
     */
    public void instanceRefreshLayout(MyRefreshLayout layout) {
        // 不支持下拉
        isPullDown = false;

        mRefreshLayout = layout;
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The status views are laid out first, then the one-time setup runs if a new adapter is
        // pending.
        mRefreshView.initLayout();
        mMoreView.initLayout();
        initLayout();
    }

    /**
     * 视图布局初始化
     */
    private void initLayout() {
        // 显示视图
        if (isDataReady) {
            // Cleared at once, so the setup runs only on the first layout after each setAdapter.
            isDataReady = false;
            // 多状态
            mRefreshView.changeStatus(mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyRefresh ? MyStatusView.Status.NORMAL : MyStatusView.Status.NONE);
            mRefreshView.refreshViewStatus();
            // 多状态
            mMoreView.changeStatus(mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyLoadMore ? MyStatusView.Status.NORMAL : MyStatusView.Status.NONE);
            mMoreView.refreshViewStatus();

            // A click loads the next page the same way auto-load does. It is ignored when the
            // footer is NONE or the last page was reached.
            mMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreView.getStatus() == MyStatusView.Status.NONE) {
                        return;
                    }

                    // 最后一页不再加载
                    if (isPageLast()) {
                        return;
                    }

                    isLoadMore = true;
                    mMoreView.changeStatus(MyStatusView.Status.REFRESHING);
                    startLoadMore(0);
                }
            });

            // With no items the footer stays hidden.
            if (isNoData()) {
                // 隐藏底部
                mMoreView.hide();
            } else {
                // 显示底部
                mMoreView.show();
            }
        }
    }

    /**
     * 下拉刷新完成，更新头部高度
     */
    public void setDone() {
        // Clears the drag origin, so an unfinished drag stops moving the header or footer until
        // the next touch.
        downY = -1;

        stopRefresh();
        stopLoadMore();

        if (mRefreshLayout != null) {
            mRefreshLayout.setDone();
        }
    }

    public void endScrollerAnimation() {
    }

    /**
     * 获取当前滚动位子
     */
    public int getCurrentScrollY() {
        View c = super.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int currentFirstVisItem = super.getFirstVisiblePosition();
        // Estimates the offset as if every position above had the first child's height. For
        // example, first visible 3, height 100 and top -40 give 40 + 300 = 340.
        return -c.getTop() + currentFirstVisItem * c.getHeight();
    }

    /**
     * 加载无更多文本
     */
    public void setLoadMoreNoMore(String loadMoreNoData) {
        this.mLoadMoreNoMore = loadMoreNoData;
    }

    /**
     * 加载无数据文本
     */
    public void setLoadMoreNoData(String loadMoreNoData) {
        this.mLoadMoreNoData = loadMoreNoData;
    }

    /**
     * 加载更多数据
     */
    public void setLoadMoreNormal(String loadMoreNormal) {
        this.mLoadMoreNormal = loadMoreNormal;
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefresh() {
        // Reads the header status, not the isRefresh field.
        return mRefreshView.getStatus() == MyStatusView.Status.REFRESHING;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoadMore() {
        return mMoreView.getStatus() == MyStatusView.Status.REFRESHING;
    }

    /**
     * 设置分页大小
     */
    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * 设置当前页码
     */
    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    /**
     * 获取分页大小
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 获取当前页码
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 是否最后一页
     */
    public boolean isPageLast() {
        return isPageLast;
    }

    /**
     * 是否无数据
     */
    public boolean isNoData() {
        // Counts adapter items only.
        return mAdapter == null || mAdapter.getCount() == 0;
    }

    /**
     * 读取下一页
     */
    public void nextPage(boolean hasMore) {
        // stopLoadMore reads isPageLast, so calling this before setDone makes the footer show the
        // no-more state. For example, nextPage(true) on page 1 moves to page 2, while
        // nextPage(false) keeps the page and blocks further loads until a refresh.
        isPageLast = !hasMore;
        if (hasMore) {
            mPageIndex++;
        }
    }

}
