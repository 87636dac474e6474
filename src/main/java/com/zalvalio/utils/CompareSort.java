package com.zalvalio.utils;

import Fast.Helper.PinYinHepler;

import com.zalvalio.beans.Brand;

import java.util.Comparator;

/**
 * Brand list order: by index letter A-Z with "#" last, then by the pinyin of the name.
 */
public class CompareSort implements Comparator<Brand> {

	@Override
	public int compare(Brand o1, Brand o2) {
		boolean other1 = "#".equals(o1.letter);
		boolean other2 = "#".equals(o2.letter);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int byLetter = o1.letter.compareTo(o2.letter);
		if (byLetter != 0) {
			return byLetter;
		}
		return PinYinHepler.getFullSpell(o1.brandName).compareTo(PinYinHepler.getFullSpell(o2.brandName));
	}
}
