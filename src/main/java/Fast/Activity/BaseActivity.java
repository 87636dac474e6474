/*
 * Base screen for the app's activities. onCreate builds the loading, view-binding, image and
 * resource helpers, records the screen size and registers the activity with AppHelper and
 * UtilHelper. It then passes control to the subclass through _OnInit, and later events reach the
 * subclass through _OnResume and _OnActivityResult. Each setContentView overload wraps the layout
 * through BaseLoading, which is what the loading and error layout methods later act on, and then
 * applies the configured font to the whole content tree. Back presses can be set to need a second
 * press to exit, or to be ignored.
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
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Time of the last Back press that showed the exit toast. Starting at 0 makes the first press
	 * always fall outside the 2000 ms window.
	 */
	private long _exitTime = 0;
	private boolean _doubleClickExitApp = false, _isCancelKeyBack = false;
	public Context currContext;
	protected ViewHepler _viewBinding;					//控件绑定
    protected BaseView __; 								//控制视图
	protected ResourceHelper _resourceHelper;			//资源帮助类
    public ImageHelper _imageHelper;					//图片加载帮助类
	private BaseLoading _baseLoading;
	private DisplayMetrics _displayMetrics;
	protected View currView;
	/**
	 * Filled once in _initHelper from the display metrics; nothing in this class updates them
	 * afterwards.
	 */
	protected int _screenWitdh = 0, _screenHeight = 0;
	/**
	 * Still false while the first _OnInit runs, and true once it returns.
	 */
	private boolean _isHasInitOnce = false;				//初始运行一次标识位

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is added, so this comes ahead of
		// super.onCreate and any setContentView the subclass makes in _OnInit.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);	
		currView = getWindow().getDecorView();
		currContext = this;
		// The helpers are built before _OnInit so the subclass can use them, and so _baseLoading
		// exists when the subclass calls setContentView.
		_initHelper();
		_resumeHelper();
        __ = new BaseView(currView);
		_OnInit();  //执行所有初始化
        _isHasInitOnce = true;               //设置初始已执行过一次
	}
	
	/**
	 * 加载帮助类,仅初始化一次
	 */
	private void _initHelper(){
		_baseLoading = new BaseLoading(currContext);
		_viewBinding = new ViewHepler(currContext);		
		_imageHelper = new ImageHelper(currContext);
		_resourceHelper = new ResourceHelper(currContext);
		_displayMetrics = MobileHelper.getDisplayMetrics(currContext);
		_screenWitdh = _displayMetrics.widthPixels;
		_screenHeight = _displayMetrics.heightPixels;
	}

	/**
	 * 恢复帮助类
	 */
	private void _resumeHelper(){
		AppHelper.registerActivity(currContext);	//注册当前Activity
		UtilHelper.register(currContext);			//toast, alert
	}
	
	public boolean isHasInitOnce(){
		return _isHasInitOnce;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//不保存状态
	}
	
	@Override
	public void setContentView(int layoutResId) {
		// The layout is first wrapped through _baseLoading. The font pass then runs over all of
		// android.R.id.content, not only the new layout, so views outside the layout get the face
		// as well.
		super.setContentView(_baseLoading.toContentView(layoutResId));
		ViewGroup mBaseViewGroup = (ViewGroup)currView.findViewById(android.R.id.content);
		new BaseFont(currContext, mBaseViewGroup).initSystemFont();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Same wrap-then-font sequence as the layout-id overload, keeping the caller's layout
		// params.
		super.setContentView(_baseLoading.toContentView(view),params);
		ViewGroup mBaseViewGroup = (ViewGroup)currView.findViewById(android.R.id.content);
		new BaseFont(currContext, mBaseViewGroup).initSystemFont();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(_baseLoading.toContentView(view));
		ViewGroup mBaseViewGroup = (ViewGroup)currView.findViewById(android.R.id.content);
		new BaseFont(currContext, mBaseViewGroup).initSystemFont();
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){		
		super.onActivityResult(requestCode,resultCode,data);
		// The Weibo authorize callback sees every result before the subclass hook; any filtering
		// by requestCode is left to it.
		SinaWeibo.authorizeCallBack(requestCode, resultCode, data);
		_OnActivityResult(requestCode,resultCode,data);
	}

	/**
	 *resume恢复暂停时调用 
	 */ 
	@Override
	protected void onResume() {
		super.onResume();
		// Registration is repeated on every resume, not only in onCreate.
		_resumeHelper();
		_OnResume();
	}
	
	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// UtilHelper, registered in _resumeHelper, is released when this activity is destroyed.
		UtilHelper.destory();
	}
	
	/**
	 * 初始函数,prvite只能继承访问
	 */
	protected abstract void _OnInit();

	/**
	 * OnResume方法重载,prvite只能继承访问
	 */
	protected abstract void _OnResume();

	/**
	 * OnActivityResult方法重载,prvite只能继承访问
	 */
	protected abstract void _OnActivityResult(int requestCode,int resultCode,Intent data);
	
	/**
	 * 设置为正在加载布局
	 * @param loadingLayoutId
	 */
	protected void setLoadingLayout(int loadingLayoutId){
		// _baseLoading is set in onCreate; these guards make the layout calls do nothing if it is
		// not there.
		if(_baseLoading != null){
			_baseLoading.setLoadingLayout(loadingLayoutId);
		}
	}

	
	
	/**
	 * 显示加载布局
	 */
	protected void showLoadingLayout(){
		if(_baseLoading != null){
			_baseLoading.showLoadingLayout();
		}
	}
    
	/**
	 * 隐藏加载布局
	 */
	protected void hideLoadingLayout(){
		if(_baseLoading != null){
			_baseLoading.hideLoadingLayout();
		}
	}

	/**
	 * 设置错误布局
	 */
	protected void setErrorLayout(int errorLayoutId){
		if(_baseLoading != null){
			_baseLoading.setErrorLayout(errorLayoutId);
		}
	}
	
	/**
	 * 显示错误布局
	 */
	public void showErrorLayout(BaseLoading.LayoutUIListener layoutUIListener){
		// The listener is passed straight to BaseLoading along with the error layout.
		if(_baseLoading != null){
			_baseLoading.showErrorLayout(layoutUIListener);
		}
	}
	/**
	 * 隐藏错误布局
	 */
	public void hideErrorLayout(){
		if(_baseLoading != null){
			_baseLoading.hideErrorLayout();
		}
	}
	/**
	 * 显示Toast消息
	 * @param message
	 */
	protected void showToast(String message){
		UtilHelper.showToast(message);
	}

	/**
	 * 显示Toast消息
	 * @param currContext
	 * @param message
	 */
	protected void showToast(Context currContext, String message){
		UtilHelper.showToast(currContext,message);
	}

	/**
	 *显示进度对话框
	 */
	protected void showProgrssDialog(){
		UtilHelper.showProgrssDialog();
	}

	/**
	 *显示进度对话框
	 */
	protected void showProgrssDialog(String message){
		UtilHelper.showProgrssDialog(message);
	}

	/**
	 *显示进度对话框
	 */
	protected void showProgrssDialog(Context context,String message){
		UtilHelper.showProgrssDialog(context,message);
	}

	protected void hideProgressDialog(){
		UtilHelper.hideProgressDialog();
	}
	
	/**
	 *输出调试日志
	 */
	protected void showLogDebug(String tag,String msg){
		UtilHelper.showLogDebug(tag,msg);
	}
	
	
	/**
	 *输出错误日志
	 */
	protected void showLogError(String tag,String msg){
		UtilHelper.showLogError(tag,msg);
	}
	
	
	/**
	 * Activity跳转
	 * @param ClassName
	 */
	protected void startActivity(Class<?> ClassName){
	    /*
	     *setClass这样比较低耦合，即使更改了Activity的名称，只需更改Class即可，当然也可以直接写  
	     *如果setClassName则需写完整的包名
	     * */    
		Intent intent = new Intent();     		            //实例化Intent      	
        intent.setClass(currContext, ClassName);		    //setClass(Context，Class)
		super.startActivity(intent);               		    //启动Activity
	}

	/**
	 * Activity携带参数跳转
	 * @param ClassName
	 * @param bundle
	 */
	protected void startActivity(Class<?> ClassName,Bundle bundle){
		/*
    	 *setClass最比较低耦合，即使更改了Activity的名称，只需更改Class即可，当然也可以直接写  
    	 *如果setClassName则需写完整的包名
    	 * */
		Intent intent = new Intent();     		            //实例化Intent      	
		intent.setClass(currContext, ClassName);		    //setClass(Context，Class)
		// A null bundle starts the target with no extras.
		if(bundle != null){
			intent.putExtras(bundle);						//安置携带值
		}	
		super.startActivity(intent);               			//启动Activity	        
	}

	/**
	 * Activity携带参数跳转,requestCode返回引用
	 * @param ClassName
	 * @param bundle
	 */
	public void startActivityForResult(Class<?> ClassName,Bundle bundle,int requestCode){
		/*
    	 *setClass最比较低耦合，即使更改了Activity的名称，只需更改Class即可，当然也可以直接写  
    	 *如果setClassName则需写完整的包名
    	 * */
		Intent intent = new Intent();     		            //实例化Intent      	
		intent.setClass(currContext, ClassName);		    //setClass(Context，Class)
		if(bundle != null){
			intent.putExtras(bundle);						//安置携带值
		}	
		// The result comes back through onActivityResult, so it reaches the Weibo callback first
		// and then _OnActivityResult.
		super.startActivityForResult(intent,requestCode);   //启动Activity        
	}
	
	/**
	 *再按一次退出APP
	 */
	public void setDoubleClickExitApp(boolean doubleClickExitApp){
		// When this is on it wins over setCancelKeyBack, because onKeyDown checks it first.
		this._doubleClickExitApp = doubleClickExitApp;		
	}
	
	/**
	 * 设置按键失效
	 * @param isCancelKeyBack
	 */
	public void setCancelKeyBack(boolean isCancelKeyBack){
		this._isCancelKeyBack = isCancelKeyBack;
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//Back键被点击时
		if(_doubleClickExitApp && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// Example: a press at t=10000 with _exitTime 0 gives 10000 > 2000, so the toast shows
			// and _exitTime becomes 10000. A press at 11500 gives 1500, so the app exits. A press
			// at 12100 would instead give 2100 and show the toast again.
			if(System.currentTimeMillis() - _exitTime > 2000){				
				_exitTime = System.currentTimeMillis();
				UtilHelper.showToast("再按一次退出应用");
			}else{
				AppHelper.exitActivity(this);
			}
			// Both Back branches consume the event, so the default Back handling never finishes
			// the activity.
			return true;
		}
		if(_isCancelKeyBack && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			return true;
		}
		// Other keys, and Back when neither mode is set, go to the default handling.
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//当activity 捕捉到点击事件时,系统自动隐藏虚拟键盘
		MobileHelper.hideSoftInput(currContext);
		// The soft keyboard is hidden only for touches that reach the activity, meaning ones no
		// view consumed, before the default touch handling runs.
		return super.onTouchEvent(event);
	}
}
