/*
 * Fixes the column count at two, so the base list places each item into whichever of the two
 * columns currently ends higher.
 */
package Fast.View.PLA;

import Fast.View.PLA.internal.PLA_AbsListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 瀑布流列表：数据项分两列排列，每项放入当前较短的一列
 */
public class MultiColumnListView extends PLA_AbsListView {

	private static final int COLUMN_NUMBER = 2;

	public MultiColumnListView(Context context) {
		super(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getColumnCount() {
		return COLUMN_NUMBER;
	}
}
