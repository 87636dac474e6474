/*
 * Splits a list into pages of a fixed size: the constructor counts the pages by rounding up, and
 * getResult copies one page, padding it with an optional filler item.
 */
package Fast.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页类-简单实用
 */
public class PagingHelper<T> {
	private List<T> mData = new ArrayList<T>();
	private int mPageSize = 10;
	private int mPageCount = 1;
	private int mTotal = 0;
	private T mNotEnough = null;

	public PagingHelper(List<T> mData, int PageSize) {
		this.mData = mData;
		mTotal = mData.size();
		mPageSize = PageSize;
		// Ceiling division: 25 items at size 10 give 2 + 1 = 3 pages. A size of 0 throws
		// ArithmeticException.
		mPageCount = mTotal / mPageSize + (mTotal % mPageSize == 0 ? 0 : 1);// 获取页数
	}

	public void setNotEnough(T notEnough) {
		mNotEnough = notEnough;
	}

	public List<T> getResult(int PageIndex) {
		List<T> tmp = new ArrayList<T>();
		// Page 2 at size 10 covers slots 20 to 29. Slots past the end get mNotEnough, or are left
		// out when it is null.
		for (int i = mPageSize * PageIndex; i < (PageIndex + 1) * mPageSize; i++) {
			if (i < mTotal) {
				tmp.add(mData.get(i));
			} else {
				if (mNotEnough != null)
					tmp.add(mNotEnough);
			}
		}
		return tmp;
	}

	public int getPageCount() {
		return mPageCount;
	}

}
