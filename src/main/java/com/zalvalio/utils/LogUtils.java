/*
 * Wraps android.util.Log behind the static LOGGING_ENABLED switch. Debug and verbose calls also
 * need Log.isLoggable to allow the tag's level, while info, warning and error calls check only the
 * switch. makeLogTag builds prefixed tags that stay within the 23-character limit.
 */
package com.zalvalio.utils;

import android.util.Log;

/**
 * Wrapper for the native {@link Log} class to allow enabling/disabling log messages controlled by
 * the {@link #LOGGING_ENABLED} flag.
 *
 */
public class LogUtils {

    /**
     * Defaults to false, so nothing is logged until a caller sets it.
     */
    public static boolean LOGGING_ENABLED;

    private static final String LOG_PREFIX = "QTCV_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * 封装日志方法,自动加上前缀
     *
     * @param tag 在每打印对象的TAG前面都加上标志
     * @return 加上标志后的TAG
     */
    public static String makeLogTag(String tag) {
        // The room left after the five-character prefix is 18. A longer tag is cut to its first 17
        // characters, so a 22-character tag becomes "QTCV_" plus 17 characters, 22 in all. Shorter
        // tags are only prefixed.
        if (tag.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + tag.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + tag;
    }

    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * The fixed tag used by LOGI, which bypasses makeLogTag and the isLoggable check.
     */
    static private String TAG = "Always";

    public static void LOGD(final String tag, String message) {
        if (LOGGING_ENABLED) {
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, message);
            }
        }
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) {
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, message, cause);
            }
        }
    }

    public static void LOGV(final String tag, String message) {
        if (LOGGING_ENABLED) {
            if (Log.isLoggable(tag, Log.VERBOSE)) {
                Log.v(tag, message);
            }
        }
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) {
            if (Log.isLoggable(tag, Log.VERBOSE)) {
                Log.v(tag, message, cause);
            }
        }
    }

    public static void LOGI(String message) {
        if (LOGGING_ENABLED) {
            Log.i(TAG, message);
        }

    }

    public static void LOGW(final String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.w(tag, message);
        }

    }

    public static void LOGW(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) {
            Log.w(tag, message, cause);
        }

    }

    public static void LOGE(final String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.e(tag, message);
        }

    }

    /**
     * Logs under the fixed tag "Debug:" instead of a caller-supplied tag.
     */
    public static void LOGE(String message) {
        if (LOGGING_ENABLED) {
            Log.e("Debug:", message);
        }
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) {
            Log.e(tag, message, cause);
        }

    }


    private LogUtils() {
    }

}
