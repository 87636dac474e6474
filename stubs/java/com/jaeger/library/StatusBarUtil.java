package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for StatusBarUtil (not served): sets the status bar colour and translucency on the
 * activity's Window (API 21 and up, the app's minimum).
 */
public class StatusBarUtil {

	/** An opaque status bar of the given colour; the content stays below it. */
	public static void setColorNoTranslucent(Activity activity, int color) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
	}

	/** The content (a CoordinatorLayout) draws under the status bar, which is black at the given alpha (0..255). */
	public static void setTranslucentForCoordinatorLayout(Activity activity, int statusBarAlpha) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
	}
}
