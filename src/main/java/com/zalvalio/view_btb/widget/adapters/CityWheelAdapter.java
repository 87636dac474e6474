/*
 * Feeds a wheel picker city names from the list it is given, reporting zero items when the list is
 * null and the name of the city at each index as that row's text.
 */
package com.zalvalio.view_btb.widget.adapters;

import android.content.Context;

import com.zalvalio.view_btb.widget.ChooseAddressPopuwindow.Province;

import java.util.List;

import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;

/**
 * 市滚轮数据源，显示市名；列表为null时为空
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {

    private final List<Province.City> cities;

    public CityWheelAdapter(Context context, List<Province.City> cities) {
        super(context);
        this.cities = cities;
    }

    @Override
    public int getItemsCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return cities.get(index).getName();
    }
}
