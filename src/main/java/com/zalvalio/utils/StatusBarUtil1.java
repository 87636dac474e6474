/*
 * Static helpers for the activity window's status bar: icon shade from API 23, colour and
 * transparency from API 21; on older releases the calls do nothing.
 */
package com.zalvalio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon theme on the activity's Window.
 */
public class StatusBarUtil1 {

	/**
	 * 状态栏深色图标(浅色背景上用)
	 */
	public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = activity.getWindow().getDecorView();
			// Starts from the current flags so only the light-status-bar bit changes.
			int flags = decor.getSystemUiVisibility();
			if (dark) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}

	/**
	 * 状态栏颜色, colorId为颜色资源
	 */
	public static void setStatusBarColor(Activity activity, int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// The window must draw system bar backgrounds for the status bar colour to show.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorId));
		}
	}

	/**
	 * 透明状态栏, 内容延伸到状态栏下
	 */
	public static void transparencyBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Overwrites every visibility flag and clears any light-status-bar bit, so
			// setStatusBarDarkTheme must run after this to keep dark icons.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
