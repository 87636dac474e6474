/*
 * Static wrappers over one private SharedPreferences file: getters return the stored value or the
 * caller's default, and writes use apply, so a read right after in the same process sees the new
 * value while the disk write finishes later.
 */
package com.zalvalio.utils_btb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and session (one SharedPreferences file).
 */
public class SpUtil {

    /**
     * All keys share this one file, and reading a key stored with another type throws
     * ClassCastException.
     */
    private static final String NAME = "goujiuwang";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void removeString(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveIntinfo(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
