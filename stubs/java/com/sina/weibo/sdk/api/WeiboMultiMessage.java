package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's WeiboMultiMessage (the old Weibo share SDK is not served; the served core lacks its share API): what one share sends. */
public class WeiboMultiMessage {
	public WebpageObject mediaObject;
	public ImageObject imageObject;
}
