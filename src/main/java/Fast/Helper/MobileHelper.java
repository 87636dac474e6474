/*
 * Static helpers that use a context's resources and system services. They convert dp and sp values
 * to physical pixels through the display metrics, pick a storage root directory, hide the soft
 * keyboard for an activity's focused view, and open the system installer for an APK file. Each
 * method stands alone, and none keeps state.
 */
package Fast.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 设备助手:屏幕尺寸、单位换算、存储路径、软键盘、安装
 */
public class MobileHelper {

	/**
	 * 屏幕尺寸与密度
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp
		// at density 2.75 gives 27.5 + 0.5, which truncates to 28 instead of 27.
		return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity also includes the user's font size setting, so text sizes follow it.
		return (int) (spValue * getDisplayMetrics(context).scaledDensity + 0.5f);
	}

	/**
	 * 存储根目录:应用的外部存储目录,不可用时为内部文件目录
	 */
	public static String getSDPath(Context context) {
		// getExternalFilesDir returns null when shared storage is not available, and internal
		// storage is used as the fallback.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 隐藏软键盘(context 为 Activity 时)
	 */
	public static void hideSoftInput(Context context) {
		// Only an activity has a current focus view, so other contexts return without doing
		// anything.
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 打开安装界面;7.0起经 FileProvider(授权 包名.provider)
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android 7.0 a file URI handed to another app throws FileUriExposedException.
			// The content URI's authority must match a FileProvider declared as the package name
			// plus ".provider", and the read grant lets the installer open the file.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
