package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK's entry point (ShareSDK is not served): hands out platforms by name. */
public class ShareSDK {
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** Data a share link carried into the app; no share service here, so none. */
	public static HashMap<String, Object> getCustomDataFromLoopShare() {
		return new HashMap<String, Object>();
	}
}
