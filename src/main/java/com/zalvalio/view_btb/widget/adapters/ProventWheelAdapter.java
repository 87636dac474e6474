/*
 * Feeds a wheel picker the elements of any array, one row per element; a null array gives zero
 * rows, and String.valueOf turns a null element into the text "null".
 */
package com.zalvalio.view_btb.widget.adapters;

import android.content.Context;

import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;

/**
 * 数组滚轮数据源，显示每个元素的toString()
 */
public class ProventWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ProventWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
