/*
 * Lets the user bind a new phone number by entering the number and an SMS verification code, with
 * the number and code sent to the server. init runs initView and then initEvent, because initEvent
 * dereferences the view fields that initView fills. Two text watchers share the hasUser and
 * hasPassword flags, and the confirm button is enabled only while both fields hold text. Tapping
 * the timer text requests an SMS code and starts a 60-second countdown. The confirm button
 * validates the input and posts the update, signed with an MD5 of the sent values and carrying the
 * pho and ver extras from the launching intent.
 */
package com.zalvalio.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.SendMessageModel
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.TimecountUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 输入新的手机号码以及短信验证码
 */
class PhoneAndPasswordPhoneNextActivity : MyActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private var login_change: Button? = null
    /**
     * Set by OnEtInputListener for the phone field (hasUser) and the code field (hasPassword), and
     * read together after every change to decide whether the confirm button is enabled.
     */
    private var hasUser: Boolean = false
    private var hasPassword: Boolean = false
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var et_phone_change: EditText? = null
    private var et_vali_num: EditText? = null
    private var tv_timer_change_phone: TextView? = null
    /**
     * mPho and mVer are read from the intent extras "pho" and "ver" in initEvent and forwarded
     * unchanged to updatePhoneNum; they stay null when the extras are absent.
     */
    private var mPho: String? = null
    private var mVer: String? = null
    var verityCode = ""
    /**
     * The clear icon is created lazily on the first showClearKeyWord call and then shared by both
     * input fields.
     */
    private var mDrawable: Drawable? = null
    var phone_number = ""
    /**
     * Replaced on each request, so a callback dismisses whichever dialog was created most
     * recently.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * Created only after a successful SMS send, and cancelled and cleared in onDestroy.
     */
    private var mTimecountUtils: TimecountUtils? = null

    /**
     * Must run after initView, since every view field here is dereferenced with !!; the watcher
     * codes 0 and 1 select the phone branch and the code branch in OnEtInputListener.
     */
    private fun initEvent() {
        val intent = intent
        if (intent != null) {
            mPho = intent!!.getStringExtra("pho")
            mVer = intent!!.getStringExtra("ver")
        }

        login_change!!.setOnClickListener(this)
        et_phone_change!!.addTextChangedListener(OnEtInputListener(0))
        et_vali_num!!.addTextChangedListener(OnEtInputListener(1))

        et_phone_change!!.setOnFocusChangeListener(this)
        et_vali_num!!.setOnFocusChangeListener(this)
        mLl_left!!.setOnClickListener(this)
        mTv_mid!!.setText("绑定手机验证")
        login_change!!.setText("确定")
        tv_timer_change_phone!!.setOnClickListener(this)
    }


    /**
     * The casts throw if the layout from setContentView lacks any of these ids.
     */
    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout

        et_phone_change = findViewById(R.id.et_phone_change) as EditText
        et_vali_num = findViewById(R.id.et_vali_num) as EditText
        tv_timer_change_phone = findViewById(R.id.tv_timer_change_phone) as TextView
        login_change = findViewById(R.id.login_change) as Button
    }

    override fun init() {
        initView()
        initEvent()
    }


    override fun onResume() {
        super.onResume()
        FastUtils.SoftInputMode(this)
    }

    override fun setContentView(): Int {
        return R.layout.activity_updata_mob
    }


    /**
     * The back area finishes the screen, the confirm button submits the new number, and the timer
     * text requests an SMS code.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> this@PhoneAndPasswordPhoneNextActivity.finish()
            R.id.login_change -> {
                // Checks run in order: empty phone, empty code, then phone format; the first
                // failure shows a toast and returns before any dialog or request is created.
                if (TextUtils.isEmpty(et_phone_change!!.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }
                if (TextUtils.isEmpty(et_vali_num!!.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入验证码").show()
                    return
                }

                if (!FastUtils.isMobileNO(et_phone_change!!.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }
                // The dialog is shown before the request is queued; both onResponse and onFailure
                // dismiss it.
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在提交")
                mLoading_view!!.show()
                // userbean!! throws if no stored user info is available.
                val userbean = FastUtils.getUserInfo(this)
                val message = FastUtils.getDevicesMessage(this@PhoneAndPasswordPhoneNextActivity)
                val mDevceId = FastUtils.getDeviceid(this@PhoneAndPasswordPhoneNextActivity)
                val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                // The signature hashes the field-name list followed by userId, signId, trimmed
                // phone and trimmed code, in the order that list names; e.g. list + "U1" + "S1" +
                // "13800000000" + "1234". The same trimmed values are sent as parameters, so the
                // hashed string and the sent fields stay consistent.
                hei.updatePhoneNum("sortstr,UserID,Signid,Mob,Verification_Code", userbean!!.userId,
                        userbean!!.signId, et_phone_change!!.text.toString().trim { it <= ' ' },
                        et_vali_num!!.text.toString().trim { it <= ' ' },
                        Utils.argumentToMd5("sortstr,UserID,Signid,Mob,Verification_Code" + userbean!!.userId + userbean!!.signId + et_phone_change!!.text.toString().trim { it <= ' ' } + et_vali_num!!.text.toString().trim { it <= ' ' }), mPho, mVer, mDevceId, message.phoneVersion, message.clientVersion, message.clientType).enqueue(object : Callback<CancelOrderBean> {
                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                        if (mLoading_view != null) mLoading_view!!.dismiss()
                        if (response.isSuccessful) {
                            val body = response.body()
                            // Code 30000 means success and closes the screen; 20255 is treated as
                            // an expired login and logs the user out; anything else shows the
                            // server msg or a generic failure toast.
                            if (body != null && body.code == 30000) {
                                ProToastUtils(currContext, R.layout.layout_toast, "更新号码成功").show()
                                this@PhoneAndPasswordPhoneNextActivity.finish()
                            } else if (body != null && body.code == 20255 && currContext != null) {
                                //登录过期
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                            } else {
                                if (body != null && !TextUtils.isEmpty(body.msg)) {
                                    ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                } else {
                                    ProToastUtils(currContext, R.layout.layout_toast, "更新号码失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "更新号码失败").show()
                        }
                    }

                    // Transport failures show the same generic toast as an unsuccessful HTTP
                    // status.
                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast, "更新号码失败").show()
                        if (mLoading_view != null) mLoading_view!!.dismiss()
                    }

                })
            }

            // Only the phone number is validated here, because the code field is not needed to
            // request a code.
            R.id.tv_timer_change_phone -> {
                //获取验证码
                if (TextUtils.isEmpty(et_phone_change!!.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }
                if (!FastUtils.isMobileNO(et_phone_change!!.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在获取")
                mLoading_view!!.show()
                val message = FastUtils.getDevicesMessage(this@PhoneAndPasswordPhoneNextActivity)
                val mDevceId = FastUtils.getDeviceid(this@PhoneAndPasswordPhoneNextActivity)
                val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                hei.sendMessage(et_phone_change!!.text.toString().trim { it <= ' ' }, 0, mDevceId, message.phoneVersion, message.clientVersion, message.clientType).enqueue(object : Callback<SendMessageModel> {
                    override fun onResponse(call: Call<SendMessageModel>, response: Response<SendMessageModel>) {
                        if (mLoading_view != null) mLoading_view!!.dismiss()
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null && body.code == 30000) {
                                // A total of 60000 ms ticked every 1000 ms gives 60 updates of the
                                // timer text. The countdown starts only if the activity still
                                // exists, because the response may arrive after the user has left.
                                mTimecountUtils = TimecountUtils(60000, 1000, tv_timer_change_phone)
                                if (!this@PhoneAndPasswordPhoneNextActivity.isDestroyed) mTimecountUtils!!.start()
                                ProToastUtils(currContext, R.layout.layout_toast, "验证码获取成功").show()
                            } else {
                                if (body != null && !TextUtils.isEmpty(body.msg)) {
                                    ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                } else {
                                    ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                        }
                    }

                    override fun onFailure(call: Call<SendMessageModel>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast, "获取验证码失败").show()
                        if (mLoading_view != null) mLoading_view!!.dismiss()
                    }
                })

            }
        }
    }

    /**
     * code selects the field: 0 for the phone input and 1 for the verification-code input.
     */
    inner class OnEtInputListener(private val code: Int) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            when (code) {
                0 -> {
                }
                1 -> {
                }
            }
        }

        /**
         * Updates the field's flag and clear icon, then re-evaluates the confirm button from both
         * flags.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //手机号码输入监听
            when (code) {
                0 -> {
                    // Whitespace-only text counts as input here; onClick's trimmed empty check
                    // catches it later.
                    if (s.toString().length > 0) {
                        hasUser = true
                        showClearKeyWord(et_phone_change!!)
                    } else {
                        hasUser = false
                        et_phone_change!!.setCompoundDrawables(null, null, null, null)
                    }
                    if (!TextUtils.isEmpty(s)) {
                        // The timer text takes the main color only when the trimmed length is
                        // exactly 11; at 10 or 12 characters it stays gray. Only the color
                        // changes, and a click is still handled by onClick's validation.
                        if (s.toString().trim { it <= ' ' }.length == 11) {
                            tv_timer_change_phone!!.setTextColor(resources.getColor(R.color.new_app_color_main))
                        } else {
                            tv_timer_change_phone!!.setTextColor(Color.parseColor("#999999"))
                        }
                    } else {
                        tv_timer_change_phone!!.setTextColor(Color.parseColor("#999999"))
                    }
                }
                //验证码输入监听
                1 -> {
                    if (s.toString().length > 0) {
                        hasPassword = true
                        showClearKeyWord(et_vali_num!!)
                    } else {
                        hasPassword = false
                        et_vali_num!!.setCompoundDrawables(null, null, null, null)
                    }
                }
            }
            //两项都有输入时才启用确定按钮
            if (!hasUser || !hasPassword) {
                // Runs after every change to either field, so typing a code while the phone field
                // is empty leaves the button disabled.
                login_change!!.setBackgroundResource(R.drawable.login_button)
                login_change!!.setEnabled(false)
                return
            } else {
                login_change!!.setBackgroundResource(R.drawable.redbg_button)
                login_change!!.setEnabled(true)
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

    //点击清除按钮的功能函数
    private fun showClearKeyWord(etSearch: EditText) {
        // Cached so repeated calls and both fields reuse one drawable and its bounds.
        if (mDrawable == null) {
            mDrawable = drawable
        }
        etSearch.setCompoundDrawables(null, null, mDrawable, null)
        // The listener is replaced on each call and always returns false, so the EditText still
        // handles the touch normally.
        etSearch.setOnTouchListener { v, event ->
            if (mDrawable == null) return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val eventX = event.x
                    // The hit area is the icon's width inside the right padding. For example,
                    // width 600, paddingRight 20 and icon width 40 make any release with x above
                    // 540, vertically inside the padding, clear the text.
                    val rightX = etSearch.width - etSearch.paddingRight
                    if ((eventX > rightX - mDrawable!!.intrinsicWidth && event.y < etSearch.height - etSearch.paddingBottom
                            && event.y > etSearch.paddingTop)) {
                        etSearch.setText("")
                    }
                }
            }
            false
        }
    }

    //获取清除按钮图标
    private val drawable: Drawable
        get() {
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size before use.
            val drawable = resources.getDrawable(R.drawable.search_clear_btn)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            return drawable
        }

    override fun setDate() {

    }

    /**
     * The cast assumes this listener is registered only on EditTexts, as initEvent does for the
     * two inputs. Losing focus hides the clear icon, and regaining focus shows it again if the
     * field has text.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val et = v as EditText
        when (et.id) {
            R.id.et_phone_change -> {
                if (!hasFocus) {
                    et.setCompoundDrawables(null, null, null, null)
                } else {
                    if (et.text.length > 0) {
                        showClearKeyWord(et)
                    }
                }
            }
            R.id.et_vali_num -> {
                if (!hasFocus) {
                    et.setCompoundDrawables(null, null, null, null)
                } else {
                    if (et.text.length > 0) {
                        showClearKeyWord(et)
                    }
                }
            }
        }
    }

    /**
     * Cancelling the countdown stops it from updating the timer text after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimecountUtils != null) {
            mTimecountUtils!!.cancel()
            mTimecountUtils = null
        }
    }
}
