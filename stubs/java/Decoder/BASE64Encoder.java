package Decoder;

import android.util.Base64;

/**
 * Stand-in for the unserved Decoder.BASE64Encoder: Base64 through android.util.Base64, in lines of
 * 76 characters without a trailing line break.
 */
public class BASE64Encoder {
	public String encode(byte[] data) {
		String s = Base64.encodeToString(data, Base64.DEFAULT);
		return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
	}
}
