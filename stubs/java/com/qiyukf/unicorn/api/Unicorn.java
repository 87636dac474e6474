package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (the service can't be had here). It
 * keeps the user set by the app until logout; opening the chat only says the service isn't
 * available.
 */
public class Unicorn {
	private static YSFUserInfo userInfo;

	public static boolean setUserInfo(YSFUserInfo info) {
		userInfo = info;
		return true;
	}

	public static void logout() {
		userInfo = null;
	}

	public static void openServiceActivity(Context context, String title, ConsultSource source) {
		Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
	}
}
