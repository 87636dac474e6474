/*
 * A RelativeLayout that wraps one scrollable child and adds a pull-to-refresh header above it.
 * Touch events are read in dispatchTouchEvent. While the child is at its top, a downward drag
 * moves the header's top margin by half the finger distance and switches the header status between
 * NORMAL and RELEASE_TO_REFRESH. On release, a ValueAnimator moves the margin either to 0, showing
 * the header, or to minus the header height, hiding it. Reaching 0 in a refresh state calls
 * onRefresh, and setDone later hides the header again. Touch handling and the animator share
 * downY, isKeyPressDown, isRefresh, the header status and the header's topMargin.
 */
package Fast.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ValueAnimator;

public class MyRefreshLayout extends RelativeLayout {
    /**
     * Callback for the host. onRefresh is called from the header animation when the margin lands
     * on 0 in a refresh state.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    private final String TAG = getClass().getSimpleName();

    public enum Mode {
        OnlyRefresh,            //只有刷新头
        OnlyLoadMore,           //只有闪动框
        Both,                   //两者都有
        Disabled,               //两者都没有
    }

    private Context mContext;

    private RelativeLayout mEmptyView;

    private Mode mMode = Mode.Both;         //刷新模式

    private OnRefreshListener mOnRefreshListener;

    /**
     * Set to -1 after release or setDone, which blocks MOVE handling until the next DOWN. The
     * initial MAX_VALUE passes that check, but it makes the drag distance negative, so the move is
     * ignored.
     */
    private float downY = Float.MAX_VALUE;

    private ValueAnimator mHeaderAnimator;

    private View mPullView;                  //被包含的控件
    private MyStatusView mRefreshView;    //刷新View
    /**
     * Margin captured at ACTION_DOWN, and each drag adds to it. Example with a header height of
     * 100, starting hidden at -100: a drag of 200 gives -100 + 100 = 0, and RELEASE_TO_REFRESH
     * needs a margin above 100, so a drag of more than 400.
     */
    private int headerHeight = 0;           //按下时刷新头的上边距
    /**
     * Lets a programmatic refresh fire onRefresh at margin 0, even though its status is already
     * REFRESHING rather than RELEASE_TO_REFRESH.
     */
    private boolean isRefresh = false;      //用于第一次下拉刷新
    private boolean isKeyPressDown = false; //手指是否处于按下状态

    public MyRefreshLayout(Context context) {
        super(context);
        initThis(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context);
    }

    /**
     * Adds the hidden empty-view container and then the header. onFinishInflate re-adds both so
     * that they come after any children inflated from XML.
     */
    private void initThis(Context context) {
        /*
         * 初始化基本配置
         */
        this.mContext = context;
        this.mEmptyView = new RelativeLayout(mContext);
        this.mEmptyView.setVisibility(View.GONE);
        this.mRefreshView = new MyStatusView(context);
        this.mRefreshView.initStatusTexts("下拉刷新", "松开刷新", "正在刷新", "刷新完成", "", "");
        this.mRefreshView.setViewType(MyStatusView.ViewType.HEADER);
        this.addView(mEmptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mRefreshView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every event goes to onTouchEvent before normal dispatch. The layout therefore tracks the
     * drag even when the child consumes it, and the child still gets the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isKeyPressDown = true;                  //标记手按下
                headerHeight = getHeaderHeight();       //记录当前刷新头划出边界的距离
                // Stops a running header animation so the header stays at the margin just captured
                // in headerHeight.
                endHeaderAnimation();                   //结束动画
            break;

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float dlenY = moveY - downY;            //与按下的动作相比，移动的距离
                if (downY != -1) {
                    if (dlenY > 0 && (mMode == Mode.OnlyRefresh || mMode == Mode.Both)) {    //向下拉，上拉不处理
                        if (isPullDown()) {             //判断是否处于列表顶部
                            // Half the finger distance is applied as resistance. For example, a
                            // margin of 0 at DOWN and a drag of 120 give 60.
                            int topMargin = headerHeight + (int)(dlenY/2);      //赋值为控件当前边界到正确边界点的距离
                            // While REFRESHING or DONE the status is frozen, but the margin below
                            // still follows the finger.
                            if (mRefreshView.getStatus() != MyStatusView.Status.DONE
                                    && mRefreshView.getStatus() != MyStatusView.Status.REFRESHING) {     //若当前状态不处于完成或刷新中，允许修改边界距离
                                if (topMargin > mRefreshView.getStatusHeight()) {          //若当前拉下距离大于刷新头，则状态改为可刷新状态
                                    mRefreshView.changeStatus(MyStatusView.Status.RELEASE_TO_REFRESH);
                                } else {
                                    mRefreshView.changeStatus(MyStatusView.Status.NORMAL);
                                }
                            }

                            updateHeaderHeight(topMargin);              //赋值当前控件边界到正确边界点的距离
                            // Keeps the child on its first item while the header is pulled, so the
                            // list does not scroll along with the drag.
                            setSelection(0);
                        }
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                isKeyPressDown = false;                 //标记手离开
                // The finger flag is cleared first, because resetHeaderHeight does nothing while
                // it is set.
                resetHeaderHeight();
                break;
        }
        return true;
    }

    private void updateHeaderHeight(int topMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
        lp.topMargin = topMargin;
        mRefreshView.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
        return lp.topMargin;
    }

    /**
     * Picks where the header settles. NONE, NORMAL and DONE hide it at minus its height.
     * RELEASE_TO_REFRESH and REFRESHING leave the target at 0, showing it fully.
     */
    private void resetHeaderHeight() {
        if (isKeyPressDown) {           //若手按住屏幕，则返回
            return;
        }

        int topMargin = 0;                  //目标距离为0

        //若未在刷新或已经刷新完成，则距离为刷新头的高度
        if (mRefreshView.getStatus() == MyStatusView.Status.NONE
                || mRefreshView.getStatus() == MyStatusView.Status.NORMAL
                || mRefreshView.getStatus() == MyStatusView.Status.DONE) {
            topMargin = mRefreshView.getStatusHeight();
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
        // The target is negated here, so a height of 100 animates the margin to -100.
        startHeaderAnimation(mRefreshView, lp.topMargin, -topMargin);
    }

    /**
     * Runs a 300 ms linear animation from the current margin to the target. Each frame sets the
     * margin and then checks the two endpoint hooks, so the hooks fire only on frames that equal 0
     * or minus the header height exactly.
     */
    private void startHeaderAnimation(View view, int startMargin, int topMargin) {
        endHeaderAnimation();                                       //结束上一次动画
        mHeaderAnimator = ValueAnimator.ofInt(startMargin, topMargin);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                if (value == null) {
                    return;
                }
                updateHeaderHeight(value);
                // Status checks stop this from firing on a frame that merely passes through 0. For
                // example, a NORMAL header going from 50 to -100 triggers nothing.
                startRefresh(value);
                endRefresh(value);
            }
        });
        mHeaderAnimator.setInterpolator(new LinearInterpolator());
        mHeaderAnimator.setDuration(300);
        mHeaderAnimator.start();
    }

    public void endHeaderAnimation() {
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
    }

    /**
     * Starts a refresh from code after 500 ms. new Handler() binds to the calling thread's Looper,
     * so this must be called on a thread that has one, typically the UI thread.
     */
    public void setDoRefreshing() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, 500);
    }

    /**
     * Sets REFRESHING and isRefresh, then animates the header to 0. There startRefresh calls
     * onRefresh because isRefresh is true.
     */
    private void startRefreshing() {
        isRefresh = true;
        mRefreshView.changeStatus(MyStatusView.Status.REFRESHING);     //更改刷新状态
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
        startHeaderAnimation(mRefreshView, lp.topMargin, 0);
    }

    private void startRefresh(Integer value) {
        //	松开时,如果到达某个位置  就开始加载
        if (value != 0) {
            return;
        }

        // Clearing isRefresh after switching to REFRESHING means later frames at 0 do not call
        // onRefresh again. Neither condition then holds.
        if (mRefreshView.getStatus() == MyStatusView.Status.RELEASE_TO_REFRESH || isRefresh) {
            mRefreshView.changeStatus(MyStatusView.Status.REFRESHING);
            isRefresh = false;
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    /**
     * Once the header is fully hidden, DONE is returned to NORMAL so that the next pull starts
     * from the pull state.
     */
    private void endRefresh(Integer value) {
        //刷新头收回后，将完成状态恢复为普通状态
        if (value != mRefreshView.getStatusHeight() * -1) {
            return;
        }

        if (mRefreshView.getStatus() == MyStatusView.Status.DONE) {
            mRefreshView.changeStatus(MyStatusView.Status.NORMAL);
        }
    }

    /**
     * Has effect only while REFRESHING: it marks DONE and animates the header out, and endRefresh
     * then restores NORMAL. If a finger is down, resetHeaderHeight returns early, and the header
     * is hidden on the next ACTION_UP.
     */
    public void setDone() {
        downY = -1;
        if (mRefreshView.getStatus() == MyStatusView.Status.REFRESHING) {
            mRefreshView.changeStatus(MyStatusView.Status.DONE);
            resetHeaderHeight();
        }
    }

    public MyStatusView getRefreshView() {
        return mRefreshView;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * The view is placed inside the container that initThis set to GONE.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Children from XML are added after the constructor, so at first the empty container and the
     * header sit before them. Removing and re-adding both makes the XML child index 0 and draws
     * the header on top. The layout editor skips this step.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            //将空视图和刷新头移到子控件之后
            this.removeView(mEmptyView);
            this.removeView(mRefreshView);
            this.addView(mEmptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(mRefreshView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            //初始化当前被包含的控件
            inflatePullView();
        }
    }

    /**
     * The first child becomes the pull target that isPullDown and setSelection act on.
     * MyListViewV1 and MyGridViewV1 also receive a reference to this layout.
     */
    private void inflatePullView() {
        //判断当前Layout中的内容
        if (this.getChildCount() == 0) {
            return;
        }
        mPullView = this.getChildAt(0);
        if (mPullView != null) {
            if (mPullView instanceof MyListViewV1) {
                ((MyListViewV1) mPullView).instanceRefreshLayout(this);
            } else if (mPullView instanceof MyGridViewV1) {
                ((MyGridViewV1) mPullView).instanceRefreshLayout(this);
            }
        }
    }

    //判断是否处于列表顶部
    private boolean isPullDown() {
        if (mPullView == null) {
            return true;
        }
        if (mPullView instanceof ListView) {
            int firstVisiblePosition = ((ListView) mPullView).getFirstVisiblePosition();
            return firstVisiblePosition == 0;
        } else if (mPullView instanceof MyListView) {
            int firstVisiblePosition = ((MyListView) mPullView).getFirstVisiblePosition();
            return firstVisiblePosition == 0;
        } else if (mPullView instanceof MyListViewV1) {
            int firstVisiblePosition = ((MyListViewV1) mPullView).getFirstVisiblePosition();
            return firstVisiblePosition == 0;
        } else if (mPullView instanceof GridView) {
            int firstVisiblePosition = ((GridView) mPullView).getFirstVisiblePosition();
            return firstVisiblePosition == 0;
        } else if (mPullView instanceof MyGridViewV1) {
            int firstVisiblePosition = ((MyGridViewV1) mPullView).getFirstVisiblePosition();
            return firstVisiblePosition == 0;
        } else if (mPullView instanceof ScrollView) {
            int scrollY = ((ScrollView) mPullView).getScrollY();
            return scrollY == 0;
        } else if (mPullView instanceof MyWaterfall) {
            int firstVisiblePosition = ((MyWaterfall) mPullView).getFirstVisiblePosition();
            return firstVisiblePosition == 0;
        }
        return true;
    }

    /**
     * Forwards the position to the child's setSelection for the list, grid and waterfall types.
     * Nothing happens when there is no child.
     */
    private void setSelection(int pos) {
        if (mPullView == null) {
            return;
        }
        if (mPullView instanceof ListView) {
            ((ListView) mPullView).setSelection(pos);
        } else if (mPullView instanceof MyListView) {
            ((MyListView) mPullView).setSelection(pos);
        } else if (mPullView instanceof MyListViewV1) {
            ((MyListViewV1) mPullView).setSelection(pos);
        } else if (mPullView instanceof GridView) {
            ((GridView) mPullView).setSelection(pos);
        } else if (mPullView instanceof MyGridViewV1) {
            ((MyGridViewV1) mPullView).setSelection(pos);
        } else if (mPullView instanceof ScrollView) {
            ScrollView scrow = (ScrollView) mPullView;
        } else if (mPullView instanceof MyWaterfall) {
            ((MyWaterfall) mPullView).setSelection(pos);
        }
    }

    //尺寸更改后调用
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRefreshView.initLayout();
        mRefreshView.show();
        updateHeaderHeight(-mRefreshView.getStatusHeight());        //调整header显示位置
    }

}
