/*
 * Extends a multi-column waterfall list with a pull-down refresh header, a pull-up or tap-to-load
 * footer, an empty-view footer and simple paging state. While a finger drags, dispatchTouchEvent
 * stretches the header or footer by changing its padding by half the finger distance, and onScroll
 * records whether the first or last item is showing. On release, the reset methods start the
 * shared Scroller, and computeScroll animates the padding back, calling onRefresh or onLoadMore
 * when it reaches 0 in a release or requested state. Callers set the adapter, then call setDone
 * after each load so the views collapse and the footer text follows the page state set by
 * nextPage. An injected MyRefreshLayout takes over the pull-down header and forwards its callbacks
 * to the same listener.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.VbaseAdapter;
import Fast.View.PLA.MultiColumnListView;
import Fast.View.PLA.internal.PLA_AbsListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Registers itself as its own scroll listener, so outside listeners are kept in mOnScrollListener
 * and called after this class has updated its edge state.
 */
public class MyWaterfall extends MultiColumnListView implements PLA_AbsListView.OnScrollListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Gets every scroll callback after ITEM_STATE has been updated, because the list's real
     * listener slot always holds this instance.
     */
    public PLA_AbsListView.OnScrollListener mOnScrollListener;
    /**
     * Values of ITEM_STATE set in onScroll: the first item is at the top, the last item is
     * showing, or neither.
     */
    private final static int ITEM_FLAG_NONE = 0;
    private final static int ITEM_FLAG_FIRST = 1;
    private final static int ITEM_FLAG_LAST = 2;
    /**
     * Stored in mScrollBack so computeScroll knows whether the running Scroller drives the
     * header's top padding or the footer's bottom padding.
     */
    private final static int SCROLLBACK_HEADER = 1;
    private final static int SCROLLBACK_FOOTER = 2;
    private final static int SCROLLBACK_DURATION = 320; // 下拉刷新头部的滚动动画时间
    private GestureDetector mGestureDetector;
    private Scroller mScroller;// 用于头部和尾部的回弹动画
    private int mScrollBack;// 用于标记是刷新头还是加载更多滚动事件
    private MyRefreshLayout.OnRefreshListener mOnRefreshListener;// 刷新回调
    private LinearLayout mEmptyView;// 自定义EmptyView，避免数据源不足以填充控件
    private MyStatusView mMoreView;//加载更多控件
    private MyStatusView mRefreshView;//下拉刷新控件
    private ListAdapter mAdapter;//数据源
    private DataSetObserver mDataSetObserver;//数据源观察者
    private Context mContext;
    private MyRefreshLayout mRefreshLayout;//注入即用，不回调刷新控件
    /**
     * Header views added through this class, the built-in refresh header included, compared by
     * identity so the same view is never added twice.
     */
    private final ArrayList<View> mHeaderViewInfos = new ArrayList<View>();

    /**
     * A pull-down only starts while this is ITEM_FLAG_FIRST, and a pull-up only while it is
     * ITEM_FLAG_LAST.
     */
    private int ITEM_STATE = 0;//Item的状态
    private int mPageSize = 12;//页容量
    private int mPageIndex = 1;//页码，从1开始
    private String mLoadMoreNoData = null;//加载更多的提示：没有任何数据，为空时显示
    private String mLoadMoreNoMore = null;//加载更多的提示：没有更多的数据，可强制结束重新刷新
    private String mLoadMoreNormal = null;//加载更多的提示：可点击加载更多

    /**
     * Set to -1 on release and in setDone, which blocks both pull branches until the next
     * ACTION_DOWN.
     */
    private float downY = 0; // 按下时的Y值
    /**
     * Pull distances are added to this value, so a header that is already open, for example while
     * refreshing, keeps stretching from where it is.
     */
    private int mHeaderHeight = 0; // 按下时的HeaderView高度
    private int mEmptyHeight = 0; // 空布局高度，用于绘制EmptyView

    /**
     * Set by startRefreshing so that startRefresh accepts a REFRESHING header instead of needing
     * RELEASE_TO_REFRESH; cleared as soon as the callback fires.
     */
    private boolean isRefresh = false;//是否允许执行刷新
    /**
     * Set by autoLoadMore and the footer click so that startLoadMore proceeds without
     * RELEASE_TO_REFRESH; cleared once onLoadMore is called.
     */
    private boolean isLoadMore = false;//是否允许执行加载更多
    private boolean isKeyPressDown = false;//是否按下
    private MyRefreshLayout.Mode mMode = MyRefreshLayout.Mode.Both;//两种模式
    private boolean mWhenBottom = false;//是否允许自动加载更多
    private boolean isPull = true; //是否允许上拉下拉
    /**
     * Changed only by nextPage and reset to false when a refresh starts.
     */
    private boolean isPageLast = false;//标记是否是末页

    /**
     * Raised by each setAdapter call and consumed by initLayout on the next layout pass, so the
     * status reset runs once per adapter.
     */
    private boolean isDataReady = false;//标识在显示所有View前是否已经设置完数据源适配器

    private boolean isPullDown = true;//标记是否允许下拉操作，嵌入MyRefreshLayout时为false，防止刷新出现两个刷新头部
    private boolean isPullUp = true;//标记是否允许上拉操作

    /**
     * Both drag flags are sampled once at ACTION_DOWN, so they stay fixed for the whole gesture
     * even after the list scrolls.
     */
    private boolean allowDragTop = true;//区分是否让ListView完全处理事件，否则仅部分事件
    private boolean allowDragBottom;//区分是否让ListView完全处理事件，否则仅部分事件
    private boolean needConsumeTouch = true;//区分是否拦截父Scrollview事件

    private float xDistance, yDistance, xLast, yLast;//用于比较X轴和Y轴的位移，只响应位移较大的轴事件

    public MyWaterfall(Context context) {
        super(context);
        initThis( context );
    }

    public MyWaterfall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis( context );
    }

    public MyWaterfall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis( context );
    }

    /**
     * Order matters: the refresh header is the first header, and the empty-view container is added
     * as a footer before the more view so it sits above it; both status views stay hidden until
     * setAdapter and initLayout.
     */
    private void initThis(Context context) {
        mContext = context;
        mScroller = new Scroller(mContext, new DecelerateInterpolator());
        // Calls the parent's method directly because the override below only stores a listener to
        // forward to.
        super.setOnScrollListener( this );
        mRefreshView = new MyStatusView(mContext);
        mRefreshView.initStatusTexts("下拉刷新", "松开刷新", "正在刷新", "刷新完成", "", "");
        mRefreshView.setViewType(MyStatusView.ViewType.HEADER);
        addHeaderView(mRefreshView, null, false);
        mRefreshView.hide();
        mEmptyView = new LinearLayout(mContext);
        addFooterView(mEmptyView, null, false);
        mMoreView = new MyStatusView(mContext);
        mMoreView.initStatusTexts("查看更多", "松开加载", "正在加载", "加载完成", "没有更多了", "暂无数据");
        mMoreView.setViewType(MyStatusView.ViewType.FOOTER);
        addFooterView(mMoreView, null, false);
        mMoreView.hide();
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        setDividerHeight(0);
    }

    /**
     * With an injected refresh layout, that layout's header is the one users see; the built-in
     * header is then never pulled, because isPullDown is false.
     */
    public MyStatusView getRefreshView() {
        if (mRefreshLayout != null) {
            return mRefreshLayout.getRefreshView();
        }
        return mRefreshView;
    }

    public MyStatusView getMoreView() {
        return mMoreView;
    }

    /**
     * Counts the built-in refresh header as well, since it goes through the overridden
     * addHeaderView.
     */
    public int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }

    @Override
    public void addHeaderView(View v) {
        addHeaderView(v, null, false);
    }

    /**
     * Ignores null and already-added views.
     */
    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        if (v == null) {
            return;
        }

        if (isHeaderView(v, mHeaderViewInfos)) {
            return;
        }

        // A view can have only one parent, so it is detached first, and its layout params are
        // replaced with full-width list params that keep the old height.
        boolean needSetLayout = false;
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
            needSetLayout = true;
        }

        if (needSetLayout) {
            v.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, v.getLayoutParams().height));
        }

        mHeaderViewInfos.add(v);

        super.addHeaderView(v, data, isSelectable);
    }

    /**
     * Returns true only when an adapter is set and the parent list removed the view. The view
     * leaves the tracking list in any case, so it can be added again later.
     */
    @Override
    public boolean removeHeaderView(View v) {
        boolean result = false;
        if (mHeaderViewInfos.size() > 0) {
            if (getAdapter() != null && super.removeHeaderView(v)) {
                result = true;
            }
            removeFixedViewInfo(v, mHeaderViewInfos);
        }
        return result;
    }

    /**
     * Removes the first identity match only; addHeaderView keeps the list free of duplicates.
     */
    private void removeFixedViewInfo(View v, ArrayList<View> where) {
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            if (where.get(i) == v) {
                where.remove(i);
                break;
            }
        }
    }

    /**
     * Uses reference equality, not equals, to find the view.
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
     * 设置Adapter，根据情况需在设置Adapter之前设置MoreView的状态，和RefreshLayout的状态
     *
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The previous adapter's observer is unregistered first so that its data changes no longer
        // resize the empty view.
        if (this.mAdapter != null && mDataSetObserver != null) {
            this.mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        this.mAdapter = adapter;
        // Makes the next onLayout run initLayout, which resets both status views from mMode.
        this.isDataReady = true;
        mRefreshView.hide();
        mMoreView.hide();

        // A V1Adapter is bound to this list for item clicks before the list is given the adapter.
        if (this.mAdapter instanceof V1Adapter)
            ((V1Adapter) this.mAdapter).bindItemClick(this);
        super.setAdapter(this.mAdapter);
        if (this.mAdapter != null) {
            // On each data change, the empty view's top padding is recomputed: minus its full
            // height once items exist, 0 when the adapter is empty.
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    mEmptyView.setPadding(0, mAdapter != null && mAdapter.getCount() > 0 ? -mEmptyHeight : 0, 0, 0);
                }
            };
            this.mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the content's natural height.
        // For example, a 400 px empty layout with 5 items gets padding top -400 and is collapsed;
        // with 0 items the padding is 0 and it shows.
        mEmptyView.measure(0, 0);
        this.mEmptyHeight = mEmptyView.getMeasuredHeight();
        mEmptyView.setPadding(0, mAdapter != null && mAdapter.getCount() > 0 ? -mEmptyHeight : 0, 0, 0);
    }

    /**
     * 设置没有数据填充时，ListView的提示布局
     *
     * @param layoutResId 布局资源ID
     */
    public void setEmptyView(int layoutResId) {
        // Inflates with no parent, then uses the View overload.
        setEmptyView(View.inflate(mContext, layoutResId, null));
    }

    /**
     * 设置没有数据填充时，ListView的提示布局
     *
     * @param emptyView 任意View对象
     */
    @Override
    public void setEmptyView(View emptyView) {
        // With a refresh layout, the layout receives the view, and the view's parent, cast to
        // ViewGroup, becomes the list's empty view. Otherwise the view replaces the footer
        // container's content, and the padding set in setAdapter decides whether it shows.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEmptyView(emptyView);
            super.setEmptyView((ViewGroup) emptyView.getParent());
        } else {
            mEmptyView.removeAllViews();
            mEmptyView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnRefreshListener(
            MyRefreshLayout.OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * Same as setDoRefreshing(true), with the header flying in by animation.
     */
    public void setDoRefreshing() {
        setDoRefreshing(true);
    }

    /**
     * @param isAnim 是否用动画进入刷新
     */
    public void setDoRefreshing(final boolean isAnim) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread, and startRefreshing runs there.
        if (mRefreshLayout != null) {
            mRefreshLayout.setDoRefreshing();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefreshing(isAnim);
                }
            }, 500);// 半秒后开启刷新
        }
    }

    /**
     * 滚动到底部时自动加载更多
     *
     * @param doLoadMoreWhenBottom true 到达底部时自动加载更多
     */
    public void setDoLoadMoreWhenBottom(boolean doLoadMoreWhenBottom) {
        // Read by autoLoadMore each time the last item comes into view.
        this.mWhenBottom = doLoadMoreWhenBottom;
    }

    /**
     * 设置刷新模式
     *
     * @param mode 刷新模式
     */
    public void setDoMode(MyRefreshLayout.Mode mode) {
        // mMode gates which pulls dispatchTouchEvent accepts, whether autoLoadMore runs, which
        // statuses initLayout sets and whether stopLoadMore shows the footer.
        if (mRefreshLayout != null) {
            mRefreshLayout.setMode(mode);
        }
        this.mMode = mode;
    }

    /**
     * 设置是否允许上拉下拉
     *
     * @param enable true 启用上拉下拉
     */
    public void setDoPull(boolean enable) {
        // When false, dragging no longer stretches the header or footer, and releasing no longer
        // animates them back.
        isPull = enable;
    }

    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
        // Only stores the listener, because this instance must stay registered as the list's
        // scroll listener.
        mOnScrollListener = l;
    }

    /**
     * Example: first=10, visible=5, total=15 sets LAST and calls autoLoadMore once. Later events
     * in the same range keep LAST without calling it again, and scrolling back to first=8 sets
     * NONE, so reaching the bottom again loads again. first==0 is checked first, so a list whose
     * items all fit stays FIRST and never loads automatically.
     */
    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            ITEM_STATE = ITEM_FLAG_FIRST;
        } else if (firstVisibleItem + visibleItemCount == totalItemCount && ITEM_STATE != ITEM_FLAG_LAST) {
            ITEM_STATE = ITEM_FLAG_LAST;
            autoLoadMore();
        } else if (firstVisibleItem + visibleItemCount != totalItemCount) {
            ITEM_STATE = ITEM_FLAG_NONE;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 处理所有触屏操作
     * <pre>
     * 1.先关闭系统矫正，由自己矫正错误操作，加快速度
     * 2.仅最上端和最下端才处理下拉和上拉事件
     * <pre/>
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // DOWN records the press, MOVE stretches the header or footer and decides whether the
        // parent may intercept, and UP or CANCEL animates the stretched edge back; every path
        // still dispatches to the parent class.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The distance sums restart with each gesture.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                downY = (int) ev.getY();//记录当前位置，用于受力拖动
                mHeaderHeight = getHeaderHeight();
                isKeyPressDown = true;
                // Hook that runs before the drag state is sampled; override it to stop a running
                // Scroller animation.
                endScrollerAnimation();//如手指按下而终止下拉刷新头部的动画
                needConsumeTouch = true;
                allowDragTop = isAtTop();
                allowDragBottom = isAtBottom();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // The sums are cumulative absolute distances, so moves of (5,3) then (4,1) give
                // x=9, y=4, and from then on the gesture is passed to the parent.
                xDistance += Math.abs(curX - xLast);//计算X轴的绝对值
                yDistance += Math.abs(curY - yLast);//计算Y轴的绝对值
                xLast = curX;
                yLast = curY;
                //如果垂直方向位移小于水平方向的位移则直接交给父布局处理
                if (xDistance > yDistance) {
                    // The event still reaches the list, but false is returned and the parent is
                    // allowed to intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(ev);
                    return false;
                }

                // Measured from the press point, not from the previous move.
                float moveY = curY - downY;

                if (isPull) {
                    // A pull-down needs an active press, a downward move, a mode that allows
                    // refresh, the first item at the top and the built-in header enabled.
                    if (downY != -1
                            && moveY > 0
                            && (mMode == MyRefreshLayout.Mode.OnlyRefresh
                            || mMode == MyRefreshLayout.Mode.Both)
                            && ITEM_STATE == ITEM_FLAG_FIRST && isPullDown) {
                        // Half the finger distance is added to the press-time padding. Example:
                        // padding -100, moveY 300 gives add=50; with a status height of 100, 50 is
                        // not above 100, so the status stays NORMAL until add passes 100.
                        int add = mHeaderHeight + (int) (moveY / 2.0f);
                        // While refreshing or done, the header still stretches but its status is
                        // left alone.
                        if (mRefreshView.getStatus() != MyStatusView.Status.DONE
                                && mRefreshView.getStatus() != MyStatusView.Status.REFRESHING) {
                            if (add > mRefreshView.getStatusHeight()) {
                                mRefreshView.changeStatus(MyStatusView.Status.RELEASE_TO_REFRESH);
                            } else {
                                mRefreshView.changeStatus(MyStatusView.Status.NORMAL);
                            }
                        }
                        updateHeaderHeight(add);
                        // Keeps the list pinned at the top while the header grows.
                        setSelection(0);
                    }

                    if ((this.downY != -1)
                            && (moveY < 0)
                            && (mMode == MyRefreshLayout.Mode.OnlyLoadMore || mMode == MyRefreshLayout.Mode.Both)
                            && ITEM_STATE == ITEM_FLAG_LAST && isPullUp) {
                        // add is negative for upward drags. Example: moveY -240 gives add=-120, a
                        // bottom padding of 120, and with a status height of 100 the footer
                        // switches to RELEASE_TO_REFRESH.
                        int add = (int) (moveY / 2.0f);
                        // On the last page, the footer stretches without changing status, so
                        // releasing never triggers a load.
                        if (mMoreView.getStatus() != MyStatusView.Status.REFRESHING
                                && !isPageLast()) {
                            if (-add > mMoreView.getStatusHeight()) {
                                mMoreView.changeStatus(MyStatusView.Status.RELEASE_TO_REFRESH);
                            } else {
                                mMoreView.changeStatus(MyStatusView.Status.NORMAL);
                            }
                        }
                        updateFooterHeight(-add);
                        // Keeps the last position in view while the footer grows.
                        setSelection(getCount());
                    }
                }

                // 如果当前立即按指令结束刷新或者加载动画，则直接交还父布局处理，不拦截后续事件
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(ev);
                    return false;
                }

                // 如果手指在最上，下拉手势则拦截事件，否则任由父类处理
                if (allowDragTop) {
                    // 当手指在顶部拖拉中，拦截事件，反之传递给父类处理，并取消后续事件的传递
                    if (this.downY != -1 && moveY > 20 && mMode != MyRefreshLayout.Mode.OnlyRefresh && mMode != MyRefreshLayout.Mode.Both) {
                        // At the top, in a mode without refresh, a downward move of more than 20
                        // px is turned into CANCEL so the list ends its gesture and the parent can
                        // take the following events.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        needConsumeTouch = false;
                    }
                    // In refresh-enabled modes this stays true, so the parent cannot take a
                    // pull-down away from the list.
                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(ev);
                }

                if (allowDragBottom) {
                    // 当手指在底部拖拉中，拦截事件，反之传递给父类处理，并取消后续事件的传递
                    if (this.downY != -1 && moveY < -20 && mMode != MyRefreshLayout.Mode.OnlyLoadMore && mMode != MyRefreshLayout.Mode.Both) {
                        // Mirror of the top case: at the bottom, in a mode without load-more, an
                        // upward move of more than 20 px cancels the list's gesture.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        needConsumeTouch = false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(ev);
                }

                // Moves away from both edges keep the parent from intercepting.
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Stops later MOVE events from stretching anything until a new DOWN arrives.
                downY = -1;
                // Must be cleared before the reset calls, because both reset methods return early
                // while a finger is down.
                isKeyPressDown = false;
                if (isPull) {
                    // Only the edge the list is at is animated back; in ITEM_FLAG_NONE nothing
                    // moves.
                    switch (ITEM_STATE) {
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

        // Used for DOWN and UP/CANCEL, which fall through to here; MOVE returns earlier.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加判断，是否到达最上方
     *
     * @return true if scroll reach top
     */
    private boolean isAtTop() {
        // An empty list counts as being at the top.
        if (super.getChildCount() == 0) {
            return true;
        }
        // The top counts as reached within a 2 px tolerance between the first child and the list's
        // top padding.
        return super.getFirstVisiblePosition() == 0 && Math.abs(super.getChildAt(0).getTop() - super.getPaddingTop()) < 2;
    }

    /**
     * 添加判断，是否到达最下方
     *
     * @return true if scroll reach bottom
     */
    private boolean isAtBottom() {
        // An empty list never counts as being at the bottom; otherwise the last visible position
        // must equal the final adapter position, header and footer views included.
        if (super.getChildCount() == 0) {
            return false;
        }
        return super.getLastVisiblePosition() == super.getCount() - 1;
    }

    /**
     * Scroller 计算滚动位移，并执行回调与临时动画效果
     */
    @Override
    public void computeScroll() {
        // Runs each frame while the Scroller is active. For the header, startRefresh only acts
        // when the value is 0 and endRefresh only when it is minus the status height, so the
        // animation's end point decides which one fires. postInvalidate asks for the next frame.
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

    /**
     * 手指按下，中断刷新状态下滚动动画，子类可扩展此方法达到终止动画目的
     * <pre>
     *     mScroller.abortAnimation();
     * <pre/>
     */
    public void endScrollerAnimation() {
    }

    /**
     * The header's top padding is treated as its height: negative values hide it, and 0 shows it
     * fully.
     */
    private void updateHeaderHeight(int height) {
        mRefreshView.setPadding(0, height, 0, 0);
    }

    private int getHeaderHeight() {
        return mRefreshView.getPaddingTop();
    }

    /**
     * 重置头部高度，前提是手指松开，据当前高度，自动收回缩起
     */
    private void resetHeaderHeight() {
        //如果手指按下，忽律恢复头部
        if (isKeyPressDown) return;
        // Example: padding 50, status NORMAL, status height 100 gives ext=100, and the animation
        // runs from 50 down to -100, hiding the header. In RELEASE_TO_REFRESH or REFRESHING,
        // ext=0, so it stops at 0, leaving the header visible and letting startRefresh fire.
        int height = mRefreshView.getPaddingTop();
        int ext = 0;
        if (mRefreshView.getStatus() == MyStatusView.Status.NONE
                || mRefreshView.getStatus() == MyStatusView.Status.NORMAL
                || mRefreshView.getStatus() == MyStatusView.Status.DONE){
            ext = mRefreshView.getStatusHeight();
        }
        // Skips the animation when the header is already at its target.
        if(height + ext == 0) return;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, -height - ext, SCROLLBACK_DURATION);
        invalidate();
    }

    /**
     * The footer stretches through its bottom padding, measured in pixels.
     */
    private void updateFooterHeight(int height) {
        mMoreView.setPadding(0, 0, 0, height);
    }

    /**
     * 重置尾部高度，前提是手指松开，据当前高度，自动收回缩起
     */
    private void resetFooterHeight() {
        //如果手指按下，忽律恢复尾部
        if (isKeyPressDown) return;
        int height = mMoreView.getPaddingBottom();
        int ext = 0;
        // Only a NONE footer is pulled beyond 0 padding. Other statuses go back to 0, and a
        // RELEASE_TO_REFRESH footer reaching 0 starts loading in computeScroll.
        if (mMoreView.getStatus() == MyStatusView.Status.NONE){
            ext = mMoreView.getStatusHeight();
        }
        if(height + ext == 0) return;
        mScrollBack = SCROLLBACK_FOOTER;
        mScroller
                .startScroll(0, height, 0, -height - ext, SCROLLBACK_DURATION);
        invalidate();
    }

    /**
     * Paging is reset before the callback, so the listener sees page 1 and isPageLast false when
     * it reloads.
     */
    private void startRefresh(Integer currY) {
        if (currY != 0) {
            return;
        }
        if (mRefreshView.getStatus() == MyStatusView.Status.RELEASE_TO_REFRESH // 松开刷新
                || isRefresh) {
            mRefreshView.changeStatus(MyStatusView.Status.REFRESHING);
            isRefresh = false;
            isPageLast = false;
            mPageIndex = 1;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    /**
     * Fires when a collapse animation ends at minus the status height, turning a DONE header back
     * to NORMAL for the next pull.
     */
    private void endRefresh(Integer currY) {
        if (currY != mRefreshView.getStatusHeight() * -1) {
            return;
        }
        if (mRefreshView.getStatus() == MyStatusView.Status.DONE) {
            mRefreshView.changeStatus(MyStatusView.Status.NORMAL);
        }
    }

    /**
     * Does not touch the page index; nextPage advances it after the data arrives.
     */
    private void startLoadMore(Integer currY) {
        if (currY != 0) return;
        if (mMoreView.getStatus() == MyStatusView.Status.RELEASE_TO_REFRESH
                || isLoadMore) {
            mMoreView.changeStatus(MyStatusView.Status.REFRESHING);
            isLoadMore = false;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMore();
            }
        }
    }

    /**
     * 执行headerView飞入形式刷新
     *
     * @param isAnim 是否用滚动形式进入显示
     */
    private void startRefreshing(boolean isAnim) {
        // isRefresh is set first so that startRefresh accepts the REFRESHING status. Animated, the
        // header scrolls from minus its status height to 0 in 320 ms; otherwise its padding is set
        // to 0 and the refresh starts at once.
        isRefresh = true;
        mRefreshView.changeStatus(MyStatusView.Status.REFRESHING);
        // 刷新时，执行动画飞入刷新头部，不用动画则直接设置头部位移进入刷新
        if (isAnim) {
            mScrollBack = SCROLLBACK_HEADER;
            mScroller.startScroll(0, -mRefreshView.getStatusHeight(), 0, mRefreshView.getStatusHeight(), SCROLLBACK_DURATION);
            invalidate();
        } else {
            updateHeaderHeight(0);
            startRefresh(0);
        }
    }

    /**
     * Called from onScroll when the last item appears. It loads immediately, without animation,
     * and is skipped while a load is already REFRESHING, so one scroll to the bottom starts at
     * most one request.
     */
    private void autoLoadMore() {
        //判断数据是否完整，完整才可以自动加载更多
        if (!mWhenBottom) return;
        if (isPageLast()) return;
        //数据没有完成情况下继续加载更多
        if (mMoreView.getStatus() != MyStatusView.Status.REFRESHING
                && (mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyLoadMore)) {
            mMoreView.changeStatus(MyStatusView.Status.REFRESHING);
            isLoadMore = true;
            startLoadMore(0);
        }
    }

    /**
     * 暂停下拉刷新过程，复位头部
     */
    private void stopRefresh() {
        // DONE makes resetHeaderHeight collapse the header to minus its status height, where
        // endRefresh sets it back to NORMAL. If a finger is down, the collapse waits for the
        // release.
        if (mRefreshView.getStatus() == MyStatusView.Status.REFRESHING) {
            mRefreshView.changeStatus(MyStatusView.Status.DONE);
            resetHeaderHeight();// 百尺竿头更进一步，激活中断，重新设置一次高度才保险
        }
    }

    /**
     * 停指加载更多过程，复位头部
     * <pre>
     * 由于自动加载更多时，一旦集合填充满，不会滚动，也就没有计算滚动，也就没有机会重置尾部高度
     * 所以要手动重置一下，其实手拖动时就会产生滚动，也会重置尾部高度，
     * 强调：强制重置尾部高度，有时会出现提示激活框没滚动到实际位置，可能是手指没拖起造成的
     * 解决：对按压操作或滚动操作，做一下双保险的处理，暂不知道和暂停后重新拉起操作有无牵连
     * <pre/>
     */
    private void stopLoadMore() {
        // The footer leaves REFRESHING first, then gets its final status: no data has priority
        // over last page, which has priority over normal. The no-data text is blank when a custom
        // empty view has content, so the two hints don't overlap.
        if (mMoreView.getStatus() == MyStatusView.Status.REFRESHING) {
            mMoreView.changeStatus(MyStatusView.Status.NORMAL);
            resetFooterHeight();// 百尺竿头更进一步，激活中断，重新设置一次高度才保险
        }
        if (mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyLoadMore) {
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
            mMoreView.show();
        }
    }

    /**
     * 注入MyRefreshLayout，让ListView可以兼容老的下拉刷新布局
     *
     * @param ref
     */
    public void instanceRefreshLayout(MyRefreshLayout ref) {
        // Disables the built-in pull-down, and the layout's callbacks read mOnRefreshListener at
        // call time, so setOnRefreshListener may be called before or after this.
        this.isPullDown = false;
        this.mRefreshLayout = ref;
        mRefreshLayout.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (MyWaterfall.this.mOnRefreshListener != null) {
                    MyWaterfall.this.mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (MyWaterfall.this.mOnRefreshListener != null) {
                    MyWaterfall.this.mOnRefreshListener.onLoadMore();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The status views are laid out again on every pass, but initLayout only acts on the first
        // pass after setAdapter.
        super.onLayout(changed, l, t, r, b);

        mRefreshView.initLayout();
        mMoreView.initLayout();

        initLayout();
    }

    /**
     * 初始化数据
     * <pre>
     * 注意不要判断isLoadMore或者isRefresh进行状态变更
     * 解决如何判断为非手动滚动执行加载更多问题
     * </pre>
     */
    private void initLayout() {
        // The flag is cleared at once so that later layout passes do not overwrite statuses
        // changed by refreshing or loading.
        if (isDataReady) {
            isDataReady = false;
            mRefreshView.changeStatus(mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyRefresh ? MyStatusView.Status.NORMAL : MyStatusView.Status.NONE);
            mRefreshView.refreshViewStatus();
            mMoreView.changeStatus(mMode == MyRefreshLayout.Mode.Both || mMode == MyRefreshLayout.Mode.OnlyLoadMore ? MyStatusView.Status.NORMAL : MyStatusView.Status.NONE);
            mMoreView.refreshViewStatus();
            //监听没有更多尾部View的被点击事件
            mMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //用户不可操作时
                    if (mMoreView.getStatus() == MyStatusView.Status.NONE) return;
                    //已是末页时不再加载
                    if (isPageLast()) return;
                    //数据没有完成情况下继续加载更多
                    isLoadMore = true;
                    mMoreView.changeStatus(MyStatusView.Status.REFRESHING);
                    startLoadMore(0);
                }
            });
            // With no items, the footer is hidden, leaving only the empty view.
            if (isNoData()) {
                mMoreView.hide();
            } else {
                mMoreView.show();
            }
        }
    }

    /**
     * 设置完成，回满状态，具体有哪些状态请看方法:stopRefresh，stopLoadMore
     */
    public void setDone() {
        // Clearing downY ends any drag in progress. The header is settled first, then the footer,
        // then the injected layout.
        downY = -1;
        stopRefresh();
        stopLoadMore();
        if (mRefreshLayout != null) {
            mRefreshLayout.setDone();
        }
    }

    /**
     * 测量并获取当前ListViewY坐标
     *
     * @return 坐标
     */
    public int getCurrentScrollY() {
        // Scroll position is estimated from the first child's height. Example: first visible 3,
        // child height 200, top -50 gives 50 + 600 = 650.
        final View c = super.getChildAt(0);
        if (c == null) {
            return 0;
        }

        final int firstVisiblePosition = super.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 无更多数据时底部提示
     *
     * @param mLoadMoreNoMore 说明
     */
    public void setLoadMoreNoMore(String mLoadMoreNoMore) {
        // The three hint texts are read only in stopLoadMore, so a change appears after the next
        // setDone.
        this.mLoadMoreNoMore = mLoadMoreNoMore;
    }

    /**
     * 无任何数据时底部提示
     *
     * @param mLoadMoreNoData 说明
     */
    public void setLoadMoreNoData(String mLoadMoreNoData) {
        this.mLoadMoreNoData = mLoadMoreNoData;
    }

    /**
     * 正常状态点击底部提示
     *
     * @param mLoadMoreNoor 说明
     */
    public void setLoadMoreNormal(String mLoadMoreNoor) {
        this.mLoadMoreNormal = mLoadMoreNoor;
    }

    /*
     * 判断是否刷新中
     * @return refreshing 是否刷新中
     */
    public boolean isRefresh() {
        // Based on the header's status, unlike the isRefresh field, which only marks a requested
        // refresh that has not started yet.
        return mRefreshView.getStatus() == MyStatusView.Status.REFRESHING;
    }


    /**
     * 判断是否加载更多中
     * @return loadding 是否加载中
     */
    public boolean isLoadMore() {
        // True while the footer is in REFRESHING, whether the load came from a pull, a tap or
        // autoLoadMore.
        return mMoreView.getStatus() == MyStatusView.Status.REFRESHING;
    }

    /**
     * 设置页码
     *
     * @param index
     */
    public void setPageIndex(int index) {
        // startRefresh sets this back to 1 each time a refresh starts.
        this.mPageIndex = index;
    }

    /**
     * 设置页容量
     *
     * @param size
     */
    public void setPageSize(int size) {
        this.mPageSize = size;
    }

    /**
     * 获取页容量
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 获取页码
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 是否是末页
     *
     * @return
     */
    public boolean isPageLast() {
        return isPageLast;
    }

    /**
     * 是否没有任何数据
     *
     * @return
     */
    public boolean isNoData() {
        // Counts only the adapter's own items, not header or footer views.
        return mAdapter == null || mAdapter.getCount() == 0;
    }

    /**
     * 确定是否是下一页
     */
    public void nextPage(boolean isPageLast) {
        // The argument means another page exists. Example: after page 1 comes back full,
        // nextPage(true) sets isPageLast false and the index to 2; nextPage(false) marks the last
        // page, keeps the index, and the next setDone shows the no-more hint while pulling,
        // tapping and auto-loading stop requesting.
        this.isPageLast = !isPageLast;
        if (isPageLast) {
            this.mPageIndex++;
        }
    }
}
