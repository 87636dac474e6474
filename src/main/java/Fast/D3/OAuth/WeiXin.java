/*
 * Logs in with WeiXin. login sends a SendAuth request, and the WeiXin app's answer must later be
 * passed to the static onResp. On success, onResp exchanges the returned code for an openid and
 * access_token, then requests the user info; both HTTP steps run through OAuthHttp and report to
 * the stored listener, tagged D3Platform.WeiXin.
 */
package Fast.D3.OAuth;

import Fast.Config.AppConfig;
import Fast.D3.D3OAuthListener;
import Fast.D3.D3Platform;
import Fast.D3.D3UserInfo;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信登录：请求授权，微信回到 WXEntryActivity 后由 onResp 用 code 换 openid，再取昵称。
 * 回调与应用参数是静态的，onResp 才能拿到；最近一次 login 的回调收到结果。
 */
public class WeiXin {

	/**
	 * Static so that the static onResp can use it; login sets it and onResp clears it.
	 */
	private static D3OAuthListener _d3OAuthListener;//登录回调接口
	private static String sAppId, sAppSecret;
	private final IWXAPI mWxApi;//微信应用接口

	public WeiXin(Context ctx) {
		Fast.Const.WeiXin weiXin = AppConfig.get(ctx).WeiXin;
		// Every constructor call overwrites the static credentials, and onResp reads them later.
		// An instance must therefore exist before a response arrives.
		sAppId = weiXin.getApp_ID();
		sAppSecret = weiXin.getApp_Secret();
		mWxApi = WXAPIFactory.createWXAPI(ctx, sAppId, false);
		mWxApi.registerApp(sAppId);
	}

	/*执行登录*/
	public void login(D3OAuthListener listener) {
		// When WeiXin is not installed, login fails at once and the listener is not stored.
		if (!mWxApi.isWXAppInstalled()) {
			listener.onError(D3Platform.WeiXin, "请安装微信客户端");
			return;
		}
		_d3OAuthListener = listener;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		req.transaction = "login";
		mWxApi.sendReq(req);
	}

	/*返回授权结果*/
	public static void onResp(BaseResp resp) {
		// Read into a local before the field is cleared, so the nested asynchronous callbacks keep
		// their reference.
		final D3OAuthListener listener = _d3OAuthListener;
		// Ignores responses that are not SendAuth.Resp and responses that arrive with no pending
		// listener.
		if (!(resp instanceof SendAuth.Resp) || listener == null) return; //只处理登录授权
		// Cleared before dispatch, so a repeated response cannot notify the same listener twice.
		_d3OAuthListener = null;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + sAppId + "&secret=" + sAppSecret
					+ "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code";
			OAuthHttp.get(url, D3Platform.WeiXin, listener, new OAuthHttp.JsonListener() {
				@Override
				public void onJson(JSONObject token) throws Exception {
					// Each HTTP step treats a missing expected field as a failure and reports the
					// response's errmsg.
					if (!token.has("openid")) {
						listener.onError(D3Platform.WeiXin, token.optString("errmsg"));
						return;
					}
					final String openid = token.getString("openid");
					String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token.getString("access_token")
							+ "&openid=" + openid;
					OAuthHttp.get(userUrl, D3Platform.WeiXin, listener, new OAuthHttp.JsonListener() {
						@Override
						public void onJson(JSONObject user) throws Exception {
							if (!user.has("nickname")) {
								listener.onError(D3Platform.WeiXin, user.optString("errmsg"));
								return;
							}
							D3UserInfo info = new D3UserInfo();
							info.openid = openid;
							info.nickname = user.getString("nickname");
							listener.onComplete(D3Platform.WeiXin, info);
						}
					});
				}
			});
			break;
		// User cancellation maps to onCancel; every other error code goes to onError with errStr.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			listener.onCancel(D3Platform.WeiXin);
			break;
		default:
			listener.onError(D3Platform.WeiXin, resp.errStr);
			break;
		}
	}
}
