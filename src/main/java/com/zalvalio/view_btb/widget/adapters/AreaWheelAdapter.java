/*
 * Feeds a wheel picker the names of a list of areas: the item count is the list's size, or zero
 * for a null list, and each row's text is the name of the area at that index.
 */
package com.zalvalio.view_btb.widget.adapters;

import android.content.Context;

import com.zalvalio.view_btb.widget.ChooseAddressPopuwindow.Province;

import java.util.List;

import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;

/**
 * 区县滚轮数据源，显示区县名；列表为null时为空
 */
public class AreaWheelAdapter extends AbstractWheelTextAdapter {

    private final List<Province.City.Area> areas;

    public AreaWheelAdapter(Context context, List<Province.City.Area> areas) {
        super(context);
        this.areas = areas;
    }

    @Override
    public int getItemsCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return areas.get(index).getName();
    }
}
