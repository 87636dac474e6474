/*
 * Runs a sign-in screen where the user enters a mobile number, asks for an SMS code and signs in
 * with it, and also offers third-party sign-in through the QQ, WeiXin and SinaWeibo clients. init
 * first finds the views and then wires the listeners. Text watchers enable the login button and
 * the code-request row only when the input looks complete. Focus and touch listeners show a clear
 * icon inside each field and let a tap on it empty the field. Each request shows a Loading_view,
 * sends a Retrofit call and dismisses the dialog in its callback; a reply code of 30000 stores the
 * user id and sign id through SpUtil and finishes the screen. onResume also finishes the screen
 * whenever FastUtils reports that a user is already logged in.
 */
package com.zalvalio.activity

import Fast.D3.D3OAuthListener
import Fast.D3.D3Platform
import Fast.D3.D3UserInfo
import Fast.D3.OAuth.QQ
import Fast.D3.OAuth.SinaWeibo
import Fast.D3.OAuth.WeiXin

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.SendMessageModel
import com.zalvalio.beans.UserLogin
import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption
import com.zalvalio.utils.AppManager
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.TimecountUtils
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.view.Loading_view
import com.umeng.analytics.MobclickAgent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click, focus and third-party callback listener, so every widget and
 * OAuth client that receives this reports back into the methods below.
 */
class FastLoginActivity : MyActivity(), D3OAuthListener, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * OnEtInputListener sets these flags to true while the number field or the code field holds
     * any text, and the login button is enabled only while both are true.
     */
    private var hasUser: Boolean = false
    private var hasPassword: Boolean = false

    /**
     * A new timer is created after each successful code request, and onDestroy cancels the one
     * held here so that it stops driving mTv_timer.
     */
    private var mTimecountUtils: TimecountUtils? = null

    /**
     * Holds the tag of the platform last chosen, which is QQ, WX or WB. It is set in onClick
     * before the platform login starts and is read by OpenIDVerification when it reports the
     * sign-in to analytics.
     */
    private var mThree: String? = null

    /**
     * initEvent creates all three clients with this activity, so they are non-null by the time
     * onClick dereferences them with !!.
     */
    private var qq: QQ? = null
    private var wx: WeiXin? = null
    private var swb: SinaWeibo? = null

    /**
     * Each request method assigns a new dialog here before starting its call, and that call's
     * callback dismisses whichever dialog is held at that moment.
     */
    private lateinit var mLoading_view: Loading_view

    /**
     * The clear icon is shared by both fields. showClearKeyWord loads it on its first call, and
     * every later call and touch check reuses it.
     */
    private var mDrawable: Drawable? = null
    private lateinit var mTv_mid: TextView
    private lateinit var mLl_left: LinearLayout
    private lateinit var mTv_right: TextView
    private lateinit var mEt_password: EditText
    private lateinit var mEt_user_name: EditText
    private lateinit var mTv_phone_fast_login: TextView
    private lateinit var mBtn_forget_password: Button
    private lateinit var mLogin: Button
    private var mCb_show: CheckBox? = null//密码是否显示
    private lateinit var mLogin_qq: LinearLayout
    private lateinit var mLogin_weixin: LinearLayout
    private lateinit var mLogin_xinlang: LinearLayout
    private lateinit var mTv_timer: TextView
    private lateinit var mLl_timer: LinearLayout

    /**
     * Looks up every lateinit view from R.layout.activity_login_fast. It must run before
     * initEvent, which reads these fields right away.
     */
    private fun initView() {
        mTv_timer = findViewById(R.id.tv_timer)
        mLl_timer = findViewById(R.id.ll_timer)
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mTv_right = findViewById(R.id.tv_right)
        mEt_user_name = findViewById(R.id.et_user_name)
        mEt_password = findViewById(R.id.et_password)
        mBtn_forget_password = findViewById(R.id.btn_forget_password)
        mLogin = findViewById(R.id.login)
        mTv_phone_fast_login = findViewById(R.id.tv_phone_fast_login)
        mLogin_qq = findViewById(R.id.login_qq)
        mLogin_weixin = findViewById(R.id.login_weixin)
        mLogin_xinlang = findViewById(R.id.login_xinlang)
    }

    /**
     * The order matters: initEvent sets text and listeners on views that initView has only just
     * assigned.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        // The shared title bar is reused here, with the middle text as the screen title and the
        // right text turned into a visible register link.
        mTv_mid.text = "手机号快捷登录"
        mTv_right.visibility = View.VISIBLE
        mTv_right.text = "注册"
        mLl_left.setOnClickListener(this)
        mBtn_forget_password.setOnClickListener(this)
        mLogin.setOnClickListener(this)
        mTv_phone_fast_login.setOnClickListener(this)
        mLogin_qq.setOnClickListener(this)
        mLogin_weixin.setOnClickListener(this)
        mLogin_xinlang.setOnClickListener(this)
        // Each OAuth client is given this activity and later reports back through onComplete,
        // onCancel or onError.
        qq = QQ(this)
        wx = WeiXin(this)
        swb = SinaWeibo(this)

        // Code 0 marks the number field and code 1 marks the code field. Both watchers update the
        // same hasUser and hasPassword flags, so either field can change the login button.
        mEt_user_name.addTextChangedListener(OnEtInputListener(0))
        mEt_password.addTextChangedListener(OnEtInputListener(1))

        mEt_user_name.onFocusChangeListener = this
        mEt_password.onFocusChangeListener = this

        // Tapping the timer label sends the code request. It is enabled here, while
        // OnEtInputListener only toggles the enabled state of the surrounding mLl_timer row.
        mTv_timer.setOnClickListener(this)
        mTv_timer.isEnabled = true
        mTv_right.setOnClickListener(this)
    }

    /**
     * Supplies the layout resource, and every id that initView looks up is expected to exist in
     * it.
     */
    override fun setContentView(): Int {
        return R.layout.activity_login_fast
    }

    override fun setDate() {

    }

    /**
     * Dispatches on the view id. Every view given this activity as its click listener in initEvent
     * ends up here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> onBackPressed()
            R.id.tv_phone_fast_login -> {
                // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the task and removes
                // the activities above it, instead of stacking a second copy.
                val intent = Intent(this, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            R.id.login_qq -> {
                ProToastUtils(currContext, R.layout.layout_toast, "正在QQ登录...").show()
                // mThree is set before the platform login so that OpenIDVerification can report
                // which platform was used after onComplete.
                mThree = "QQ"
                qq!!.login(this)
            }
            R.id.login_weixin -> {
                mThree = "WX"
                wx!!.login(this)
            }
            R.id.login_xinlang -> {
                mThree = "WB"
                ProToastUtils(currContext, R.layout.layout_toast, "正在新浪登录...").show()
                swb!!.login(this)
            }
            R.id.tv_right -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            R.id.login -> {
                // Trimming with it <= ' ' removes spaces and control characters at both ends. An
                // input of three spaces therefore trims to empty and shows the 请输入手机号 toast.
                val username = mEt_user_name.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(username)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }

                val password = mEt_password.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(password)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入验证码").show()
                    return
                }
                // The checks run in a fixed order: empty number, then empty code, then number
                // format. Only the first failure is shown, and toLogin runs only when all three
                // pass.
                if (!FastUtils.isMobileNO(mEt_user_name.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }
                toLogin()
            }
            R.id.tv_timer -> {
                // Applies the same empty and format checks to the number as the login branch does,
                // but does not look at the code field at all.
                var username = mEt_user_name.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(username)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }

                if (!FastUtils.isMobileNO(mEt_user_name.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在获取")
                mLoading_view.show()
                username = mEt_user_name.text.toString().trim { it <= ' ' }
                // The device id comes from FastUtils.getDeviceid here, whereas OpenIDVerification
                // reads a stored deviceId value from SpUtil instead.
                val devicesInfoModel = FastUtils.getDevicesMessage(this)
                val android_deviceid = FastUtils.getDeviceid(this)
                // The number goes out with the literal 1 as the second argument, and
                // loginByMessage passes the same value in the same position.
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).sendMessage(username,
                        1,
                        android_deviceid,
                        devicesInfoModel.phoneVersion,
                        devicesInfoModel.clientVersion,
                        devicesInfoModel.clientType
                ).enqueue(object : Callback<SendMessageModel?> {
                    override fun onResponse(
                            call: Call<SendMessageModel?>,
                            response: Response<SendMessageModel?>
                    ) {
                        // The isFinishing check avoids dismissing a dialog while the activity is
                        // already closing after the user has left the screen.
                        if (!isFinishing && mLoading_view != null) {
                            mLoading_view.dismiss()
                        }
                        if (response.isSuccessful) {
                            val sendMessageModel = response.body()
                            // Only code 30000 starts the countdown. Any other body with a
                            // non-empty msg shows that text. A null body or an empty msg falls
                            // back to the generic failure toast.
                            if (sendMessageModel != null && sendMessageModel.code == 30000) {
                                // The timer runs for 60000 ms with 1000 ms ticks, which gives 60
                                // ticks. A fresh timer is built on each success and replaces the
                                // reference to any earlier one.
                                mTimecountUtils = TimecountUtils(60000.toLong(), 1000.toLong(), mTv_timer)
                                // The timer is not started if the activity was destroyed while the
                                // request was in flight, because onDestroy has already run and
                                // would never cancel it.
                                if (!this@FastLoginActivity.isDestroyed) mTimecountUtils!!.start()
                                ProToastUtils(currContext, R.layout.layout_toast, "验证码获取成功").show()
                            } else if (sendMessageModel != null && !TextUtils.isEmpty(sendMessageModel.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, sendMessageModel.msg).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                        }
                    }

                    // Network and conversion errors land here. The toast is shown before the
                    // dialog is dismissed, the reverse of the order used in onResponse.
                    override fun onFailure(call: Call<SendMessageModel?>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast, "获取验证码失败").show()
                        if (!isFinishing && mLoading_view != null) {
                            mLoading_view.dismiss()
                        }
                    }
                })
            }
        }
    }

    /**
     * Cancels a running countdown so that it stops updating mTv_timer once the screen is gone,
     * then drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimecountUtils != null) {
            mTimecountUtils!!.cancel()
            mTimecountUtils = null
        }
    }

    /**
     * Reads both fields again instead of taking the values checked in onClick; the trimming is the
     * same, so the submitted values match the ones that passed the checks.
     */
    private fun toLogin() {
        mLoading_view = Loading_view(this, R.style.CustomDialog, "正在登录")
        mLoading_view.show()
        val username = mEt_user_name.text.toString().trim { it <= ' ' }
        val password = mEt_password.text.toString().trim { it <= ' ' }
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        val android_deviceid = FastUtils.getDeviceid(this)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).loginByMessage(username,
                password,
                1,
                android_deviceid,
                devicesInfoModel.phoneVersion,
                devicesInfoModel.clientVersion,
                devicesInfoModel.clientType
        ).enqueue(object : Callback<UserLogin?> {
            override fun onResponse(call: Call<UserLogin?>, response: Response<UserLogin?>) {
                if (!isFinishing && mLoading_view != null) {
                    mLoading_view.dismiss()
                }
                if (response.isSuccessful) {
                    val login = response.body()
                    // The success path needs both code 30000 and non-null data. When the code is
                    // 30000 but data is null, the dialog is dismissed and nothing else happens.
                    if (login != null && login.code == 30000) {
                        val userInfoModel = login.data
                        if (userInfoModel != null) {
                            // The same id and sign id are written under both the new_ keys and the
                            // user_id and signid keys, so code reading either pair finds the
                            // session.
                            SpUtil.saveString(
                                    this@FastLoginActivity,
                                    "new_userid",
                                    userInfoModel.ID.toString() + ""
                            );
                            SpUtil.saveString(
                                    this@FastLoginActivity,
                                    "new_signid",
                                    userInfoModel.Signid
                            );
                            SpUtil.saveString(this@FastLoginActivity, "user_id", userInfoModel.ID.toString())
                            SpUtil.saveString(this@FastLoginActivity, "signid", userInfoModel.Signid)
                            ProToastUtils(currContext, R.layout.layout_toast, "登录成功").show()
                            // This analytics sign-in uses the account id, while the third-party
                            // path reports the platform tag together with the open id.
                            MobclickAgent.onProfileSignIn(userInfoModel.ID.toString() + "")

                            QiyukfGjwOption.Login(
                                    "" + userInfoModel.ID, userInfoModel.mob,
                                    userInfoModel.mob, "", "未知"
                            )

                            // Closes a LoginActivity that AppManager still tracks, so this screen
                            // does not finish back onto another sign-in screen. Any exception from
                            // the lookup is ignored and finish still runs.
                            try {
                                val loginActivity = AppManager.getAppManager().getActivity(LoginActivity::class.java)
                                if (loginActivity != null) {
                                    loginActivity.finish()
                                }
                            } catch (e: java.lang.Exception) {
                            }

                            finish()
                        }
                    } else if (login != null) {
                        if (!TextUtils.isEmpty(login.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, login.msg).show()
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show()
                }
            }

            override fun onFailure(call: Call<UserLogin?>, t: Throwable) {
                if (!isFinishing && mLoading_view != null) {
                    mLoading_view.dismiss()
                }
                ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show()
            }
        })
    }

    /**
     * The third-party clients call this after authorization. The openid from the user info is what
     * OpenIDVerification sends to the server.
     */
    override fun onComplete(d3Platform: D3Platform, d3UserInfo: D3UserInfo) {
        val openid = d3UserInfo.openid
        val nickname = d3UserInfo.nickname
        OpenIDVerification(openid, nickname)
    }

    /**
     * Exchanges a platform open id for an account. Unlike toLogin, it sends no code and no literal
     * 1, and it takes deviceId from SpUtil with an empty default.
     */
    private fun OpenIDVerification(openId: String, nickname: String) {
        mLoading_view = Loading_view(this, R.style.CustomDialog, "正在登录")
        mLoading_view.show()
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).threeLogin(
                openId,
                SpUtil.getString(this, "deviceId", ""),
                devicesInfoModel.phoneVersion,
                devicesInfoModel.clientVersion,
                devicesInfoModel.clientType
        ).enqueue(object : Callback<UserLogin?> {
            override fun onResponse(call: Call<UserLogin?>, response: Response<UserLogin?>) {
                if (!isFinishing && mLoading_view != null) {
                    mLoading_view.dismiss()
                }
                // The outcome is decided by the same 30000 code check as in toLogin, but the
                // failure toasts use 授权登录失败 instead.
                if (response.isSuccessful) {
                    val login = response.body()
                    if (login != null && login.code == 30000) {
                        val userInfoModel = login.data
                        if (userInfoModel != null) {
                            SpUtil.saveString(
                                this@FastLoginActivity,
                                "new_userid",
                                userInfoModel.ID.toString() + ""
                            );
                            SpUtil.saveString(
                                this@FastLoginActivity,
                                "new_signid",
                                userInfoModel.Signid
                            );
                            SpUtil.saveString(this@FastLoginActivity, "user_id", userInfoModel.ID.toString())
                            SpUtil.saveString(this@FastLoginActivity, "signid", userInfoModel.Signid)
                            ProToastUtils(currContext, R.layout.layout_toast, "登录成功").show()
                            // Reports the platform tag set in onClick together with the open id,
                            // rather than the account id.
                            MobclickAgent.onProfileSignIn(mThree, openId)

                            QiyukfGjwOption.Login(
                                "" + userInfoModel.ID, userInfoModel.mob,
                                userInfoModel.mob, "", "未知"
                            )
                            // Unlike toLogin, this path does not look up and finish a
                            // LoginActivity before finishing itself.
                            finish()
                        }
                    } else if (login != null && !TextUtils.isEmpty(login.msg)) {
                        val msg = login.msg
                        // Only an exact match with this message opens
                        // ThreeLoginVerificationActivity, carrying the open id under the openId
                        // extra, and this screen stays open. Any other non-empty message is shown
                        // as a toast.
                        if ("用户名未认证！" == msg) {
                            val intent = Intent(this@FastLoginActivity, ThreeLoginVerificationActivity::class.java)
                            intent.putExtra("openId", openId)
                            startActivity(intent)
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, login.msg).show()
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "授权登录失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "授权登录失败").show()
                }
            }

            override fun onFailure(call: Call<UserLogin?>, t: Throwable) {
                if (!isFinishing && mLoading_view != null) {
                    mLoading_view.dismiss()
                }
                ProToastUtils(currContext, R.layout.layout_toast, "授权登录失败").show()
            }
        })
    }

    /**
     * Cancel and error reports from the OAuth clients are dropped without a toast. No dialog has
     * been shown at that point, so there is nothing to dismiss.
     */
    override fun onCancel(d3Platform: D3Platform) {}
    override fun onError(d3Platform: D3Platform, s: String) {}

    /**
     * Runs every time the screen comes back to the front, so a session saved while another screen
     * was on top closes this one on return.
     */
    override fun onResume() {
        super.onResume()
        FastUtils.SoftInputMode(this)
        if (FastUtils.isLogin(this)) {
            finish()
        }
    }

    /**
     * This listener is only set on the two EditTexts, so the cast holds. Losing focus removes the
     * clear icon, and gaining focus shows it only if the field already has text.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val view = v as EditText
        when (v.getId()) {
            R.id.et_user_name -> if (!hasFocus) {
                //失去焦点
                view.setCompoundDrawables(null, null, null, null)
            } else {
                //得到焦点
                if (view.getText().length > 0) {
                    showClearKeyWord(view)
                }
            }
            R.id.et_password -> if (!hasFocus) {
                //失去焦点
                view.setCompoundDrawables(null, null, null, null)
            } else {
                //得到焦点
                if (view.getText().length > 0) {
                    showClearKeyWord(view)
                }
            }
        }
    }

    /**
     * 获取到清除按钮的图片
     */
    private fun getDrawable(): Drawable {
        // setBounds is required because setCompoundDrawables draws nothing for a drawable whose
        // bounds are empty, unlike the variant that uses intrinsic bounds.
        val rightDrawable = resources
                .getDrawable(R.drawable.search_clear_btn)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth,
                rightDrawable.minimumHeight)
        return rightDrawable
    }

    /**
     * 在输入框右侧显示清除按钮
     */
    private fun showClearKeyWord(mEt_search: EditText) {
        //将清除按钮设置在控件的右侧
        if (mDrawable == null) {
            mDrawable = getDrawable()
        }
        // Sets all four compound drawables at once, so any left, top or bottom drawable on the
        // field is replaced with null.
        mEt_search.setCompoundDrawables(null, null, mDrawable, null)

        //为输入框添加touch监听事件，点击后清除输入框
        mEt_search.setOnTouchListener(object : View.OnTouchListener {
            // A new listener is attached on each showClearKeyWord call and replaces the one
            // already set on that field.
            override fun onTouch(v: View,
                                 event: MotionEvent): Boolean {
                //得到点击事件的状态值
                if (mDrawable == null) {
                    return false
                }
                // Reacting only to ACTION_UP means one tap clears the field once, rather than on
                // every down and move event.
                if (event.action != MotionEvent.ACTION_UP) {
                    return false
                }
                //确定触屏位置是否是清空按钮的位置
                val x = event.x
                // The hit area is a strip on the right, as wide as the icon's intrinsic width and
                // just inside the right padding, and it lies between the top and bottom padding.
                // For example, width 600, paddingRight 20 and a 40 px icon require x > 540.
                if (x > mEt_search.width
                        - mEt_search.paddingRight
                        - mDrawable!!.intrinsicWidth
                        && event.y < mEt_search.height - mEt_search.paddingBottom
                        && event.y > mEt_search.paddingTop) {
                    mEt_search.setText("")
                }
                // Returns false even after clearing, so the EditText still handles the touch
                // normally, including focus and cursor placement.
                return false
            }
        })
    }

    /**
     * 输入框内容变化监听，code 为 0 时是手机号，为 1 时是验证码
     */
    inner class OnEtInputListener(private val code: Int) : TextWatcher {
        /**
         * Both branches are empty here; the method exists only because TextWatcher requires it.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            when (code) {
                0 -> {
                }
                1 -> {
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            when (code) {
                0 -> {
                    // Any text at all shows the clear icon and sets the flag. An empty field
                    // removes the icon and clears the flag.
                    if (s.length > 0) {
                        hasUser = true
                        showClearKeyWord(mEt_user_name)
                    } else {
                        hasUser = false
                        mEt_user_name.setCompoundDrawables(null, null, null, null)
                    }
                    //手机号满11位时才可获取验证码
                    if (!TextUtils.isEmpty(s)) {
                        // The code-request row is enabled only when the trimmed text is exactly 11
                        // characters long. Ten or twelve characters disable the row and grey the
                        // label to #999999.
                        if (s.toString().trim { it <= ' ' }.length == 11) {
                            mLl_timer.setEnabled(true)
                            mTv_timer.setTextColor(getResources().getColor(R.color.new_app_color_main))
                        } else {
                            mLl_timer.setEnabled(false)
                            mTv_timer.setTextColor(Color.parseColor("#999999"))
                        }
                    } else {
                        mLl_timer.setEnabled(false)
                        mTv_timer.setTextColor(Color.parseColor("#999999"))
                    }
                }
                1 -> {
                    // Any length counts as entered for the code field; no length check is applied
                    // here.
                    if (s.length > 0) {
                        hasPassword = true
                        showClearKeyWord(mEt_password)
                    } else {
                        hasPassword = false
                        mEt_password.setCompoundDrawables(null, null, null, null)
                    }
                }
            }
            //手机号和验证码都已输入时才可登录
            if (hasUser && hasPassword) {
                mLogin.setBackgroundResource(R.drawable.red_login_bg)
                mLogin.setEnabled(true)
            } else {
                mLogin.setBackgroundResource(R.drawable.user_login_bg)
                mLogin.setEnabled(false)
            }
        }

        /**
         * Both branches are empty; all of the watcher's work happens in onTextChanged.
         */
        override fun afterTextChanged(s: Editable) {
            when (code) {
                0 -> {
                }
                1 -> {
                }
            }
        }
    }

}
