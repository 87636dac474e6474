package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's SsoHandler (the old Weibo share SDK is not served; the served core lacks its share API). No Weibo client or service is here, so authorize
 * ends in the listener's onWeiboException and no activity result belongs to it.
 */
public class SsoHandler {
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("微博不可用 (app " + authInfo.getAppKey() + ")"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
