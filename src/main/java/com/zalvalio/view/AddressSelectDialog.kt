/*
 * Shows a dialog pinned to the bottom of the screen. In it the user either taps one of their saved
 * delivery addresses or builds a new one by going from province to city to area. onCreate inflates
 * the layout and binds the views. Then initEvent picks which panel opens first and loads the
 * province tree, either from the SpUtil cache under "address_new" or, when that is empty or
 * unreadable, from the HttpInterface call, whose result is cached. Each province or city tap looks
 * up that entry's children by id in the loaded tree, rebuilds the next AddressModule list and
 * moves the visible ListView one level down. Picks are stored at indices 0, 1 and 2 of one shared
 * list; an area tap hands that list to SelectCompleteListener, and a saved-address tap hands its
 * bean to SelectAlreadyAddressListener.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.zalvalio.adapter.HasAddressDataAdapter
import com.zalvalio.adapter.SelectAddressAdapter
import com.zalvalio.bean_btb.TestApiGetAllAddressInfo
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.beans.AddressModule
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils_btb.HttpInterface
import com.zalvalio.utils_btb.NetWork
import com.zalvalio.utils_btb.SpUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds two panels: mLl_has_address lists saved addresses, and mFl_select_address holds the three
 * stacked picker ListViews with their province, city and area tabs. At most one picker list is
 * visible at a time. The tab in focus gets text colour #FB223E and a visible underline view, while
 * the others get #222222 with the underline hidden.
 */
class AddressSelectDialog : Dialog, View.OnClickListener {
    private var mLl_has_address: RelativeLayout? = null
    private var mTv_select_other: TextView? = null
    private var mLv_select_address: ListView? = null
    private var mFl_select_address: LinearLayout? = null
    private var mIv_to_left: ImageView? = null
    private var mTv_select: TextView? = null
    private var mIv_address_cancle: ImageView? = null
    private var mLl_province: LinearLayout? = null
    private var mLl_city: LinearLayout? = null
    private var mLl_area: LinearLayout? = null
    private var mLv_address_select: ListView? = null
    private var mLv_address_select_city: ListView? = null
    private var mLv_address_select_area: ListView? = null
    private var mTv_province: TextView? = null
    private var mTv_city: TextView? = null
    private var mTv_area: TextView? = null
    private var mView_province: View? = null
    private var mView_city: View? = null
    private var mView_area: View? = null
    /**
     * A var because both province loaders replace it with a new ArrayList before filling it.
     */
    private var mModuleArrayList: ArrayList<AddressModule> = ArrayList()
    private var mSelectAddressAdapter: SelectAddressAdapter? = null
    /**
     * Cleared and refilled in place on each province tap, never replaced.
     */
    private val mCitiesList = ArrayList<AddressModule>()
    private var mMCitiesAapter: SelectAddressAdapter? = null
    private val mAreaList = ArrayList<AddressModule>()
    private var mAreasAapter: SelectAddressAdapter? = null
    /**
     * Created empty with capacity 3. initEvent adds three placeholder modules, and the handlers
     * then overwrite them by index: province at 0, city at 1, area at 2. Calling set on an index
     * that is not filled yet throws IndexOutOfBoundsException, so initEvent must run before any
     * list tap.
     */
    private val mAddressSelectedInfo: ArrayList<AddressModule>
    /**
     * Index of the previously picked province, or -1 when none is picked. It lets the next pick
     * clear the old row's isSelect flag. cityPosition does the same for cities.
     */
    private var provincePosition = -1
    private var cityPosition = -1
    private var mSelectCompleteListener: SelectCompleteListener? = null
    private var mTestApiGetAllAddressInfo: TestApiGetAllAddressInfo? = null
    private var mContext: Context? = null
    private var mDataBeen: List<TestApiGetDeliveryAddress.DataBean>? = null
    /**
     * Index of the currently marked saved address, or -1 when none is marked.
     */
    private var preSelection = -1
    /**
     * mInt and mString hold the county id and address text from the second constructor. A saved
     * entry starts marked only when its countyID equals mInt and its addr equals mString.
     */
    private var mInt = -1
    private var mString = ""
    private var mSelectAlreadyAddressListener: SelectAlreadyAddressListener? = null

    /**
     * Applies the locationStyle theme and sets the window gravity to bottom and centre
     * horizontally. The window!! assertion throws if the dialog has no window.
     */
    constructor(context: Context) : super(context, R.style.locationStyle) {
        mAddressSelectedInfo = ArrayList(3)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = lp
        mContext = context
    }

    /**
     * Delegates to the first constructor and then stores the saved addresses and the values used
     * to preselect one. A null or empty list makes initEvent open straight onto the picker.
     */
    constructor(context: Context, mAddressData: List<TestApiGetDeliveryAddress.DataBean>?, countryId: Int, mAddressDetail: String) : this(context) {
        mDataBeen = mAddressData
        mInt = countryId
        mString = mAddressDetail
    }

    /**
     * The order matters. setContentView must come before initView's findViewById calls, and
     * initView must come before initEvent and the listeners below, because they all dereference
     * the bound views with !!.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_address_layout)
        initView()
        initEvent()
        mLv_address_select!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                handleSelectProvince(position)
            }
        }
        mLv_address_select_city!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                handleSelectCity(position)
            }
        }
        mLv_address_select_area!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                handleSelectArea(position)
            }
        }
    }

    /**
     * Last step of the picker. It stores the tapped area at index 2, shows its name on the area
     * tab and marks the row selected. Unlike the province and city steps, it unmarks no earlier
     * area row, since no area index is kept.
     */
    private fun handleSelectArea(position: Int) {
        mLv_address_select!!.visibility = View.GONE
        mLv_address_select_city!!.visibility = View.GONE
        mLv_address_select_area!!.visibility = View.VISIBLE
        val addressModule = mAreaList[position]
        mAddressSelectedInfo[2] = addressModule
        mTv_area!!.text = addressModule.addressName
        addressModule.isSelect = true
        if (mAreasAapter != null) {
            mAreasAapter!!.notifyDataSetChanged()
        }
        // The dialog closes first. The listener then gets the same mAddressSelectedInfo instance
        // each time, so later picks change entries of a list the caller may still hold.
        dismiss()
        if (mSelectCompleteListener != null) {
            mSelectCompleteListener!!.selectInfo(mAddressSelectedInfo)
        }
    }

    /**
     * Marks the tapped city and stores it at index 1. It then opens the area tab with placeholder
     * text and fills mAreaList with that city's counties, read from the loaded tree.
     */
    private fun handleSelectCity(position: Int) {
        mLv_address_select!!.visibility = View.GONE
        mLv_address_select_city!!.visibility = View.GONE
        mLv_address_select_area!!.visibility = View.VISIBLE
        // The range check skips the reset on the first pick (-1) and whenever the stored index is
        // past the end of the current mCitiesList.
        if (cityPosition >= 0 && cityPosition <= mCitiesList.size - 1) {
            mCitiesList[cityPosition].isSelect = false
        }
        val addressModule = mCitiesList[position]
        addressModule.isSelect = true
        if (mMCitiesAapter != null) {
            mMCitiesAapter!!.notifyDataSetChanged()
        }
        mAddressSelectedInfo[1] = addressModule
        mTv_city!!.text = addressModule.addressName
        mTv_city!!.setTextColor(Color.parseColor("#222222"))
        mView_city!!.visibility = View.GONE
        mLl_area!!.visibility = View.VISIBLE
        // The area tab goes back to the 请选择 placeholder in the focus colour until an area is
        // tapped.
        mTv_area!!.text = "请选择"
        mTv_area!!.setTextColor(Color.parseColor("#FB223E"))
        mView_area!!.visibility = View.VISIBLE
        var list: List<TestApiGetAllAddressInfo.DataBean.CitiesBean.CountriesBean>? = null

        // Searches every province's cities for the one whose id equals the tapped module's
        // addressId.
        if (mTestApiGetAllAddressInfo != null && mTestApiGetAllAddressInfo!!.data != null && mTestApiGetAllAddressInfo!!.data.size > 0) {
            val dataBeen = mTestApiGetAllAddressInfo!!.data
            if (dataBeen != null && dataBeen.size > 0) {
                val len = dataBeen.size
                for (i in 0 until len) {
                    val data = dataBeen[i]
                    if (data != null) {
                        val cities = data.cities
                        if (cities != null && cities.size > 0) {
                            val le = cities.size
                            for (j in 0 until le) {
                                val city = cities[j]
                                if (city != null) {
                                    if (addressModule.addressId == city.id) {
                                        list = city.countries
                                        // This break leaves only the inner loop. The outer loop
                                        // goes on, so if several provinces held a city with this
                                        // id, the last one found would supply the list.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // When no city matches, mAreaList and the area list on screen keep whatever they held
        // before.
        if (list != null) {
            mAreaList.clear()
            val size = list.size
            for (i in 0 until size) {
                val areaModule = AddressModule()
                val location = list[i]
                areaModule.addressName = location.name
                areaModule.isSelect = false
                areaModule.addressId = location.id
                mAreaList.add(areaModule)
            }

            // The adapter is built once, on the first city pick. Later picks refill mAreaList and
            // only call notifyDataSetChanged. A null mContext leaves the area list without an
            // adapter.
            if (mAreasAapter == null) {
                mAreasAapter = if (mContext != null) SelectAddressAdapter(mContext!!, mAreaList) else null
                mLv_address_select_area!!.adapter = mAreasAapter
            } else {
                mAreasAapter!!.notifyDataSetChanged()
            }
        }
        // Updated only after the new list is filled, so the reset above always clears the previous
        // pick.
        cityPosition = position
    }

    /**
     * Marks the tapped province, stores it at index 0 and shows the city list. For example, with
     * provincePosition 1, tapping row 3 clears isSelect on row 1, sets it on row 3 and leaves
     * provincePosition at 3.
     */
    private fun handleSelectProvince(position: Int) {
        mLv_address_select!!.visibility = View.GONE
        mLv_address_select_city!!.visibility = View.VISIBLE
        mLv_address_select_area!!.visibility = View.GONE
        if (provincePosition >= 0 && provincePosition <= mModuleArrayList.size - 1) {
            mModuleArrayList[provincePosition].isSelect = false
        }
        val addressModule = mModuleArrayList[position]
        addressModule.isSelect = true
        if (mSelectAddressAdapter != null) {
            mSelectAddressAdapter!!.notifyDataSetChanged()
        }
        mAddressSelectedInfo[0] = addressModule
        mTv_province!!.text = addressModule.addressName
        mTv_province!!.setTextColor(Color.parseColor("#222222"))
        mView_province!!.visibility = View.GONE
        mLl_city!!.visibility = View.VISIBLE
        // The area tab is hidden so that an area from an earlier province is not shown while a
        // city is being chosen again.
        mLl_area!!.visibility = View.GONE
        mTv_city!!.text = "请选择"
        mView_city!!.visibility = View.VISIBLE
        mTv_city!!.setTextColor(Color.parseColor("#FB223E"))
        var list: List<TestApiGetAllAddressInfo.DataBean.CitiesBean>? = null
        // Finds the province whose id matches the tapped module's addressId and stops at the first
        // match.
        if (mTestApiGetAllAddressInfo != null && mTestApiGetAllAddressInfo!!.data != null && mTestApiGetAllAddressInfo!!.data.size > 0) {
            val dataBean = mTestApiGetAllAddressInfo!!.data
            val len = dataBean.size
            for (i in 0 until len) {
                val data = dataBean[i]
                if (data != null) {
                    if (data.id == addressModule.addressId) {
                        list = data.cities
                        break
                    }
                }
            }
        }

        if (list != null) {
            mCitiesList.clear()
            val size = list.size
            for (i in 0 until size) {
                val location = list[i]
                // Null city entries are skipped, so list positions can differ from positions in
                // the raw data.
                if (location != null) {
                    val areaModule = AddressModule()
                    areaModule.isSelect = false
                    areaModule.addressName = location.name
                    areaModule.addressId = location.id
                    mCitiesList.add(areaModule)
                }
            }
            if (mMCitiesAapter == null) {
                mMCitiesAapter = if (mContext != null) SelectAddressAdapter(mContext!!, mCitiesList) else null
                mLv_address_select_city!!.adapter = mMCitiesAapter
            } else {
                mMCitiesAapter!!.notifyDataSetChanged()
            }

            // A province whose only city is the municipal district goes straight on to that city
            if (list.size == 1 && list[0] != null && "市辖区" == list[0].name) {
                handleSelectCity(0)
            }
        }
        // When the municipal-district shortcut fires, handleSelectCity(0) has already run by the
        // time this line executes, so the area list is already showing.
        provincePosition = position
    }

    /**
     * Binds every view by id. Each `as` cast throws if the id is missing from
     * select_address_layout or belongs to another widget type.
     */
    private fun initView() {
        mLl_has_address = findViewById(R.id.ll_has_address) as RelativeLayout
        mTv_select_other = findViewById(R.id.tv_select_other) as TextView
        mLv_select_address = findViewById(R.id.lv_select_address) as ListView
        mFl_select_address = findViewById(R.id.fl_select_address) as LinearLayout
        mIv_to_left = findViewById(R.id.iv_to_left) as ImageView
        mTv_select = findViewById(R.id.tv_select) as TextView
        mIv_address_cancle = findViewById(R.id.iv_address_cancle) as ImageView
        mLl_province = findViewById(R.id.ll_province) as LinearLayout
        mLl_city = findViewById(R.id.ll_city) as LinearLayout
        mLl_area = findViewById(R.id.ll_area) as LinearLayout
        mLv_address_select = findViewById(R.id.lv_address_select) as ListView
        mLv_address_select_city = findViewById(R.id.lv_address_select_city) as ListView
        mLv_address_select_area = findViewById(R.id.lv_address_select_area) as ListView
        mTv_province = findViewById(R.id.tv_province) as TextView
        mTv_city = findViewById(R.id.tv_city) as TextView
        mTv_area = findViewById(R.id.tv_area) as TextView
        mView_province = findViewById(R.id.view_province)
        mView_city = findViewById(R.id.view_city)
        mView_area = findViewById(R.id.view_area)
    }

    /**
     * Opens on the saved-address panel when mDataBeen has entries, and otherwise on the picker. In
     * both cases the back arrow starts hidden. It then wires the tab clicks, seeds the three
     * placeholders and starts loading provinces.
     */
    private fun initEvent() {
        if (mDataBeen != null && mDataBeen!!.size != 0) {
            mIv_to_left!!.visibility = View.GONE
            mLl_has_address!!.visibility = View.VISIBLE
            mFl_select_address!!.visibility = View.GONE
            run {
                var j = 0
                val len = mDataBeen!!.size
                while (j < len) {
                    val dataBean = mDataBeen!![j]
                    // Every entry that matches gets marked, and preSelection ends on the last
                    // matching index.
                    if (dataBean != null && dataBean.countyID == mInt && mString == dataBean.addr) {
                        dataBean.isSelect = true
                        preSelection = j
                    } else {
                        dataBean.isSelect = false
                    }
                    j++
                }
            }
            val selfAdapter = if (mContext != null) HasAddressDataAdapter(mContext!!, mDataBeen) else null
            mLv_select_address!!.adapter = selfAdapter
            // A tap unmarks the previous entry and marks the tapped one. It then reports the entry
            // to the listener and closes the dialog, with no further confirmation step.
            mLv_select_address!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (preSelection >= 0 && preSelection <= mDataBeen!!.size - 1) {
                        mDataBeen!![preSelection].isSelect = false
                        selfAdapter?.notifyDataSetChanged()
                    }
                    if (position >= 0 && position <= mDataBeen!!.size - 1) {
                        val dataBean = mDataBeen!![position]
                        if (dataBean != null) {
                            dataBean.isSelect = true
                            selfAdapter?.notifyDataSetChanged()
                            if (mSelectAlreadyAddressListener != null) {
                                mSelectAlreadyAddressListener!!.selectAlready(dataBean)
                            }
                            dismiss()
                        }
                    }
                    // Kept even though the dialog has closed, so a dialog shown again starts from
                    // this index.
                    preSelection = position
                }
            }
        } else {
            mIv_to_left!!.visibility = View.GONE
            mLl_has_address!!.visibility = View.GONE
            mFl_select_address!!.visibility = View.VISIBLE
        }
        mTv_select_other!!.setOnClickListener(this)
        mIv_to_left!!.setOnClickListener(this)
        mIv_address_cancle!!.setOnClickListener(this)
        mLl_province!!.setOnClickListener(this)
        mLl_city!!.setOnClickListener(this)
        mLl_area!!.setOnClickListener(this)
        // These placeholders must come before any list tap, because the handlers write by index.
        mAddressSelectedInfo.add(AddressModule())
        mAddressSelectedInfo.add(AddressModule())
        mAddressSelectedInfo.add(AddressModule())
        // Runs last because the loaders fill mLv_address_select, which initView has already bound.
        getAllAddressInfo_Province()
    }

    /**
     * Tab taps only switch which picker list is visible and move the focus colour and underline.
     * They never reload data.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Slides from the saved-address panel to the picker and shows the back arrow that
            // leads back.
            R.id.tv_select_other -> run {
                mIv_to_left!!.visibility = View.VISIBLE
                mFl_select_address!!.animation = AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_right_in_btb)
                mLl_has_address!!.animation = AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_left_out_btb)
                mLl_has_address!!.visibility = View.GONE
                mFl_select_address!!.visibility = View.VISIBLE
            }
            // Reverses the switch above: the saved-address panel slides back in and the picker is
            // hidden.
            R.id.iv_to_left -> run {
                mIv_to_left!!.visibility = View.GONE
                mFl_select_address!!.animation = AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_right_out_btb)
                mLl_has_address!!.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fragment_slide_left_in_btb))
                mLl_has_address!!.visibility = View.VISIBLE
                mFl_select_address!!.visibility = View.GONE
            }
            R.id.iv_address_cancle -> cancel()
            // The province tab reacts only once its text is no longer the 请选择 placeholder, which
            // means a province has been picked.
            R.id.ll_province -> {
                if ("请选择" != mTv_province!!.text.toString()) {
                    mLv_address_select!!.visibility = View.VISIBLE
                    mLv_address_select_city!!.visibility = View.GONE
                    mLv_address_select_area!!.visibility = View.GONE
                    mTv_province!!.setTextColor(Color.parseColor("#FB223E"))
                    mTv_city!!.setTextColor(Color.parseColor("#222222"))
                    mTv_area!!.setTextColor(Color.parseColor("#222222"))
                    mView_province!!.visibility = View.VISIBLE
                    mView_city!!.visibility = View.GONE
                    mView_area!!.visibility = View.GONE
                }
            }
            // Unlike the province and city tabs, this one switches with no placeholder check. The
            // tab itself stays hidden until a city is picked.
            R.id.ll_area -> {
                mLv_address_select!!.visibility = View.GONE
                mLv_address_select_city!!.visibility = View.GONE
                mLv_address_select_area!!.visibility = View.VISIBLE
                mTv_province!!.setTextColor(Color.parseColor("#222222"))
                mView_province!!.visibility = View.GONE
                mTv_city!!.setTextColor(Color.parseColor("#222222"))
                mView_city!!.visibility = View.GONE
                mTv_area!!.setTextColor(Color.parseColor("#FB223E"))
                mView_area!!.visibility = View.VISIBLE
            }
            // The same guard as the province tab: only acts once a province has filled this tab
            // with something other than 请选择.
            R.id.ll_city -> {
                if ("请选择" != mTv_city!!.text.toString()) {
                    mLv_address_select!!.visibility = View.GONE
                    mLv_address_select_city!!.visibility = View.VISIBLE
                    mLv_address_select_area!!.visibility = View.GONE
                    mTv_province!!.setTextColor(Color.parseColor("#222222"))
                    mTv_area!!.setTextColor(Color.parseColor("#222222"))
                    mTv_city!!.setTextColor(Color.parseColor("#FB223E"))
                    mView_province!!.visibility = View.GONE
                    mView_city!!.visibility = View.VISIBLE
                    mView_area!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Tries the cached JSON first. An empty cache, a parse error or a null result falls through to
     * the network. A cached tree whose data is null or empty leaves the province list empty and
     * does not fetch from the network.
     */
    private fun getAllAddressInfo_Province() {
        mModuleArrayList.clear()
        val addressInfo = SpUtil.getString(mContext, "address_new", "")
        if (TextUtils.isEmpty(addressInfo)) {
            getAddressInfoFromNetWork()
        } else {
            val gson = Gson()
            // On a parse exception the fetch is started and the method returns, so
            // mTestApiGetAllAddressInfo keeps its previous value.
            val fromJson = try {
                gson.fromJson(addressInfo, TestApiGetAllAddressInfo::class.java)
            } catch (e: Exception) {
                getAddressInfoFromNetWork()
                return
            }

            // Stored before the null check, so the later lookups in handleSelectProvince and
            // handleSelectCity see null here and find nothing.
            mTestApiGetAllAddressInfo = fromJson
            if (fromJson == null) {
                getAddressInfoFromNetWork()
            } else {
                if (fromJson.data != null && fromJson.data.size > 0) {
                    val dataBean = fromJson.data

                    mModuleArrayList = ArrayList()
                    val size = dataBean.size
                    for (i in 0..size - 1) {
                        val province = dataBean[i]
                        if (province != null) {
                            val addressModule = AddressModule()
                            addressModule.addressId = province.id
                            addressModule.addressName = province.name
                            addressModule.isSelect = false
                            mModuleArrayList.add(addressModule)
                        }
                    }
                    // As with cities and areas, the adapter is made once and only notified on
                    // later loads.
                    if (mSelectAddressAdapter == null) {
                        mSelectAddressAdapter = if (mContext != null) SelectAddressAdapter(mContext!!, mModuleArrayList) else null
                        mLv_address_select!!.adapter = mSelectAddressAdapter
                    } else {
                        mSelectAddressAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Fetches the whole province, city and area tree asynchronously with enqueue. Results land in
     * the same fields the cache path fills.
     */
    private fun getAddressInfoFromNetWork() {
        val instance = NetWork.getNetWorkInstance()
        val netInterface = instance.create(HttpInterface::class.java)
        val addtocart = netInterface.allProvince_City
        addtocart.enqueue(object : Callback<TestApiGetAllAddressInfo> {
            override fun onResponse(call: Call<TestApiGetAllAddressInfo>, response: Response<TestApiGetAllAddressInfo>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // Only a successful HTTP response whose body has code 30000 and a non-empty
                    // data list is used. Anything else is dropped without a message.
                    if (body != null && 30000 == body.code) {
                        if (body.data != null && body.data.size > 0) {
                            val gson = Gson()
                            if (mContext != null) {
                                // Saves the whole body as JSON under "address_new", so later
                                // dialogs read it through getAllAddressInfo_Province without
                                // another request.
                                SpUtil.saveString(mContext, "address_new", gson.toJson(body))
                            }
                            mTestApiGetAllAddressInfo = body
                            if (body.data != null && body.data.size > 0) {
                                val data = body.data
                                if (data != null) {
                                    mModuleArrayList = ArrayList()
                                    val size = data.size
                                    for (i in 0..size - 1) {
                                        val province = data[i]
                                        if (province != null) {
                                            val addressModule = AddressModule()
                                            addressModule.addressId = province.id
                                            addressModule.addressName = province.name
                                            addressModule.isSelect = false
                                            mModuleArrayList.add(addressModule)
                                        }
                                    }
                                    if (mSelectAddressAdapter == null) {
                                        mSelectAddressAdapter = if (mContext != null) SelectAddressAdapter(mContext!!, mModuleArrayList) else null
                                        mLv_address_select!!.adapter = mSelectAddressAdapter
                                    } else {
                                        mSelectAddressAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A failed request shows a short message, and the province list stays empty until the
            // dialog loads again.
            override fun onFailure(call: Call<TestApiGetAllAddressInfo>, t: Throwable) {
                if (mContext != null) {
                    ProToastUtils(mContext, R.layout.layout_toast, "网络异常").show()
                }
            }
        })
    }

    /**
     * Pass null to stop completion callbacks. Set it before the user can reach an area, because
     * the listener is read at tap time.
     */
    fun setOnSelectCompleteListener(listener: SelectCompleteListener?) {
        mSelectCompleteListener = listener
    }

    fun setOnSelectAlreadyAddressListener(listener: SelectAlreadyAddressListener?) {
        mSelectAlreadyAddressListener = listener
    }

    /**
     * Receives the three picks in order: province, city, area. An entry that was never picked
     * stays an empty placeholder AddressModule.
     */
    fun interface SelectCompleteListener {
        fun selectInfo(addressSelectInfo: ArrayList<AddressModule>)
    }

    /**
     * Called with the saved DataBean the user tapped, just before the dialog closes.
     */
    interface SelectAlreadyAddressListener {
        fun selectAlready(dataBean: TestApiGetDeliveryAddress.DataBean)
    }
}
