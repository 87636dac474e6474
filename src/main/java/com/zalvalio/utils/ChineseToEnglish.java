package com.zalvalio.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Index letters for Chinese names.
 */
public class ChineseToEnglish {

	/**
	 * 字符的Ascii: 汉字取其拼音首字母(大写)的Ascii, 其它字符原样, 无拼音的汉字返回'#'
	 */
	public static int getCnAscii(char cn) {
		if (cn < 128) {
			return cn;
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(cn);
		if (pinyin == null || pinyin.length == 0) {
			return '#';
		}
		return Character.toUpperCase(pinyin[0].charAt(0));
	}
}
