package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Stand-in for the Weibo SDK's Utility (the old Weibo share SDK is not served; the served core lacks its share API): a unique id for a message object. */
public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
