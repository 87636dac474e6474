/*
 * Drives a phone-number quick-login screen that either requests an SMS verification code or signs
 * in through a QQ, WeiXin or SinaWeibo authorization. init looks up the views, then wires the
 * listeners. Tapping the send button checks the trimmed number, shows a loading dialog and
 * enqueues a Retrofit sendMessage call; on success it passes the number to MessageActivity and
 * finishes. A social login stores the chosen platform in mThree, and the D3OAuthListener
 * onComplete callback hands the openid to OpenIDVerification, which calls threeLogin and saves the
 * returned id and signid through SpUtil. A TextWatcher and a focus listener share hasUser and a
 * lazily built clear drawable to toggle the clear icon and the button background.
 */
package com.zalvalio.activity

import Fast.D3.D3OAuthListener
import Fast.D3.D3Platform
import Fast.D3.D3UserInfo
import Fast.D3.OAuth.QQ
import Fast.D3.OAuth.SinaWeibo
import Fast.D3.OAuth.WeiXin

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.SendMessageModel
import com.zalvalio.beans.UserLogin
import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.view.Loading_view
import com.umeng.analytics.MobclickAgent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click and focus listener for its own views and as the callback for the third-party
 * authorizations it starts.
 */
class LoginFastActivity : MyActivity(), View.OnClickListener,View.OnFocusChangeListener,
    D3OAuthListener {
    /**
     * Clear icon created once by showClearKeyWord and then reused; the touch handler also reads it
     * to size the tappable area.
     */
    private  var mDrawable:Drawable?=null
    /**
     * Updated by the text watcher on every change; true while the phone field has text, and it
     * picks the red or gray send-button background.
     */
    private var hasUser:Boolean = false
    private var mEt_fast_phone: EditText? = null
    private var mBt_get_message: Button? = null
    private var mTv_phone_fast_phone: TextView? = null
    private var mLogin_qq_phone: LinearLayout? = null
    private var mLogin_weixin_phone: LinearLayout? = null
    private var mLogin_xinlang_phone: LinearLayout? = null
    /**
     * Platform tag set just before each login call ("QQ", "WX" or "WB") and later passed to
     * MobclickAgent.onProfileSignIn; it stays null until a social button is tapped.
     */
    private var mThree: String? = null
    private var qq: QQ? = null
    private var wx: WeiXin? = null
    private var swb: SinaWeibo? = null
    private var mWm: WindowManager? = null
    /**
     * A new dialog is made on each send tap; both callbacks dismiss it only while the activity is
     * not finishing.
     */
    private var mLoading_view: Loading_view? = null
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mTv_right: TextView? = null

    /**
     * initView must run before initEvent, because initEvent dereferences every view field with !!
     * and would throw on a null.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.setText("手机号快捷登录")
        mTv_right!!.setVisibility(View.VISIBLE)
        mTv_right!!.setText("注册")
        mLl_left!!.setOnClickListener(this)
        mTv_right!!.setOnClickListener(this)
        mBt_get_message!!.setOnClickListener(this)
        mTv_phone_fast_phone!!.setOnClickListener(this)
        mLogin_qq_phone!!.setOnClickListener(this)
        mLogin_weixin_phone!!.setOnClickListener(this)
        mLogin_xinlang_phone!!.setOnClickListener(this)
        mEt_fast_phone!!.setOnFocusChangeListener(this)
        // The platform clients receive this activity; they must exist before the click handlers
        // call login on them.
        qq = QQ(this)
        wx = WeiXin(this)
        swb = SinaWeibo(this)
        // Code 1 selects the branch in OnEtphoneInputListener that toggles the clear icon for this
        // field.
        mEt_fast_phone!!.addTextChangedListener(OnEtphoneInputListener(1))

    }

    private fun initView() {
        mTv_mid = findViewById(R.id.tv_content) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mTv_right = findViewById(R.id.tv_right) as TextView
        mEt_fast_phone = findViewById(R.id.et_fast_phone) as EditText
        mBt_get_message = findViewById(R.id.bt_get_message) as Button
        mTv_phone_fast_phone = findViewById(R.id.tv_phone_fast_phone) as TextView
        mLogin_qq_phone = findViewById(R.id.login_qq_phone) as LinearLayout
        mLogin_weixin_phone = findViewById(R.id.login_weixin_phone) as LinearLayout
        mLogin_xinlang_phone = findViewById(R.id.login_xinlang_phone) as LinearLayout
    }

    override fun setContentView(): Int {
        return R.layout.activity_login_phone
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> onBackPressed()
            R.id.tv_right -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.bt_get_message -> {
                // The trim removes every character up to and including space, so input made only
                // of spaces counts as empty and stops here with a toast.
                val phone = mEt_fast_phone!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(phone)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
                    return
                }
                val trim = mEt_fast_phone!!.text.toString().trim { it <= ' ' }
                // A number that fails FastUtils.isMobileNO stops here, before any dialog or
                // request is made.
                if (!FastUtils.isMobileNO(trim)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }
                mLoading_view = Loading_view(this@LoginFastActivity, R.style.CustomDialog, "正在获取")
                mLoading_view!!.show()
                //加载动画

                val trim1 = mEt_fast_phone!!.text.toString().trim { it <= ' ' }
                val devicesMessage = FastUtils.getDevicesMessage(this@LoginFastActivity)

                val deviceid = FastUtils.getDeviceid(this@LoginFastActivity)
                val ac = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                // Sends the number with a fixed 1 as the second argument, plus the device id from
                // FastUtils and the version and client fields from getDevicesMessage.
                val call = ac.sendMessage(trim1, 1, deviceid, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)

                call.enqueue(object : Callback<SendMessageModel> {
                    override fun onResponse(call: Call<SendMessageModel>, response: Response<SendMessageModel>) {
                        // The dialog is dismissed before any outcome is checked, so it closes on
                        // every response and not only on success.
                        if (!isFinishing && mLoading_view != null) {//正在加载的view
                            mLoading_view!!.dismiss()
                        }
                        if (!response.isSuccessful) {
                            ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "验证码获取失败").show()
                            return
                        }
                        val sendMessageModel = response.body()
                        // Only code 30000 counts as success. Any other body shows the server's msg
                        // if it has one, and a null body or an empty msg shows the generic failure
                        // toast.
                        if (sendMessageModel != null && sendMessageModel!!.code == 30000) {
                            ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "验证码获取成功").show()

                            val intent = Intent(this@LoginFastActivity, MessageActivity::class.java)
                            intent.putExtra("registerphone", trim1)
                            startActivity(intent)
                            // finish removes this screen, so pressing back in MessageActivity does
                            // not return here.
                            finish()
                        } else if (sendMessageModel != null && !TextUtils.isEmpty(sendMessageModel!!.msg)) {
                            val msg = sendMessageModel!!.msg
                            ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, msg).show()
                        } else {
                            ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "验证码获取失败").show()
                        }

                    }

                    // Covers network or conversion failures: a toast is shown first, then the
                    // dialog is dismissed.
                    override fun onFailure(call: Call<SendMessageModel>, t: Throwable) {
                        ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "获取验证码失败").show()
                        if (!isFinishing && mLoading_view != null) {//正在加载的view
                            mLoading_view!!.dismiss()
                        }
                    }
                })
            }
            R.id.tv_phone_fast_phone -> {
                val intent = Intent(this@LoginFastActivity, LoginActivity::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                // activities above it (this one included) are removed instead of stacking a second
                // login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            R.id.login_qq_phone -> {
                ProToastUtils(currContext, R.layout.layout_toast, "正在QQ登录...").show()
                mThree = "QQ"
                // The result arrives asynchronously through onComplete, onError or onCancel,
                // because this activity is passed in as the listener.
                qq!!.login(this)
            }
            R.id.login_weixin_phone -> {
                mThree = "WX"
                ProToastUtils(currContext, R.layout.layout_toast, "正在跳转微信登录...").show()
                wx!!.login(this)
            }
            R.id.login_xinlang_phone -> {
                mThree = "WB"
                ProToastUtils(currContext, R.layout.layout_toast, "正在新浪登录...").show()
                swb!!.login(this)
            }
        }
    }




    override fun onResume() {
        super.onResume()
        super.onResume()
        // On every resume, the soft input mode is set through FastUtils and the screen closes if
        // FastUtils.isLogin reports a logged-in user, for example after a login finished in
        // ThreeLoginVerificationActivity.
        FastUtils.SoftInputMode(this)
        val login = FastUtils.isLogin(this@LoginFastActivity)
        if (login) {
            finish()
        }
    }

    override fun setDate() {

    }

    /**
     * Every view is cast to EditText, so this listener must only be registered on EditTexts; here
     * it is set on et_fast_phone alone.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val editText = v as EditText
        when(v.id){
            R.id.et_fast_phone ->{
                // Losing focus hides the clear icon; gaining focus brings it back only when the
                // field already has text.
                if(!hasFocus){
                    editText.setCompoundDrawables(null, null, null , null);
                }else{
                    if(editText.text.length>0){
                        showClearKeyWord(editText)
                    }
                }
            }
        }
    }

    /**
     * The code passed in picks the behaviour; only code 1 acts, and it is tied to mEt_fast_phone.
     */
    inner  class OnEtphoneInputListener : TextWatcher {
        private var code: Int = 0

        constructor(code: Int) {
            this.code = code
        }


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            when (code) {
                1 -> {
                }
                0 -> {
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            when (code) {
                1 -> if (s.length > 0) {
                    hasUser = true
                    showClearKeyWord(mEt_fast_phone!!)
                } else {
                    hasUser = false
                    mEt_fast_phone!!.setCompoundDrawables(null, null, null, null)
                }
            }

            // This runs for any code, so the button colour follows hasUser, which only code 1
            // updates. Typing "1" sets hasUser to true and the button turns red; deleting it sets
            // false and the button turns gray.
            if (hasUser) {
                mBt_get_message!!.setBackgroundResource(R.drawable.bg_fast_phone_red)
            } else {
                mBt_get_message!!.setBackgroundResource(R.drawable.bg_fast_phone_gray)
            }

        }

        override fun afterTextChanged(s: Editable) {
            when (code) {
                1 -> {
                }
                0 -> {
                }
            }
        }
    }

    override fun onComplete(d3Platform: D3Platform, d3UserInfo: D3UserInfo) {
        // Only the openid reaches the backend request; the nickname is passed along as a
        // parameter.
        val openid = d3UserInfo!!.openid
        val nickname = d3UserInfo!!.nickname
        OpenIDVerification(openid,nickname);

    }

    override fun onError(d3Platform: D3Platform, s: String) {
    }

    override fun onCancel(d3Platform: D3Platform) {
    }

    private fun OpenIDVerification(openid: String,nickname: String ) {
        val devicesMessage = FastUtils.getDevicesMessage(this@LoginFastActivity)
        val httpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The device id comes from the SpUtil key "deviceId" with an empty default, whereas
        // sendMessage uses FastUtils.getDeviceid.
        val call = httpEngineInterface.threeLogin(openid,SpUtil.getString(this@LoginFastActivity,"deviceId", ""),devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType)

        call.enqueue(object : Callback<UserLogin> {
            override fun onResponse(call: Call<UserLogin>, response: Response<UserLogin>) {
                if (!response.isSuccessful()) {
                    ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "授权登录失败").show()
                    return
                }
                val userLogin = response.body()
                // When the code is 30000 but data is null, nothing is shown and the screen stays
                // open.
                if (userLogin != null && userLogin!!.code == 30000) {
                    val data = userLogin!!.data
                    if (data != null) {
                        // The same id and signid are stored under both the new_ keys and the plain
                        // keys, all before finish.
                        SpUtil.saveString(this@LoginFastActivity, "new_userid", data!!.ID.toString() + "")
                        SpUtil.saveString(this@LoginFastActivity, "new_signid", data!!.Signid)
                        SpUtil.saveString(this@LoginFastActivity, "user_id", data!!.ID.toString() + "")
                        SpUtil.saveString(this@LoginFastActivity, "signid", data!!.Signid)
                        ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "登录成功").show()
                        MobclickAgent.onProfileSignIn(mThree, openid)
                        QiyukfGjwOption.Login(data!!.ID.toString() + "", data!!.mob, data!!.mob, "", "未知")
                        finish()

                    }
                } else if (userLogin != null && !TextUtils.isEmpty(userLogin!!.msg)) {

                    val message = userLogin!!.msg
                    // An exact match on this message opens ThreeLoginVerificationActivity with the
                    // openid. This screen stays open, and onResume closes it once
                    // FastUtils.isLogin is true.
                    if("用户名未认证！" == userLogin.msg){
                        var intent = Intent(this@LoginFastActivity, ThreeLoginVerificationActivity::class.java)
                        intent.putExtra("openId",openid)
                        startActivity(intent)
                    }else{
                        ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, message).show()
                    }
                } else {
                    ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "授权登录失败").show()
                }
            }

            override fun onFailure(call: Call<UserLogin>, t: Throwable) {
                ProToastUtils(this@LoginFastActivity.currContext, R.layout.layout_toast, "授权登录失败").show()
            }
        })
    }
    /**
     * Clear-button drawable, bounded to its minimum size
     */
    private fun getDrawable(): Drawable {
        // Bounds must be set because setCompoundDrawables draws with the drawable's existing
        // bounds, which start empty.
        val result = resources.getDrawable(R.drawable.search_clear_btn)
        result.setBounds(0, 0, result.minimumWidth, result.minimumHeight)
        return result
    }

    /**
     *  Show the clear drawable and clear the text when it is tapped
     * @param etSearch
     */
    private fun showClearKeyWord(etSearch: EditText) {
        if (mDrawable == null) {
            mDrawable = getDrawable()
        }
        // The icon goes in the right (end) compound slot; the touch test below assumes it sits at
        // the right edge.
        etSearch.setCompoundDrawables(null, null, mDrawable, null);

        // Each call replaces any earlier touch listener, so repeated calls do not stack listeners.
        etSearch.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (mDrawable == null) {
                    return false
                }
                // Only the finger lift is checked, and returning false lets the EditText still
                // handle the touch itself (cursor placement and focus).
                if (event.action != MotionEvent.ACTION_UP) {
                    return false
                }
                val   y  = event .y;
                val   x  = event .x;

                // This is the hit test: x must be in the strip of intrinsicWidth just left of the
                // right padding, and y must be between the top and bottom padding. For example,
                // with width 600, paddingRight 20 and a 40-wide icon, any x above 540 clears the
                // field.
                if  (x > etSearch.width - etSearch.paddingRight
                    - mDrawable!!.intrinsicWidth && y < etSearch.height - etSearch.paddingBottom && y > etSearch.paddingTop) {
                    // Clearing the text triggers onTextChanged with an empty string, which hides
                    // the icon and turns the button gray.
                    etSearch.setText("")
                }

                return false
            }
        })
    }

}
