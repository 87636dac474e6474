/*
 * A horizontal, centered bar that shows a pull-to-refresh or load-more status, either through a
 * default layout with an arrow, a progress spinner and a tip text, or through a layout supplied by
 * the listener. initLayout must run once before any status is drawn: it inflates the content,
 * moves to NORMAL, measures the bar with no size limits and then hides it with negative top
 * padding. changeStatus stores the new state, notifies the listener, and then updates the default
 * widgets. show and hide switch visibility by changing the top padding only.
 */
package Fast.View;

import Fast.Activity.BaseView;
import Fast.Helper.AnimationHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fastframework.R;

public class MyStatusView extends LinearLayout {
	
	/**
	 * Looks up child views by id, and is handed to the listener on each status change so that a
	 * custom layout can reach its own widgets.
	 */
	private BaseView viewFinder;
	private Context mContext;
	private View mDefaultView;
	private ImageView mArrowImageView = null;
	private ProgressBar mProgressBar = null;
	private TextView mTipsTextView = null;
	/**
	 * Default tip texts, one per status; initStatusTexts replaces all six of them, while
	 * mNoneString, which is shown for NONE, cannot be changed.
	 */
	private String mNormalString = "下拉刷新";
	private String mReleaseToRefreshString = "松开刷新";
	private String mRefreshingString = "正在刷新";
	private String mDoneString = "刷新完成";
	private String mNoMoreTipString = "没有更多了";
	private String mNoDataTipString="暂无信息";
	private final String mNoneString ="";
	private Status mStatus;
	private int mHeight;
	private int mWidth;
	/**
	 * Set once by initLayout; until then the widget fields are null, so changeText and
	 * changeViewStatus return early.
	 */
	private boolean isLayout;
	/**
	 * Non-null when the listener supplied its own layout; the arrow, progress bar and text fields
	 * then stay null.
	 */
	private View mCustomView;
	/**
	 * HEADER makes NORMAL also set the down-arrow drawable; other types keep the drawable the
	 * layout provides.
	 */
	private ViewType mViewType;
	
	// 渐变动画
	private Animation mReverseDownAnim = null;
	/**
	 * Both animations are loaded only when the default layout is inflated.
	 */
	private Animation mReverseUpAnim = null;
	
	//事件
	private OnStatusListener mOnStatusListener;
	
	public MyStatusView(Context context) {
		super(context);
		initThis(context);
	}
	
	public MyStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}
	
	public MyStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}
	
	private void initThis(Context context) {
		mContext = context;
		mStatus = Status.NONE;
		isLayout = false;
		mCustomView = null;
		mViewType = ViewType.NONE;
		mReverseDownAnim = null;
		mReverseUpAnim = null;
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		viewFinder = new BaseView(this);
	}
	
	public void setOnStatusListener(
			OnStatusListener onStatusListener) {
		this.mOnStatusListener = onStatusListener;
	}
	
	public int getStatusHeight(){
		return mHeight;
	}
	
	public Status getStatus() {
		return mStatus;
	}
	
	public void setViewType(ViewType viewType) {
		mViewType = viewType;
	}
	
	/**
	 * A repeated call with the current status is ignored, so the listener hears each change once;
	 * it is notified even before initLayout, while the widget update waits for layout.
	 */
	public void changeStatus(Status mode) {
		if (mStatus != mode) {
			mStatus = mode;
			if (mOnStatusListener != null) {
				mOnStatusListener.changeStatus(viewFinder, mode);
			}
			changeViewStatus(mStatus);
			invalidate();
		}
	}
	
	/**
	 * 改变显示的文本
	 * 
	 * @param text
	 */
	public void changeText(String text) {
		// With a custom view or before layout, mTipsTextView is null, so the call is dropped
		// instead of failing.
		if (mCustomView != null || text == null || !isLayout) {
			return;
		}
		mTipsTextView.setText(text);
	}
	
	/**
	 * 始终以最新的数据更新状态显示
	 * 
	 * @param Status
	 */
	private void changeViewStatus(Status Status) {
		if (mCustomView != null || !isLayout) {
			return;
		}
		// The spinner and the arrow are shown one at a time: REFRESHING shows the spinner, every
		// other status shows the arrow, and DONE and NONE hide it again below.
		if (Status == Status.REFRESHING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
		}
		
		switch (mStatus) {
			case NORMAL:
				mTipsTextView.setText(mNormalString);
				if (mViewType == ViewType.HEADER) {
					mArrowImageView
							.setBackgroundResource(R.drawable.fast_view_pulltorefresh_down);
				}
				// NORMAL plays the down animation and RELEASE_TO_REFRESH plays the up one, so
				// moving between the two animates the arrow both ways.
				mArrowImageView.startAnimation(mReverseDownAnim);
				break;
			case RELEASE_TO_REFRESH:
				mTipsTextView.setText(mReleaseToRefreshString);
				mArrowImageView.startAnimation(mReverseUpAnim);
				break;
			case REFRESHING:
				mTipsTextView.setText(mRefreshingString);
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case DONE:
				mTipsTextView.setText(mDoneString);
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.GONE);
				break;
			case NODATA:
				mTipsTextView.setText(mNoDataTipString);
				break;
			case NOMORE:
				mTipsTextView.setText(mNoMoreTipString);
				break;
			case NONE:
				mTipsTextView.setText(mNoneString);
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 仅仅是刷新视图，状态值不变
	 */
	public void refreshViewStatus() {
		// Use this after initStatusTexts, whose new strings otherwise appear only on the next
		// status change.
		changeViewStatus(mStatus);
		invalidate();
	}
	
	public void initStatusTexts(String normalString,
			String releaseToRefreshString, String refreshingString,
			String doneString, String noMoreTipString,
			String noDataTipString) {
		mNormalString = normalString;
		mReleaseToRefreshString = releaseToRefreshString;
		mRefreshingString = refreshingString;
		mDoneString = doneString;
		mNoMoreTipString = noMoreTipString;
		mNoDataTipString=noDataTipString;
	}
	
	/**
	 * 使可见
	 */
	public void show() {
		setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 使不可见
	 */
	public void hide() {
		// Example: a measured height of 60 gives a top padding of -60, which moves the content out
		// of view; before initLayout mHeight is 0, so this does nothing.
		setPadding(0, mHeight * (-1), 0, 0);
	}
	
	/**
	 * 创建
	 */
	public synchronized void initLayout() {
		if (isInEditMode()) {
			return;
		}
		
		// Repeated calls return here, so the content is added only once.
		if (isLayout) {
			return;
		}
		
		isLayout = true;
		
		// A listener set before this call decides the layout; without one, the default layout and
		// its animations are used.
		if (mCustomView == null && mOnStatusListener != null) {
			mCustomView = inflate(mContext, mOnStatusListener.makeView(), null);
			addView(mCustomView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			mDefaultView = inflate(mContext, R.layout.fast_view_mystatusview, null);
			mReverseDownAnim = AnimationHelper.loadAnimation(mContext, R.anim.fast_view_pulltorefresh_reverse_down_anim);
			mReverseUpAnim = AnimationHelper.loadAnimation(mContext, R.anim.fast_view_pulltorefresh_reverse_up_anim);
			mProgressBar = (ProgressBar) viewFinder.get(mDefaultView, R.id.progressBar1);
			mArrowImageView = (ImageView) viewFinder.get(mDefaultView, R.id.imageView1);
			mTipsTextView = (TextView) viewFinder.get(mDefaultView, R.id.textView1);
			addView(mDefaultView);
		}
		// The status starts as NONE, so this always counts as a change: the listener fires and the
		// default widgets show the NORMAL text.
		changeStatus(Status.NORMAL);
		// An UNSPECIFIED measure gives the natural size of the content, and hide relies on that
		// height.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeight = getMeasuredHeight();
		mWidth = getMeasuredWidth();
		hide();
	}
	
	public enum ViewType {
		HEADER, FOOTER, NONE
	}
	
	public enum Status {
		NORMAL, RELEASE_TO_REFRESH, REFRESHING, DONE, NODATA, NOMORE, NONE
	}
	
	public interface OnStatusListener {
		
		public int makeView();
		
		public void changeStatus(BaseView viewById, Status Status);
	}
	
}
