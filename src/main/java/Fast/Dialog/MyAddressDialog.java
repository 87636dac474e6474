/*
 * A bottom-anchored dialog with three linked wheels for picking a province, a city and a district
 * from AddressHelper data, then passing the choice to a listener. _OnInit binds the views,
 * registers this object as the listener of the wheels and buttons, then fills the wheels in
 * cascade. Each province change reloads the cities, and each city reload reloads the areas with
 * that wheel reset to its first row. The lists provinces, citys and areas are what the wheel
 * positions index into, so they must be reloaded in that order before a position is read. Confirm
 * reports the three current items with their names joined, and both buttons hide the dialog.
 */
package Fast.Dialog;

import Fast.Helper.AddressHelper;
import Fast.Helper.AddressHelper.Area;
import Fast.Helper.AddressHelper.City;
import Fast.Helper.AddressHelper.Province;
import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;
import Fast.View.Wheel.OnWheelChangedListener;
import Fast.View.Wheel.WheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.List;

public class MyAddressDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private View mBtnConfirm;
    private View mbtnCancel;

    /**
     * Positions last read from the wheels or found by setCurrentAddress; showSelectedResult reads
     * the wheels directly instead of these.
     */
    private int mProvinceIndex = 0;
    private int mCityIndex = 0;
    private int mAreaIndex = 0;

    /**
     * These lists belong to this instance, so loading data in one dialog does not change what
     * another dialog reads by index.
     */
    List<Province> provinces; //所有省数据
    List<City> citys; //所有市数据
    List<Area> areas; //所有区、县数据

    private OnSelectListener mOnSelectListener = null;

    public MyAddressDialog(Context context) {
        super(context, R.layout.fast_dialog_myaddressdialog, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
    }

    @Override
    public void _OnInit() {
        // initViews must run first, because initEvents and initData dereference the wheel and
        // button fields it sets.
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        mViewProvince = (WheelView) __.get(R.id.id_province);
        mViewCity = (WheelView) __.get(R.id.id_city);
        mViewDistrict = (WheelView) __.get(R.id.id_district);
        mBtnConfirm = __.get(R.id.btnOK);
        mbtnCancel = __.get(R.id.btnCancel);
    }

    private void initEvents() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mbtnCancel.setOnClickListener(this);
    }

    private void initData() {
        // Each wheel shows seven rows. updateProvinces must precede updateCities, since
        // updateCities indexes provinces with the province wheel's position.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateProvinces();
        updateCities();
        updateAreas();
    }

    /**
     * 设置当前省市区位置
     *
     * @param strProvince
     * @param strCity
     * @param strArea
     */
    public void setCurrentAddress(String strProvince, String strCity, String strArea) {
        // Matching is by containment: a stored name matches if it contains the given text, so "广东"
        // matches "广东省", and the first match in list order wins. The city search runs only if a
        // province matched, and the area search only if a city matched; an unmatched level leaves
        // its index field and wheel as they were. A null argument makes indexOf throw a
        // NullPointerException. The wheel fields must already be set by initViews.
        int i = 0;
        provinces = AddressHelper.getProvinceAllList();

        Province nowprovince = null;
        for (i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).name.indexOf(strProvince) != -1) {
                nowprovince = provinces.get(i);
                mProvinceIndex = i;
                mViewProvince.setCurrentItem(i);
                break;
            }
        }

        City nowCity = null;
        if (nowprovince != null) {
            citys = AddressHelper.getCityListByProvinceCode(provinces.get(mProvinceIndex).code);
            for (i = 0; i < citys.size(); i++) {
                if (citys.get(i).name.indexOf(strCity) != -1) {
                    nowCity = citys.get(i);
                    mCityIndex = i;
                    mViewCity.setCurrentItem(i);
                    break;
                }
            }
        }

        Area nowArea = null;
        if (nowCity != null) {
            areas = AddressHelper.getAreaListByCityCode(citys.get(mCityIndex).code);
            for (i = 0; i < areas.size(); i++) {
                if (areas.get(i).name.indexOf(strArea) != -1) {
                    nowArea = areas.get(i);
                    mAreaIndex = i;
                    mViewDistrict.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * 省市区选项发生改变
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel, which in turn rebuilds the area wheel through
        // updateCities. A city change rebuilds only the areas. A district change just records the
        // new position.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            mAreaIndex = newValue;
        }
    }

    /**
     * 加载所有省的信息到省的WheelView
     */
    private void updateProvinces() {
        // Any exception from AddressHelper leaves provinces null, and ProvinceAdapter turns null
        // into an empty list, so the wheel shows no rows instead of failing.
        mProvinceIndex = mViewProvince.getCurrentItem();
        //获取所有省名称信息集合
        try {
            provinces = AddressHelper.getProvinceAllList();
        } catch (Exception e) {
            provinces = null;
        }
        //设置到省选择框列表展示
        mViewProvince.setViewAdapter(new ProvinceAdapter(currContext, provinces));
    }

    /**
     * 根据当前的省,更新市区的WheelView的信息
     */
    private void updateCities() {
        // If provinces is null or the position is out of range, the caught exception leaves citys
        // null and the city wheel empty; updateAreas then fails the same way and empties the area
        // wheel.
        mProvinceIndex = mViewProvince.getCurrentItem();
        //获取所有市名称信息集合
        try {
            citys = AddressHelper.getCityListByProvinceCode(provinces.get(mProvinceIndex).code);
        } catch (Exception e) {
            citys = null;
        }
        mViewCity.setViewAdapter(new CityAdapter(currContext, citys));
        // Resetting to the first city makes the following updateAreas load that city's districts.
        mViewCity.setCurrentItem(0);

        //获取所在市所有区、县名称信息集合
        updateAreas();
    }

    /**
     * 根据当前的市，更新区、县的WheelView的信息
     */
    private void updateAreas() {
        // Also reached directly from onChanged when the city wheel moves, so it reads the city
        // position itself instead of relying on updateCities.
        mCityIndex = mViewCity.getCurrentItem();
        try {
            areas = AddressHelper.getAreaListByCityCode(citys.get(mCityIndex).code);
        } catch (Exception e) {
            areas = null;
        }

        mViewDistrict.setViewAdapter(new AreaAdapter(currContext, areas));
        mViewDistrict.setCurrentItem(0);
    }


    /**
     * 显示所选的由省市区组成的地址信息
     */
    private void showSelectedResult() {
        // The three lookups run in order inside one try, so if citys is null the city and area
        // both stay null, even if areas still holds data. Each missing level is replaced by a
        // default-constructed object before the names are joined.
        Province nowProvince = null;
        City nowCity = null;
        Area nowArea = null;

        try {
            nowProvince = provinces.get(mViewProvince.getCurrentItem());
            nowCity = citys.get(mViewCity.getCurrentItem());
            nowArea = areas.get(mViewDistrict.getCurrentItem());
        } catch (Exception e) {
        }

        if (nowProvince == null)
            nowProvince = new Province();
        if (nowCity == null)
            nowCity = new City();
        if (nowArea == null)
            nowArea = new Area();

        // An exception thrown by the listener is only printed, so hide() below still runs.
        try {
            String address = nowProvince.name + nowCity.name + nowArea.name;
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelected(nowProvince, nowCity, nowArea, address);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        hide();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Confirm reports the result and hides the dialog; cancel only
        // hides it.
        if (v.getId() == R.id.btnOK) {
            showSelectedResult();
        }
        if (v.getId() == R.id.btnCancel) {
            hide();
        }
    }

    @Override
    public void show() {
        // Always anchors the dialog to the bottom of the window, matching the bottom-in/out
        // animation set in the constructor.
        show(Gravity.BOTTOM);
    }

    public View getViewProvince() {
        return mViewProvince;
    }

    public View getViewCity() {
        return mViewCity;
    }

    public View getViewDistrict() {
        return mViewDistrict;
    }

    /**
     * 省控件的基础数据适配器类
     */
    public class ProvinceAdapter extends AbstractWheelTextAdapter {
        // 省列表
        private List<Province> provinces = new ArrayList<Province>();

        /**
         * Keeps the passed list itself rather than a copy, and turns null into an empty list so
         * getItemsCount returns 0.
         */
        protected ProvinceAdapter(Context context, List<Province> customProvinces) {
            super(context);
            this.provinces = (customProvinces == null) ? new ArrayList<Province>() : customProvinces;
        }

        @Override
        public int getItemsCount() {
            return provinces.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return provinces.get(index).name;
        }

    }

    /**
     * 市控件的基础数据适配器类
     */
    public class CityAdapter extends AbstractWheelTextAdapter {
        // 市列表
        private List<City> citys = new ArrayList<City>();

        /**
         * Same scheme as ProvinceAdapter: the city list is kept as given, and null becomes an
         * empty list.
         */
        protected CityAdapter(Context context, List<City> customCitys) {
            super(context);
            this.citys = (customCitys == null) ? new ArrayList<City>() : customCitys;
        }

        @Override
        public int getItemsCount() {
            return citys.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return citys.get(index).name;
        }

    }

    /**
     * 区控件的基础数据适配器类
     */
    public class AreaAdapter extends AbstractWheelTextAdapter {
        // 区列表
        private List<Area> areas = new ArrayList<Area>();

        /**
         * Same scheme as ProvinceAdapter: the area list is kept as given, and null becomes an
         * empty list.
         */
        protected AreaAdapter(Context context, List<Area> customAreas) {
            super(context);
            this.areas = (customAreas == null) ? new ArrayList<Area>() : customAreas;
        }

        @Override
        public int getItemsCount() {
            return areas.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return areas.get(index).name;
        }

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null disables the
     * callback.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    // 选中回调的接口
    public interface OnSelectListener {
        /**
         * Receives the chosen province, city and area, plus their names joined in that order with
         * no separator.
         */
        public void onSelected(Province province, City city, Area area, String address);
    }
}
