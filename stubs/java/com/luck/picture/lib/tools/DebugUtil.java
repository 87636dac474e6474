package com.luck.picture.lib.tools;

import android.util.Log;

/** Stand-in for PictureSelector's DebugUtil (the served PictureSelector needs AndroidX): error log. */
public class DebugUtil {
	public static void error(String msg) {
		Log.e("PictureSelector", String.valueOf(msg));
	}
}
