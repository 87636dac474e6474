/*
 * Thin static wrappers that pass a tag and message straight to the matching android.util.Log
 * level: debug, info, error or verbose.
 */
package Fast.Helper;

import android.util.Log;

public final class LogHelper {
	/**
	 * 打印调试信息
	 * @param tag
	 * 			类名
	 * @param msg
	 * 			消息
	 */
	public static void d(String tag, String msg){
		Log.d(tag, msg);
	}
	
	public static void i(String tag, String msg){
		Log.i(tag, msg);
	}
	
	public static void e(String tag, String msg){
		Log.e(tag, msg);
	}
	
	public static void v(String tag, String msg){
		Log.v(tag, msg);
	}
}
