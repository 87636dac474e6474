/*
 * Static helpers that pass Activity registration and app exit on to BaseApplication, and read the
 * installed version name.
 */
package Fast.Helper;

import Fast.Activity.BaseApplication;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用助手:Activity登记/退出、版本号
 */
public class AppHelper {

	/**
	 * 登记Activity,由BaseApplication统一退出
	 */
	public static void registerActivity(Context context) {
		BaseApplication app = getApp(context);
		if (app != null) {
			app.registerActivity(context);
		}
	}

	/**
	 * 关闭所有Activity并结束进程
	 */
	public static void exitActivity(Context context) {
		BaseApplication app = getApp(context);
		if (app != null) {
			app.exitActivity();
		}
	}

	/**
	 * 当前应用版本名称,取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null in the package info, so it is turned into "" in the same way
			// as a missing package.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static BaseApplication getApp(Context context) {
		Context app = context.getApplicationContext();
		// Returns null when the application is not a BaseApplication, which makes registering and
		// exiting silent no-ops.
		return app instanceof BaseApplication ? (BaseApplication) app : null;
	}
}
