/*
 * Logs in with Weibo in two steps. SsoHandler.authorize returns a Bundle, which is parsed into an
 * Oauth2AccessToken, saved through AccessTokenKeeper, and used to request users/show through
 * OAuthHttp. A profile that contains screen_name becomes a D3UserInfo with the uid as its openid.
 * Every other outcome goes to the D3OAuthListener tagged D3Platform.SinaWeiBo.
 */
package Fast.D3.OAuth;

import Fast.Config.AppConfig;
import Fast.Const.SinaWeiBo;
import Fast.D3.D3OAuthListener;
import Fast.D3.D3Platform;
import Fast.D3.D3UserInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

/**
 * 新浪微博登录：SSO 授权得到 uid 与 token(存入 AccessTokenKeeper)，再取昵称。
 * 授权页面的结果经 Activity 的 onActivityResult 交给静态 authorizeCallBack。
 */
public class SinaWeibo {

	/**
	 * Scope list passed to AuthInfo; the two literals join into one comma-separated string.
	 */
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
			+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	/**
	 * Static so that the static authorizeCallBack can reach it without an instance; each login
	 * overwrites it.
	 */
	private static SsoHandler mSsoHandler;//最近一次授权，接收 onActivityResult
	private final Activity mActivity;//操作环境
	private final AuthInfo mAuthInfo;//微博注册信息

	public SinaWeibo(Activity activity) {
		mActivity = activity;
		SinaWeiBo sinaWeiBo = AppConfig.get(activity).SinaWeiBo;
		mAuthInfo = new AuthInfo(activity, sinaWeiBo.getApp_KEY(), sinaWeiBo.getRedirect_URL(), SCOPE);
	}

	/*执行登录*/
	public void login(final D3OAuthListener listener) {
		// Assigned before authorize, so a result forwarded through authorizeCallBack finds this
		// handler.
		mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// On an invalid session the Bundle's code value is reported, and nothing is saved
				// or requested.
				if (!token.isSessionValid()) { //签名不正确等情况会返回 code
					listener.onError(D3Platform.SinaWeiBo, "授权失败, code:" + values.getString("code", ""));
					return;
				}
				// Saved before the profile request, so the token stays stored even if that request
				// fails.
				AccessTokenKeeper.writeAccessToken(mActivity, token);
				final String uid = token.getUid();
				String url = "https://api.weibo.com/2/users/show.json?access_token=" + token.getToken() + "&uid=" + uid;
				OAuthHttp.get(url, D3Platform.SinaWeiBo, listener, new OAuthHttp.JsonListener() {
					@Override
					public void onJson(JSONObject user) throws Exception {
						// Success is judged by screen_name being present; otherwise the response's
						// error field is reported.
						if (!user.has("screen_name")) {
							listener.onError(D3Platform.SinaWeiBo, user.optString("error"));
							return;
						}
						D3UserInfo info = new D3UserInfo();
						info.openid = uid;
						info.nickname = user.getString("screen_name");
						listener.onComplete(D3Platform.SinaWeiBo, info);
					}
				});
			}

			@Override
			public void onWeiboException(WeiboException e) {
				listener.onError(D3Platform.SinaWeiBo, e.getMessage());
			}

			@Override
			public void onCancel() {
				listener.onCancel(D3Platform.SinaWeiBo);
			}
		});
	}

	/*授权页面返回(Activity.onActivityResult 转来)*/
	public static void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// The field is null before the first login in this process, so results forwarded before
		// then are ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 微博 token 的持久存储(SharedPreferences)
	 */
	public static class AccessTokenKeeper {
		/**
		 * File name shared by both methods; their keys must stay identical for a read to find what
		 * a write stored.
		 */
		private static final String PREFS = "com_weibo_sdk_android";

		public static void writeAccessToken(Context context, Oauth2AccessToken token) {
			if (context == null || token == null) return;
			// Stores getExpiresTime under the key expires_in. apply() updates memory at once and
			// writes to disk in the background.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString("uid", token.getUid())
					.putString("access_token", token.getToken())
					.putString("refresh_token", token.getRefreshToken())
					.putLong("expires_in", token.getExpiresTime())
					.apply();
		}

		public static Oauth2AccessToken readAccessToken(Context context) {
			if (context == null) return null;
			SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			// A token object is returned even when nothing was saved, filled with the defaults.
			// Absence therefore shows only through the token's fields, never as null.
			Oauth2AccessToken token = new Oauth2AccessToken();
			token.setUid(pref.getString("uid", ""));
			token.setToken(pref.getString("access_token", ""));
			token.setRefreshToken(pref.getString("refresh_token", ""));
			token.setExpiresTime(pref.getLong("expires_in", 0));
			return token;
		}
	}
}
