/*
 * Maps JSON text onto Java objects by reflection and turns objects and lists back into JSON text.
 * The parsing entry points build a JSONObject or JSONArray from the string and pass it to the
 * private JSON(Object, JSONObject). That method walks the target class's declared fields,
 * classifies each with fieldTypeParse by the lowercase ending of its type name, and sets it from
 * the key of the same name. Nested objects and bean lists recurse through JSON(Class, String),
 * with element types resolved by getObjectEx or getObjectExArray. ToJSON writes text by string
 * concatenation in ToJSON_1 and ToArrayJSON_2, which call each other for nested values. Errors are
 * printed or swallowed per field rather than thrown, and the static D flag adds log output.
 */
package Fast.Helper;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *Json 解析辅助类 支持泛型
 *
 *
 */
public class JsonHelper {
	/**
	 * When true, parse failures and resolved element types are also written to the Android log
	 * under TAG; it starts false.
	 */
	public static boolean D;
	private static final String TAG = "JsonHelper";
	
	/**
	 * Categories that decide how a field or element is read and written; NONE marks an element
	 * type that the list readers skip.
	 */
	enum FieldType {
		
		STRING,
		INT,
		LONG,
		DOUBLE,
		FLOAT,
		BOOLEAN,
		DATE,
		LIST,
		CLASS,
		NONE
		
	}
	
	/**
	 * 通用方法JSON解析 <独立小对象>
	 * @param obj 独立静态对象 只能提供字段字段全部设置为全局
	 * @param json json 字符串
	 */
	public static void JSON(Object obj, String json) {
		if (obj.getClass() instanceof Class<?>) {
			JSONObject jObj = null;
			try {
				jObj =  new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				if (D) Log.i(TAG, e.getMessage());
			}
			// If the text is not valid JSON, jObj stays null and the inner call returns at once,
			// leaving obj unchanged; only fields declared on obj's own class are filled, not
			// inherited ones.
			JSON(obj, jObj);
		}
	}
	
	/**
	 * 集合泛型JSON解析
	 * @param classOfT 泛型 Class
	 * @param json  数据
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> void JSON(Object list, Class<T> classOfT, String json) {
		// Anything that is not a List is ignored; on invalid JSON jArr is null, the helper returns
		// early and nothing is appended, so existing contents are kept in every case.
		if (list instanceof List || list instanceof ArrayList) {
			JSONArray jArr = null;
			try {
				jArr = new JSONArray(json);
			} catch (JSONException e) {
				e.printStackTrace();
				if (D) Log.i(TAG, e.getMessage());
			}
			// Elements are parsed into a temporary ArrayList and then appended to the given List.
			ArrayList tmpList = new ArrayList();
			JSONArray(tmpList, classOfT, jArr);
			((List)list).addAll(tmpList);
		}
	}
	
	/**
	 * Json 字符串 转换 T 对象
	 * @param classOfT 反转对象
	 * @param json 对象 JSON 字符串
	 * @return (T)t.class
	 */
	public static <T> T JSON(Class<T> classOfT, String json) {
		T t = null;
		try {
			// Needs an accessible no-arg constructor; if it fails, t stays null, the field pass
			// below returns immediately and the method returns null.
			t = classOfT.newInstance();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		JSONObject jObj = null;
		try {
			jObj =  new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			if (D) Log.i(TAG, e.getMessage());
		}
		

		// With unparsable text jObj is null, so the result is a fresh instance holding only its
		// default field values.
		JSON(t, jObj);
		
		return t;
	}
	
	/**
	 * Json 解析集合对象
	 * @param classOfT 反转对象
	 * @param json 集合对象JSON 字符串
	 * @return ArrayList<T> 集合对象
	 */
	public static <T> ArrayList<T> JSONArray(Class<T> classOfT, String json) {
		 
		// The list is created first so callers get an empty list, never null, when the text is not
		// a JSON array.
		ArrayList<T> list = new ArrayList<T>();
	

		JSONArray jArr = null;
		try {
			jArr = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jArr == null) {
			if (D) Log.d(TAG, "JSONArray parse is null");
		} else {
			JSONArray(list, classOfT, jArr);	
		}
	
		return list;
	}
	
	/**
	 * 集合对象反转<子方法>
	 * @param classOfT 反转对象
	 * @param jArr 集合对象
	 * @param list 返回对象
	 */
	@SuppressWarnings("unchecked")
	private static <T> void JSONArray(ArrayList<T> list, Class<T> classOfT,
			JSONArray jArr) {
		// A null array comes from a failed parse in the caller; the list is then left as it was.
		if (list == null || jArr == null) 
			return;
		try {
			String tmp;
			// The element kind is decided once for the whole array; an exception on any element
			// ends the loop but keeps the elements already added.
			ObjectEx objEx = getObjectExArray(classOfT);
			// CLASS elements that are not JSON objects, and kinds such as FLOAT or NONE, add
			// nothing; each object element is re-serialized and parsed again through JSON(Class,
			// String).
			for (int i = 0; i < jArr.length(); i++) {
				// String, int and long element types are all stored as trimmed text; blank elements are
				// dropped, so the result can be shorter than the array.
				if (objEx.objType == FieldType.STRING || objEx.objType == FieldType.INT || objEx.objType == FieldType.LONG) {
					tmp = jArr.get(i).toString().trim();
					// T.String
					if (!"".equals(tmp)) {
						list.add((T)tmp);
					}
				} else if (objEx.objType == FieldType.CLASS && jArr.optJSONObject(i) != null) {
					// T.class
					list.add((T)JSON(objEx.clazz, jArr.getJSONObject(i).toString()));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Result of element-type resolution: objType picks the branch in the list readers, clazz is
	 * the class used to build CLASS elements, and obj keeps the probe instance made while testing
	 * for a no-arg constructor.
	 */
	private static class ObjectEx {
		public Object obj = null;
		public FieldType objType = FieldType.NONE;
		public Class<?> clazz = null;
	}
	
	
	/**
	 * Works on the lowercased Class.toString(), and the first matching suffix wins: String gives
	 * "class java.lang.string" and so STRING, primitive int gives "int" and so INT, and List gives
	 * "interface java.util.list" and so LIST. A bean class whose name ends in List or String is
	 * classified by that suffix, while only java.util.Date maps to DATE; anything else becomes
	 * CLASS.
	 */
	private static FieldType fieldTypeParse(Class<?> class1) {
		FieldType fieldType = FieldType.NONE;
		
		String typeName = class1.toString().toLowerCase();
		if (typeName.endsWith("string")) {
			fieldType = FieldType.STRING;
		} else if (typeName.endsWith("int") || typeName.endsWith("integer")) {
			fieldType = FieldType.INT;
		} else if (typeName.endsWith("long")) {
			fieldType = FieldType.LONG;
		} else if (typeName.endsWith("float")) {
			fieldType = FieldType.FLOAT;
		} else if (typeName.endsWith("double")) {
			fieldType = FieldType.DOUBLE;
		} else if (typeName.endsWith("java.util.date")) {
			fieldType = FieldType.DATE;
		} else if (typeName.endsWith("boolean")) {
			fieldType = FieldType.BOOLEAN;
		}  else if (typeName.endsWith("list")) {
			fieldType = FieldType.LIST;
		} else if (class1 instanceof Class<?>) {
			fieldType = FieldType.CLASS;
		}
		return fieldType;
	}
	
	/** 基类内部方法
	 * @param obj
	 * @param dbObj
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void JSON(Object obj, JSONObject dbObj) {
		if (dbObj == null || obj == null) {
			return;
		}
		String tmpStr = null;
		FieldType fieldType = FieldType.NONE;
		ArrayList list = null;
		
		// getDeclaredFields includes private and static fields but not inherited ones;
		// setAccessible lets private fields be written.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			
			tmpStr = field.getName();
			fieldType = fieldTypeParse(field.getType());
			// __ 开头则去掉, 中间的 __ 代表 -
			if ( tmpStr.indexOf("__") == 0) {
				// replace removes every "__", not just the leading one: "__id" becomes "id" and
				// "__a__b" becomes "ab".
				tmpStr = tmpStr.replace("__", "");
			} else if (tmpStr.indexOf("__") > 0) {
				// Example: field user__name reads the key "user-name"; every inner "__" becomes
				// "-".
				tmpStr = tmpStr.replace("__", "-");
			}
			// Keys missing from the JSON leave the field at its current value.
			if (dbObj.has(tmpStr)) {
				
				try {
					// Any IllegalAccessException, IllegalArgumentException (including
					// NumberFormatException) or JSONException for this field is swallowed by the
					// catch after the switch, so the field keeps its value and the loop moves on.
					switch (fieldType) {
					case STRING: // String
						field.set(obj, dbObj.getString(tmpStr));
						break;
					case INT: // int
						field.set(obj, dbObj.getInt(tmpStr));
						break;
					case LONG: // long
						field.set(obj, dbObj.getLong(tmpStr));
						break;
					case DOUBLE: // double
						field.set(obj, dbObj.getDouble(tmpStr));
						break;
					case FLOAT: // float
						// The value is read as text and then parsed, so both 1.5 and "1.5" work;
						// non-numeric text throws NumberFormatException, which is caught below.
						field.set(obj, Float.parseFloat(dbObj.getString(tmpStr)));
						break;
					case BOOLEAN: // boolean
						// parseBoolean is true only for the text "true" in any case, so a JSON 1
						// or "yes" sets false.
						field.set(obj, Boolean.parseBoolean(dbObj.getString(tmpStr)));
						break;
					case DATE: // Date
						// If the conversion throws, the field is set to this default, the time of
						// parsing.
						Date tmpDate = new Date();
						try {
							tmpDate = DateTimeHelper.formatCsharpToDate(dbObj.getString(tmpStr));
						} catch (Exception e) {
							e.printStackTrace();
						}
						field.set(obj, tmpDate);
						break;
					case LIST: // List
						// A fresh ArrayList replaces any list already in the field. A raw List
						// field yields kind NONE, so every element is skipped and the field
						// becomes empty. Integer and Long elements are stored as trimmed strings.
						// A non-object element in a bean list throws JSONException before
						// field.set, leaving the field unchanged.
						JSONArray dbArr = dbObj.getJSONArray(tmpStr);
						String str;
						list = new ArrayList();
						ObjectEx objEx = getObjectEx(obj, field);
						for (int i = 0; i < dbArr.length(); i++) {
							if (objEx.objType == FieldType.STRING)  {
								str = dbArr.get(i).toString().trim();
								// T.String
								if (!"".equals(str)) {
									list.add(str);
								}
							} else if (objEx.objType == FieldType.INT || objEx.objType == FieldType.LONG) {
								str = dbArr.get(i).toString().trim();
								if (!"".equals(str)) {
									list.add(str);
								}
							} else if (objEx.objType == FieldType.CLASS) {
								// T.class
								list.add(JSON(objEx.clazz, dbArr.getJSONObject(i).toString()));
							}
						}
						field.set(obj, list);
						break;
					case CLASS: // Class 
						JSONObject jObj = dbObj.getJSONObject(tmpStr);
						// The field's declared type is built through JSON(Class, String); without
						// a no-arg constructor null is assigned, and a non-object value makes
						// getJSONObject throw, leaving the field unchanged.
						field.set(obj, JSON(field.getType(), jObj.toString()));
						break;
					default:
						break;
					}
				} catch (IllegalAccessException | IllegalArgumentException | JSONException e) {
				}
				
				
			}
		}
	}
	
	/** 反转<ArrayList<T>>
	 * @param obj 
	 * @param field
	 */
	private static ObjectEx getObjectEx(Object obj, Field field) {
		// Each Class type argument is first tried as a nested bean, which needs a no-arg
		// constructor. A name ending in String, int, Integer, long or Long then overrides that; if the
		// constructor fails and no suffix matches, the type is NONE and the elements are skipped.
		ObjectEx objEx = new ObjectEx();

		// 泛型字段信息
	    Type type = field.getGenericType();
	        
		// A raw List field has no type arguments, so the kind stays NONE.
		if(type instanceof ParameterizedType){
	        ParameterizedType pt = (ParameterizedType)type;
	        Type[] ts = pt.getActualTypeArguments();
	        
	 
	        // Later type arguments overwrite what earlier ones set, so with several arguments the
	        // last match decides.
	        for(int j=0;j<ts.length;j++){
	        	Type t = ts[j];
	        	// Wildcards and type variables are not Class objects, so they skip the constructor
	        	// probe and are judged only by the suffix checks below, e.g. "? extends
	        	// java.lang.String" gives STRING.
	        	if(t instanceof Class<?>){
	        		try {
	        			Class<?> clazz = (Class<?>)ts[j];
	        			objEx.obj = clazz.newInstance();
	        			objEx.objType = FieldType.CLASS;
	        			objEx.clazz = clazz;
					} catch (Exception e) {
						objEx.objType = FieldType.NONE;
					}
	        		if (D) Log.i(TAG, t.toString());
				}
	    				        		
	        	if(t.toString().endsWith("String")) { // String
	        		objEx.objType = FieldType.STRING;
				} else if(t.toString().endsWith("int") || t.toString().endsWith("Integer")) { // int
					objEx.objType = FieldType.INT;
				} else if(t.toString().endsWith("long") || t.toString().endsWith("Long")) { // long
					objEx.objType = FieldType.LONG;
				} 
	        }
	        
	    }
		return objEx;
	}
	
	/** 反转泛型组集合对象
	 * @param class1
	 */
	private static <T> ObjectEx getObjectExArray(Class<?> class1) {
		ObjectEx objEx = new ObjectEx();
        if(class1.getClass() instanceof Class<?>){
        	try {
        		Class<?> clazz = (Class<?>)class1;
        		objEx.obj = clazz.newInstance();
        		objEx.objType = FieldType.CLASS;
        		objEx.clazz = clazz;
			} catch (Exception e) {
				objEx.objType = FieldType.NONE;
			}
		}
        	        		
        	// Class.toString() yields text such as "class java.lang.Integer" or "int", and these
        	// checks run after the probe and override it; String passes the constructor probe as
        	// CLASS and is corrected to STRING here.
        	if(class1.toString().endsWith("String")) { // String
        		objEx.objType = FieldType.STRING;
			} else if(class1.toString().endsWith("int") || class1.toString().endsWith("Integer")) { // int
				objEx.objType = FieldType.INT;
			} else if(class1.toString().endsWith("long") || class1.toString().endsWith("Long")) { // long
				objEx.objType = FieldType.LONG;
			}
		return objEx;
	}
	
	/**
	 * 辅助方法 泛型转换JSON
	 * @param <T>
	 *  反转泛型 实体对象
	 * @param resList 对象集合
	 * @return JSON
	 */
	public static  <T> String ToJSON(List<T> resList) {
		// A null list gives "[]".
		return ToArrayJSON_2(resList);
	}
	
	/**
	 * 辅助方法 泛型转换JSON 此JSON 对象非数组形式
	 * @param obj
	 */
	public static String ToJSON(Object obj) {
		// Overloads resolve by static type, so a List passed as Object comes here and is written
		// as an object, not an array; null gives an empty string.
		return ToJSON_1(obj);
	}
	

	@SuppressWarnings({ "rawtypes" })
	private static String ToJSON_1(Object obj) {
		// Builds the JSON text by hand: fields that throw while being read are left out, and a
		// comma follows a written field unless it is the last declared field; a comma left before
		// the closing brace is removed.
		String tmpJsonStr = "";
		if (obj == null)
			return "";
		if (obj.getClass() instanceof Class<?>) {
			Class classOfT = obj.getClass();
			
			String tmpStr = null;
			boolean outBool = false;
		
			tmpJsonStr += "{";
			// Static fields are declared fields too and are written like instance fields.
			Field[] fields = classOfT.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field =  fields[i];
				field.setAccessible(true);
				String name = field.getName();
				Type className = field.getType();
				
				// Uses the same suffix classification as fieldTypeParse, except that the date
				// branch matches any type name ending in date.
				String typeName = className.toString().toLowerCase();
				if (typeName.endsWith("string")) {
					try {
						// A null String is written as "" rather than null.
						tmpStr = field.get(obj) == null ? "" : field.get(obj).toString();
						// Backslash, quote, slash, newline, carriage return and tab characters are escaped, in that order.
						tmpStr = tmpStr.replace("\\", "\\\\").replace("\"", "\\\"").replace("/", "\\/").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
						tmpJsonStr += getString(name, "\""+tmpStr+"\"");
						outBool = true;
					} catch (Exception e) {
					}
					
				} else if (typeName.endsWith("int") || typeName.endsWith("integer") || typeName.endsWith("long") || typeName.endsWith("double")) {
					try {
						// A null boxed number throws NullPointerException in toString, which is
						// caught, and the field is left out of the output.
						tmpJsonStr += getString(name, field.get(obj).toString());
						outBool = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (typeName.endsWith("float")) {
					try {
						tmpJsonStr += getString(name, field.get(obj).toString());
						outBool = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (typeName.endsWith("date")) {
					try {
						tmpStr = "\"/Date(1417053148000)/\"";
						tmpJsonStr += getString(name, tmpStr);
						outBool = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (typeName.endsWith("list")) {
					try {
						// A null list is written as [] by ToArrayJSON_2.
						java.util.List<?> resList = (java.util.List<?>)field.get(obj);
						tmpStr = ToArrayJSON_2(resList);
						tmpJsonStr += getString(name, tmpStr);
						outBool = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (typeName.endsWith("boolean")) {
					try {
						tmpStr = field.get(obj).toString().toLowerCase() == "true" ? "1" : "0"; 
						tmpJsonStr += getString(name, tmpStr);
						outBool = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (className instanceof Class<?>) {
					try {
						// Other types recurse through ToJSON; a null value writes the literal
						// null.
						tmpJsonStr += getString(name, field.get(obj) == null ? "null" : ToJSON(field.get(obj)))	;
						outBool = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				if (outBool){
					tmpJsonStr += i < fields.length - 1 ? "," : "";
					outBool = false;
				}
			}
			if (tmpJsonStr.endsWith(",")) {
				tmpJsonStr = tmpJsonStr.substring(0, tmpJsonStr.length() - 1);
			}
			tmpJsonStr += "}";
				
		}
		
		return tmpJsonStr;
		
	}
	
	/**
	 * 反转 泛型 集合对象 为 JSON 形式
	 * @param obj java 对象
	 * @return jsonStr Json 字符串
	 */
	@SuppressWarnings({ "rawtypes" })
	private static String ToArrayJSON_2(Object obj) {
		String tmpJsonStr = "[]";
		if (obj == null)
			return tmpJsonStr;
		// Only objects whose runtime class name ends in List, such as ArrayList or LinkedList, are
		// written element by element; anything else returns "[]".
		if (obj.getClass().toString().endsWith("List")) {
			List list = (List)obj;
			tmpJsonStr = "[";
			for (int i = 0; i < list.size(); i++) {
				
				Class className = list.get(i).getClass();
				
				// Each element is classified by its own runtime class, so a list holding Integer 1
				// and String "a" is written as [1,"a"].
				String typeName = className.toString().toLowerCase();

				boolean outBool  = true;
				if (typeName.endsWith("string")) {
					tmpJsonStr += "\"" + list.get(i).toString()
								.replace("\\", "\\\\").replace("\"", "\\\"").replace("/", "\\/").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")
									+ "\"";
				} else if (typeName.endsWith("int") || typeName.endsWith("integer") || typeName.endsWith("long") || typeName.endsWith("double")) {
					tmpJsonStr += list.get(i).toString();
				} else if (typeName.endsWith("float")) {
					tmpJsonStr += list.get(i).toString();
				} else if (typeName.endsWith("date")) {
					// Dates are written as quoted Date.toString() text.
					tmpJsonStr += "\""+list.get(i).toString()+"\"";
				} else if (typeName.endsWith("boolean")) {
					tmpJsonStr += list.get(i).toString().toLowerCase() == "true" ? "1" : "0";
				} else if (className instanceof Class<?>) {
					// Other objects are written through ToJSON(Object) as JSON objects.
					tmpJsonStr +=	ToJSON(list.get(i));
				} else {
					outBool  = false;
				}
				
				if (outBool) {
					// A comma follows every written element except the last, e.g. [1,2,3].
					tmpJsonStr += i < list.size() - 1 ? "," : "";
				}
			}
			tmpJsonStr += "]";
		}
		
		return tmpJsonStr;
		
	}
	
	private static String getString(String name, String obj) {
		// Produces a leading space, the quoted name and a colon: getString("age", "3") gives
		// "age":3. Names are not escaped, and "__" in field names is not mapped back to the key
		// forms used when parsing.
		return " \""+name+"\":" + obj;
				
	}
	
}
