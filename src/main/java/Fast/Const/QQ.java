/*
 * Holds the QQ app ID, which can be read only through getApp_ID.
 */
package Fast.Const;

/**
 * QQ 应用参数
 */
public class QQ {
	private String App_ID = "";

	public String getApp_ID() {
		return App_ID;
	}
}
