package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Weibo SDK's AuthInfo (the old Weibo share SDK is not served; the served core lacks its share API): the app's key, redirect URL and scope. */
public class AuthInfo {
	private final String appKey, redirectUrl, scope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public String getAppKey() {
		return appKey;
	}
}
