/*
 * Holds the Weibo app key and redirect URL, which can be read only through getters.
 */
package Fast.Const;

/**
 * 新浪微博应用参数
 */
public class SinaWeiBo {
	private String App_KEY = "";
	private String Redirect_URL = "";

	public String getApp_KEY() {
		return App_KEY;
	}

	public String getRedirect_URL() {
		return Redirect_URL;
	}
}
