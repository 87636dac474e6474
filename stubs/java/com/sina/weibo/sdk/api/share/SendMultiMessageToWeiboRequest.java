package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (the old Weibo share SDK is not served; the served core lacks its share API): a share request. */
public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
