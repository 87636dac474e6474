/*
 * The OAuth login classes pass their own constant on each listener call they make.
 */
package Fast.D3;

/**
 * 第三方平台：登录、分享回调时告诉调用方是哪一个
 */
public enum D3Platform {
	QQ,
	WeiXin,
	SinaWeiBo
}
