package Fast.D3;

/**
 * 第三方登录取得的用户资料
 */
public class D3UserInfo {
	public String openid;	//平台用户唯一标识(QQ openid, 微信 openid, 微博 uid)
	public String nickname;	//昵称
}
