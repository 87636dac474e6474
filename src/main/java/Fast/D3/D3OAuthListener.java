/*
 * Callback for the outcome of a third-party login: a profile on success, an error text, or a
 * cancellation.
 */
package Fast.D3;

/**
 * 第三方登录结果回调：成功时带上用户资料
 */
public interface D3OAuthListener {
	void onComplete(D3Platform platform, D3UserInfo userInfo);

	void onError(D3Platform platform, String error);

	void onCancel(D3Platform platform);
}
