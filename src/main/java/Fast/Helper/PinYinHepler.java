/*
 * Converts Chinese text to pinyin with pinyin4j, in lowercase and without tone marks, as either
 * initial letters or full syllables. Both methods copy characters up to code 128 unchanged. For
 * other characters they take only the first reading pinyin4j returns, so a character with several
 * readings always gets its first one.
 */
package Fast.Helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinHepler {

	/**
	 * 根据汉字返回拼音首字母
	 *
	 * @param chinese 汉字字符串
	 * @return 首字母字符串
	 */
	public static String getFirstSpell(String chinese) {
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							arr[i], defaultFormat);
					if (temp != null) {
						// A null array means pinyin4j knows no reading for the character, so it
						// adds nothing. Otherwise only the first letter of the first reading is
						// kept.
						pybf.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pybf.append(arr[i]);
			}
		}
		// \W strips every character that is not a letter, digit or underscore, so spaces and
		// punctuation copied from the input are dropped.
		return pybf.toString().replaceAll("\\W", "").trim();
	}

	/**
	 * 根据汉字返回全拼字符串
	 *
	 * @param chinese 汉字字符串
	 * @return 全拼字符串
	 */
	public static String getFullSpell(String chinese) {
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
							defaultFormat);
					if (temp != null) {
						pybf.append(temp[0]);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pybf.append(arr[i]);
			}
		}
		// Unlike getFirstSpell, spaces and punctuation are kept here, and syllables are joined
		// with no separator: 中国 becomes zhongguo.
		return pybf.toString();
	}

}
