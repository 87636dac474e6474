/*
 * Base fragment that builds its view once and keeps it for the life of the fragment instance. The
 * first onCreateView creates the helpers and registers the host activity with AppHelper and
 * UtilHelper. It then wraps the subclass layout from _InLayoutId in a BaseLoading container that
 * has hidden loading and error overlays, applies fonts and calls _OnInit. Later onCreateView calls
 * return the cached view, which onDestroyView takes out of its old parent. The loading and error
 * methods do nothing until the first onCreateView has created _baseLoading.
 */
package Fast.Activity;

import Fast.Helper.AppHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.LogHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.ResourceHelper;
import Fast.Helper.UtilHelper;
import Fast.Helper.ViewHepler;
import Fast.View.MyScrollableHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener,
		MyScrollableHelper.ScrollableContainer {
	private final String TAG = "BaseFragment";
	/**
	 * The runtime subclass's simple name, so the lifecycle log lines show which concrete fragment
	 * they come from.
	 */
	private final String name = this.getClass().getSimpleName();

	/**
	 * Cached root, which is the BaseLoading wrapper and not the inflated subclass layout; non-null
	 * means the one-time setup has already run.
	 */
	protected View currView = null;
	/**
	 * Host activity, captured only on the first onCreateView and not refreshed when the fragment
	 * is attached again.
	 */
	public Context currContext = null;
	protected BaseView __ = null;

	private BaseLoading _baseLoading;

	protected ViewHepler _viewBinding;

	protected ImageHelper _imageHelper;

	protected ResourceHelper _resourceHelper;

	private DisplayMetrics _displayMetrics;

	/**
	 * Screen size in pixels, read once in _initHelper; both stay 0 until the first onCreateView.
	 */
	protected int _screenWitdh = 0;
	protected int _screenHeight = 0;

	private boolean _isHasInitOnce = false;

	public BaseFragment() {
		super();
		_isHasInitOnce = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view, so _OnInit runs once per instance and view state
		// survives when the fragment's view is destroyed and recreated.
		if (currView == null) {
			LogHelper.d(TAG, ">>>> " + name + "----------------onCreateView");
			currContext = getActivity();
			_initHelper();
			// Runs before _OnInit, so the context is already registered with AppHelper and
			// UtilHelper when subclass setup code executes.
			_resumeHelper();
			currView = _baseLoading.toContentView(_InLayoutId());
			// Touches that reach the root hide the soft keyboard; onTouch returns true, so the
			// root consumes them.
			currView.setOnTouchListener(this);
			__ = new BaseView(currView);
			new BaseFont(currContext, currView).initSystemFont();// 字体

			_OnInit(currView);// 初始化所有控件处理

			// Set only after _OnInit returns, so onResume's hooks never run against a half-built
			// fragment.
			_isHasInitOnce = true;
		}
		return currView;
	}

	private void _initHelper() {
		_baseLoading = new BaseLoading(currContext);
		_viewBinding = new ViewHepler(currContext);
		_imageHelper = new ImageHelper(currContext);
		_resourceHelper = new ResourceHelper(currContext);
		_displayMetrics = MobileHelper.getDisplayMetrics(currContext);
		_screenWitdh = _displayMetrics.widthPixels;
		_screenHeight = _displayMetrics.heightPixels;
	}

	private void _resumeHelper() {
		AppHelper.registerActivity(currContext);// 只注册应用的上下文用于调用
		UtilHelper.register(currContext);// 更新上下文
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public boolean isHasInitOnce() {
		return _isHasInitOnce;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		//初始化时onResume也会调用一次
		if (_isHasInitOnce){
			// The context is registered again on every resume, so the helpers that take no context
			// use this host again after another screen registered its own.
			_resumeHelper();
			_OnResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (currView != null) {
			LogHelper
					.d(TAG, ">>>> " + name + "----------------onDestroyView");
			((ViewGroup) currView.getParent()).removeView(currView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected void setLoadingLayout(int layoutId) {
		// The null checks make all six loading and error methods do nothing before the first
		// onCreateView.
		if (_baseLoading != null) {
			_baseLoading.setLoadingLayout(layoutId);
		}
	}

	protected void showLoadingLayout() {
		if (_baseLoading != null) {
			_baseLoading.showLoadingLayout();
		}
	}

	protected void hideLoadingLayout() {
		if (_baseLoading != null) {
			_baseLoading.hideLoadingLayout();
		}
	}

	protected void setErrorLayout(int layoutId) {
		if (_baseLoading != null) {
			_baseLoading.setErrorLayout(layoutId);
		}
	}

	public void showErrorLayout(final BaseLoading.LayoutUIListener layoutUIListener) {
		if (_baseLoading != null) {
			_baseLoading.showErrorLayout(layoutUIListener);
		}
	}

	public void hideErrorLayout() {
		if (_baseLoading != null) {
			_baseLoading.hideErrorLayout();
		}
	}

	protected void showToast(String msg) {
		UtilHelper.showToast(msg);
	}

	protected void showToast(Context context, String msg) {
		UtilHelper.showToast(context, msg);
	}

	protected void showProgrssDialog() {
		UtilHelper.showProgrssDialog();
	}

	protected void showProgrssDialog(String msg) {
		UtilHelper.showProgrssDialog(msg);
	}

	protected void showProgrssDialog(Context context, String msg) {
		UtilHelper.showProgrssDialog(context, msg);
	}

	protected void hideProgressDialog() {
		UtilHelper.hideProgressDialog();
	}

	protected void showLogDebug(String tag, String msg) {
		UtilHelper.showLogDebug(tag, msg);
	}

	protected void showLogError(String tag, String msg) {
		UtilHelper.showLogError(tag, msg);
	}

	protected void startActivity(Class<?> cls) {
		Intent it = new Intent();
		// currContext is null before the first onCreateView, so these start helpers are meant for
		// use after the view exists.
		it.setClass(currContext, cls);
		super.startActivity(it);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent it = new Intent();
		it.setClass(currContext, cls);
		if (bundle != null) {
			it.putExtras(bundle);
		}
		super.startActivity(it);
	}

	public void startActivityForResult(Class<?> cls, Bundle bundle,
			int requestCode) {
		Intent it = new Intent();
		it.setClass(currContext, cls);
		if (bundle != null) {
			it.putExtras(bundle);
		}
		super.startActivityForResult(it, requestCode);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		MobileHelper.hideSoftInput(currContext);
		return true;
	}

	@Override
	public View getScrollableView() {
		// Returns no inner scrollable view; subclasses override this when they hold one.
		return null;
	}

	public abstract int _InLayoutId(); // 获取layoutid

	public abstract void _OnInit(View view); // 初始化控件、控件绑定等操作

	public abstract void _OnResume();

	/**
	 * Refresh hook for subclasses; this class never calls it.
	 */
	public abstract void _OnRefresh(); // 刷新页面数据
}
