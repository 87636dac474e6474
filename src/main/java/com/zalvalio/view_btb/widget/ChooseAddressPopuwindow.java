/*
 * Shows a bottom popup with three linked wheels for picking province, city and district, filled
 * from a JSON array read from a cached preference string or else the asset areacode.txt. Parsing
 * fills a province-name array and two maps: one from province name to cities and one from a city
 * key to districts. initProvent, initCity and initAreas run as a chain, each rebuilding the next
 * wheel from the current selection, and onChanged re-enters that chain when a wheel moves. The
 * current names are cached in fields so the confirm button can pass one space-joined string to an
 * OnCheckListener.
 */
package com.zalvalio.view_btb.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.LogUtils;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.view_btb.widget.adapters.AreaWheelAdapter;
import com.zalvalio.view_btb.widget.adapters.CityWheelAdapter;
import com.zalvalio.view_btb.widget.adapters.ProventWheelAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从json中读取省市区数据并显示popuwindow
 */
public class ChooseAddressPopuwindow implements OnWheelChangedListener, View.OnClickListener {

    /**
     * The activity whose window is dimmed while the popup shows, and whose assets and preferences
     * supply the address data.
     */
    private Activity context;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    /**
     * 所有省
     */
    private String[] mProvinces;
    /**
     * Parsed provinces with name and ID, in the same index order as mProvinces, so a province
     * wheel index picks the matching entry.
     */
    private List<Province> mPrivinceList;
    /**
     * Cities per province, keyed by the province name. A province whose Cities array is empty gets
     * no entry, so lookups for it return null.
     */
    private Map<String, List<Province.City>> mCitisDatasMap;
    /**
     * Districts per city, keyed by the city name. Names containing 市辖区 or 省直辖县级行政单位 are stored as
     * the province name plus that marker, so same-named cities in different provinces stay apart;
     * for example, province 北京市 with city 市辖区 gives the key 北京市市辖区.
     */
    private Map<String, List<Province.City.Area>> mDistrictDatasMap;

    /**
     * These three names are what getCurrentFullName joins; they stay empty until initCity and
     * initAreas have run.
     */
    private String mCurrentProviceName = "";//当前省的名称
    private String mCurrentCityName = "";//当前市的名称
    private String mCurrentAreaName = "";//当前地区的名称

    /**
     * Names to preselect, matched by exact string equality. They are kept for the popup's
     * lifetime, so each time the province wheel moves, initCity again tries to select the same
     * city name in the new list.
     */
    private String province, city, area;

    private PopupWindow window;
    private TextView btn_left, btn_right;

    /**
     * The three names set the initial wheel positions; a null province leaves the wheels without
     * adapters.
     */
    public ChooseAddressPopuwindow(Activity context, String province, String city, String area) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.pop_address_btb, null);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);

        btn_left = view.findViewById(com.fastframework.R.id.left);
        btn_right = view.findViewById(com.fastframework.R.id.right);

        // These must be stored before getAddressFromJson at the end of the constructor, because
        // parsing runs initProvent, which reads them.
        this.province = province;
        this.city = city;
        this.area = area;

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // 创建一个PopuWindow对象
        window = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);

        // A fully transparent background, so only the inflated layout is visible over the dimmed
        // activity.
        window.setBackgroundDrawable(dw);
        // 设置动画效果
        window.setAnimationStyle(R.style.feedback_pop_style);
        window.setTouchable(true);
        // 设置popupWindow可点击
        window.setFocusable(true);

        // 点击窗外可消失
        window.setOutsideTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Dismissal by either button or by an outside tap restores the activity window to full
        // opacity, undoing the dim applied by show or showViewBottom.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popupWindow隐藏时触发
                backgroundAlpha(1.0f);
            }
        });
        // 加入监听判断
        setWheelChangeLister();
        getAddressFromJson();
    }

    /**
     * 设置滚动监听
     */
    private void setWheelChangeLister() {
        // 添加change事件

        mViewProvince.addChangingListener(this);
        // 添加change事件

        mViewCity.addChangingListener(this);
        // 添加change事件

        mViewDistrict.addChangingListener(this);
    }

    /**
     * 显示popupWindow
     */
    public void show(View parent) {
        // Anchors the popup at the bottom of the window that holds parent, then dims the activity
        // to 30 percent opacity.
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.3f);
    }

    /**
     * 显示所有地址
     */
    public void showViewBottom(View et_all_adress) {
        // Shows the popup below the given view, offset 20 pixels right and down, with a lighter
        // dim of 50 percent.
        window.showAsDropDown(et_all_adress, 20, 20);
        backgroundAlpha(0.5f);

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which produces the dimmed background;
        // 1.0 is fully opaque.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /*********************************************************************************************/
    /************************************* ADDRESS 地址处理部分 **************************************/
    /*********************************************************************************************/

    /**
     * 从json文件中读取城市，区域用
     */
    private void getAddressFromJson() {
        // Without an activity there are no assets or preferences to read, so the wheels stay
        // empty.
        if (context == null)
            return;
        // A non-empty JSON string cached under the preference key "address" takes priority over
        // the bundled asset file.
        String cityStr = SpUtil.getString(context, "address", "");
        if (!TextUtils.isEmpty(cityStr)) {
            ParserAddressJson(cityStr);
            return;
        }
        BufferedReader bf = null;
        try {
            InputStreamReader inputStream = new InputStreamReader(context
                    .getAssets().open("areacode.txt"));
            bf = new BufferedReader(inputStream);
            // 读取字符
            String data;
            // Lines are joined without separators, which keeps the JSON parseable because line
            // breaks only separate tokens.
            StringBuilder str = new StringBuilder("");
            // 表示循环读取文件内容，当读取为null表示文件读取结束
            while ((data = bf.readLine()) != null) {
                str.append(data);
            }
            ParserAddressJson(str.toString());
        } catch (IOException e) {
            // On a read failure the error is only printed, so no parsing happens and the wheels
            // stay without data.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 解析省市区json数据
     */
    private void ParserAddressJson(String str) {

        // Both maps are replaced on every parse, so results from an earlier call are dropped.
        mCitisDatasMap = new HashMap<>();
        mDistrictDatasMap = new HashMap<>();

        // 解析json
        try {
            // Expects an array of objects with Name, ID and Cities. Each city has Name, ID and
            // Countries, and each of those has Name and ID. An absent key throws JSONException,
            // which is printed and stops parsing before initProvent runs.
            JSONArray jsonArray = new JSONArray(str);
            mProvinces = new String[jsonArray.length()];
            mPrivinceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) { // 得到省份的JSONObject对象

                JSONObject provinceObject = (JSONObject) jsonArray.opt(i); // 得到省份
                String provinceName = provinceObject.getString("Name");
                mProvinces[i] = provinceName;
                Province mProvince = new Province();
                mProvince.setName(provinceObject.getString("Name"));
                mProvince.setID(provinceObject.getString("ID"));

                mPrivinceList.add(mProvince);

                JSONArray cityArray = provinceObject.getJSONArray("Cities");
                List<Province.City> citiList = new ArrayList<>();


                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject jsonCity = cityArray.getJSONObject(j);
                    Province.City mCityBean = new Province.City();
                    String jsonCityName = jsonCity.getString("Name");
                    //------为了和同一省区分开
                    String cityName = jsonCityName;
                    // The disambiguated name is used only as the district-map key; the City bean
                    // keeps the raw name from the JSON.
                    if (jsonCityName.contains("市辖区")) {
                        cityName = mProvinces[i] + "市辖区";
                    } else if (jsonCityName.contains("省直辖县级行政单位")) {
                        cityName = mProvinces[i] + "省直辖县级行政单位";
                    }
                    //------

                    mCityBean.setName(jsonCity.getString("Name"));
                    mCityBean.setID(jsonCity.getString("ID"));
                    citiList.add(mCityBean);

                    JSONArray districtArray = jsonCity.getJSONArray("Countries");
                    // The list is put once the last city is reached. It is the same list object
                    // being filled, so it ends up holding every city of the province.
                    if (j == cityArray.length() - 1) {
                        mCitisDatasMap.put(mProvinces[i], citiList);
                    }
                    List<Province.City.Area> districtArrayList = new ArrayList<>();
                    for (int k = 0; k < districtArray.length(); k++) {
                        JSONObject jsonDistrict = districtArray.getJSONObject(k);
                        Province.City.Area mDistrict = new Province.City.Area();
                        mDistrict.setID(jsonDistrict.getString("ID"));
                        mDistrict.setName(jsonDistrict.getString("Name"));
                        districtArrayList.add(mDistrict);

                        // 市-区 添加完成
                        if (k == districtArray.length() - 1) {
                            // Uses the same last-item pattern, so a city with an empty Countries
                            // array gets no entry and initAreas falls back to an empty list.
                            mDistrictDatasMap.put(cityName, districtArrayList);
                        }
                    }
                }
            }
            // The wheels are filled only after the whole array has parsed without error.
            initProvent();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置省市区数据显示
     */
    private void initProvent() {
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);

        // Without an initial province, the wheels get only their visible-row count and no
        // adapters, and initCity is never reached.
        if (province == null) {
            return;
        }
        int selectedProvince;
        selectedProvince = 0;
        if (mProvinces != null) {
            // The loop does not stop at a match, so with duplicate names the last one wins; if
            // nothing matches, the index stays 0.
            for (int i = 0; i < mProvinces.length; i++) {
                if (province.equals(mProvinces[i])) {
                    selectedProvince = i;
                }
            }
        }

        mViewProvince.setViewAdapter(new ProventWheelAdapter<>(context,
                mProvinces));
        // The index is set before initCity because initCity reads it back from the wheel.
        mViewProvince.setCurrentItem(selectedProvince);

        initCity();
    }


    /**
     * 根据当前的省，初始化市信息
     */
    private void initCity() {
        int selectedCity;
        // The province name comes from the wheel's current index and is the key into
        // mCitisDatasMap. A province without cities yields null, and the city wheel gets a null
        // list.
        mCurrentProviceName = mProvinces[mViewProvince.getCurrentItem()];
        List<Province.City> cities = mCitisDatasMap.get(mCurrentProviceName);
        mViewCity.setViewAdapter(new CityWheelAdapter(context, cities));
        selectedCity = 0;
        // Uses the same matching as for provinces: the last exact match wins, otherwise the first
        // city is selected.
        if (city != null && cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (city.equals(cities.get(i).name)) {
                    selectedCity = i;
                }
            }
        }
        mViewCity.setCurrentItem(selectedCity);
        // The district wheel is always rebuilt after the city wheel, so the two stay consistent.
        initAreas();
    }

    /**
     * 根据当前的市，区
     */
    private void initAreas() {
        int selectedArea;
        // Empties the district wheel and clears the city and area names, then returns early when
        // the current province has no cities.
        if (mCitisDatasMap == null || mCitisDatasMap.get(mCurrentProviceName) == null
                || mCitisDatasMap.get(mCurrentProviceName).get(mViewCity.getCurrentItem()) == null) {
            mCurrentCityName = "";
            mCurrentAreaName = "";
            mViewDistrict.setViewAdapter(new AreaWheelAdapter(context, new ArrayList<Province.City.Area>()));
            return;
        }
        // Reads the City at the city wheel's current index within the current province's list.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(mViewCity.getCurrentItem()).getName();

        if (mCurrentCityName != null) {
            if (mCurrentCityName.contains("省直辖县级行政单位")) {
                LogUtils.LOGI("mCurrentCityName: " + mCurrentCityName);
            }
            //这里把区信息显示出来，这就是根据选定市的下标来显示区数据的关键了
            String cityName = mCurrentCityName;
            // Rebuilds the key used during parsing. For example, province 北京市 and city 市辖区 give
            // 北京市市辖区.
            if (mCurrentCityName.contains("市辖区")) {
                cityName = mCurrentProviceName + mCurrentCityName;
            } else if (mCurrentCityName.contains("省直辖县级行政单位")) {
                cityName = mCurrentProviceName + mCurrentCityName;
            }
            List<Province.City.Area> area = mDistrictDatasMap.get(cityName);
            // A city with no districts gets an empty list, so the district wheel shows nothing and
            // mCurrentAreaName becomes empty.
            if (area == null) {
                area = new ArrayList<>();
            }
            mViewDistrict
                    .setViewAdapter(new AreaWheelAdapter(context, area));

            selectedArea = 0;
            // An empty or null wanted area skips matching and keeps the first district.
            if (this.area != null && !this.area.equals("")) {
                for (int i = 0; i < area.size(); i++) {
                    if (this.area.equals(area.get(i).name)) {
                        selectedArea = i;
                    }
                }
            }
            mViewDistrict.setCurrentItem(selectedArea);
            // The name is read after setCurrentItem so the cached name matches the index the wheel
            // actually shows.
            mCurrentAreaName = area.isEmpty() ? "" : area.get(mViewDistrict.getCurrentItem()).getName();
        }

    }


    /**
     * 滚动监听
     *
     * @param wheel    the wheel widget that changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // A province change cascades through initCity into initAreas; a city change only rebuilds
        // the districts.
        if (wheel == mViewProvince) {
            initCity();
        } else if (wheel == mViewCity) {
            initAreas();
        } else if (wheel == mViewDistrict) {
            if (mCitisDatasMap.get(mCurrentProviceName) == null) {
                return;
            }
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(mViewCity.getCurrentItem()).getName();
            String cityName = mCurrentCityName;

            if (mCurrentCityName.contains("市辖区")) {
                cityName = mCurrentProviceName + mCurrentCityName;
            } else if (mCurrentCityName.contains("省直辖县级行政单位")) {
                cityName = mCurrentProviceName + mCurrentCityName;
            }

            // Uses newValue, the district index just scrolled to, rather than asking the wheel for
            // its position.
            mCurrentAreaName = mDistrictDatasMap.get(cityName).get(newValue).getName();
        }
    }

    /**
     * Builds a new Province carrying only the name, with an empty ID; getCurrentProvinceList
     * returns the parsed entry with its real ID.
     */
    public Province getCurrentProvince() {
        Province mProvince = new Province();
        mProvince.setName(mProvinces[mViewProvince.getCurrentItem()]);
        mProvince.setID("");
        return mProvince;
    }

    public Province getCurrentProvinceList() {
        return mPrivinceList.get(mViewProvince.getCurrentItem());
    }

    public Province.City getCurrentCity() {
        // Refreshes the cached province name from the wheel before the lookup.
        mCurrentProviceName = mProvinces[mViewProvince.getCurrentItem()];
        return mCitisDatasMap.get(mCurrentProviceName).get(mViewCity.getCurrentItem());
    }

    public Province.City.Area getCurrentArea() {
        // Uses the city name cached by the last initAreas call or district change, and derives the
        // district key the same way initAreas does.
        String cityName = mCurrentCityName;
        if (mCurrentCityName.contains("市辖区")) {
            cityName = mCurrentProviceName + mCurrentCityName;
        } else if (mCurrentCityName.contains("省直辖县级行政单位")) {
            cityName = mCurrentProviceName + mCurrentCityName;
        }
        return mDistrictDatasMap.get(cityName).get(mViewDistrict.getCurrentItem());
    }

    public String getCurrentFullName() {
        // For example, this gives "北京市 市辖区 东城区"; an empty area name leaves a trailing space.
        return mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentAreaName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button only closes the popup; the right one first passes the full name to the
        // listener, if one is set.
        if (id == com.fastframework.R.id.left) {
            window.dismiss();
        } else if (id == com.fastframework.R.id.right) {
            if (listener != null) {
                listener.check(getCurrentFullName());
            }
            window.dismiss();
        }
    }


    /**
     * Holder for one parsed province, with City and Area nested the same way as the JSON. The
     * parser sets only Name and ID here.
     */
    public static class Province {

        /**
         * Name : 北京市
         * ID : 11
         * Cities : [{"Name":"市辖区","ID":"1101","Countries":[{"Name":"东城区","ID":"110101"},{"Name":"西城区","ID":"110102"},{"Name":"朝阳区","ID":"110105"},{"Name":"丰台区","ID":"110106"},{"Name":"石景山区","ID":"110107"},{"Name":"海淀区","ID":"110108"},{"Name":"门头沟区","ID":"110109"},{"Name":"房山区","ID":"110111"},{"Name":"通州区","ID":"110112"},{"Name":"顺义区","ID":"110113"},{"Name":"昌平区","ID":"110114"},{"Name":"大兴区","ID":"110115"},{"Name":"平谷区","ID":"110116"},{"Name":"密云区","ID":"110117"},{"Name":"延庆区","ID":"110118"}]}]
         */

        public String Name;
        public String ID;
        public String Cities;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCities() {
            return Cities;
        }

        public void setCities(String Cities) {
            this.Cities = Cities;
        }


        /**
         * initCity reads the name through the public field when it matches the preselected city.
         */
        public static class City {
            public String name;
            public String ID;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public static class Area {
                public String name;
                public String ID;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getID() {
                    return ID;
                }

                public void setID(String ID) {
                    this.ID = ID;
                }

            }
        }


    }

    /**
     * Receives the joined full name on confirm; when it is null, confirm only closes the popup.
     */
    OnCheckListener listener;

    public void setonCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {
        public void check(String select_all_address);
    }

}
