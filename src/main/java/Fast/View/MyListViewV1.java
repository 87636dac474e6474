/*
 * Turns a ListView into a list with a pull-to-refresh header, a load-more footer, an empty-view
 * slot and simple paging state. While a finger drags, dispatchTouchEvent changes the header's top
 * padding or the footer's bottom padding. On release, resetHeaderHeight or resetFooterHeight
 * starts a Scroller, and computeScroll applies its value to the padding each frame; when the
 * padding reaches 0 it fires onRefresh or onLoadMore. onScroll records whether the list sits at
 * its top or bottom, which gates those drags and automatic loading. After each load the caller
 * must call setDone, and nextPage to advance or close paging; an attached MyRefreshLayout takes
 * over refresh and the empty view.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.VbaseAdapter;
import Fast.View.MyRefreshLayout.Mode;
import Fast.View.MyRefreshLayout.OnRefreshListener;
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
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Registers itself as the ListView's scroll listener, so an outside listener is stored and
 * forwarded to rather than installed.
 */
public class MyListViewV1 extends ListView implements AbsListView.OnScrollListener
{

    private final String TAG = this.getClass().getSimpleName();

    private ListAdapter mAdapter;
    private DataSetObserver mEmptyObserver;
    private Context mContext;

    private GestureDetector mGestureDetector;

    private LinearLayout mEmptyView;

    private Scroller mScroller; //用于实现下拉头部回弹的动画效果
    public OnScrollListener mOnScrollListener; //用于监听ListView的滚动的状态


    private MyStatusView mRefreshView;  //刷新时的头部提示框

    private MyStatusView mMoreView;  //加载更多时的底部提示框

    private MyRefreshLayout mRefreshLayout;

    private final ArrayList<View> mHeaderViewInfos = new ArrayList<>();


    private MyRefreshLayout.OnRefreshListener mOnRefreshListener; //用于通知刷新的状态

    /**
     * Only onScroll sets this. Dragging is allowed for the header only in FIRST and for the footer
     * only in LAST, and ACTION_UP uses it to choose which part springs back.
     */
    private int ITEM_STATE = ITEM_FLAG_NONE; //表示listview滑动至顶部和底部的状态，1视为滑到顶部，2视为滑动到底部

    private static final int ITEM_FLAG_NONE = 0;
    private static final int ITEM_FLAG_FIRST = 1;
    private static final int ITEM_FLAG_LAST = 2;

    private int mPageSize = 12;     //定义每页请求的数据量。默认为12个
    private int mPageIndex = 1;     //定义当前请求的页数索引。默认为1

    private String mLoadMoreNoData = null;     //当列表无数据时显示的文本
    private String mLoadMoreNoMore = null;     //当没有更多数据时显示的文本
    private String mLoadMoreNormal = null;     //当可点击加载时显示的文本

    /**
     * Holds INVALID_POSITION (-1) between gestures; ACTION_UP, ACTION_CANCEL and setDone reset it,
     * and both drag branches check it before changing any padding.
     */
    private float downY = 0;     //用于记录手指按下的位置
    private float xDistance, yDistance, xLast, yLast; //用于判断滚动方向


    /**
     * Header top padding captured at ACTION_DOWN, so a drag offset is added to where the header
     * started rather than to its padding in the middle of a move.
     */
    private int mHeaderHeight = 0;  //手指按下时头部布局的顶部内边距
    /**
     * Measured in each setAdapter; using its negative as top padding folds the empty container
     * away while the adapter has rows.
     */
    private int mEmptyHeight = 0;  //列表空时的高度


    /**
     * Set by startRefreshing so that startRefresh fires without the header having passed through
     * RELEASE_TO_REFRESH; startRefresh clears it.
     */
    private boolean isRefresh = false; //是否主动触发了刷新操作
    private boolean isLoadMore = false; //是否需要执行加载更多（点击或滑动到底部时为true，通知加载后为false）
    private boolean isKeyPressDown = false;  //表示手指是否处于按下的状态，用于防止手指未松开的时候就调用了reset()

    private MyRefreshLayout.Mode mMode = MyRefreshLayout.Mode.Both;


    private boolean mWhenBottom = false;    //当滚动到底部时是否触发加载更多事件

    private boolean isPull = true;  //是否启用上下拉功能。true启用，false禁用
    private boolean isPageLast = false;  //当前page是否为最后一页。默认false
    /**
     * Set by setAdapter and cleared by the next onLayout, so initLayout resets the header and
     * footer once per adapter, not on every layout pass.
     */
    private boolean isDataReady = false;  //定义当前view是否已加载数据完成

    /**
     * instanceRefreshLayout turns this off so that pull-down belongs to the outer layout; isPullUp
     * is never changed in this class.
     */
    private boolean isPullDown = true;
    private boolean isPullUp = true;

    private static final int SCROLLBACK_HEADER = 1; //还原头部状态
    private static final int SCROLLBACK_FOOTER = 2; //还原底部状态
    private static final int SCROLLBACK_DURATION = 320;  //回弹动画的时长

    /**
     * Tells computeScroll whether the running Scroller value is header top padding or footer
     * bottom padding; the most recent startScroll call sets it.
     */
    private int mScrollBack;

    private boolean allowDragTop = true; //按下时是否位于顶部
    private boolean allowDragBottom = false; //按下时是否位于底部
    private boolean needConsumeTouch = true;  //是否需要将事件进行消费（如果可以下拉则需要消费，否则不需要消费，交给外层）

    public MyListViewV1(Context context)
    {
        super(context);
        initThis(context);
    }

    public MyListViewV1(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initThis(context);
    }

    public MyListViewV1(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initThis(context);
    }

    /**
     * The header goes in through the overridden addHeaderView, so it is tracked and counted by
     * getHeaderViewCount. The empty container is added before the more footer, so an empty view
     * appears above it.
     */
    private void initThis(Context context)
    {
        mContext = context;

        mScroller = new Scroller(context, new DecelerateInterpolator());  //使用显示动画的效果

        // Calls super because the overridden setOnScrollListener only stores an outside listener.
        super.setOnScrollListener(this);//设置滚动事件监听为自己，这样系统会回调onScroll()方法。监听listview滚动.


        mRefreshView = new MyStatusView(context);
        mRefreshView.initStatusTexts("下拉刷新", "松开刷新", "正在刷新", "刷新完成", "", "");
        mRefreshView.setViewType(MyStatusView.ViewType.HEADER);
        addHeaderView(mRefreshView, null, false); // 设置刷新的头部


        mRefreshView.hide();


        // Container footer for the empty view; setAdapter folds it away with negative top padding
        // whenever items exist.
        mEmptyView = new LinearLayout(mContext);
        addFooterView(mEmptyView, null, false); // 设置空视图的容器


        mMoreView = new MyStatusView(context);
        mMoreView.initStatusTexts("查看更多", "松开加载", "正在加载", "加载完成", "没有更多了", "暂无数据");
        mMoreView.setViewType(MyStatusView.ViewType.FOOTER);

        addFooterView(mMoreView, null, false); // 设置加载更多的底部
        mMoreView.hide();

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        setDividerHeight(0);
    }

    /**
     * With an attached MyRefreshLayout, the header that is actually shown is that layout's, not
     * the one built here.
     */
    public MyStatusView getRefreshView()
    {

        if (mRefreshLayout != null)
        {
            return mRefreshLayout.getRefreshView();
        }

        return mRefreshView;
    }

    public MyStatusView getMoreView()
    {
        return mMoreView;
    }

    public int getHeaderViewCount()
    {
        return mHeaderViewInfos.size();
    }

    @Override
    public void addHeaderView(View v)
    {
        addHeaderView(v, null, false);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable)
    {
        // A null view or one already tracked, compared by identity, is ignored, so the same header
        // cannot be added twice.
        if (v == null) return;
        if (isHeaderView(v, mHeaderViewInfos)) return;

        //如果v有父View，则先把该v从父View中移除
        boolean isNeedSetLayout = false;
        // A view that still has a parent is detached first and given AbsListView.LayoutParams,
        // keeping its height, because a ListView header needs list layout params.
        if (v.getParent() instanceof ViewGroup)
        {
            isNeedSetLayout = true;

            ((ViewGroup) v.getParent()).removeView(v);
        }

        //需要重新设置一下该v的布局参数
        if (isNeedSetLayout)
        {
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().height));
        }

        mHeaderViewInfos.add(v);


        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v)
    {
        // The result reflects only whether ListView removed the view; the tracking entry is
        // dropped whether or not it did.
        if (mHeaderViewInfos.size() > 0)
        {
            boolean result = false;
            if (super.removeHeaderView(v))
            {
                result = true;
            }
            removeFixedViewInfo(v, mHeaderViewInfos);
            return result;
        }
        return false;
    }

    /**
     * Removes the first entry that is the same object as v, by identity; nothing happens if it is
     * absent.
     */
    private void removeFixedViewInfo(View v, ArrayList<View> where)
    {
        int len = where.size();
        for (int i = 0; i < len; ++i)
        {
            View view = where.get(i);
            if (view == v)
            {
                where.remove(i);
                break;
            }
        }
    }

    private boolean isHeaderView(View v, ArrayList<View> where)
    {
        int len = where.size();
        for (int i = 0; i < len; ++i)
        {
            View view = where.get(i);
            if (view == v)
            {
                return true;
            }
        }

        return false;
    }


    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Unregisters the observer from the old adapter, so the replaced adapter's changes stop
        // resizing the empty container.
        if (mAdapter != null && mEmptyObserver != null)
        {
            mAdapter.unregisterDataSetObserver(mEmptyObserver);
        }
        mAdapter = adapter;

        // Makes the next onLayout run initLayout, which puts the header and footer statuses back
        // for the new adapter.
        isDataReady = true;

        mRefreshView.hide();
        mMoreView.hide();

        if (mAdapter instanceof V1Adapter)
        {
            ((V1Adapter) mAdapter).bindItemClick(this);
        }

        super.setAdapter(mAdapter);

        if (mAdapter != null)
        {
            // Each data change recomputes the empty container's padding, hiding it once rows exist
            // and showing it again when the count drops to 0.
            mEmptyObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    mEmptyView.setPadding(0, (mAdapter != null && mAdapter.getCount() > 0) ? -mEmptyHeight : 0, 0, 0);
                }
            };
            mAdapter.registerDataSetObserver(mEmptyObserver);
        }

        // measure(0, 0) passes unspecified specs, so the empty view's natural height is used. For
        // example, a height of 300 gives padding -300 while items exist, otherwise 0.
        mEmptyView.measure(0, 0);
        mEmptyHeight = mEmptyView.getMeasuredHeight();

        mEmptyView.setPadding(0, (mAdapter != null && mAdapter.getCount() > 0) ? -mEmptyHeight : 0, 0, 0);
    }


    public void setEmptyView(int resId)
    {
        setEmptyView(View.inflate(mContext, resId, null));
    }

    @Override
    public void setEmptyView(View emptyView)
    {
        // With a refresh layout, the view goes into that layout and its new parent becomes
        // ListView's empty view; otherwise it fills the footer container.
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setEmptyView(emptyView);
            super.setEmptyView((ViewGroup) emptyView.getParent());
        } else
        {
            mEmptyView.removeAllViews();
            mEmptyView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    //用于将刷新事件传递给外界
    public void setOnRefreshListener(MyRefreshLayout.OnRefreshListener refreshListener)
    {
        mOnRefreshListener = refreshListener;
    }

    //主动触发刷新操作
    public void setDoRefreshing()
    {
        setDoRefreshing(true);
    }

    /**
     * The delayed call goes through a new Handler on the calling thread's Looper, so this must run
     * on a thread that has one, such as the UI thread.
     */
    public void setDoRefreshing(final boolean smoothScroll)
    {
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setDoRefreshing();
        } else
        {
            //延迟500毫秒后再开始刷新
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            startRefreshing(smoothScroll);
                        }
                    }, 500);
        }
    }

    //当滚动到底部时是否触发加载更多事件
    public void setDoLoadMoreWhenBottom(boolean doWhenBottom)
    {
        mWhenBottom = doWhenBottom;
    }

    //设置刷新与加载更多的模式
    public void setDoMode(Mode mode)
    {
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setMode(mode);
        }

        mMode = mode;
    }

    //启用或禁用上下拉功能
    public void setDoPull(boolean enablePull)
    {
        isPull = enablePull;
    }

    /**
     * Only stores the listener; the ListView keeps this object as its real listener, and onScroll
     * and onScrollStateChanged forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l)
    {
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Position 0 is the refresh header, so FIRST means the header row is on screen.
        if (firstVisibleItem == 0)   //滑动至顶部
        {
            ITEM_STATE = ITEM_FLAG_FIRST;
        } else
        {
            // For example, with 20 rows in total, the first visible at 15 and 5 visible, 15 + 5 =
            // 20 counts as the bottom.
            if (firstVisibleItem + visibleItemCount == totalItemCount)  //滑动至底部
            {
                // Load-more runs only when the list arrives at the bottom, not on every later
                // scroll callback while it stays there.
                if (ITEM_STATE != ITEM_FLAG_LAST)
                {
                    //这里防止一直滑到底部底部被可见所以如果判断上次已经自动加载则不再加载
                    ITEM_STATE = ITEM_FLAG_LAST;

                    autoLoadMore();

                }
            } else if (firstVisibleItem + visibleItemCount != totalItemCount)  //第三种情况是上边、底部都不在显示范围内，比如有很多item，滚动条在中间
            {
                ITEM_STATE = ITEM_FLAG_NONE;
            }
        }

        if (mOnScrollListener != null)
        {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    // 监听listview滚动状态的改变，并通知外部的滚动监听器
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (mOnScrollListener != null)
        {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void endScrollerAnimation()
    {
    }


    // 当下拉头部高度未超出刷新所需的高度时，让松开手指后头部自动缩回去,当上拉加载的状态也能将底部回弹
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a gesture: clears the direction totals, stores the start point and header
                // padding, and notes whether the list started at its top or bottom.
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();

                downY = (int) event.getY();
                mHeaderHeight = getHeaderHeight();
                isKeyPressDown = true;

                endScrollerAnimation();
                needConsumeTouch = true;
                allowDragTop = isAtTop();
                allowDragBottom = isAtBottom();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();

                // Totals of absolute movement over the gesture decide the direction; they are not
                // net offsets.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);

                xLast = curX;
                yLast = curY;

                //水平滑动时交给父级处理，不造成竖直滚动
                if (xDistance > yDistance) {
                    getParent().requestDisallowInterceptTouchEvent(false);

                    super.dispatchTouchEvent(event);
                    return false;
                }

                // Positive when the finger has moved down since ACTION_DOWN, negative when it has
                // moved up.
                float deltaY = (curY - downY) / 1.0f; // 滑动距离

                if (isPull) {
                    // Pull-down: only at the top, in a mode that allows refresh, and while the
                    // internal header is enabled. The padding grows by half the finger's travel.
                    if (downY != INVALID_POSITION && deltaY > 0
                            && (mMode == Mode.OnlyRefresh || mMode == Mode.Both)
                            && ITEM_STATE == ITEM_FLAG_FIRST
                            && isPullDown) {
                        //如果头部可见直接执行拖动回弹
                        float distance = deltaY / 2;

                        // If the header rests at -120 with a status height of 120, it passes 120
                        // only after a 480 px drag: -120 + 480/2 = 120, and one pixel more
                        // switches it to RELEASE_TO_REFRESH.
                        int topPadding = mHeaderHeight + (int) distance;

                        if (mRefreshView.getStatus() != Status.DONE
                                && mRefreshView.getStatus() != Status.REFRESHING)  //刷新或完成时不允许改变状态
                        {
                            if (topPadding > mRefreshView.getStatusHeight())  //拉出的高度超过状态布局时，松开即可刷新
                            {
                                mRefreshView.changeStatus(Status.RELEASE_TO_REFRESH);
                            } else {
                                mRefreshView.changeStatus(Status.NORMAL);
                            }
                        }

                        updateHeaderHeight(topPadding);

                        // Keeps position 0 selected so the growing header stays in view.
                        super.setSelection(0);   //保持头部布局显示

                    }

                    // Pull-up: only at the bottom, in a load-more mode. The bottom padding is half
                    // the upward travel, made positive.
                    if (downY != INVALID_POSITION && deltaY < 0
                            && (mMode == Mode.OnlyLoadMore || mMode == Mode.Both)
                            && ITEM_STATE == ITEM_FLAG_LAST
                            && isPullUp) {
                        //如果底部可见直接执行拖动回弹
                        float distance = deltaY / 2;

                        if (mMoreView.getStatus() != Status.REFRESHING
                                && !isPageLast())  //加载中或已是最后一页时不允许改变状态
                        {
                            // With a status height of 120, a 300 px upward drag gives distance
                            // -150 and padding 150, which is above 120, so the status becomes
                            // RELEASE_TO_REFRESH.
                            if (-(int) distance > mMoreView.getStatusHeight())  //拉出的高度超过状态布局时，松开即可加载
                            {
                                mMoreView.changeStatus(Status.RELEASE_TO_REFRESH);
                            } else {
                                mMoreView.changeStatus(Status.NORMAL);
                            }
                        }

                        updateFooterHeight(-(int) distance);

                        super.setSelection(getCount());   //保持底部布局显示

                    }
                }

                // Once a gesture has been handed to the parent, every later move goes to it, and
                // this view returns false.
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    super.dispatchTouchEvent(event);
                    return false;
                }

                // Started at the top: dragging down more than 20 px in a mode without refresh
                // cancels the list's own handling and releases the gesture to the parent.
                if (allowDragTop) {
                    if (downY != INVALID_POSITION)
                    {
                        if (deltaY > 20)
                        {
                            //下拉超过20且不支持刷新时，取消本次事件并交给父级处理
                            if (mMode != Mode.OnlyRefresh && mMode != Mode.Both) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                needConsumeTouch = false;
                            }
                        }
                    }

                    getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                    return super.dispatchTouchEvent(event);

                }

                // The mirror rule for a gesture that started at the bottom in a mode without
                // load-more.
                if (allowDragBottom)
                {
                    if (downY != INVALID_POSITION)
                    {
                        if (deltaY < -20)
                        {
                            //上拉超过20且不支持加载更多时，取消本次事件并交给父级处理
                            if (mMode != Mode.OnlyLoadMore && mMode != Mode.Both) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                needConsumeTouch = false;
                            }
                        }
                    }
                }

                getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing clears the finger-down flag before the reset calls, because both reset
                // methods do nothing while it is set.
                downY = INVALID_POSITION;
                isKeyPressDown = false;

                if (isPull) {
                    if (ITEM_STATE == ITEM_FLAG_FIRST) {
                        resetHeaderHeight();  //设置隐藏头部布局（出现拉动的回弹动画）
                    } else if (ITEM_STATE == ITEM_FLAG_LAST) {
                        resetFooterHeight();  //设置隐藏底部布局（出现拉动的回弹动画）
                    }
                }

            // ACTION_UP and ACTION_CANCEL fall through to here and then to the shared dispatch
            // below.
            default:
                break;
        }

        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(event);
    }

    //判断是否位于最顶端
    private boolean isAtTop()
    {
        // An empty list counts as at the top; otherwise the first child must be position 0 and sit
        // within 2 px of the top padding.
        if (super.getChildCount() == 0) {
            return true;
        }

        return super.getFirstVisiblePosition() == 0
                && Math.abs(super.getChildAt(0).getTop() - super.getPaddingTop()) < 2;
    }

    //判断是否位于最底端（最后一个item可见）
    private boolean isAtBottom()
    {
        if (super.getChildCount() == 0) {
            return false;
        }

        // Positions include the header and the footers, so this is true only when the last footer
        // is visible.
        return super.getLastVisiblePosition() == super.getCount() - 1;
    }


    // 执行头部或底部的回弹动画
    @Override
    public void computeScroll()
    {
        // Each frame applies the Scroller's current value as padding, then checks whether that
        // value is an end point that should fire a callback.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                updateHeaderHeight(mScroller.getCurrY());
                startRefresh(mScroller.getCurrY());  //判断是否执行了刷新操作
                endRefresh(mScroller.getCurrY());    //判断是否执行了刷新完成后的操作
            } else if (mScrollBack == SCROLLBACK_FOOTER) {
                updateFooterHeight(mScroller.getCurrY());
                startLoadMore(mScroller.getCurrY());    //判断是否执行了加载更多操作
            }

            // Asks for another frame; computeScroll keeps running until the Scroller finishes.
            postInvalidate();
        }

        super.computeScroll();
    }

    // 更新头部的显示高度
    private void updateHeaderHeight(int height)
    {
        mRefreshView.setPadding(0, height, 0, 0);
    }

    // 获取当前头部布局距离顶部的高度
    private int getHeaderHeight()
    {
        return mRefreshView.getPaddingTop();
    }

    // 设置隐藏头部布局
    private void resetHeaderHeight()
    {
        // While a finger is down, the header follows the drag; the reset happens later from
        // ACTION_UP or setDone.
        if (isKeyPressDown) {
            return;
        }

        //每次当手指松开或者移动到外部的时候，都会回到默认位置
        int height = getHeaderHeight();


        int leftHeight = 0;


        // In NONE, NORMAL or DONE the target is -statusHeight, fully hidden; in RELEASE_TO_REFRESH
        // or REFRESHING it is 0, fully shown. For example, padding 200 in RELEASE_TO_REFRESH
        // animates 200 → 0, and reaching 0 fires startRefresh.
        if (mRefreshView.getStatus() == Status.NONE || mRefreshView.getStatus() == Status.NORMAL
                || mRefreshView.getStatus() == Status.DONE) {
            leftHeight = mRefreshView.getStatusHeight();
        }

        // Already at the target, so no animation is started.
        if (height + leftHeight == 0) {
            return;
        }

        // The animation runs from the current padding to -leftHeight over SCROLLBACK_DURATION ms;
        // a new call during a running animation restarts it from the current padding.
        mScrollBack = SCROLLBACK_HEADER;

        //因为即使你在空闲时调用此句，也是没有任何动画效果的,要执行效果也既要实现computeScroll()，
        // 在个方法要实现缓慢滚动的效果，只有在一次行程结束时使用invalidate()这个方法，才能进入下一次computeScroll()的执行进程，
        // 而且当你在缓慢滚动尚未结束时，如果调用此方法的话将会从当前的位置开始滚动的
        mScroller.startScroll(0, height, 0, -height - leftHeight, SCROLLBACK_DURATION);

        // 触发computeScroll()
        invalidate();
    }

    // 更新尾部的显示高度
    private void updateFooterHeight(int footerHeight)
    {
        // Positive bottom padding extends the footer while it is pulled up; a negative value hides
        // it.
        mMoreView.setPadding(0, 0, 0, footerHeight);
    }

    // 设置隐藏尾布局
    private void resetFooterHeight()
    {
        if (isKeyPressDown) {
            return;
        }

        //每次当手指松开或者移动到外部的时候，都会回到默认位置
        int bottomPadding = mMoreView.getPaddingBottom();

        int leftHeight = 0;
        // Only NONE hides the footer fully, at -statusHeight; every other status springs back to
        // padding 0, which keeps the footer visible.
        if (mMoreView.getStatus() == Status.NONE) {
            leftHeight = mMoreView.getStatusHeight();
        }

        if (bottomPadding + leftHeight == 0) {
            return;
        }

        mScrollBack = SCROLLBACK_FOOTER;

        //因为即使你在空闲时调用此句，也是没有任何动画效果的,要执行效果也既要实现computeScroll()，
        // 在个方法要实现缓慢滚动的效果，只有在一次行程结束时使用invalidate()这个方法，才能进入下一次computeScroll()的执行进程，
        // 而且当你在缓慢滚动尚未结束时，如果调用此方法的话将会从当前的位置开始滚动的
        mScroller.startScroll(0, bottomPadding, 0, -bottomPadding - leftHeight, SCROLLBACK_DURATION);

        // 触发computeScroll()
        invalidate();
    }


    //通知刷新事件
    private void startRefresh(Integer y)
    {
        // Fires only when the animation reaches padding 0 with the header fully shown, and only
        // after a release past the threshold or a call through startRefreshing.
        if (y != 0) {
            return;
        }

        if (mRefreshView.getStatus() == Status.RELEASE_TO_REFRESH || isRefresh) {
            mRefreshView.changeStatus(Status.REFRESHING);
            isRefresh = false;

            // A refresh always reloads from page 1 and reopens paging before the listener is told.
            isPageLast = false;
            mPageIndex = 1;

            if (mOnRefreshListener != null) mOnRefreshListener.onRefresh();
        }
    }

    //通知刷新完成事件
    private void endRefresh(Integer y)
    {
        // Runs when the header reaches its hidden position, -statusHeight. DONE goes back to
        // NORMAL so the next pull starts fresh.
        if (y != mRefreshView.getStatusHeight() * -1) {
            return;
        }

        if (mRefreshView.getStatus() == Status.DONE) {
            mRefreshView.changeStatus(Status.NORMAL);
        }
    }

    //通知加载更多事件
    private void startLoadMore(Integer y)
    {
        if (y != 0) {
            return;
        }

        // Covers a release past the threshold, a footer click and automatic loading; isLoadMore
        // carries the last two.
        if (mMoreView.getStatus() == Status.RELEASE_TO_REFRESH || isLoadMore) {
            mMoreView.changeStatus(Status.REFRESHING);
            isLoadMore = false;
            if (mOnRefreshListener != null) mOnRefreshListener.onLoadMore();
        }
    }


    //主动触发刷新事件
    private void startRefreshing(boolean smoothScroll)
    {
        // Sets REFRESHING first so that startRefresh, at padding 0, sees isRefresh, and so that a
        // later reset keeps the header open.
        isRefresh = true;
        mRefreshView.changeStatus(Status.REFRESHING);

        //需要显示滚动效果，因此要执行一次缓慢的滚动过程
        if (smoothScroll) {
            // Slides the header from hidden (-statusHeight) to 0 over 320 ms; computeScroll then
            // fires startRefresh on arrival.
            mScrollBack = SCROLLBACK_HEADER;
            //因为即使你在空闲时调用此句，也是没有任何动画效果的,要执行效果也既要实现computeScroll()，
            // 在个方法要实现缓慢滚动的效果，只有在一次行程结束时使用invalidate()这个方法，才能进入下一次computeScroll()的执行进程，
            // 而且当你在缓慢滚动尚未结束时，如果调用此方法的话将会从当前的位置开始滚动的

            mScroller.startScroll(0, -mRefreshView.getStatusHeight(),
                    0, mRefreshView.getStatusHeight(),
                    SCROLLBACK_DURATION);
        } else  //不显示滚动效果
        {
            // Without animation the header opens at once and the refresh is announced right away.
            updateHeaderHeight(0);
            startRefresh(0);
        }

        // 触发computeScroll()
        invalidate();
    }

    //滚动到底部时自动加载更多
    private void autoLoadMore()
    {
        if (!mWhenBottom) {
            return;
        }

        if (isPageLast()) {
            return;
        }

        // Skips this if a load is already running, so a quick return to the bottom cannot ask
        // twice.
        if (mMoreView.getStatus() != Status.REFRESHING && (mMode == Mode.Both || mMode == Mode.OnlyLoadMore)) {
            mMoreView.changeStatus(Status.REFRESHING);
            isLoadMore = true;

            startLoadMore(0);
        }
    }

    //停止刷新
    private void stopRefresh()
    {
        // Sets DONE and lets the header collapse; endRefresh turns it back to NORMAL once it is
        // hidden.
        if (mRefreshView.getStatus() == Status.REFRESHING) {

            // 显示结果
            mRefreshView.changeStatus(Status.DONE);

            resetHeaderHeight();
        }
    }

    //停止加载更多
    private void stopLoadMore()
    {
        // Ends a running load and springs the footer back before choosing its text below.
        if (mMoreView.getStatus() == Status.REFRESHING) {
            mMoreView.changeStatus(Status.NORMAL);
            resetFooterHeight();
        }

        if (mMode == Mode.Both || mMode == Mode.OnlyLoadMore) {

            if (this.isNoData()) {
                mMoreView.changeStatus(Status.NODATA);
                // The footer text is blanked when a custom empty view fills the container, so the
                // two are not both shown.
                mMoreView.changeText(mEmptyView.getChildCount() > 0 ? "" : mLoadMoreNoData);
            } else if (this.isPageLast) {
                mMoreView.changeStatus(Status.NOMORE);
                mMoreView.changeText(mLoadMoreNoMore);
            } else {
                mMoreView.changeStatus(Status.NORMAL);
                mMoreView.changeText(mLoadMoreNormal);
            }

            mMoreView.show();
        }
    }


    //实例化MyRefreshLayout
    public void instanceRefreshLayout(MyRefreshLayout ref)
    {
        // Turns off the internal pull-down and forwards the outer layout's callbacks.
        // mOnRefreshListener is read when each callback fires, so the two setters may be called in
        // either order.
        isPullDown = false;
        mRefreshLayout = ref;
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore()
            {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onLoadMore();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Status views are laid out again after every list layout; initLayout then does work only
        // after a new adapter.
        mRefreshView.initLayout();
        mMoreView.initLayout();

        initLayout();
    }

    private void initLayout()
    {
        if (isDataReady) {
            isDataReady = false;
            // In each mode, the part that mode does not use is set to NONE; that hides the footer
            // for good on release and makes footer clicks do nothing.
            mRefreshView.changeStatus(mMode == Mode.Both || mMode == Mode.OnlyRefresh ? Status.NORMAL : Status.NONE);
            mRefreshView.refreshViewStatus();

            mMoreView.changeStatus(mMode == Mode.Both || mMode == Mode.OnlyLoadMore ? Status.NORMAL : Status.NONE);
            mMoreView.refreshViewStatus();

            // A footer click is ignored in NONE or on the last page; otherwise it starts loading
            // at once, without a pull.
            mMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (mMoreView.getStatus() == Status.NONE) return;

                    if (isPageLast()) return;
                    isLoadMore = true;
                    mMoreView.changeStatus(Status.REFRESHING);
                    startLoadMore(0);
                }
            });

            // The footer is hidden while there is no data, so it does not appear below an empty
            // list.
            if (isNoData()) {
                mMoreView.hide();
            } else {
                mMoreView.show();
            }

        }
    }

    //设置事件完成，在完成数据加载后需要调用此方法
    public void setDone()
    {
        // Marks the gesture as over so a finger still down cannot keep resizing the header or
        // footer, then closes both states and the outer layout.
        downY = INVALID_POSITION;

        stopRefresh();
        stopLoadMore();

        if (mRefreshLayout != null) mRefreshLayout.setDone();
    }

    //获取当前的滚动距离（按第一个可见item的高度估算）
    public int getCurrentScrollY()
    {
        // Child 0 is the first visible row, which can be the header.
        View c = super.getChildAt(0); //this is the first visible row
        if (c == null)
        {
            return 0;
        }
        // Assumes equal row heights. For example, first visible 3, height 100 and top -40 give
        // 3*100 + 40 = 340.
        int scrollY = super.getFirstVisiblePosition() * c.getHeight();
        return -c.getTop() + scrollY;
    }

    public void setLoadMoreNoMore(String text)
    {
        mLoadMoreNoMore = text;
    }

    public void setLoadMoreNoData(String text)
    {
        mLoadMoreNoData = text;
    }

    public void setLoadMoreNormal(String text)
    {
        mLoadMoreNormal = text;
    }

    /**
     * Reads the header's status, not the isRefresh field, which has the same name.
     */
    public boolean isRefresh()
    {
        return mRefreshView.getStatus() == Status.REFRESHING;
    }

    public boolean isLoadMore()
    {
        return mMoreView.getStatus() == Status.REFRESHING;
    }

    //设置每页的数据量
    public void setPageSize(int pageSize)
    {
        mPageSize = pageSize;
    }

    //设置分页的页索引（1、2、3、...n）
    public void setPageIndex(int pageIndex)
    {
        mPageIndex = pageIndex;
    }

    //获取每页的数据量
    public int getPageSize()
    {
        return mPageSize;
    }

    //获取分页的页索引（1、2、3、...n）
    public int getPageIndex()
    {
        return mPageIndex;
    }

    //是否已是最后一页
    public boolean isPageLast()
    {
        return isPageLast;
    }

    //定义当前listview是否无数据
    public boolean isNoData()
    {
        // A missing adapter counts as no data, as does one with a count of 0.
        return mAdapter == null || mAdapter.getCount() == 0;
    }

    //如果有下一页就自增1，同时如果没有下一页判定当前页为最后一页
    public void nextPage(boolean hasNextPage)
    {
        // For example, with index 2, true moves to page 3; false leaves 2 and marks it as the last
        // page, which stops later load-more.
        isPageLast = !hasNextPage;
        if (hasNextPage) mPageIndex++;
    }


}
