/*
 * ListView that measures at the full height of all its rows instead of scrolling, for use inside a
 * scrolling parent.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部项的ListView：测量时不限高度，用于嵌套在ScrollView或列表项中
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 是MeasureSpec能容纳的最大值，AT_MOST让列表测量全部项
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The parent's height spec is ignored, so the full content height is requested even under
		// a fixed-height parent.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
