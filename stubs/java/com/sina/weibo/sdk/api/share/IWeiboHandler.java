package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's IWeiboHandler (the old Weibo share SDK is not served; the served core lacks its share API). */
public interface IWeiboHandler {
	/** Receives a share result that the Weibo client sent back. */
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
