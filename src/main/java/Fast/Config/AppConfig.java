/*
 * Application base that creates the third-party parameter objects once per Application instance as
 * public fields. It also declares abstract getters that a subclass must supply for the app
 * caption, the SQLite database source, version, name and file, and the working directories.
 */
package Fast.Config;

import Fast.Const.Alipay;
import Fast.Const.QQ;
import Fast.Const.SinaWeiBo;
import Fast.Const.SystemFont;
import Fast.Const.WeiXin;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * 应用配置:第三方参数与存储目录,由 BaseApplication 持有并实现
 */
public abstract class AppConfig extends Application {

	public QQ QQ = new QQ();
	public SinaWeiBo SinaWeiBo = new SinaWeiBo();
	public WeiXin WeiXin = new WeiXin();
	public Alipay Alipay = new Alipay();
	public SystemFont SystemFont = new SystemFont();

	/**
	 * 当前应用的配置(应用须继承 BaseApplication)
	 */
	public static AppConfig get(Context context) {
		// The cast throws ClassCastException when the running Application does not extend
		// AppConfig.
		return (AppConfig) context.getApplicationContext();
	}

	public abstract String getAppCaption();

	public abstract int getSqliteDbFrom();

	public abstract int getSqliteDbVer();

	public abstract String getSqliteDbName();

	public abstract File getCurrDbFile();

	public abstract String getCurrAppDir();

	public abstract String getCurrCameraDir();

	public abstract String getCurrImageDir();

	public abstract String getCurrWritePadDir();

	public abstract String getCurrDownLoadDir();
}
