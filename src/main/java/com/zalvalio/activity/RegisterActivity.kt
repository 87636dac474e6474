/*
 * Drives a phone-number registration screen with four input fields, two show-password toggles, an
 * agreement checkbox and links to two web pages. Requesting a code runs two chained network calls:
 * makeSurePhoneForRegister first, and only when it returns code 30000, getRegisterNum, which sends
 * the message and starts a countdown on the timer TextView. Registering checks the inputs in a
 * fixed order and calls toRegister, which stores the returned user id and sign id and then
 * finishes the activity. One shared Loading_view is shown before each request and dismissed by
 * whichever callback ends the chain. Four has* flags kept by OnEtInputListener decide whether the
 * register button is enabled.
 */
package com.zalvalio.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.SendMessageModel
import com.zalvalio.beans.UserLogin
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.TimecountUtils
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.view.ChangeNumRegisterDialog
import com.zalvalio.view.Loading_view
import com.umeng.analytics.MobclickAgent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click and focus listener, so onClick and onFocusChange both switch on the view
 * id. Every view field is nullable, is filled by initView, and is dereferenced with !! everywhere
 * else.
 */
class RegisterActivity : MyActivity(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Views bound in initView; none may be touched before init has run initView.
     */
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mEt_phone_num: EditText? = null
    private var mTv_verification_code: EditText? = null
    private var mLl_timer_register: LinearLayout? = null
    private var mTv_timer_register: TextView? = null
    private var mEt_password_register: EditText? = null
    private var mCb_show_register: CheckBox? = null
    private var mEt_password_make_sure: EditText? = null
    private var mCb_show_two_register: CheckBox? = null
    private var mCb_agree: CheckBox? = null
    private var mTv_receive_register: TextView? = null
    private var mTv_receive_register_privacy: TextView? = null
    private var mBt_register: Button? = null

    /**
     * Clear icon shared by all four fields. getDrawable builds it once with its bounds already
     * set, so setCompoundDrawables can draw it.
     */
    private var mDrawable: Drawable? = null

    //是否有账号
    private var hasUser = false
    //是否有密码
    private var hasPassword = false
    //是否有验证码
    private var hasRegister = false
    //是否有确认密码
    private var hasPasswordMake = false
    /**
     * Follows the agreement checkbox through its listener; bt_register refuses to submit while it
     * is false. It starts true and changes only when the checkbox's checked state changes.
     */
    var hasAgress = true
    /**
     * A new dialog replaces this on every request, and callbacks dismiss whatever instance the
     * field holds when they run.
     */
    private var mLoading_view: Loading_view? = null

    /**
     * Binding must come before wiring, because initEvent dereferences the views that initView
     * finds.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.text = "注册"
        // Both password fields start masked; the two checkboxes below switch each one between
        // masked and plain text.
        mEt_password_register!!.transformationMethod = PasswordTransformationMethod.getInstance()
        mEt_password_make_sure!!.transformationMethod = PasswordTransformationMethod.getInstance()
        mLl_left!!.setOnClickListener(this)
        mBt_register!!.setOnClickListener(this)
        mTv_timer_register!!.isEnabled = true
        mTv_timer_register!!.setOnClickListener(this)

        // After the transformation method is swapped, setSelection puts the caret back at the end
        // of the text, e.g. after index 8 for an eight-character password.
        mCb_show_register!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    mEt_password_register!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    mEt_password_register!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                mEt_password_register!!.setSelection(mEt_password_register!!.text.length)
            }
        })

        mCb_show_two_register!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    mEt_password_make_sure!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    mEt_password_make_sure!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                mEt_password_make_sure!!.setSelection(mEt_password_make_sure!!.text.length)
            }
        })

        // Each watcher gets the index onTextChanged uses to pick its field: 0 phone, 1 code, 2
        // password, 3 confirmation.
        mEt_phone_num!!.addTextChangedListener(OnEtInputListener(0))
        mTv_verification_code!!.addTextChangedListener(OnEtInputListener(1))
        mEt_password_register!!.addTextChangedListener(OnEtInputListener(2))
        mEt_password_make_sure!!.addTextChangedListener(OnEtInputListener(3))

        // The activity handles focus for exactly these four EditTexts, which is what lets
        // onFocusChange cast every view it receives to EditText.
        mEt_phone_num!!.onFocusChangeListener = this
        mTv_verification_code!!.onFocusChangeListener = this
        mEt_password_register!!.onFocusChangeListener = this
        mEt_password_make_sure!!.onFocusChangeListener = this

        mTv_receive_register!!.setOnClickListener(this)
        mTv_receive_register_privacy!!.setOnClickListener(this)
        mCb_agree!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                hasAgress = isChecked
            }
        })
    }

    /**
     * Casts each found view to its widget type. If the layout lacks one of these ids, the cast of
     * the missing view fails at startup.
     */
    private fun initView() {
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mEt_phone_num = findViewById<View>(R.id.et_phone_num) as EditText
        mTv_verification_code = findViewById<View>(R.id.tv_verification_code) as EditText
        mLl_timer_register = findViewById<View>(R.id.ll_timer_register) as LinearLayout
        mTv_timer_register = findViewById<View>(R.id.tv_timer_register) as TextView
        mEt_password_register = findViewById<View>(R.id.et_password_register) as EditText
        mCb_show_register = findViewById<View>(R.id.cb_show_register) as CheckBox
        mEt_password_make_sure = findViewById<View>(R.id.et_password_make_sure) as EditText
        mCb_show_two_register = findViewById<View>(R.id.cb_show_two_register) as CheckBox
        mCb_agree = findViewById<View>(R.id.cb_agree_register) as CheckBox
        mTv_receive_register = findViewById<View>(R.id.tv_receive_register) as TextView
        mTv_receive_register_privacy = findViewById<View>(R.id.tv_receive_register_privacy) as TextView
        mBt_register = findViewById<View>(R.id.bt_register) as Button
    }

    override fun setDate() {

    }


    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // Each branch handles one view id; clicks from any other id fall through with no effect.
        when (v.id) {
            R.id.ll_left -> onBackPressed()
            // Both links open WebViewActivity, passing the page to load under "url" and its
            // heading under "title".
            R.id.tv_receive_register -> {
                var intent1 = Intent(currContext, WebViewActivity::class.java)
                intent1.putExtra("url", "http://www.shop.example/UserProtocol.html")
                intent1.putExtra("title", "用户协议")
                startActivity(intent1)
            }
            R.id.tv_receive_register_privacy -> {
                var intent1 = Intent(currContext, WebViewActivity::class.java)
                intent1.putExtra("url", "http://www.shop.example/Useryssm.html")
                intent1.putExtra("title", "隐私政策")
                startActivity(intent1)
            }
            R.id.tv_timer_register -> {        //获取验证码
                // Trimming drops leading and trailing characters at or below a space, so a pasted
                // number with surrounding spaces is checked without them.
                var phone = mEt_phone_num!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(phone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }
                // FastUtils.isMobileNO judges the format; a non-empty value that fails it never
                // reaches the network.
                if (!FastUtils.isMobileNO(phone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号码格式不正确").show()
                    return
                }
                // The loading dialog opened here stays up through getRegisterNum when the check
                // succeeds; every other outcome of this call dismisses it.
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在获取")
                mLoading_view!!.show()
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                        .makeSurePhoneForRegister(phone).enqueue(object : Callback<CancelOrderBean> {
                            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                                if (mLoading_view != null) {
                                    mLoading_view!!.dismiss()
                                }
                                ProToastUtils(currContext, R.layout.layout_toast, "获取失败").show()
                            }

                            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                                if (this@RegisterActivity == null) return
                                // A response that arrives after the activity began finishing is
                                // dropped, and nothing is shown.
                                if (this@RegisterActivity.isFinishing) return
                                if (response.isSuccessful) {
                                    var body = response.body()
                                    // Only code 30000 moves on to sending the message. The dialog
                                    // is not dismissed on this path, because getRegisterNum's
                                    // callbacks do that.
                                    if (body != null && body!!.code == 30000) {
                                        getRegisterNum()
                                    } else {
                                        if (mLoading_view != null) {
                                            mLoading_view!!.dismiss()
                                        }
                                        if (body != null && !TextUtils.isEmpty(body.msg)) {
                                            // A msg equal to the exact already-exists text opens
                                            // the phone-change dialog instead of a toast; any
                                            // other non-empty msg is shown as a toast unchanged.
                                            if ("手机号已存在！" == body.msg) {
                                                var dg = ChangeNumRegisterDialog(this@RegisterActivity)
                                                dg.show()
                                                val window = dg.getWindow()
                                                val p = window.getAttributes()
                                                // Sets the dialog width to 80% of the display width
                                                // (1080 px becomes 864 px) and lets the height wrap
                                                // its content. The attributes are applied after
                                                // show().
                                                p.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                                                p.height = WindowManager.LayoutParams.WRAP_CONTENT
                                                dg.getWindow().setAttributes(p)
                                                dg.setOnSureClickListener(object : ChangeNumRegisterDialog.onSureClickListener {
                                                    override fun onSure(state: Int) {
                                                        // State 1 opens LoginActivity. CLEAR_TOP removes
                                                        // activities above an existing LoginActivity in the
                                                        // task instead of stacking a new copy on top of
                                                        // them.
                                                        if (state == 1) {
                                                            var intent = Intent(this@RegisterActivity, LoginActivity::class.java)
                                                            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                            startActivity(intent)
                                                        }
                                                        // State 0 empties the phone field and resets the
                                                        // timer text, so a different number can request a
                                                        // code.
                                                        if (state == 0) {
                                                            mEt_phone_num!!.setText("")
                                                            mTv_timer_register!!.isEnabled = true
                                                            mTv_timer_register!!.text = "获取校验码"
                                                        }
                                                    }

                                                })
                                            } else {
                                                ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                            }
                                        } else {
                                            ProToastUtils(currContext, R.layout.layout_toast, "获取失败").show()
                                        }
                                    }
                                } else {
                                    if (mLoading_view != null) {
                                        mLoading_view!!.dismiss()
                                    }
                                    ProToastUtils(currContext, R.layout.layout_toast, "获取失败").show()
                                }
                            }
                        })
            }
            R.id.bt_register -> {       //注册
                // The checks run in a fixed order, and the first one that fails picks the toast.
                // Empty fields are checked first, then phone format, then whether the passwords
                // match, then agreement.
                var phone = mEt_phone_num!!.text.toString().trim { it <= ' ' }
                var code = mTv_verification_code!!.text.toString().trim { it <= ' ' }
                var password = mEt_password_register!!.text.toString().trim { it <= ' ' }
                var makeSure = mEt_password_make_sure!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(phone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入验证码").show()
                    return
                }
                if (TextUtils.isEmpty(password)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入密码").show()
                    return
                }
                if (TextUtils.isEmpty(makeSure)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请确认密码").show()
                    return
                }
                if (!FastUtils.isMobileNO(phone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号码格式不正确").show()
                    return
                }
                // Passwords are compared after trimming, so values that differ only in outer
                // spaces count as equal, and the trimmed value is what gets sent.
                if (!TextUtils.equals(password, makeSure)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "两次输入的密码不一致").show()
                    return
                }
                if (!hasAgress) {
                    ProToastUtils(currContext, R.layout.layout_toast, "您没有同意用户协议").show()
                    return
                }
                // toRegister's callbacks dismiss this dialog on every outcome.
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在注册")
                mLoading_view!!.show()
                toRegister(phone, code, password, makeSure)
            }

        }
    }

    /**
     * Sends the message for the phone currently in the field, not the one validated earlier,
     * together with the device id and device details from FastUtils. It expects mLoading_view to
     * be showing and dismisses it on any outcome.
     */
    fun getRegisterNum() {
        var infoModel = FastUtils.getDevicesMessage(this@RegisterActivity)
        var deviceid = FastUtils.getDeviceid(this@RegisterActivity)
        var client = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        var mobilephone = mEt_phone_num!!.text.toString().trim { it <= ' ' }
        client.sendMessage(mobilephone, 0, deviceid, infoModel.phoneVersion,
                infoModel.clientVersion, infoModel.clientType).enqueue(object : Callback<SendMessageModel> {
            override fun onFailure(call: Call<SendMessageModel>, t: Throwable) {
                ProToastUtils(currContext, R.layout.layout_toast, "获取验证码失败").show()
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
            }

            override fun onResponse(call: Call<SendMessageModel>, response: Response<SendMessageModel>) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    var body = response.body()
                    if (body != null && body!!.code == 30000) {
                        // The countdown gets 60 * 1000 and 1000 along with the timer TextView. It
                        // is kept in mTimecountUtils so onDestroy can cancel it, and it is not
                        // started if the activity is already destroyed.
                        mTimecountUtils = TimecountUtils(60 * 1000, 1000, mTv_timer_register)
                        if (!this@RegisterActivity.isDestroyed) mTimecountUtils!!.start()
                        ProToastUtils(currContext, R.layout.layout_toast, "验证码获取成功").show()
                    } else if (body != null && !TextUtils.isEmpty(body!!.msg)) {
                        ProToastUtils(currContext, R.layout.layout_toast, body!!.msg).show()
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                }
            }
        })
    }

    /**
     * Set only after a successful send; null until then, and reset to null once cancelled.
     */
    private var mTimecountUtils: TimecountUtils? = null
    /**
     * Cancelling stops the countdown from updating mTv_timer_register after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimecountUtils != null) {
            mTimecountUtils!!.cancel()
            mTimecountUtils = null
        }
    }

    /**
     * Sends passwordMake alongside passWord, although onClick already required the two to match.
     * Every path dismisses the loading dialog before showing its result.
     */
    private fun toRegister(phone: String, code: String, passWord: String, passwordMake: String) {
        var infoModel = FastUtils.getDevicesMessage(this@RegisterActivity)
        var deviceid = FastUtils.getDeviceid(this@RegisterActivity)
        var client = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        client.userToRegister(phone, passWord, passwordMake, code, deviceid, infoModel.phoneVersion,
                infoModel.clientVersion, infoModel.clientType).enqueue(object : Callback<UserLogin> {
            override fun onFailure(call: Call<UserLogin>, t: Throwable) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                ProToastUtils(currContext, R.layout.layout_toast, "注册失败").show()
            }

            override fun onResponse(call: Call<UserLogin>, response: Response<UserLogin>) {
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                if (response.isSuccessful) {
                    var body = response.body()
                    // The success toast appears even when data is null. Only a non-null data saves
                    // the login and closes the screen.
                    if (body != null && body!!.code == 30000) {
                        ProToastUtils(currContext, R.layout.layout_toast, "注册成功").show()
                        var data = body.data

                        if (data != null) {
                            // Writes the same ID and Signid through SpUtil as strings under two
                            // key pairs: new_userid/new_signid and user_id/signid.
                            SpUtil.saveString(this@RegisterActivity, "new_userid", data.ID.toString())
                            SpUtil.saveString(this@RegisterActivity, "new_signid", data.Signid)
                            SpUtil.saveString(this@RegisterActivity, "user_id", data.ID.toString())
                            SpUtil.saveString(this@RegisterActivity, "signid", data.Signid)
                            // Registers the user id with the analytics profile before the activity
                            // finishes.
                            MobclickAgent.onProfileSignIn("" + data.ID)
                            this@RegisterActivity.finish()
                        }
                    } else if (body != null) {
                        if (!TextUtils.isEmpty(body.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "注册失败").show()
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "注册失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "注册失败").show()
                }
            }
        })

    }

    /**
     * 显示清除关键字
     */
    private fun showClearKeyWord(mEt_search: EditText) {
        // Builds the shared icon on first use; later calls reuse it.
        if (mDrawable == null) {
            mDrawable = getDrawable()
        }
        mEt_search.setCompoundDrawables(null, null, mDrawable, null)
        // Each time the icon is shown, a fresh touch listener replaces any earlier one on this
        // field.
        mEt_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (mDrawable == null) return false

                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // A release counts as a tap on the icon when x falls within the last
                        // icon-width before the right padding and y falls between the top and
                        // bottom padding. For example, with width 600, padding 20 and icon 40, x
                        // must be above 540.
                        if (event.x > mEt_search.width - mEt_search.paddingRight - mDrawable!!.getIntrinsicWidth()) {
                            if (event.y < mEt_search.height - mEt_search.paddingBottom
                                    && event.y > mEt_search.paddingTop) {
                                mEt_search.setText("")
                            }

                        }
                    }

                }
                // Returning false leaves the event to the EditText, so normal focus and cursor
                // handling still happen.
                return false
            }
        })
    }

    /**
     * 获取清除关键字图片
     */
    private fun getDrawable(): Drawable {
        var drawable: Drawable? = null
        // The bounds come from the drawable's minimum size; setCompoundDrawables draws a drawable
        // using its own bounds, so they must be set.
        drawable = resources.getDrawable(R.drawable.search_clear_btn)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    /**
     * Shows the clear icon on gaining focus, but only if the field already has text, and removes
     * it on losing focus. All four branches do the same for their own field.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        var et: EditText = v as EditText
        when (v.id) {
            R.id.et_phone_num -> {
                if (hasFocus) {
                    if (et.text.length > 0) {
                        showClearKeyWord(et)
                    }
                } else {
                    et.setCompoundDrawables(null, null, null, null)
                }
            }
            R.id.tv_verification_code -> {
                if (hasFocus) {
                    if (et.text.length > 0) {
                        showClearKeyWord(et)
                    }
                } else {
                    et.setCompoundDrawables(null, null, null, null)
                }
            }
            R.id.et_password_register -> {
                if (hasFocus) {
                    if (et.text.length > 0) {
                        showClearKeyWord(et)
                    }
                } else {
                    et.setCompoundDrawables(null, null, null, null)
                }
            }
            R.id.et_password_make_sure -> {
                if (hasFocus) {
                    if (et.text.length > 0) {
                        showClearKeyWord(et)
                    }
                } else {
                    et.setCompoundDrawables(null, null, null, null)
                }
            }
            else -> {
            }
        }
    }

    //监听输入框
    inner class OnEtInputListener : TextWatcher {
        /**
         * Index fixed at construction, matching the order used in initEvent.
         */
        private val code: Int

        constructor(code: Int) {
            this.code = code
        }

        override fun afterTextChanged(s: Editable) {
            if (code == 0) {

            } else if (code == 1) {

            } else if (code == 2) {

            } else if (code == 3) {

            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (code == 0) {

            } else if (code == 1) {

            } else if (code == 2) {

            } else if (code == 3) {

            }
        }

        /**
         * Updates the field's has* flag and clear icon, then recomputes the register button from
         * all four flags, so any edit in any field can enable or disable it.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (code == 0) {
                if (s.length > 0) {
                    hasUser = true
                    showClearKeyWord(mEt_phone_num!!)
                } else {
                    hasUser = false
                    mEt_phone_num!!.setCompoundDrawables(null, null, null, null)
                }
                if (!TextUtils.isEmpty(s)) {
                    // The timer text turns the app colour only when the trimmed phone is exactly
                    // 11 characters; at 10 or 12 it stays grey.
                    if (s.toString().trim { it <= ' ' }.length == 11) {
                        mTv_timer_register!!.setTextColor(resources.getColor(R.color.new_app_color_main))
                    } else {
                        mTv_timer_register!!.setTextColor(Color.parseColor("#999999"))
                    }
                } else {
                    mTv_timer_register!!.setTextColor(Color.parseColor("#999999"))
                }
            } else if (code == 1) {
                if (s.length > 0) {
                    hasRegister = true
                    showClearKeyWord(mTv_verification_code!!)
                } else {
                    hasRegister = false
                    mTv_verification_code!!.setCompoundDrawables(null, null, null, null)
                }
            } else if (code == 2) {
                if (s.length > 0) {
                    hasPassword = true
                    showClearKeyWord(mEt_password_register!!)
                } else {
                    hasPassword = false
                    mEt_password_register!!.setCompoundDrawables(null, null, null, null)
                }
            } else if (code == 3) {
                if (s.length > 0) {
                    hasPasswordMake = true
                    showClearKeyWord(mEt_password_make_sure!!)
                } else {
                    hasPasswordMake = false
                    mEt_password_make_sure!!.setCompoundDrawables(null, null, null, null)
                }
            }
            // The button is enabled with red_login_bg only when all four fields are non-empty;
            // otherwise it gets user_login_bg and is disabled. Emptiness here is untrimmed, so a
            // field holding only spaces counts as filled until onClick trims it.
            if (hasUser && hasPassword && hasRegister && hasPasswordMake) {
                mBt_register!!.setBackgroundResource(R.drawable.red_login_bg)
                mBt_register!!.isEnabled = true
            } else {
                mBt_register!!.setBackgroundResource(R.drawable.user_login_bg)
                mBt_register!!.isEnabled = false
            }
        }
    }


    /**
     * Supplies the layout whose views initView looks up.
     */
    override fun setContentView(): Int {
        return R.layout.activity_regiest
    }
}
