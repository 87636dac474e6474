/*
 * Base of the multi-column list. It holds the item-click listener, the first visible position that
 * subclasses set during layout, and an empty view shown in place of the list; adapter, count and
 * selection are left to subclasses.
 */
package Fast.View.PLA.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 瀑布流列表的基类：保存适配器、点击监听、第一个可见位置和空视图
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	/** 第一个子View对应的位置（含头部） */
	protected int mFirstPosition = 0;
	private OnItemClickListener mOnItemClickListener;
	private View mEmptyView;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/** 全部位置数量（含头部和尾部） */
	public abstract int getCount();

	public abstract void setSelection(int position);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			// Returns false when there is no listener, and true once the listener has been called.
			return false;
		}
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	public int getLastVisiblePosition() {
		// Counts attached children on from mFirstPosition: a first position of 4 with 6 children
		// gives 9.
		return mFirstPosition + getChildCount() - 1;
	}

	/** 适配器为空时显示emptyView并隐藏列表 */
	public void setEmptyView(View emptyView) {
		mEmptyView = emptyView;
		updateEmptyStatus();
	}

	protected void updateEmptyStatus() {
		if (mEmptyView == null) {
			return;
		}
		T adapter = getAdapter();
		// A null adapter counts as empty; while empty, this view is GONE and the empty view is
		// visible, and the reverse otherwise.
		boolean empty = adapter == null || adapter.isEmpty();
		mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		setVisibility(empty ? View.GONE : View.VISIBLE);
	}
}
