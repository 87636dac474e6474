/*
 * Percent-encodes or percent-decodes only selected parts of a string and leaves the rest as it is;
 * toUTF8 encodes a whole string.
 */
package Fast.Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLHelper {
	/**
	 * Matches runs of CJK ideographs in U+4E00 to U+9FA5; Encode converts only these runs.
	 */
	private static String zhPattern = "[\u4e00-\u9fa5]+";

	public static String Encode(String sourceString, String encode) {
		String result = "";
		try {
			Pattern p = Pattern.compile(zhPattern);
			Matcher m = p.matcher(sourceString);
			StringBuffer b = new StringBuffer();
			while (m.find()) {
				// With UTF-8, "a中b" becomes "a%E4%B8%ADb". URLEncoder output holds no $ or \, so
				// it is safe to use as a replacement without quoting.
				m.appendReplacement(b, URLEncoder.encode(m.group(0), encode));
			}

			m.appendTail(b);
			result = b.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return result;

	}

	public static String Decode(String sourceString, String encode)
			throws UnsupportedEncodingException {
		// Only runs of %XX escapes are decoded, so a literal + outside them stays a plus. The
		// decoded text is quoted because it may contain $ or \.
		Pattern p = Pattern.compile("(%[0-9A-Fa-f]{2})+");
		Matcher m = p.matcher(sourceString);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, Matcher.quoteReplacement(URLDecoder.decode(m.group(0), encode)));
		}

		m.appendTail(b);

		return b.toString();

	}

	public static String toUTF8(String str)
	{
		try{
			str = URLEncoder.encode(str, "UTF-8");	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
