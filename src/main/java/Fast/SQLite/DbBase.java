/*
 * Supplies the single SQLiteOpenHelper through which DbModel reaches the app database when it is
 * given no explicit file, taking the database name and version from AppConfig. Its create and
 * upgrade callbacks only log, so the tables themselves are created and rebuilt by DbModel, not
 * here.
 */
package Fast.SQLite;

import Fast.Config.AppConfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbBase extends SQLiteOpenHelper {

	private static DbBase mInstance = null;

	/**
	 * Builds the helper once, on the application context, and hands the same instance to every
	 * caller, so the helper never keeps a passed-in Activity alive.
	 */
	public static DbBase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DbBase(context.getApplicationContext());

		}
		return mInstance;
	}

	private static String TAG = "SQLite_DbBase";

	private DbBase(Context context) {
		super(context, AppConfig.get(context).getSqliteDbName(), null, AppConfig.get(context).getSqliteDbVer());
		Log.d(TAG, "DatabaseHelper Constructor");

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d(TAG, "数据库创建执行");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising the version in AppConfig leads here; re-running onCreate only logs, so no table
		// is dropped or altered by an upgrade.
		Log.d(TAG, "数据库升级从 [ " + oldVersion + "" + newVersion + "] ");

		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		Log.d(TAG, "");

	}

	/**
	 * Pairs a table name with the class whose fields describe its rows.
	 */
	public static class Table {
		public String tableName;
		public Class<?> type;

		/**
		 * 初始化表信息
		 * 
		 * @param tableName
		 *            表名
		 * @param type
		 *            表类型
		 */
		public Table(String tableName, Class<?> type) {
			this.tableName = tableName;
			this.type = type;
		}
	}

}
