package com.qiyukf.unicorn.api;

/** Stand-in for the Qiyu customer-service SDK's YSFUserInfo (the SDK can't be had): who is chatting. */
public class YSFUserInfo {
	public String userId;
	/** Profile entries as the SDK's JSON array text (key/value/label objects). */
	public String data;
}
