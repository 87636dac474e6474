package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Stand-in for the Weibo SDK's IWeiboShareAPI (the old Weibo share SDK is not served; the served core lacks its share API). */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
