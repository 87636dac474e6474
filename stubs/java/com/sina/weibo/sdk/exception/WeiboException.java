package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK's WeiboException (the old Weibo share SDK is not served; the served core lacks its share API). */
public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
