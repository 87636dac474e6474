/*
 * An abstract FrameLayout that stacks an error view, a loading view and a subclass-made success
 * view, and shows one of them at a time according to a three-valued state. Construction inflates
 * the layouts, shows the loading view and starts a background thread that calls getNetData. The
 * result is mapped to success or error, and showPage is posted to the UI thread through
 * Utils.runOnUIThread. The reload button on the error view returns the page to loading and repeats
 * the request.
 */
package com.zalvalio.view_btb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.Utils;

import java.util.List;

/*****
 * 加载页面
 */
public abstract class LoadPage extends FrameLayout implements View.OnClickListener {

	private static final int mSuccessState = 0;
	private static final int mErrorState = 1;
	private static final int mLoadingState = 2;

	/**
	 * The state starts as loading, so the first showPage call in initView shows the loading view.
	 */
	private int mCurrentState = mLoadingState;
	private View mErroeView;
	private View mLoadingView;
	private View mSuccessView;
	private Button mBtnReload;
	private ImageView mPageIv;

	public LoadPage(Context context) {
		this(context, null);
	}

	public LoadPage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * This runs from the constructor, so createView is called before the subclass's own field
	 * initializers have run, and getNetData may also start before they run; neither should rely on
	 * subclass fields.
	 */
	private void initView(Context context) {
		if (mErroeView == null) {
			mErroeView = View.inflate(context, R.layout.page_error_btb, null);
			mPageIv = (ImageView) mErroeView.findViewById(R.id.page_iv);
			mBtnReload = (Button) mErroeView.findViewById(R.id.btn_reload);
		}
		if (mLoadingView == null) {
			mLoadingView = View.inflate(context, R.layout.page_loading_btb, null);
		}
		if (mSuccessView == null) {
			mSuccessView = createView(context);
		}
		addView(mErroeView);
		addView(mLoadingView);
		addView(mSuccessView);
		showPage();
		loadData();
	}

	private void loadData() {
		// getNetData runs off the UI thread, so it may block on network I/O; only showPage is
		// posted back, because views must be changed on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Object data = getNetData();
				mCurrentState = parseNetData(data);
				Utils.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						showPage();
					}
				});
			}
		}).start();// 开启线程请求数据
	}

	/**
	 * Only null or an empty List count as errors; a non-empty List or any other object is success,
	 * e.g. an empty ArrayList gives mErrorState and a String gives mSuccessState.
	 */
	private int parseNetData(Object data) {
		if (data == null) {
			return mErrorState;// 请求错误，没有网络
		}
		if (data instanceof List) {
			List list = (List) data;
			if (list.size() == 0) {
				return mErrorState;// 请求错误，网络里没有数据
			} else {
				return mSuccessState;// 请求成功
			}
		}
		return mSuccessState;
	}

	/**
	 * All three views are hidden first, so exactly one is visible afterwards; the error case also
	 * attaches this page as the reload listener.
	 */
	private void showPage() {
		mErroeView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mSuccessView.setVisibility(View.GONE);
		switch (mCurrentState) {
		case mSuccessState:
			mSuccessView.setVisibility(View.VISIBLE);
			break;
		case mErrorState:
			mErroeView.setVisibility(View.VISIBLE);
			mBtnReload.setOnClickListener(this);
			break;
		case mLoadingState:
			mLoadingView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The state is reset to loading before the new request, so the spinner shows until the
		// thread posts the next result.
		mCurrentState = mLoadingState;
		showPage();

		loadData();
	}

	/**
	 * 请求网络数据
	 * 
	 * @return
	 */
	public abstract Object getNetData();

	/**
	 * 生成页面
	 * 
	 * @return
	 */
	public abstract View createView(Context context);
}
