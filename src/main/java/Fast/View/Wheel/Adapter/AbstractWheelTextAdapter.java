/*
 * Supplies a wheel's items: subclasses give the count and each item's text, and getText checks the
 * index so callers may ask past either end and get null.
 */
package Fast.View.Wheel.Adapter;

import android.content.Context;

/**
 * 滚轮的文字数据源：子类提供项数和每项文字
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** 第index项的文字，越界时为null */
	public CharSequence getText(int index) {
		return index >= 0 && index < getItemsCount() ? getItemText(index) : null;
	}
}
