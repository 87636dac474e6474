/*
 * Static helpers shared across the app: one reused Toast, one reused loading dialog, a global
 * double-click guard, log wrappers and a time-based numeric id. The overloads without a Context
 * use the one stored by register(), which must be called before them.
 */
package Fast.Helper;

import Fast.Dialog.MySFProgrssDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Date;
import java.util.Random;

public class UtilHelper {

	private static Context mContext;
	
	public static void register(Context context){
		mContext = context;
	}

	private static Toast mToast;

	/**
	 * 显示Toast提示信息
	 * 
	 * @param message
	 */
	public static void showToast(String message) {
		showToast(mContext,message);
	}

	/**
	 * 显示Toast提示信息
	 * 
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		// One Toast serves every call, so a new message replaces the text on screen instead of
		// queuing. The Toast stays bound to the first context passed in.
		if(mToast == null)
		{
		  mToast =  Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		else 
		{
			mToast.setText(message);
		}
		// Each call anchors the Toast at the bottom, 180 pixels up.
		mToast.setGravity(Gravity.BOTTOM, 0, 180);
		mToast.show();
	}

	private static MySFProgrssDialog mProgrssDialog;
	private static Context mProgrssContext;
	
	/**
	 * 显示进度Loading
	 */
	public static void showProgrssDialog() {
		showProgrssDialog(mContext,"");
	}
	
	
	/**
	 * 显示进度Loading
	 */
	public static void showProgrssDialog(String message) {
		showProgrssDialog(mContext,message);
	}
	
	/**
	 * 显示进度Loading
	 */
	public static void showProgrssDialog(String message,boolean isBackEvent) {
		showProgrssDialog(mContext,message,isBackEvent);
	}

	private static long clickTime = 0;  
	
	/**
	 * 防止重复点击，两次有效点击至少间隔2秒
	 */
	public static boolean isValidClick() { 
		// The state is shared by every caller, and the first click is always valid. Example: a
		// click accepted at t=0, a click at t=1500 rejected without resetting the window, and one
		// at t=2100 accepted.
		if(clickTime > 0 && System.currentTimeMillis() - clickTime < 2000)
			return false;
		
		clickTime = System.currentTimeMillis();
		
		return true;
	}
	/**
	 * 显示进度Loading
	 * 
	 * @param context
	 * @param message
	 *            需要显示的提示内容
	 */
	public static void showProgrssDialog(final Context context, String message) {
		showProgrssDialog(context, message, false);
	}
	
	
	/**
	 * 显示进度Loading
	 * 
	 * @param context
	 * @param message
	 *            需要显示的提示内容
	 */
	public static void showProgrssDialog(final Context context, String message,boolean isBackEvent) {
		// The dialog is reused only while the same context asks for it; a different context gets a
		// new dialog.
		if (mProgrssDialog == null || mProgrssContext != context) {
			mProgrssDialog = MySFProgrssDialog.createProgrssDialog(context);
			mProgrssContext = context;
		}
		mProgrssDialog.setMessage(message);
		// Back-key cancel is possible only when isBackEvent is true. Cancelling then closes the
		// dialog and finishes the context, which must be an Activity.
		mProgrssDialog.setCancelable(isBackEvent);
		mProgrssDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				hideProgressDialog();
				Activity act = (Activity) context;
				act.finish();
			}
		});
		if (!mProgrssDialog.isShowing())
			mProgrssDialog.show();
	}

	/**
	 * 隐藏进度Loading
	 */
	public static void hideProgressDialog() {
		if (mProgrssDialog != null) {
			mProgrssDialog.dismiss();
			// Cleared so that the next show builds a new dialog.
			mProgrssDialog = null;
		}
	}
	
	public static void showLogDebug(String tag,String message) {
		Log.d(tag,message);
	}
	
	public static void showLogError(String tag,String message) {
		Log.e(tag,message);
	}
	
	/**
	 * 随机数生成
	 */	
	public static int getRndViewId() {
		int id = 0;
		// Minutes and seconds, followed by two unpadded numbers below 100. For example,
		// "0512"+"7"+"42" parses to 512742, and the largest possible value, 59599999, fits in an
		// int.
		String dateString = DateTimeHelper.formatDateToStr(new Date(),"mmss");
		String rnd1 = Integer.toString(new Random().nextInt(100));
		String rnd2 = Integer.toString(new Random().nextInt(100));
		String s = dateString + rnd1 + rnd2;
		id = Integer.parseInt( s );		
		return id;
	}
	
	
	public static void destory() {
		
	}


}
