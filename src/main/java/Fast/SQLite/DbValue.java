/*
 * Maps plain model objects to SQLite through reflection over their declared fields. createTableSql
 * builds a CREATE TABLE statement with one column per field. get turns a model into ContentValues
 * keyed by field name, and getCursor builds one new model per cursor row by matching column names
 * back to field names. The type mapping is the same in all three: integer kinds, booleans and
 * dates become INTEGER, float and double become REAL, and everything else becomes TEXT.
 */
package Fast.SQLite;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 模型与表之间的转换:建表语句、ContentValues、Cursor转模型
 */
public class DbValue {

	/**
	 * 建表语句:每个声明字段一列(与DbModel的列检查一致),@DbKEY为主键;
	 * 整型主键为自增的 rowid
	 */
	public static StringBuffer createTableSql(Class<?> clazz, String tableName) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		// Every declared field becomes a column, in the order reflection returns them.
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			String type = columnType(f.getType());
			sql.append(f.getName()).append(" ").append(type);
			// In SQLite a column declared exactly INTEGER PRIMARY KEY aliases the rowid, so an int
			// or long key that is left out of an insert is assigned automatically.
			if (f.isAnnotationPresent(DbKEY.class)) {
				sql.append(" PRIMARY KEY");
			}
			// The separator goes only between columns, never after the last one.
			if (i < fields.length - 1) {
				sql.append(",");
			}
		}
		sql.append(")");
		return sql;
	}

	/**
	 * 模型转ContentValues;整型主键为0时不写入,由数据库分配
	 */
	public static ContentValues get(Object model) {
		ContentValues cv = new ContentValues();
		for (Field f : model.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			// setAccessible lets private fields be read.
			f.setAccessible(true);
			try {
				Object value = f.get(model);
				String name = f.getName();
				// Leaving out a zero key makes the insert take the next rowid, while a key of 7 is
				// written as 7.
				if (f.isAnnotationPresent(DbKEY.class) && value instanceof Number && ((Number) value).longValue() == 0) {
					continue;
				}
				if (value == null) {
					cv.putNull(name);
				} else if (value instanceof Boolean) {
					// Booleans are stored as 1 or 0, which getCursor reads back with its non-zero
					// test.
					cv.put(name, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
					cv.put(name, ((Number) value).intValue());
				} else if (value instanceof Long) {
					cv.put(name, (Long) value);
				} else if (value instanceof Float || value instanceof Double) {
					cv.put(name, ((Number) value).doubleValue());
				} else if (value instanceof java.util.Date) {
					// Dates are stored as epoch milliseconds, and getCursor reads them back with
					// new Date(long).
					cv.put(name, ((java.util.Date) value).getTime());
				} else {
					// Other types are stored through toString. Only String fields are read back by
					// getCursor; other fields of this kind keep their default value.
					cv.put(name, value.toString());
				}
			} catch (IllegalAccessException e) {
				// 无法读取的字段跳过
			}
		}
		return cv;
	}

	/**
	 * Cursor转模型列表(不关闭Cursor)
	 */
	public static <T> ArrayList<T> getCursor(Class<T> clazz, Cursor cursor) {
		ArrayList<T> result = new ArrayList<T>();
		Field[] fields = clazz.getDeclaredFields();
		// Iteration starts from the cursor's current position, so a cursor that has already moved
		// yields only the remaining rows.
		while (cursor.moveToNext()) {
			try {
				// newInstance needs an accessible no-argument constructor. If it or any field
				// assignment throws, the whole row is dropped without notice.
				T model = clazz.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					// A field with no matching column keeps the value set by the constructor.
					if (index == -1 || Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					Class<?> type = f.getType();
					// SQL NULL becomes null only for boxed types. A primitive field falls through
					// to the typed getter and gets that getter's conversion of NULL.
					if (cursor.isNull(index) && !type.isPrimitive()) {
						f.set(model, null);
					} else if (type == int.class || type == Integer.class) {
						f.set(model, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						f.set(model, cursor.getLong(index));
					} else if (type == short.class || type == Short.class) {
						f.set(model, cursor.getShort(index));
					} else if (type == byte.class || type == Byte.class) {
						f.set(model, (byte) cursor.getInt(index));
					} else if (type == boolean.class || type == Boolean.class) {
						f.set(model, cursor.getInt(index) != 0);
					} else if (type == float.class || type == Float.class) {
						f.set(model, cursor.getFloat(index));
					} else if (type == double.class || type == Double.class) {
						f.set(model, cursor.getDouble(index));
					} else if (type == java.util.Date.class) {
						f.set(model, new java.util.Date(cursor.getLong(index)));
					} else if (type == String.class) {
						f.set(model, cursor.getString(index));
					}
				}
				result.add(model);
			} catch (Exception e) {
				// 无法实例化的模型跳过
			}
		}
		return result;
	}

	/**
	 * Used by createTableSql. Types without a case here, including String and enums, map to TEXT.
	 */
	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class || type == short.class
				|| type == Short.class || type == byte.class || type == Byte.class || type == boolean.class || type == Boolean.class
				|| type == java.util.Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
