/*
 * Converts between Date objects, text and durations using SimpleDateFormat with Locale.CHINA. Text
 * is parsed against several layouts in turn, and .NET JSON dates are read with a regex.
 */
package Fast.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间助手
 */
public class DateTimeHelper {

	/**
	 * 日期按格式转字符串,如 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatDateToStr(Date date, String format) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * 字符串转日期:依次尝试 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd,失败为null
	 */
	public static Date formatStrToDate(String value) {
		if (value == null) {
			return null;
		}
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String format : formats) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
				// Strict parsing rejects out-of-range fields such as month 13 instead of rolling
				// them over.
				sdf.setLenient(false);
				// Slashes and a T separator are normalized first, so 2020/01/02T03:04 fails the
				// first layout and parses with the second. parse accepts a matching prefix, so
				// trailing text is ignored.
				return sdf.parse(value.trim().replace('/', '-').replace('T', ' '));
			} catch (ParseException e) {
				// 下一格式
			}
		}
		return null;
	}

	/**
	 * C#(.NET)JSON日期 "/Date(1500000000000+0800)/" 转日期,其他文本按 formatStrToDate
	 */
	public static Date formatCsharpToDate(String value) {
		if (value == null) {
			return null;
		}
		Matcher m = Pattern.compile("Date\\((-?\\d+)").matcher(value);
		if (m.find()) {
			// Only the millisecond digits are used, and a +0800 offset suffix is ignored. A number
			// too large for a long throws NumberFormatException.
			return new Date(Long.parseLong(m.group(1)));
		}
		return formatStrToDate(value);
	}

	/**
	 * 某年某月(1-12)的天数
	 */
	public static int dayCount(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months start at 0, hence month - 1; clear() above drops the current time of
		// day.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 毫秒转 HH:mm:ss;不足一小时为 mm:ss
	 */
	public static String formatLongToHH_MM_SS(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		long seconds = millis / 1000;
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
		}
		// Example: 3725000 ms is 3725 s, giving h=1, m=2 and s=5, which formats as 01:02:05;
		// 125000 ms gives 02:05.
		return String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/**
	 * 毫秒转 HH:mm:ss:FF(FF为百分之一秒);不足一小时为 mm:ss:FF
	 */
	public static String formatLongToHH_MM_SS_FF(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		// Appends hundredths from the millisecond remainder; 1234 ms gives 00:01:23.
		return formatLongToHH_MM_SS(millis) + String.format(Locale.CHINA, ":%02d", millis % 1000 / 10);
	}
}
