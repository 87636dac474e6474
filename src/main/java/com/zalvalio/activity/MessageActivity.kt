/*
 * Runs a login-by-SMS-code screen for a phone number passed in through the intent extra
 * "registerphone". init wires the views, starts a countdown on the resend label at once, and reads
 * the number. Tapping the label asks HttpEngineInterface.sendMessage for a new code. The login
 * button checks the number and the typed code before toLogin calls loginByMessage; on success the
 * user's ID and Signid are stored through SpUtil, any open LoginActivity is finished, and this
 * screen closes. Both back paths go through a confirmation dialog, and the countdown is cancelled
 * and cleared in onDestroy.
 */
package com.zalvalio.activity

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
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
import com.zalvalio.view.NormalDialog
import com.umeng.analytics.MobclickAgent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageActivity : MyActivity(), View.OnClickListener {
    private lateinit var mTv_mid: TextView
    private lateinit var mLl_left: LinearLayout
    private lateinit var mEt_verification_fast: EditText
    private lateinit var mTv_verification_fast: TextView
    private lateinit var mBt_fast_login: Button

    /**
     * 用于显示清除图标
     */
    private var mDrawable: Drawable? = null
    /**
     * True while the code field holds at least one character; the text watcher sets it and then
     * picks the login button's background from it.
     */
    private var hasUser: Boolean = false

    override fun setContentView(): Int {
        return R.layout.activity_get_message
    }

    //加载时进度框
    private var mLoading_view: Loading_view? = null

    /**
     * Countdown bound to the resend label, built with 60000 ms total and 1000 ms steps, so 60
     * ticks; the final true argument is passed through unchanged.
     */
    private var mTimecountUtils: TimecountUtils? = null

    /**
     * Stays null when the intent lacks the extra; the resend tap then does nothing, while the
     * login button shows a toast.
     */
    private var mRegisterphone: String? = null

    override fun setDate() {
    }

    /**
     * initView must run first, since initEvent touches the lateinit views and would throw
     * UninitializedPropertyAccessException if they were not yet assigned.
     */
    override fun init() {
        initView()
        initEvent()
    }
    private fun initEvent() {
        mTv_mid.text = "手机号快捷登录"
        mTv_verification_fast.setOnClickListener(this)
        mBt_fast_login.setOnClickListener(this)
        mLl_left.setOnClickListener(this)
        mEt_verification_fast.addTextChangedListener(OnEtphoneInputListener(1))
        // The countdown starts as soon as the screen opens, before this screen has sent any
        // request.
        mTimecountUtils = TimecountUtils(60000, 1000, mTv_verification_fast,true);
        mTimecountUtils!!.start()
        val intent = intent
        if (intent != null) {
            mRegisterphone = intent!!.getStringExtra("registerphone")
        }
    }

    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mEt_verification_fast = findViewById(R.id.et_verification_fast)
        mTv_verification_fast = findViewById(R.id.tv_verification_fast)
        mBt_fast_login = findViewById(R.id.bt_fast_login)
    }


    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ll_left -> {
                handleBackPress()
            }
            R.id.tv_verification_fast -> {
                // An empty number returns silently here, with no toast, unlike the login branch.
                if (TextUtils.isEmpty(mRegisterphone)) {
                    return
                }
                // A new dialog is built for each request, as toLogin builds its own instance.
                mLoading_view =
                    Loading_view(this, R.style.CustomDialog, "正在获取")
                mLoading_view?.show()
                var mDevicesInfoModel = FastUtils.getDevicesMessage(this)
                var mDeviceid = FastUtils.getDeviceid(this)
                var call: Call<SendMessageModel> = HttpEngine.getNetWorkInstance().create(
                    HttpEngineInterface::class.java
                ).sendMessage(
                    mRegisterphone,
                    1,
                    mDeviceid,
                    mDevicesInfoModel.phoneVersion,
                    mDevicesInfoModel.clientVersion,
                    mDevicesInfoModel.clientType
                )
                // On Android, Retrofit delivers these callbacks on the main thread, which is why
                // views and toasts are touched directly inside them.
                call.enqueue(object : Callback<SendMessageModel> {
                    override fun onResponse(call: Call<SendMessageModel>, response: Response<SendMessageModel>) {
                        // mLoading_view points at whichever dialog was created last, so a later
                        // request's dialog is the one dismissed if requests overlap.
                        if (this@MessageActivity != null && !this@MessageActivity.isFinishing && mLoading_view != null) {
                            mLoading_view?.dismiss()
                        }
                        if (response.isSuccessful) {
                            var mSendMessageModel: SendMessageModel? = response.body()
                            // Only a body with code 30000 counts as success; any other body with a
                            // non-empty msg shows that msg, and everything else shows a generic
                            // failure toast.
                            if (mSendMessageModel != null && mSendMessageModel.code == 30000) {
                                ProToastUtils(currContext, R.layout.layout_toast, "验证码获取成功").show()
                                // The timer is null only after onDestroy has cleared it; a
                                // destroyed screen gets no new timer.
                                if (!this@MessageActivity.isDestroyed && mTimecountUtils == null) {
                                    mTimecountUtils = TimecountUtils(
                                        60000,
                                        1000,
                                        mTv_verification_fast,
                                        true
                                    )
                                }
                                // reset followed by start restarts the countdown from the full 60
                                // seconds even when it was still running.
                                mTimecountUtils?.reset()
                                mTimecountUtils?.start()
                            } else if (mSendMessageModel != null && !TextUtils.isEmpty(mSendMessageModel.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, mSendMessageModel.msg).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "验证码获取失败").show()
                        }
                    }

                    // Reached on network errors or when the response cannot be converted; the
                    // toast is shown before the dialog is dismissed.
                    override fun onFailure(call: Call<SendMessageModel>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast, "获取验证码失败").show()
                        if (this@MessageActivity != null && !this@MessageActivity.isFinishing && mLoading_view != null) {
                            mLoading_view?.dismiss()
                        }
                    }
                })
            }
            R.id.bt_fast_login -> {
                if (TextUtils.isEmpty(mRegisterphone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "获取手机号异常").show()
                    return
                }
                // Runs only after the empty check, so isMobileNO never receives an empty number
                // from here.
                if (!FastUtils.isMobileNO(mRegisterphone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }
                // The predicate trims every leading and trailing character at or below a space, so
                // " 1234\n" becomes "1234"; toLogin re-reads and trims the field the same way.
                val mCode = mEt_verification_fast.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(mCode)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入验证码").show()
                    return
                }
                toLogin()
            }
        }
    }

    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables draws a drawable
     * only within its bounds, unlike the WithIntrinsicBounds variant.
     */
    private fun getDrawable(): Drawable? {
        var drawable = resources.getDrawable(R.drawable.search_clear_btn)
        drawable!!.setBounds(0, 0, drawable!!.getMinimumWidth(), drawable!!.getMinimumHeight())
        return drawable
    }

    /**
     * 添加清除图标和监听
     */
    private fun showClearKeyWord(mEt_search:EditText) {
        //获取右侧drawable
        if (mDrawable == null) {
            // Loaded once and reused for every later call.
            mDrawable = getDrawable()
        }

        mEt_search.setCompoundDrawables(null, null, mDrawable, null)
        // A new touch listener replaces the old one on each text change; returning false lets the
        // EditText still handle the touch for focus and cursor placement.
        mEt_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (mDrawable == null) {
                    return false
                }

                if (event.action == MotionEvent.ACTION_UP) {
                    val x = event.x
                    // Counts as a hit on the icon when the touch ends in the strip right of the
                    // text; with width 600, paddingRight 20 and intrinsicWidth 40, any x above 540
                    // between the top and bottom padding clears the field.
                    if (x > mEt_search!!.width - mEt_search!!.paddingRight - mDrawable!!.intrinsicWidth
                        && event.y < mEt_search!!.height - mEt_search!!.paddingBottom
                        && event.y > mEt_search!!.paddingTop
                    ) {
                        // Clearing the text fires onTextChanged with length 0, which removes the
                        // icon and switches the button back to the gray background.
                        mEt_search!!.setText("")
                    }
                }
                return false
            }
        })
    }

    /**
     * code selects the behaviour; only 1 does anything, and initEvent builds the watcher with 1.
     */
    inner class OnEtphoneInputListener(code: Int) : TextWatcher {
        private val code: Int

        init {
            this.code = code
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (code == 0) {
            } else if (code == 1) {
            }
        }

        override fun onTextChanged(s : CharSequence, start : Int, before : Int, count : Int) {
            if (code == 0) {
            } else if (code == 1) {
                // A non-empty field shows the clear icon; an empty one removes every compound
                // drawable.
                if (s.length > 0) {
                    hasUser = true
                    showClearKeyWord(mEt_verification_fast)
                } else {
                    hasUser = false
                    mEt_verification_fast!!.setCompoundDrawables(null, null, null, null)
                }
            }
            // Runs after every change, so the login button shows bg_fast_phone_red while text is
            // present and bg_fast_phone_gray otherwise.
            if (hasUser) {
                mBt_fast_login!!.setBackgroundResource(R.drawable.bg_fast_phone_red)
            } else {
                mBt_fast_login!!.setBackgroundResource(R.drawable.bg_fast_phone_gray)
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (code == 0) {
            } else if (code == 1) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from updating the label once the screen is gone; the
        // resend callback checks for this null.
        if (mTimecountUtils != null) {
            mTimecountUtils!!.cancel()
            mTimecountUtils = null
        }
    }


    override fun onResume() {
        super.onResume()
        if (mEt_verification_fast != null) {
            // The keyboard is opened for the code field each time the screen resumes.
            FastUtils.KeyBoard(mEt_verification_fast,"open")
        }
    }

    /**
     * 登陆
     */
    private fun toLogin() {
        // Reached only from the login button, after the number and the code have both passed their
        // checks.
        mLoading_view = Loading_view(this, R.style.CustomDialog, "正在登录")
        mLoading_view?.show()
        val mCode = mEt_verification_fast.text.toString().trim { it <= ' ' }
        var mDevicesInfoModel = FastUtils.getDevicesMessage(this)
        var mDeviceid = FastUtils.getDeviceid(this)

        var call: Call<UserLogin> = HttpEngine.getNetWorkInstance().create(
            HttpEngineInterface::class.java
        ).loginByMessage(
            mRegisterphone,
            mCode,
            1,
            mDeviceid,
            mDevicesInfoModel.phoneVersion,
            mDevicesInfoModel.clientVersion,
            mDevicesInfoModel.clientType
        )
        call.enqueue(object : Callback<UserLogin> {
            override fun onResponse(call: Call<UserLogin>, response: Response<UserLogin>) {
                if (this@MessageActivity != null && !this@MessageActivity.isFinishing && mLoading_view != null) {
                    mLoading_view?.dismiss()
                }

                if (response.isSuccessful) {
                    var loginBody: UserLogin? = response.body()
                    if (loginBody != null && loginBody.code == 30000) {
                        val mLoginData: UserLogin.DataBean? = loginBody.data
                        if (mLoginData != null) {
                            // The same ID and Signid are written under two key pairs,
                            // new_userid/new_signid and user_id/signid; appending "" turns the ID
                            // into a String.
                            SpUtil.saveString(this@MessageActivity, "new_userid", mLoginData.ID.toString() + "")
                            SpUtil.saveString(this@MessageActivity, "new_signid", mLoginData.Signid)
                            SpUtil.saveString(this@MessageActivity, "user_id", mLoginData.ID.toString() + "")
                            SpUtil.saveString(this@MessageActivity, "signid", mLoginData.Signid)
                            ProToastUtils(currContext, R.layout.layout_toast, "登录成功").show()
                            MobclickAgent.onProfileSignIn(mLoginData.ID.toString() + "")
                            // Passes the ID and passes mob twice, along with an empty string and a
                            // fixed label.
                            QiyukfGjwOption.Login(mLoginData.ID.toString(), mLoginData.mob,mLoginData.mob,"","未知")
                            try {
                                // Finishes the LoginActivity if AppManager holds one; any
                                // exception is swallowed, so this screen's finish() still runs.
                                var loginAct: Activity? = AppManager.getAppManager().getActivity(LoginActivity::class.java)
                                if (loginAct != null) {
                                    loginAct!!.finish()
                                }
                            } catch (e: Exception) {

                            }
                            // Closes only when data is non-null; a 30000 response with null data
                            // just dismisses the loader and leaves the screen open.
                            finish()
                        }
                    } else if (loginBody != null) {
                        if (!TextUtils.isEmpty(loginBody.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, loginBody.msg).show()
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show()
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show()
                }
            }

            override fun onFailure(call: Call<UserLogin>, t: Throwable) {
                if (this@MessageActivity != null && !this@MessageActivity.isFinishing && mLoading_view != null) {
                    mLoading_view?.dismiss()
                }
                ProToastUtils(currContext, R.layout.layout_toast, "登录失败").show()
            }
        })
    }

    /**
     * 退出
     */
    private fun handleBackPress() {
        // The dialog is shown before its window attributes change, and the new width is applied
        // afterwards.
        val normalDialog = NormalDialog(this@MessageActivity, "点击”返回“将中断登录，确定返回?", "确定", "取消")
        normalDialog!!.show()
        var params: ViewGroup.LayoutParams? = normalDialog!!.getWindow().getAttributes()
        val d = windowManager.defaultDisplay // 获取屏幕宽、高
        // The dialog takes 80% of the screen width, so 1080 px gives 864; the height wraps its
        // content.
        params!!.width = (d.width * 0.8).toInt()
        params!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        normalDialog!!.getWindow()?.setAttributes(params as WindowManager.LayoutParams)
        normalDialog.setOnSureClickListener(object : NormalDialog.onSureClickListener {
            override fun onSure(type: Int) {
                // Type 0 closes this screen; type 1 leaves it open.
                if(type == 1){
                }else if(type == 0){
                    this@MessageActivity.finish()
                }
            }
        })
    }

    /**
     * The hardware back key goes through the same confirmation instead of closing the screen
     * directly.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

}
