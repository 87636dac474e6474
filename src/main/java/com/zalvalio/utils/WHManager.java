/*
 * Returns the activity's default display size in pixels as a two-element array, width first, then
 * height.
 */
package com.zalvalio.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WHManager {
	/** 窗口宽高(px): {宽, 高} */
	public static int[] getWindowWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
}
