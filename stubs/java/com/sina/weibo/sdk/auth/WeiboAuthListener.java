package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK's WeiboAuthListener (the old Weibo share SDK is not served; the served core lacks its share API): result of an authorisation. */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
