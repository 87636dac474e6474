package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's Tencent (the QQ SDK is not served and no QQ client is here): every
 * login and share ends in the listener's onError.
 */
public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return fail(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		fail(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		fail(listener);
	}

	private int fail(IUiListener listener) {
		listener.onError(new UiError(-6, "QQ不可用", "no QQ client or service for app " + appId));
		return -1;
	}
}
