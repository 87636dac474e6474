/*
 * Holds the WeiXin app ID and app secret, which can be read only through getters.
 */
package Fast.Const;

/**
 * WeiXin 应用参数
 */
public class WeiXin {
	private String App_ID = "";
	private String App_Secret = "";

	public String getApp_ID() {
		return App_ID;
	}

	public String getApp_Secret() {
		return App_Secret;
	}
}
