/*
 * Detects vendor ROMs by reading system properties; a check passes when its property is non-empty,
 * and the last two checks also accept a matching manufacturer name in any letter case.
 */
package com.zalvalio.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the phone runs, from the vendor's system property or the manufacturer.
 */
public class Rom {

	public static boolean isMiui() {
		return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
	}

	public static boolean isEmui() {
		return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
	}

	public static boolean isOppo() {
		return !TextUtils.isEmpty(getProp("ro.build.version.opporom")) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isVivo() {
		return !TextUtils.isEmpty(getProp("ro.vivo.os.version")) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
	}

	// android.os.SystemProperties是隐藏类, 反射读取
	private static String getProp(String name) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return (String) get.invoke(null, name);
		} catch (Exception e) {
			// Any reflection failure yields null, which the checks treat as an absent property.
			return null;
		}
	}
}
