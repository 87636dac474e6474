package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK (the old Weibo share SDK is not served; the served core lacks its share API). No Weibo client or service is here: registering
 * fails, a share ends in the listener's onWeiboException, and no intent carries a result.
 */
public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return false;
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
				listener.onWeiboException(new WeiboException("微博不可用 (app " + appKey + ")"));
				return false;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
