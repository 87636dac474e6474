package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK's entry point (ShareSDK is not served): hands out platforms by name. */
public class ShareSDK {
	/** The loop-share data, as the SDK holds what the link that opened the app carried: empty until a link brings some. */
	private static final HashMap<String, Object> LOOP_SHARE = new HashMap<String, Object>();

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** Data the share link that opened the app carried (the host puts a link's data here). */
	public static HashMap<String, Object> getCustomDataFromLoopShare() {
		return LOOP_SHARE;
	}
}
