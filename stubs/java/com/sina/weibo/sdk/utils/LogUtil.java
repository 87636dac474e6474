package com.sina.weibo.sdk.utils;

import android.util.Log;

/** Stand-in for the Weibo SDK's LogUtil (the old Weibo share SDK is not served; the served core lacks its share API): error log. */
public class LogUtil {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
