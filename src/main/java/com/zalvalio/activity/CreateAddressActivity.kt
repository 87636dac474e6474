/*
 * Shows a form for a delivery address (receiver name, phone, region, detail text and a default
 * flag) and submits it to the server through HttpEngineInterface. The form starts blank for a new
 * address, or is filled from an AddressInfoBean passed in the intent extras. Views are looked up
 * in initView, then initEvent reads the extras, wires the listeners and fills the fields. Three
 * text watchers and one focus listener keep a clear button on each text field and enable the save
 * button only while all three fields hold text. The region comes from AddressSelectDialog and name
 * and phone can come from the contacts picker; the save button validates and then sends either the
 * add or the modify request, and a response code of 30000 finishes the activity, sometimes handing
 * the address back as result 1002.
 */
package com.zalvalio.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalvalio.bean_btb.AddressInfoBean
import com.zalvalio.bean_btb.TestApiAddAddressInfoBean
import com.zalvalio.bean_btb.TestApiModificationAddressInfoBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.AddressSelectDialog
import com.zalvalio.view.Loading_view

import java.io.Serializable

import retrofit2.Call
import retrofit2.Response

/**
 * Serves as the click listener for the back, save, region and contacts views and as the focus
 * listener for the three EditTexts, so onClick and onFocusChange both branch on which view called
 * them.
 */
class CreateAddressActivity : MyActivity(), View.OnClickListener, View.OnFocusChangeListener {


    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mLoading_view: Loading_view? = null

    /**
     * Sent as DefaultAddr: 1 while the checkbox is checked, otherwise 0. The checkbox listener
     * keeps it in sync, including when the prefill sets isChecked.
     */
    private var isDefault: Int = 0
    /**
     * True for a new address, read from the "create" extra; it stays false when the extra or the
     * whole bundle is missing, which selects the edit title.
     */
    private var mCreate: Boolean = false
    /**
     * Taken from the third entry the region dialog returns, or from the prefilled bean. It is sent
     * as CountyID, is part of both signature strings, and stays 0 until one of those paths sets
     * it.
     */
    private var mCoutoryId: Int = 0 //县城编号
    /**
     * Read from the "is_order" extra; only whether it equals 50 matters, which decides if the
     * saved address is handed back to the caller.
     */
    private var mIs_order: Int = 0
    /**
     * Sent as ID by the modify request and copied into the returned bean; it stays 0 for a new
     * address.
     */
    private var mModicationAddressId: Int = 0    //业务逻辑，用于保存只修改收货地址的ID

    /**
     * Address passed in under "modication_address"; it is only used to fill the form when not in
     * create mode.
     */
    private var mModication_address: AddressInfoBean? = null
    private var mRl_select_address: RelativeLayout? = null
    private var mTv_address_city: TextView? = null
    private var mEditText_address_desc: EditText? = null
    private var mCb_address_default: CheckBox? = null
    /**
     * Clear-button image, built once by the drawable getter and shared by all three EditTexts.
     */
    private var mDrawable: Drawable? = null
    private var mBtn_address_save: Button? = null

    private var mContacts: LinearLayout? = null

    private var mEt_name_address: EditText? = null
    private var mEt_phone_address: EditText? = null
    /**
     * Layout id handed to MyActivity for this screen.
     */
    override fun setContentView(): Int {
        return R.layout.activity_shouhuo_create
    }


    override fun init() {
        // initView has to run first, because initEvent dereferences every found view with !! and
        // would throw on the still-null fields.
        initView()
        initEvent()
    }

    override fun setDate() {}
    /**
     * Non-empty flags set by OnEtInputListener: hasUser for the name, hasPassword for the phone
     * and hasAddressDesc for the detail. The save button is enabled only while all three are true.
     */
    private var hasUser: Boolean = false
    private var hasPassword: Boolean = false
    private var hasAddressDesc: Boolean = false
    /**
     * 事件监听层
     */
    private fun initEvent() {
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // A missing key yields null, which leaves the prefill below skipped.
                mModication_address = bundle.getSerializable("modication_address") as AddressInfoBean?
                mIs_order = bundle.getInt("is_order")
                mCreate = bundle.getBoolean("create")
            }
        }
        if (mCreate) {
            mTv_mid!!.text = "新增收货地址"
        } else {
            mTv_mid!!.text = "编辑收货地址"
        }
        mLl_left!!.setOnClickListener(this)
        mBtn_address_save!!.setOnClickListener(this)
        mRl_select_address!!.setOnClickListener(this)
        mContacts!!.setOnClickListener(this)
        // The watchers are attached before the prefill. That way the setText calls below also run
        // onTextChanged, set the three flags and enable the save button for a complete existing
        // address.
        mEt_name_address!!.addTextChangedListener(OnEtInputListener(0))
        mEt_phone_address!!.addTextChangedListener(OnEtInputListener(1))
        mEditText_address_desc!!.addTextChangedListener(OnEtInputListener(2))
        // Gaining focus shows the clear button on a non-empty field, and losing focus removes it.
        mEt_name_address!!.onFocusChangeListener = this
        mEt_phone_address!!.onFocusChangeListener = this
        mEditText_address_desc!!.onFocusChangeListener = this
        // The lambda ignores both parameters and only mirrors the checked state into isDefault.
        mCb_address_default!!.setOnCheckedChangeListener { buttonView, isChecked -> isDefault = if (isChecked) 1 else 0 }
        // A new address keeps the form empty; everything after this line only fills the fields for
        // editing.
        if (mCreate) return
        if (mModication_address != null) {
            mEt_name_address!!.setText(mModication_address!!.name)
            mEt_phone_address!!.setText(mModication_address!!.phoneNum)
            mTv_address_city!!.text = mModication_address!!.addressAreaContent
            mEditText_address_desc!!.setText(mModication_address!!.addressDetailContent)
            // Puts the cursor at the end of the prefilled name.
            mEt_name_address!!.setSelection(mEt_name_address!!.length())
            mModicationAddressId = mModication_address!!.addressId
            mCoutoryId = mModication_address!!.countyID
            // Setting the box here fires the listener above, so isDefault becomes 1 when the
            // stored address is the default.
            mCb_address_default!!.isChecked = mModication_address!!.defaultAddress == 1
        }
    }

    /**
     * 页面初始化
     */
    private fun initView() {

        mContacts = findViewById<View>(R.id.contacts) as LinearLayout
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mEt_name_address = findViewById<View>(R.id.et_name_address) as EditText
        mEt_phone_address = findViewById<View>(R.id.et_phone_address) as EditText
        mRl_select_address = findViewById<View>(R.id.rl_select_address) as RelativeLayout
        mTv_address_city = findViewById<View>(R.id.tv_address_city) as TextView
        mEditText_address_desc = findViewById<View>(R.id.editText_address_desc) as EditText
        mCb_address_default = findViewById<View>(R.id.cb_address_default) as CheckBox
        mBtn_address_save = findViewById<View>(R.id.btn_address_save) as Button
    }


    /**
     * 给Edit_text添加清空按钮的方法
     */
    private fun showClearKeyWord(mEt_search: EditText) {
        // The image is loaded only on the first call. Later calls just attach it and install a new
        // touch listener, which replaces any earlier one on that field.
        if (mDrawable == null) {
            mDrawable = drawable
        }
        /* 给EditText设置drawable */
        mEt_search.setCompoundDrawables(null, null, mDrawable, null)
        // Clears the field when a finger is lifted over the right-hand image. It returns false in
        // every case, so the EditText still gets the touch for cursor placement and focus.
        mEt_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (mDrawable == null) return false
                if (event.action != MotionEvent.ACTION_UP) return false
                /* 判断触摸点是否在水平范围内 */
                val x = event.x
                // The tap counts when x lies past the image's left edge. For a field 600 px wide
                // with paddingRight 20 and a 40 px image, x must exceed 540.
                val isInnerWidth = x > mEt_search.width - mEt_search.paddingRight - mDrawable!!.getIntrinsicWidth()
                if (isInnerWidth) {
                    val y = event.y
                    // Any height between the top and bottom padding counts, not only the image's
                    // own height.
                    val isInnerHeight = y < mEt_search.height - mEt_search.paddingBottom && y > mEt_search.paddingTop
                    if (isInnerHeight) {
                        mEt_search.setText("")
                    }
                }
                return false
            }
        })
    }

    /**
     * 获取清空按钮图像
     */
    private val drawable: Drawable
        get() {
            // setCompoundDrawables uses the drawable's existing bounds, so they are set here to
            // its minimum width and height.
            val d = resources.getDrawable(R.drawable.search_clear_btn)
            d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
            return d
        }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> finish()
            R.id.rl_select_address -> {
                //选择地址
                hintKbTwo()
                val dialog = AddressSelectDialog(this)
                dialog.show()
                val lp = dialog.window!!.attributes
                // The window is resized after show(): full display width and five sevenths of the
                // display height. For example, a display 1400 px tall gives a dialog 1000 px tall.
                lp.width = this.windowManager.defaultDisplay.width
                lp.height = this.windowManager.defaultDisplay.height * 5 / 7
                dialog.window!!.attributes = lp

                // Only a result with exactly three levels is taken. Its names are joined with "-"
                // and the third entry's addressId becomes the county id; any other result leaves
                // both the text and the id unchanged.
                dialog.setOnSelectCompleteListener { mAddressSelectInfo ->
                    if (mAddressSelectInfo != null && mAddressSelectInfo.size == 3) {
                        mTv_address_city!!.text = mAddressSelectInfo[0].addressName + "-" + mAddressSelectInfo[1].addressName + "-" + mAddressSelectInfo[2].addressName
                        mCoutoryId = mAddressSelectInfo[2].addressId
                    }
                }
            }
            // Validates the form and, if every field passes, submits it.
            R.id.btn_address_save -> isAddressLegal()

            R.id.contacts -> {
                hintKbTwo()
                // Opens the system picker for phone entries; the chosen row returns in
                // onActivityResult under REQUEST_CODE_CONTACT_INFO.
                val intent = Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"))
                intent.type = "vnd.android.cursor.dir/phone_v2"
                startActivityForResult(intent, REQUEST_CODE_CONTACT_INFO)
            }
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    private fun hintKbTwo() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard only when an input method is active and a focused view has a window
        // token, because hideSoftInputFromWindow needs that token.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

    }

    /**
     * 提交申请
     * */
    private fun isAddressLegal() {
        // Fast path: the name, region text and detail are non-blank and the phone passes
        // FastUtils.isMobileNO. If any of these fails, the checks below run one at a time to
        // choose the message.
        if (!TextUtils.isEmpty(mEt_name_address!!.text.toString().trim())
                && !TextUtils.isEmpty(mTv_address_city!!.text.toString().trim())
                && FastUtils.isMobileNO(mEt_phone_address!!.text.toString().trim())
                && !TextUtils.isEmpty(mEditText_address_desc!!.text.toString().trim())) {
            // The literal "请选择" in the region view counts as no region chosen.
            if ("请选择" != mTv_address_city!!.text.toString().trim()) {
                // The loading dialog is shown before the request and dismissed in each callback.
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在提交")
                mLoading_view!!.show()

                //新增
                if (mCreate && mIs_order != 50)
                    // Exactly one of the four conditions holds. A new address calls
                    // addNewAddress2Serve with returnResult = (mIs_order != 50), and an edit calls
                    // modicationAddressInfo with returnResult = (mIs_order == 50). The add
                    // callback hands data back when its flag is false, so both paths return the
                    // address to the caller only when mIs_order is 50.
                    addNewAddress2Serve(mIs_order != 50)
                //修改
                if (!mCreate && mIs_order == 50)
                    modicationAddressInfo(mIs_order == 50)

                //新增
                if (mCreate && mIs_order == 50)
                    addNewAddress2Serve(mIs_order != 50)
                //修改
                if (!mCreate && mIs_order != 50)
                    modicationAddressInfo(mIs_order == 50)
                // Returns so that none of the error checks below run.
                return
            }
            // Every other field passed, but the region still reads "请选择".
            ProToastUtils(currContext, R.layout.layout_toast, "请选择收货人所在地区").show()
            return
        }
        /**
         * 姓名
         * */
        if (TextUtils.isEmpty(mEt_name_address!!.text.toString().trim())) {
            // Errors are reported one at a time, in this order: name, detail, empty phone, phone
            // format, then region.
            ProToastUtils(currContext, R.layout.layout_toast, "请填写收货人姓名").show()
            return
        }
        /**
         * 详细地址
         * */
        if (TextUtils.isEmpty(mEditText_address_desc!!.text.toString().trim())) {
            ProToastUtils(currContext, R.layout.layout_toast, "请填写详细地址").show()
            return
        }
        /**
         * 电话
         * */
        if (TextUtils.isEmpty(mEt_phone_address!!.text.toString().trim())) {
            ProToastUtils(currContext, R.layout.layout_toast, "请填写收货人电话号码").show()
            return
        }

        // Reached for a non-empty phone that FastUtils.isMobileNO rejects.
        if (!FastUtils.isMobileNO(mEt_phone_address!!.text.toString().trim())) {
            ProToastUtils(currContext, R.layout.layout_toast, "手机号格式错误，请重新输入").show()
            return
        }
        /**
         * 地区
         * */
        if (!TextUtils.isEmpty(mTv_address_city!!.text.toString().trim())) {
            if ("请选择" == mTv_address_city!!.text.toString().trim()) {
                return
            }
        }
        // When name, detail and phone have all passed, the fast path could only fail on a blank
        // region text, so this toast covers that case.
        ProToastUtils(currContext, R.layout.layout_toast, "请选择收货人所在地区").show()
    }

    /**
     * Request code that ties the contacts picker started in onClick to its result here.
     */
    private val REQUEST_CODE_CONTACT_INFO = 10000
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_CONTACT_INFO && resultCode == Activity.RESULT_OK) {
            // 获得联系人通讯录
            var contactData: Uri? = null
            contactData = data?.data
            // Reads only the number and display-name columns of the picked row. A null cursor
            // skips everything, and use closes the cursor afterwards, including on the early
            // return for an empty result.
            val cursor = contentResolver.query(contactData, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME), null, null, null)
            if (cursor != null) cursor.use {
                if (cursor.count == 0) {
                    return
                } else {
                    cursor.moveToFirst()
                    val columnNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val columnDisplayName = cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                    val number = cursor.getString(columnNumber)
                    val displayName = cursor.getString(columnDisplayName)
                    // Both values must be non-empty to fill the form; otherwise the fields stay as
                    // they were.
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(displayName)) {
                        var selected_Tel: String = number
                        // Dashes and spaces are removed, so "138-0000 0000" becomes "13800000000"
                        // before isMobileNO checks it on save.
                        if (number.contains("-")) selected_Tel = number.replace("-", "")
                        if (number.contains(" ")) selected_Tel = selected_Tel.replace(" ", "")

                        // Setting these texts fires the watchers, which updates the clear buttons
                        // and the save button state.
                        mEt_name_address!!.setText(displayName)
                        mEt_phone_address!!.setText(selected_Tel)
                        mEt_name_address!!.setSelection(mEt_name_address!!.length())
                    }
                }
            }
        }
    }

    /**
     * 新增收货地址，将收货地址信息提交到服务器接口
     */
    private fun addNewAddress2Serve(returnResult: Boolean) {
        // The user id and signId come from the stored user info. signId is both sent as a field
        // and appended to the text that is signed.
        val mUserModel = FastUtils.getUserInfo(this)
        val mUserId = mUserModel.userId
        val mSignId = mUserModel.signId
        //获取设备信息
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        val mAppid = FastUtils.getDeviceid(this)

        //得到网络请求实例
        val server = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        //提交
        val mCountryID = mCoutoryId
        val mName = mEt_name_address!!.text.toString().trim()
        val mAddress = mEditText_address_desc!!.text.toString().trim()
        val mMob = mEt_phone_address!!.text.toString().trim()
        // The landline is always sent empty, and the empty string also fills the Tel slot in the
        // signature text.
        val mTel = ""
        val mDefaultAddr = isDefault
        val mSignID = mSignId
        // The signature text is the key list followed by the values in this order: UserID,
        // CountyID, Tel (empty), Mob, DefaultAddr. For example, user 7, county 101, phone
        // 13800000000 and default 1 append "7101138000000001". The name and detail address are not
        // part of it.
        val sortstr = "sortstr,UserID,CountyID,Tel,Mob,DefaultAddr,signid" + mUserId +
                mCoutoryId + "" +
                mEt_phone_address!!.text.toString().trim() + isDefault

        // Here signId is appended outside sortstr, just before Utils.argumentToMd5 computes the
        // sign.
        val mSign = Utils.argumentToMd5(sortstr + mSignId)
        val mAppkey = mAppid
        val mUserID = mUserId
        val mUesrAgent = devicesInfoModel.phoneVersion // 手机型号
        val mSystemVision = devicesInfoModel.clientVersion // 操作系统版本
        val mPlatform = devicesInfoModel.clientType // 手机平台

        // Enqueued asynchronously, and both callbacks dismiss the loading dialog.
        server.addAddressInfo(
                "sortstr,UserID,CountyID,Tel,Mob,DefaultAddr,signid",
                mUserID,
                mCountryID,
                mName,
                mAddress,
                mTel,
                mMob,
                mDefaultAddr,
                mSignID,
                mSign,
                mAppkey,
                mUesrAgent,
                mSystemVision,
                mPlatform
        ).enqueue(object : retrofit2.Callback<TestApiAddAddressInfoBean> {
            // A response that is not successful only dismisses the dialog and shows nothing.
            override fun onResponse(call: Call<TestApiAddAddressInfoBean>, response: Response<TestApiAddAddressInfoBean>) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    val mTestApiAddAddressInfoBean = response.body()
                    // Code 30000 takes the success branch: the server's msg is shown if present
                    // and the activity finishes.
                    if (mTestApiAddAddressInfoBean != null && mTestApiAddAddressInfoBean.code == 30000) {
                        if (!TextUtils.isEmpty(mTestApiAddAddressInfoBean.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, mTestApiAddAddressInfoBean.msg).show()
                        }
                        // returnResult is false when mIs_order is 50. In that case the caller gets
                        // the new address, whose id is the response data, under
                        // "address_info_from_modification" with RESULT_CODE_MODIFICATION_PRO.
                        if (!returnResult) {
                            val addressInfoBean = AddressInfoBean()
                            addressInfoBean.addressId = mTestApiAddAddressInfoBean.data
                            addressInfoBean.phoneNum = mEt_phone_address!!.text.toString().trim()
                            addressInfoBean.name = mEt_name_address!!.text.toString().trim()
                            addressInfoBean.addressAreaContent = mTv_address_city!!.text.toString().trim()
                            addressInfoBean.addressDetailContent = mEditText_address_desc!!.text.toString().trim()
                            addressInfoBean.countyID = mCoutoryId
                            val intent = Intent()
                            intent.putExtra("address_info_from_modification", addressInfoBean as Serializable)
                            setResult(RESULT_CODE_MODIFICATION_PRO, intent)
                        }
                        finish()
                    } else if (mTestApiAddAddressInfoBean != null) {
                        // Code 20255 shows a login-expired toast and calls User_Common.LoginOut.
                        // Other codes show the server msg, or a generic failure text when msg is
                        // empty.
                        if (mTestApiAddAddressInfoBean.code == 20255 && currContext != null) {
                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            User_Common.LoginOut(currContext)
                        } else if (!TextUtils.isEmpty(mTestApiAddAddressInfoBean.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, mTestApiAddAddressInfoBean.msg).show()
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "添加地址失败").show()
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "添加地址失败").show()
                    }
                }
            }

            // On a network or parsing failure the code shows a toast and dismisses the dialog, and
            // the form stays open for another attempt.
            override fun onFailure(call: Call<TestApiAddAddressInfoBean>, t: Throwable) {
                ProToastUtils(currContext, R.layout.layout_toast, "添加地址失败").show()
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
            }
        })

    }

    /**
     * 修改收货地址，将收货地址信息提交到服务器接口
     */
    private fun modicationAddressInfo(returnResult: Boolean) {
        val mUserModel = FastUtils.getUserInfo(this)
        val mUserId = mUserModel.userId
        val mSignId = mUserModel.signId
        //获取设备信息
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        val mAppid = FastUtils.getDeviceid(this)
        //得到网络请求实例
        val server = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        //提交
        val mID = mModicationAddressId
        val mUserID = mUserId
        val mName = mEt_name_address!!.text.toString().trim()
        val mAddress = mEditText_address_desc!!.text.toString().trim()
        val mMob = mEt_phone_address!!.text.toString().trim()
        val mTel = ""
        val mCountryID = mCoutoryId
        val mDefaultAddr = isDefault
        val mSignID = mSignId

        // Here the value order is ID, UserID, Tel (empty), Mob, CountyID, DefaultAddr, then
        // signId. Unlike the add request, signId sits inside sortstr and the whole string is
        // hashed once. For example, id 5, user 7, phone 13800000000, county 101, default 0 and
        // signId "s" append "57138000000001010s".
        val sortstr = ("sortstr,ID,UserID,Tel,Mob,CountyID,DefaultAddr,signid"
                + mModicationAddressId + mUserId
                + "" + mEt_phone_address!!.text.toString().trim()
                + mCoutoryId + isDefault
                + mSignId)
        val mSign = Utils.argumentToMd5(sortstr)
        val mAppkey = mAppid
        val mUesrAgent = devicesInfoModel.phoneVersion // 手机型号
        val mSystemVision = devicesInfoModel.clientVersion // 操作系统版本
        val mPlatform = devicesInfoModel.clientType // 手机平台
        server.modificationAddressInfo(
                "sortstr,ID,UserID,Tel,Mob,CountyID,DefaultAddr,signid",
                mID,
                mUserID,
                mName,
                mAddress,
                mTel,
                mMob,
                mCountryID,
                mDefaultAddr,
                mSignID,
                mSign,
                mAppkey,
                mUesrAgent,
                mSystemVision,
                mPlatform
        ).enqueue(object : retrofit2.Callback<TestApiModificationAddressInfoBean> {
            // This callback has the same shape as the add callback, with two differences: the
            // success toast shows msg without checking that it is empty, and the flag is used
            // directly. When returnResult is true, the edited address is returned with the
            // existing mModicationAddressId.
            override fun onResponse(call: Call<TestApiModificationAddressInfoBean>, response: Response<TestApiModificationAddressInfoBean>) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {

                    val mTestApiModificationAddressInfoBean = response.body()

                    if (mTestApiModificationAddressInfoBean != null && 30000 == mTestApiModificationAddressInfoBean.code) {
                        ProToastUtils(currContext, R.layout.layout_toast, mTestApiModificationAddressInfoBean.msg).show()
                        if (returnResult) {
                            val addressInfoBean = AddressInfoBean()
                            addressInfoBean.addressId = mModicationAddressId
                            addressInfoBean.phoneNum = mEt_phone_address!!.text.toString().trim()
                            addressInfoBean.name = mEt_name_address!!.text.toString().trim()
                            addressInfoBean.addressAreaContent = mTv_address_city!!.text.toString().trim()
                            addressInfoBean.addressDetailContent = mEditText_address_desc!!.text.toString().trim()
                            addressInfoBean.countyID = mCoutoryId
                            val intent = Intent()
                            intent.putExtra("address_info_from_modification", addressInfoBean as Serializable)
                            setResult(RESULT_CODE_MODIFICATION_PRO, intent)
                        }
                        finish()
                    } else {
                        if (mTestApiModificationAddressInfoBean != null) {
                            // Login expiry returns early so that the generic message below is not
                            // shown as well.
                            if (mTestApiModificationAddressInfoBean.code == 20255 && currContext != null) {
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                                return
                            }
                        }
                        if (mTestApiModificationAddressInfoBean != null && !TextUtils.isEmpty(mTestApiModificationAddressInfoBean.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, mTestApiModificationAddressInfoBean.msg).show()
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "修改地址失败").show()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<TestApiModificationAddressInfoBean>, t: Throwable) {
                ProToastUtils(currContext, R.layout.layout_toast, "修改地址失败").show()
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
            }
        })
    }

    /**
     * The cast holds because this listener is only registered on the three EditTexts.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val editText = view as EditText
        if (!hasFocus) {// 失去焦点的时候的处理
            editText.setCompoundDrawables(null, null, null, null)
        } else {// 获得焦点的时候的处理
            if (editText.text.length > 0)
                showClearKeyWord(editText)
        }
    }

    /**
     * code picks the field: 0 is the name, 1 the phone and 2 the detail, matching the instances
     * created in initEvent. Only onTextChanged does any work; the other two callbacks have empty
     * branches.
     */
    inner class OnEtInputListener(private val code: Int) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            when (code) {
                0 -> {

                }
                1 -> {

                }
                2 -> {

                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The clear button is shown whenever the text becomes non-empty, even in a field
            // without focus, for example after a picked contact fills both name and phone.
            when (code) {
                0 ->
                    if (s.length > 0) {
                        hasUser = true
                        this@CreateAddressActivity.showClearKeyWord(mEt_name_address!!)
                    } else {
                        hasUser = false
                        mEt_name_address!!.setCompoundDrawables(null, null, null, null)
                    }
                1 ->
                    if (s.length > 0) {
                        hasPassword = true
                        this@CreateAddressActivity.showClearKeyWord(mEt_phone_address!!)
                    } else {
                        hasPassword = false
                        mEt_phone_address!!.setCompoundDrawables(null, null, null, null)
                    }
                2 ->
                    if (s.length > 0) {
                        hasAddressDesc = true
                        this@CreateAddressActivity.showClearKeyWord(mEditText_address_desc!!)
                    } else {
                        hasAddressDesc = false
                        mEditText_address_desc!!.setCompoundDrawables(null, null, null, null)
                    }
            }

            // Checked after every change in any field, so the button follows the current state of
            // all three flags. Neither the region nor the phone format is checked here.
            if (hasUser && hasPassword && hasAddressDesc) {
                mBtn_address_save!!.setBackgroundResource(R.drawable.redbg_button)
                mBtn_address_save!!.isEnabled = true
            } else {
                mBtn_address_save!!.setBackgroundResource(R.drawable.login_button)
                mBtn_address_save!!.isEnabled = false
            }
        }

        override fun afterTextChanged(s: Editable) {
            when (code) {
                0 -> {
                }
                1 -> {
                }
            }
        }
    }


    companion object {
        /**
         * Result code passed to setResult when the saved address is handed back to the caller.
         */
        const val RESULT_CODE_MODIFICATION_PRO = 1002
    }
}
