/*
 * Logs in with QQ in two steps. First, the Tencent SDK login returns JSON holding openid and
 * access_token. These build a get_user_info request that is sent through OAuthHttp. A user JSON
 * whose ret is 0 becomes a D3UserInfo holding the openid and nickname. SDK errors, cancellation
 * and failures at either step go to the matching D3OAuthListener method, tagged D3Platform.QQ.
 */
package Fast.D3.OAuth;

import Fast.Config.AppConfig;
import Fast.D3.D3OAuthListener;
import Fast.D3.D3Platform;
import Fast.D3.D3UserInfo;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：授权得到 openid 与 access_token，再取昵称，交给 D3OAuthListener
 */
public class QQ {

	private final Activity mActivity;//操作环境
	private final String mAppId;
	private final Tencent mTencent;

	public QQ(Activity activity) {
		mActivity = activity;
		// Reading the ID through AppConfig.get requires the Application to extend AppConfig.
		mAppId = AppConfig.get(activity).QQ.getApp_ID();
		mTencent = Tencent.createInstance(mAppId, activity);
	}

	/*执行登录*/
	public void login(final D3OAuthListener listener) {
		mTencent.login(mActivity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				try {
					JSONObject json = (JSONObject) response;
					// A missing openid or access_token throws here and is reported through the
					// catch below.
					final String openid = json.getString("openid");
					String url = "https://graph.qq.com/user/get_user_info?access_token=" + json.getString("access_token")
							+ "&oauth_consumer_key=" + mAppId + "&openid=" + openid;
					OAuthHttp.get(url, D3Platform.QQ, listener, new OAuthHttp.JsonListener() {
						@Override
						public void onJson(JSONObject user) throws Exception {
							// A missing ret counts as -1, so only an explicit 0 is treated as
							// success; any other value reports the response's msg.
							if (user.optInt("ret", -1) != 0) {
								listener.onError(D3Platform.QQ, user.optString("msg"));
								return;
							}
							D3UserInfo info = new D3UserInfo();
							info.openid = openid;
							info.nickname = user.getString("nickname");
							listener.onComplete(D3Platform.QQ, info);
						}
					});
				} catch (Exception e) {
					listener.onError(D3Platform.QQ, e.toString());
				}
			}

			@Override
			public void onError(UiError e) {
				// The SDK error's code, message and detail are flattened into one error string.
				listener.onError(D3Platform.QQ, "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
			}

			@Override
			public void onCancel() {
				listener.onCancel(D3Platform.QQ);
			}
		});
	}
}
