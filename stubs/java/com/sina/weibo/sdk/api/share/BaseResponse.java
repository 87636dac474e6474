package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's BaseResponse (the old Weibo share SDK is not served; the served core lacks its share API): a share result (errCode 0 ok, 1 cancel, 2 fail). */
public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;

	public int getType() {
		return 1;
	}
}
