/*
 * Base activity on the SlidingMenu library's SlidingFragmentActivity. onCreate removes the title
 * bar, captures the decor view and context, creates the helpers, registers the context and applies
 * sliding-menu defaults, then calls _OnInit. Every setContentView variant wraps the content
 * through BaseLoading, so the loading and error overlays exist, and applies fonts to the content
 * frame. onResume registers the context again and calls _OnResume. onActivityResult passes results
 * to SinaWeibo before the subclass hook, and onKeyDown can turn Back into a double-press exit or
 * block it.
 */
package Fast.Activity;

import Fast.D3.OAuth.SinaWeibo;
import Fast.Helper.AppHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.ResourceHelper;
import Fast.Helper.UtilHelper;
import Fast.Helper.ViewHepler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fastframework.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class BaseSlidingActivity extends SlidingFragmentActivity {
	protected Context currContext;
	/**
	 * The window's decor view and not the content layout; the setContentView overrides look up
	 * android.R.id.content inside it.
	 */
	protected View currView;
	protected BaseView __;

	private BaseLoading _baseLoading;

	/**
	 * Time in ms of the last first Back press; starting at 0 makes the first press always show the
	 * toast.
	 */
	private long _exitTime = 0;
	private boolean _doubleClickExitApp = false;
	private boolean _isCancelKeyBack = false;
	protected SlidingMenu _slidingMenu;

	protected ViewHepler _viewBinding;
	protected ImageHelper _imageHelper;
	protected ResourceHelper _resourceHelper;

	private DisplayMetrics _displayMetrics;
	protected int _screenWitdh = 0;
	protected int _screenHeight = 0;

	private boolean _isHasInitOnce = false;

	protected abstract void _OnInit();

	protected abstract void _OnActivityResult(int requestCode, int resultCode, Intent data);

	protected abstract void _OnResume();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and before any setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		currView = getWindow().getDecorView();
		currContext = this;
		// The setContentView overrides use _baseLoading, which is created here, so they can be
		// called from _OnInit.
		_initHelper();
		_resumeHelper();
		__ = new BaseView(currView);
		// The defaults are set before _OnInit, so _slidingMenu is ready there and its settings stay.
		_initSlidingMenu();

		_OnInit();// 初始化所有控件处理
		_isHasInitOnce = true;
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

	public boolean isHasInitOnce() {
		return _isHasInitOnce;
	}

	private void _initSlidingMenu() {
		_slidingMenu = getSlidingMenu();
		_slidingMenu.setBehindWidth(400);// 滑动的含有菜单的区域的宽度
		_slidingMenu.setShadowWidth(0);// 隐藏边缘阴影
		_slidingMenu.setShadowDrawable(R.drawable.fast_activity_baseslidingactivity_shadow);
		_slidingMenu.setBehindOffset(100);// 设置菜单和内容之间的距离
		// Menu fade amount while it opens or closes, from 0 to 1.
		_slidingMenu.setFadeDegree(0.3f);
		// Full-screen touch mode lets a swipe anywhere on the content drag the menu.
		_slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	public void setSlidingMenu(Fragment fragment) {
		// The behind view hosts the menu fragment in R.id.frame_menu; replace swaps out any
		// earlier menu fragment, and commit applies the change later, not at once.
		setBehindContentView(R.layout.fast_activity_baseslidingactivity_frame_menu);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.replace(R.id.frame_menu, fragment);
		t.commit();

		// The action bar does not slide with the content.
		setSlidingActionBarEnabled(false);
	}

	@Override
	public void setContentView(int layoutId) {
		// The content is wrapped before being set, so the show and hide methods have overlays;
		// fonts are then applied to the whole content frame, overlays included.
		super.setContentView(_baseLoading.toContentView(layoutId));
		ViewGroup root = (ViewGroup) currView.findViewById(android.R.id.content);
		new BaseFont(currContext, root).initSystemFont();// 全局字体处理
	}

	@Override
	public void setContentView(View v, android.view.ViewGroup.LayoutParams params) {
		// The given params apply to the BaseLoading wrapper, not to the original view.
		super.setContentView(_baseLoading.toContentView(v), params);
		ViewGroup root = (ViewGroup) currView.findViewById(android.R.id.content);
		new BaseFont(currContext, root).initSystemFont();// 全局字体处理
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(_baseLoading.toContentView(view));
		ViewGroup root = (ViewGroup) currView.findViewById(android.R.id.content);
		new BaseFont(currContext, root).initSystemFont();// 全局字体处理
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches SinaWeibo.authorizeCallBack, whatever its request code, before the
		// subclass hook sees it.
		SinaWeibo.authorizeCallBack(requestCode, resultCode, data);

		_OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so on first start the context is registered twice;
		// later resumes point the shared helpers back at this activity.
		_resumeHelper();
		_OnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including recreation after a configuration change.
		UtilHelper.destory();
	}

	protected void setLoadingLayout(int layoutId) {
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

	protected void showErrorLayout(final BaseLoading.LayoutUIListener layoutUIListener) {
		if (_baseLoading != null) {
			_baseLoading.showErrorLayout(layoutUIListener);
		}
	}

	protected void hideErrorLayout() {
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

	public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent it = new Intent();
		it.setClass(currContext, cls);
		if (bundle != null) {
			it.putExtras(bundle);
		}
		super.startActivityForResult(it, requestCode);
	}

	public void setDoubleClickExitApp(boolean doubleClickExitApp) {
		_doubleClickExitApp = doubleClickExitApp;
	}

	public void setCancelKeyBack(boolean isCancelKeyBack) {
		_isCancelKeyBack = isCancelKeyBack;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (_doubleClickExitApp && keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10,000 ms with _exitTime 0 differs by more than 2000, so a toast
			// shows and _exitTime becomes 10,000; a press at 11,500 differs by 1500 and exits; a
			// press at 13,000 would toast again and restart the window.
			if ((System.currentTimeMillis() - _exitTime) > 2000) {
				_exitTime = System.currentTimeMillis();
				showToast("再按一次退出应用");
			} else {
				AppHelper.exitActivity(this);
			}
			// Both branches consume the key, so the default Back handling never closes the
			// activity here.
			return true;
		}
		// Reached only when double-press exit is off, since that branch returns first; Back is
		// then swallowed entirely.
		if (_isCancelKeyBack && keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏监听
		MobileHelper.hideSoftInput(currContext);
		// The activity gets only touches that no view consumed, so this hides the keyboard on taps
		// on empty areas.
		return super.onTouchEvent(event);
	}
}
