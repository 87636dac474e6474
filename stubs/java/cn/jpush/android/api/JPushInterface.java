package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (JPush is not served; no push arrives here). It keeps what
 * the app sets, the alias, the tags and whether push is stopped, in its own preferences file, and
 * answers setAliasAndTags through the callback with code 0, as JPush does on success.
 */
public class JPushInterface {

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
		prefs(context).edit().putString("alias", alias).putStringSet("tags", kept).apply();
		if (callback != null) {
			callback.gotResult(0, alias, kept);
		}
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).apply();
	}
}
