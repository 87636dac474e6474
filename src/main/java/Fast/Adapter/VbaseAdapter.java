/*
 * Keeps list adapter data in an ArrayList with add, insert, replace, remove and a bounds-checked
 * get. None of the mutators call notifyDataSetChanged, so callers must do it. The base getView
 * just returns convertView, so subclasses supply the rows.
 */
package Fast.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VbaseAdapter<T> extends BaseAdapter {

	protected List<T> mData = new ArrayList<T>();

	/** 清空数据 */
	public void clear() {
		mData.clear();
	}

	/** 添加一条 **/
	public void add(T item) {
		mData.add(item);
	}

	/** 追加多条 **/
	public void add(ArrayList<T> cards) {
		mData.addAll(cards);
	}

	/** 特定位置插入一条 */
	public void add(int position, T item) {
		mData.add(position, item);
	}

	/** 追加多条 */
	public void add(List<T> cards) {
		mData.addAll(cards);
	}

	/** 获取List */
	public List<T> getList() {
		// Returns the live backing list, not a copy.
		return mData;
	}

	/** 获取实例 */
	public T get(int position) {
		// Out-of-range positions, including negative ones, return null instead of throwing, unlike
		// set and remove.
		if (position >= 0 && position < mData.size()) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	/** 替换某一条数据 */
	public void set(int position, T item) {
		mData.set(position, item);
	}

	private boolean isMaxValue = false;

	@Override
	public int getCount() {
		// After setMaxValue the count is Integer.MAX_VALUE, while getTrueCount still reports the
		// real size.
		return isMaxValue ? Integer.MAX_VALUE : mData.size();
	}

	public int getTrueCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the stored item; use get for the element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public void remove(int position) {
		mData.remove(position);
	}

	/** 数量等于int max */
	public void setMaxValue() {
		isMaxValue = true;
	}

}
