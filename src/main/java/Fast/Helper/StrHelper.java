/*
 * Static string helpers: suffix and scheme checks on URLs, regex validators, a blank test, parsing
 * with fallbacks, decimal rounding, splitting into trimmed parts, and text width measurement. The
 * format checks split their comma lists with toArray. toList in turn uses isEmpty to drop blank
 * parts, so a change to isEmpty changes which items every split keeps.
 */
package Fast.Helper;

import android.graphics.Color;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串类-简单实用
 * 
 */
public class StrHelper {
	/** 视频后缀格式 */
	final static private String mVideoFmt = "mp4,mkv,avi,3gp,rmvb,mov,flv";
	/** 图片后缀格式 */
	final static private String mImageFmt = "png,jpg,jpeg,gif,bmp";
	final static private String mHttpFmt = "http:,https:";

	public static boolean isVideoFmt(String paramUrl) {
		String[] fmt = toArray(mVideoFmt, ",");
		for (String f : fmt) {
			// A case-sensitive substring search anywhere in the text: a.mp4?t=1 matches, while
			// a.MP4 does not.
			if (paramUrl.indexOf("." + f) != -1 && !isEmpty(f))
				return true;
		}
		return false;
	}

	public static boolean isImageFmt(String paramUrl) {
		String[] fmt = toArray(mImageFmt, ",");
		for (String f : fmt) {
			if (paramUrl.indexOf("." + f) != -1 && !isEmpty(f))
				return true;
		}
		return false;
	}

	public static boolean isHttp(String paramUrl) {
		String[] fmt = toArray(mHttpFmt, ",");
		for (String f : fmt) {
			// Finds http: or https: anywhere in the text, not only at its start.
			if (paramUrl.indexOf(f) != -1 && !isEmpty(f))
				return true;
		}
		return false;
	}

	public static boolean isEmail(String s) {
		String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(s);
		return m.matches();
	}

	public static boolean isMobile(String s) {
		// Exactly eleven digits, starting with 1 and with a second digit from 3 to 8.
		String pattern = "^[1][345678][0-9]{9}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(s);
		return m.matches();
	}

	public static boolean isInt(String s) {
		// The * also matches an empty string, so isInt("") is true. Signs and decimal points fail.
		String pattern = "[0-9]*";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(s);
		return m.matches();
	}

	public static boolean isAbcd(String s) {
		// matches() has to cover the whole string, so only a single letter passes. isChina
		// likewise accepts exactly one CJK character.
		String pattern = "[a-zA-Z]";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(s);
		return m.matches();
	}

	public static boolean isChina(String s) {
		String pattern = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(s);
		return m.matches();
	}

	public static boolean isEmpty(String s) {
		// The literal text null, with or without surrounding spaces, counts as empty too.
		if (s == null || "".equals(s) || "null".equals(s)
				|| "".equals(s.trim()) || "null".equals(s.trim()))
			return true;
		return false;
	}

	public static BigDecimal toDecimal(String data, int number) {
		BigDecimal mydata = new BigDecimal(data);
		// ROUND_HALF_UP on the exact decimal text: "2.345" at 2 places gives 2.35.
		mydata = mydata.setScale(number, BigDecimal.ROUND_HALF_UP);
		return mydata;
	}

	public static BigDecimal toDecimal(float data, int number) {
		BigDecimal mydata = new BigDecimal(data);
		mydata = mydata.setScale(number, BigDecimal.ROUND_HALF_UP);
		return mydata;
	}

	public static BigDecimal toDecimal(double data, int number) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67 here,
		// unlike with the String overload. The float overload behaves the same way.
		BigDecimal mydata = new BigDecimal(data);
		mydata = mydata.setScale(number, BigDecimal.ROUND_HALF_UP);
		return mydata;
	}

	/**
	 * 字符串转集合
	 */
	public static ArrayList<String> toList(String s, String t) {
		ArrayList<String> list = new ArrayList<String>();
		int begin = 0;
		int end = 0;
		String str = "";
		boolean flag = true;
		while (flag) {
			// Each pass finds the next separator from begin, and the last piece runs to the end of
			// s. begin moves one character past the match, so with a longer t the remaining
			// separator characters begin the next piece. toList(" a, ,b ", ",") gives [a, b].
			end = s.indexOf(t, begin);
			if (end != -1) {
				str = s.substring(begin, end).trim();
				flag = true;
			} else {
				str = s.substring(begin).trim();
				flag = false;
			}
			if (!StrHelper.isEmpty(str)) {
				list.add(str);
			}
			begin = end + 1;
		}
		return list;
	}

	/**
	 * 字符串转数组
	 */
	public static String[] toArray(String s, String t) {
		ArrayList<String> list = toList(s, t);
		return list.toArray(new String[list.size()]);
	}

	public static String[] toArray(String s, String t, int c) {
		// Always returns exactly c entries: missing parts become empty strings, and extra parts
		// are dropped.
		String[] sopv = new String[c];
		String[] pv = toArray(s, t);
		for (int i = 0; i < c; i++) {
			try {
				sopv[i] = pv[i];
			} catch (Exception e) {
				sopv[i] = "";
			}
		}
		return sopv;
	}

	public static int[] toIntArray(String s, String t, int c) {
		int[] sopv = new int[c];
		// Unlike toArray, this uses String.split, so t is a regular expression and empty parts are
		// kept. Parts that are missing or not numbers become 0.
		String[] pv = s.split(t);
		for (int i = 0; i < c; i++) {
			try {
				sopv[i] = toInt(pv[i], 0);
			} catch (Exception e) {
				sopv[i] = 0;
			}
		}
		return sopv;
	}

	public static int toInt(Object obj, int init) {
		try {
			// Any failure, a null obj included, leaves init as the result. parseInt rejects spaces
			// and decimals, so "3.5" gives init.
			init = Integer.parseInt(obj.toString());
		} catch (Exception e) {
		}
		return init;
	}

	public static long toLong(Object obj, int init) {
		try {
			return Long.parseLong(obj.toString());
		} catch (Exception e) {
		}
		return init;
	}

	public static double toDouble(Object obj, int init) {
		try {
			return Double.parseDouble(obj.toString());
		} catch (Exception e) {
		}
		return init;
	}

	public static float toFloat(Object obj, int init) {
		try {
			return Float.parseFloat(obj.toString());
		} catch (Exception e) {
		}
		return init;
	}

	public static boolean toBool(String str) {
		try {
			// parseBoolean throws nothing. It returns true only for true in any letter case, and
			// null gives false.
			return Boolean.parseBoolean(str);
		} catch (Exception e) {
			return false;
		}
	}

	public static float toTextWidth(String mText) {
		// Width in pixels of the text drawn with a new Paint at the default text size. The colour
		// does not affect the measurement.
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		return mPaint.measureText(mText);
	}
}
