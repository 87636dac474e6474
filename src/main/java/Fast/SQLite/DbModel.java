/*
 * Maps a Java class to one SQLite table by reflection and offers insert, update, delete and query
 * methods on it. A subclass fixes the row type as DbModel's type argument. Construction resolves
 * that class, names the table after its simple name, and creates the table or rebuilds it when its
 * columns no longer cover the class's declared fields. Every database method takes the static fair
 * lock, opens the database through Open, does its work, then closes it, so calls from all DbModel
 * instances run one at a time. DbValue converts rows in both directions.
 */
package Fast.SQLite;

import Fast.Config.AppConfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DbModel<T> {
	private Class<T> clazz;
	private DbBase dbBase;

	/**
	 * Reassigned by each Open call and closed at the end of that same call, so it is only usable
	 * while the lock is held.
	 */
	private SQLiteDatabase db;
	/**
	 * Name of the field marked DbKEY, used as the key column in update, delete and find and as the
	 * sort order of find and findWhere.
	 */
	private String keyField = "";
	private String tableName = "";
	// Shared by every DbModel, as they share one database that each call opens and closes.
	private static final ReentrantLock lock = new ReentrantLock(true);
	/**
	 * When set, Open always goes straight to this file and reset never fetches the DbBase helper.
	 */
	private File dbFile = null;
	private Context context;
	private final String TAG;

	/**
	 * Order matters: findTypeModel must set clazz before the table name is taken from it and
	 * before reset reads its fields.
	 */
	public DbModel(Context context, File dbFile) {
		this.context = context;
		this.dbFile = dbFile;
		findTypeModel();
		tableName = clazz.getSimpleName();
		reset();
		this.TAG = "DbModel[" + tableName + "]";
	}

	public DbModel(Context context) {
		this.context = context;
		this.dbFile = null;
		findTypeModel();
		tableName = clazz.getSimpleName();

		this.reset();
		this.TAG = "DbModel[" + tableName + "]";

	}

	private void reset() {
		if (dbFile == null) {
			dbBase = DbBase.getInstance(this.context);
		}

		String sql = "";
		// Builds a comma list of every declared field name. For example, fields id and name give
		// "id,name,", and the trailing empty item disappears when checkTableColumnExist splits it.
		for (Field f : clazz.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.isAnnotationPresent(DbKEY.class)) {
				// If several fields carry DbKEY, the last one returned by getDeclaredFields wins.
				keyField = f.getName().toString();
			}
			sql += f.getName().toString() + ",";

		}

		if (!keyField.contains("")) {
			Log.d(TAG, ("" + tableName + ""));
			return;
		} else {
			Log.d(TAG, "" + keyField);
			Log.d(TAG, "" + tableName);
		}
		if (!hasTable()) {
			createTable();
			Log.d(TAG, "" + tableName);
		} else if (!checkTableColumnExist(sql)) {
			// A table that lacks a column for any field is dropped and recreated, so its existing
			// rows are lost.
			deleteTable();
			createTable();
			Log.d(TAG, "" + tableName);
		}
	}

	private void findTypeModel() {
		// Reads the type argument from this object's generic superclass, so clazz is only set for
		// a subclass that extends DbModel with a concrete class. The type is instantiated to
		// obtain its class, which needs an accessible no-argument constructor; if that fails,
		// clazz stays null.
		Type genType = getClass().getGenericSuperclass();
		if (genType instanceof ParameterizedType) {
			Type typeArgs[] = ((ParameterizedType) genType).getActualTypeArguments();
			for (int i = 0; i < typeArgs.length; i++) {
				if (typeArgs[i] instanceof Class) {
					try {

						clazz = (Class<T>) ((Class<?>) typeArgs[i]).newInstance().getClass();
						Log.i(TAG, typeArgs[i].toString() + "->BaseType succ");
					} catch (Exception ee) {
						Log.i(TAG, typeArgs[i].toString() + "->BaseType fail");
					}
					Log.i(TAG, typeArgs[i].toString());
					// Only the first type argument that is a Class is used.
					break;
				}
			}
		}

	}

	private boolean hasTable() {
		lock.lock();
		Open(OpenType.Read);
		boolean hasTable = false;
		// One matching sqlite_master row makes count 1 and hasTable true.
		String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tableName + "';";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				hasTable = true;
			}
		}
		db.close();
		lock.unlock();
		return hasTable;
	}

	private void createTable() {

		lock.lock();
		Open(OpenType.Write);
		StringBuffer str = DbValue.createTableSql(clazz, tableName);
		db.execSQL(str.toString());
		db.close();
		lock.unlock();
	}

	private void deleteTable() {
		lock.lock();
		Open(OpenType.Write);
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		db.close();
		lock.unlock();
	}

	private boolean checkTableColumnExist(String columsSQL) {
		lock.lock();
		Open(OpenType.Read);
		String[] colums = columsSQL.split(",");
		boolean result = false;
		Cursor cursor = null;
		int matchCount = 0;
		try {
			// LIMIT 0 returns no rows but still exposes the table's column names.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			try {
				for (String colunm : colums) {
					result = cursor != null && cursor.getColumnIndex(colunm) != -1;
					if (result) {
						matchCount++;
					}
				}
			} catch (Exception e) {

				try {
					Log.e(TAG, "TableColumnExist" + e.getMessage());
				} catch (Exception e2) {

				}
			}
		} catch (Exception e) {
			// table cannot be queried: counts as no matching columns
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		lock.unlock();
		// True only when every field name is a column. For example, fields id,name against columns
		// id,name,extra give 2 of 2 and true, and extra table columns do not matter. A failed
		// query leaves matchCount at 0, giving false.
		return matchCount == colums.length;

	}

	/**
	 * 保存一个
	 * 
	 * @param varModel
	 *            模型
	 */
	public void save(T varModel) {
		lock.lock();
		Log.i(TAG, "save->varModel");
		Open(OpenType.Write);
		ContentValues cv = DbValue.get(varModel);
		// The row id that insert returns is discarded.
		db.insert(tableName, null, cv);
		db.close();
		lock.unlock();
	}

	/**
	 * 保存多个
	 * 
	 * @param varModels
	 *            模型集合
	 */
	public void saveAll(ArrayList<T> varModels) {
		lock.lock();
		Log.i(TAG, "saveAll->varModels");
		Open(OpenType.Write);
		// All inserts share one open and one lock hold, but they run as separate statements with
		// no enclosing transaction.
		for (T varModel : varModels) {
			ContentValues cv = DbValue.get(varModel);
			db.insert(tableName, null, cv);
		}
		db.close();
		lock.unlock();
	}

	/**
	 * 根据ID更新
	 * 
	 * @param varModel
	 *            模型
	 * @param id
	 *            主键id
	 */
	public void update(T varModel, Object id) {
		lock.lock();
		Log.i(TAG, "update->varModel,id" + id);
		Open(OpenType.Write);
		ContentValues cv = DbValue.get(varModel);
		// The key is bound as a string argument, so id 5 becomes "5"; id must be non-null because
		// toString is called on it.
		db.update(tableName, cv, keyField + "=?", new String[] { id.toString() });
		db.close();
		lock.unlock();
	}

	/**
	 * 根据ID删除
	 * 
	 * @param id
	 *            主键ID
	 */
	public void delete(Object id) {
		lock.lock();
		Log.i(TAG, "delete->id=" + id);
		Open(OpenType.Write);
		db.delete(tableName, keyField + "=?", new String[] { id.toString() });
		db.close();
		lock.unlock();
	}

	/**
	 * 根据条件删除
	 * 
	 * @param where
	 *            删除条件语句
	 */
	public void deleteWhere(String where) {
		lock.lock();
		Log.i(TAG, "deleteWhere->where=" + where);
		Open(OpenType.Write);
		// The finally block closes the database and releases the lock even when the condition is
		// invalid and delete throws.
		try {
			db.delete(tableName, where, new String[] {});
		} finally {
			db.close();
			lock.unlock();
		}
	}

	/**
	 * 根据ID查询
	 * 
	 * @param id
	 *            主键ID
	 */
	public T find(Object id) {
		Log.i(TAG, "find:" + id);
		lock.lock();
		Open(OpenType.Read);
		// limit 0,1 keeps at most the first matching row by key, and null is returned when no row
		// matches.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where " + keyField + "=? order by " + keyField + " limit 0,1",
				new String[] { id.toString() });
		List<T> result = DbValue.getCursor(clazz, cursor);
		db.close();
		lock.unlock();
		return result.size() > 0 ? result.get(0) : null;
	}

	/**
	 * 根据条件查询
	 * 
	 * @param where
	 *            查询条件
	 */
	public T findWhere(String where) {
		lock.lock();
		Open(OpenType.Read);
		try {
			// The where text is spliced in as written and no arguments are bound, so it must be a
			// complete SQLite condition without ? placeholders.
			Cursor cursor = db.rawQuery("select * from " + tableName + " where " + where + "  order by " + keyField + " limit 0,1", new String[] {});
			List<T> result = DbValue.getCursor(clazz, cursor);
			return result.size() > 0 ? result.get(0) : null;
		} finally {
			db.close();
			lock.unlock();
		}
	}

	/**
	 * 获取表中记录数
	 * 
	 * @return 记录数
	 */
	public long getCount() {
		lock.lock();
		Open(OpenType.Read);
		Cursor cursor = db.rawQuery("select count(*) from " + tableName, null);
		// count(*) always yields exactly one row, so moveToFirst needs no check.
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		db.close();
		lock.unlock();
		return result;
	}

	public ArrayList<T> where(String where) {
		ArrayList<T> result = new ArrayList<T>();
		lock.lock();
		Open(OpenType.Read);
		try {
			// Returns every matching row, unordered; the where text is spliced in as written.
			String sql = "select * from " + tableName + " where " + where;
			Cursor cursor = db.rawQuery(sql, new String[] {});
			result = DbValue.getCursor(clazz, cursor);
			Log.d(TAG, (sql + ";total=" + cursor.getCount()));
		} finally {
			db.close();
			lock.unlock();
		}
		return result;
	}

	public ArrayList<T> sql(String sql) {
		ArrayList<T> result = new ArrayList<T>();
		lock.lock();
		Open(OpenType.Read);
		try {
			// Runs the given query text as is; whatever rows it returns are converted as T by
			// DbValue.
			Cursor cursor = db.rawQuery(sql, new String[] {});
			result = DbValue.getCursor(clazz, cursor);
			Log.d(TAG, (sql + ";total=" + cursor.getCount()));
		} finally {
			db.close();
			lock.unlock();
		}
		return result;
	}

	private void Open(OpenType type) {

		// With no dbFile, AppConfig's source setting picks the database. Value 0 uses the shared
		// helper, with Read and Write choosing the readable or writable handle. Value 1 opens
		// AppConfig's current file directly, whatever the requested type.
		if (dbFile == null) {
			switch (AppConfig.get(context).getSqliteDbFrom()) {
			case 0:
				switch (type) {
				case Read:
					db = dbBase.getReadableDatabase();
					break;

				case Write:
					db = dbBase.getWritableDatabase();
					break;
				}
				break;
			case 1:
				File dbpath = AppConfig.get(context).getCurrDbFile();
				db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);

				break;
			default:

				break;
			}
		} else {
			db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}

	}

	private enum OpenType {
		Write, Read;
	}

}
