/*
 * Runs the account login screen, with a username/password form and three third-party sign-in
 * buttons. Both paths end in a login request; on success the returned user id and signid are
 * written to shared preferences, the sign-in is reported and the activity finishes. init fills the
 * view fields first and wires listeners second, because the listeners use those lateinit fields.
 * Two TextWatchers set hasUser and hasPassword, which together decide whether the login button is
 * enabled. Focus and text changes show a clear icon, and touching that icon empties its field.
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
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.UserLogin
import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption
import com.zalvalio.utils.AppManager
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.view.Loading_view
import com.umeng.analytics.MobclickAgent

import retrofit2.Call
import retrofit2.Response

//登录
class LoginActivity : MyActivity(), View.OnClickListener, D3OAuthListener, View.OnFocusChangeListener {
    /**
     * Lateinit view references are assigned in initView; reading any of them before init has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mEt_user_name: EditText
    private lateinit var mEt_password: EditText
    private lateinit var mCb_show: CheckBox
    private lateinit var mBtn_forget_password: Button
    private lateinit var mLogin: Button
    private lateinit var mTv_phone_fast_login: TextView
    private lateinit var mLogin_qq: LinearLayout
    private lateinit var mLogin_weixin: LinearLayout
    private lateinit var mBtn_register: Button
    private lateinit var mLogin_xinlang: LinearLayout
    private lateinit var mTv_mid: TextView
    private lateinit var mFast_login: Button
    private lateinit var mTv_right: TextView
    private lateinit var mLl_left: LinearLayout
    /**
     * Nullable because a new dialog is created each time a login request starts; the request
     * callbacks dismiss whichever dialog is current.
     */
    private var mLoading_view: Loading_view? = null
    override fun setContentView(): Int {
        return R.layout.activity_login
    }

    override fun setDate() {

    }

    /**
     * The order matters: initEvent sets text and listeners on the views that initView looks up.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid.setText("账号登录")
        mTv_right.setVisibility(View.VISIBLE)
        mTv_right.setText("注册")
        mTv_right.setVisibility(View.GONE)
        // The password field starts masked, which matches the unchecked state of mCb_show.
        mEt_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
        // The activity is the click listener for every button, so onClick dispatches on the view
        // id.
        val onClickListener = this
        mLl_left.setOnClickListener(onClickListener)
        mBtn_forget_password.setOnClickListener(onClickListener)
        mLogin.setOnClickListener(onClickListener)
        mLogin_qq.setOnClickListener(onClickListener)
        mLogin_weixin.setOnClickListener(onClickListener)
        mLogin_xinlang.setOnClickListener(onClickListener)
        mBtn_register.setOnClickListener(onClickListener)
        mFast_login.setOnClickListener(onClickListener)
        mCb_show.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    mEt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                } else {
                    mEt_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                }
                // Swapping the transformation method would otherwise leave the caret away from the
                // end; this puts it back after the last character.
                mEt_password.setSelection(mEt_password.text.length)
            }
        })
        // The three OAuth helpers are created with this activity; the third-party click branches
        // call login on them, so they must exist before any click.
        qq = QQ(this)
        wx = WeiXin(this)
        swb = SinaWeibo(this)
        // The int argument picks the field: 0 updates hasUser and 1 updates hasPassword.
        mEt_user_name.addTextChangedListener(OnEtInputListener(0))
        mEt_password.addTextChangedListener(OnEtInputListener(1))
        val onFocusChangeListener = this
        // Both fields share this activity as focus listener, so the clear icon is shown only on
        // the focused, non-empty field.
        mEt_user_name.onFocusChangeListener = onFocusChangeListener
        mEt_password.onFocusChangeListener = onFocusChangeListener
        mTv_right.setOnClickListener(onClickListener)
    }

    private fun initView() {
        mFast_login = findViewById(R.id.fast_login)
        mBtn_register = findViewById(R.id.btn_register)
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mTv_right = findViewById(R.id.tv_right)
        mEt_user_name = findViewById(R.id.et_user_name)
        mEt_password = findViewById(R.id.et_password)
        mCb_show = findViewById(R.id.cb_show)
        mBtn_forget_password = findViewById(R.id.btn_forget_password)
        mLogin = findViewById(R.id.login)
        mTv_phone_fast_login = findViewById(R.id.tv_phone_fast_login)
        mLogin_qq = findViewById(R.id.login_qq)
        mLogin_weixin = findViewById(R.id.login_weixin)
        mLogin_xinlang = findViewById(R.id.login_xinlang)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_forget_password->{
               startActivity(Intent(this,VerificationPhoneActivity::class.java))
            }
            R.id.btn_register->{
                val intent = Intent(this,RegisterActivity::class.java)
                startActivity(intent)
            }
            R.id.fast_login->{
                // The activity is registered with AppManager before the fast-login screen opens.
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing FastLoginActivity in the task and
                // closes the activities above it.
                AppManager.getAppManager().addActivity(this)
                val intent =  Intent(this,FastLoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            R.id.ll_left->{
                onBackPressed()
            }
            R.id.login->{
                val u_name = mEt_user_name.getText().toString()
                // trim { it <= ' ' } removes spaces and control characters at both ends. Input
                // such as "   " counts as empty, shows a toast and sends no request.
                if (TextUtils.isEmpty(u_name.trim { it <= ' ' })) {
                    ProToastUtils(currContext,R.layout.layout_toast,"请输入用户名").show()
                    return
                }
                val u_pass = mEt_password.getText().toString()
                if (TextUtils.isEmpty(u_pass.trim({ it <= ' ' }))) {
                    ProToastUtils(currContext,R.layout.layout_toast,"请输入密码").show()
                    return
                }
                // toLogin reads and trims both fields again, so " abc " is sent as "abc".
                toLogin()
            }
            R.id.login_qq->{
                ProToastUtils(currContext,R.layout.layout_toast,"正在QQ登录...").show()
                // mThree records the platform before the OAuth flow starts; OpenIDVerification
                // later passes it to the analytics sign-in as the provider.
                mThree = "QQ"
                qq.login(this)
            }
            R.id.login_weixin->{
                mThree = "WX"
                wx.login(this)
            }
            R.id.login_xinlang->{
                mThree = "WB"
                ProToastUtils(currContext,R.layout.layout_toast,"正在新浪登录...").show()
                swb.login(this)
            }
        }
    }

    /**
     * Runs on each resume. If FastUtils reports a stored login, this screen closes itself. This
     * also covers returning from the registration, fast-login or verification screens.
     */
    override fun _OnResume() {
        super._OnResume()
        if (FastUtils.isLogin(this)) {
            finish()
        }
    }
    /**
     * Sends the username/password login asynchronously. The device id comes from preferences, and
     * the version and client fields come from FastUtils.getDevicesMessage.
     */
    private fun toLogin() {
        mLoading_view = Loading_view(this, R.style.CustomDialog,"正在登录")
        mLoading_view?.show()
        val u_name = mEt_user_name.getText().toString().trim { it <= ' ' }
        val u_pass = mEt_password.getText().toString().trim { it <= ' ' }
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        service.userLogin(u_name, u_pass,SpUtil.getString(this,"deviceId",""),
                devicesInfoModel.phoneVersion,devicesInfoModel.clientVersion,devicesInfoModel.clientType).enqueue(object : retrofit2.Callback<UserLogin>{
            override fun onResponse(call: Call<UserLogin>, response: Response<UserLogin>) {
                // The dialog is dismissed only while the activity is not finishing, so no dismiss
                // is attempted on a window that is going away.
                if (!this@LoginActivity.isFinishing){
                    if (mLoading_view != null)mLoading_view?.dismiss()
                }
                if (response.isSuccessful){
                    val loginModel = response.body()
                    // Success needs an HTTP 2xx status, a non-null body and code 30000. If data is
                    // null in that case, nothing further happens and the screen stays open.
                    if (loginModel !=null && loginModel.code == 30000) {
                        val datasBean = loginModel.data
                        if (datasBean != null) {
                            // The same id and signid are stored under two key pairs,
                            // new_userid/new_signid and user_id/signid, so readers of either pair
                            // see the new login.
                            SpUtil.saveString(this@LoginActivity,"new_userid",""+datasBean.ID)
                            SpUtil.saveString(this@LoginActivity,"new_signid",datasBean.Signid)
                            SpUtil.saveString(this@LoginActivity, "user_id", ""+datasBean.ID)
                            SpUtil.saveString(this@LoginActivity, "signid", datasBean.Signid)
                            ProToastUtils(currContext,R.layout.layout_toast,"登录成功").show()
                            MobclickAgent.onProfileSignIn(datasBean.ID.toString()+"")
                            QiyukfGjwOption.Login(datasBean.ID.toString()+"",datasBean.mob+"",datasBean.mob+"", "", "未知")
                            // Finishing here returns to the previous screen in the logged-in
                            // state.
                            finish()
                        }
                    }else if (loginModel != null){
                        if (!TextUtils.isEmpty(loginModel.msg)) ProToastUtils(currContext,R.layout.layout_toast,
                            loginModel.msg).show()
                    }else ProToastUtils(currContext,R.layout.layout_toast,"登录失败").show()
                }else ProToastUtils(currContext,R.layout.layout_toast,"登录失败").show()
            }
            // Network or conversion errors arrive here. The toast is shown before the dialog is
            // dismissed.
            override fun onFailure(call: Call<UserLogin>, t: Throwable) {
                ProToastUtils(currContext,R.layout.layout_toast,"登录失败").show()
                if (!this@LoginActivity.isFinishing){
                    if (mLoading_view != null)mLoading_view?.dismiss()
                }
            }
        })
    }
    class Login {
        var info: String? = null
        var state: Int = 0
        var account: Int = 0
        var qnum: Int = 0
        var quan: String? = null
        var collectcount: Int = 0
        var footcount: Int = 0
        var signid: String? = null

        class LoginEntity {
            @JvmField var id: String? = null
            @JvmField var userName: String? = null
            var signid: String? = null
            @JvmField var M_no: String? = null
            @JvmField var M_level: String? = null
            @JvmField var M_logontime: String? = null
            @JvmField var M_regtime: String? = null
            @JvmField var M_hits: String? = null
            var M_psw: String? = null
            @JvmField var M_truename: String? = null
            @JvmField var M_sex: String? = null
            @JvmField var M_tags: String? = null
            @JvmField var M_photo: String? = null
            @JvmField var cityID: String? = null
            @JvmField var M_QQ: String? = null
            @JvmField var M_BirthDay: String? = null
            @JvmField var ip: String? = null
            @JvmField var M_zip: String? = null
            @JvmField var M_addr: String? = null
            @JvmField var M_mobile: String? = null
            @JvmField var M_isactive: String? = null
            @JvmField var M_vip: String? = null
            var M_vipname: String? = null
            @JvmField var M_email: String? = null
            @JvmField var M_star: String? = null
            var ParentID: String? = null
            @JvmField var M_bank: String? = null
            @JvmField var M_card: String? = null
            @JvmField var M_isdel: String? = null
            @JvmField var jieshaoID: String? = null
            @JvmField var openid: String? = null
            @JvmField var WP_id: String? = null
            @JvmField var M_psw2: String? = null
            @JvmField var M_IDCard: String? = null
        }
    }

    //第三方的监听
    override fun onComplete(d3Platform: D3Platform, d3UserInfo: D3UserInfo) {
        //获取openid
        val openid = d3UserInfo.openid
        // Only openid is sent to the server; it identifies the third-party account in
        // OpenIDVerification.
        val nickname = d3UserInfo.nickname
        OpenIDVerification(openid,nickname)
    }
    //openId验证
    private fun OpenIDVerification(openid: String, nickname: String) {
        // Follows the same dismiss, store and finish sequence as toLogin, but calls threeLogin
        // with the platform openid and no password.
        mLoading_view = Loading_view(this, R.style.CustomDialog,"正在登录")
        mLoading_view?.show()
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        service.threeLogin(openid, SpUtil.getString(this,"deviceId",""),
                devicesInfoModel.phoneVersion,devicesInfoModel.clientVersion,devicesInfoModel.clientType).enqueue(object : retrofit2.Callback<UserLogin>{
            override fun onResponse(call: Call<UserLogin>, response: Response<UserLogin>) {
                if (!this@LoginActivity.isFinishing){
                    if (mLoading_view != null)mLoading_view?.dismiss()
                }
                if (response.isSuccessful){
                    val loginModel = response.body()
                    if (loginModel !=null && loginModel.code == 30000) {
                        val datasBean = loginModel.data
                        if (datasBean != null) {
                            SpUtil.saveString(this@LoginActivity,"new_userid",""+datasBean.ID)
                            SpUtil.saveString(this@LoginActivity,"new_signid",datasBean.Signid)
                            SpUtil.saveString(this@LoginActivity, "user_id", ""+datasBean.ID)
                            SpUtil.saveString(this@LoginActivity, "signid", datasBean.Signid)
                            ProToastUtils(currContext,R.layout.layout_toast,"登录成功").show()
                            // This analytics sign-in passes the provider in mThree ("QQ", "WX" or
                            // "WB") and the openid, not the server user id.
                            MobclickAgent.onProfileSignIn(mThree,openid)
                            QiyukfGjwOption.Login(datasBean.ID.toString(),datasBean.mob,datasBean.mob, "", "未知")
                            finish()
                        }
                    }else if (loginModel != null && !TextUtils.isEmpty(loginModel.msg)){
                        // An exact match on this server message opens
                        // ThreeLoginVerificationActivity with the openid as the "openId" extra.
                        // This screen stays open, and _OnResume closes it later if a login was
                        // stored.
                        if ("用户名未认证！" == loginModel.msg) {
                            val intent = Intent(this@LoginActivity,ThreeLoginVerificationActivity::class.java)
                            intent.putExtra("openId",openid)
                            startActivity(intent)
                        } else ProToastUtils(currContext,R.layout.layout_toast,loginModel.msg).show()
                    }else ProToastUtils(currContext,R.layout.layout_toast,"授权登录失败").show()
                }else ProToastUtils(currContext,R.layout.layout_toast,"授权登录失败").show()
            }
            // Any transport failure gives the same toast as a rejected authorization.
            override fun onFailure(call: Call<UserLogin>, t: Throwable) {
                ProToastUtils(currContext,R.layout.layout_toast,"授权登录失败").show()
                if (!this@LoginActivity.isFinishing){
                    if (mLoading_view != null)mLoading_view?.dismiss()
                }
            }
        })
    }

    override fun onError(d3Platform: D3Platform, s: String) {

    }

    override fun onCancel(d3Platform: D3Platform) {

    }

    /**
     * Both flags start false and are shared by the two watcher instances. The login button is
     * enabled only after both fields have held text.
     */
    private var hasUser = false
    private var hasPassword = false
    /**
     * The clear icon is created on first use and then shared by both fields.
     */
    private var mDrawable: Drawable? = null
    /**
     * An inner class, so each watcher can reach the activity's fields and views directly.
     */
    inner class OnEtInputListener(private val code: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Any code other than 0 or 1 changes neither flag, but the button state below is still
            // recomputed.
            when (code) {
                0 -> {
                    if (s.isNotEmpty()) {
                        hasUser = true
                        showClearKeyWord(mEt_user_name)
                    } else {
                        hasUser = false
                        mEt_user_name.setCompoundDrawables(null, null, null, null)
                    }
                }
                1 -> {
                    if (s.isNotEmpty()) {
                        hasPassword = true
                        showClearKeyWord(mEt_password)
                    } else {
                        hasPassword = false
                        mEt_password.setCompoundDrawables(null, null, null, null)
                    }
                }
            }
            // Example: user "a" with an empty password leaves the button disabled on the grey
            // background. Typing "x" into the password sets both flags, which enables it with the
            // red background.
            if (hasUser && hasPassword) {
                mLogin.setBackgroundResource(R.drawable.red_login_bg)
                mLogin.isEnabled = true
            } else {
                mLogin.setBackgroundResource(R.drawable.user_login_bg)
                mLogin.isEnabled = false
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    override fun onResume() {
        super.onResume()
        FastUtils.SoftInputMode(this)
    }

    /**
     * Assigned in initEvent and used only by the third-party click branches.
     */
    private lateinit var qq: QQ
    private lateinit var wx: WeiXin
    private lateinit var swb: SinaWeibo
    /**
     * Stays null until a third-party button is tapped, then holds "QQ", "WX" or "WB".
     */
    private var mThree: String? = null

    /**
     * The cast to EditText holds because this listener is registered only on the two EditText
     * fields. Losing focus removes the icon; gaining focus shows it only when the field has text.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        var view = view
        view = view as EditText
        when (view.getId()){
            R.id.et_user_name->
                if (!hasFocus){
                    view.setCompoundDrawables(null, null, null, null)
                }else{
                    if (view.text.length > 0) {
                        showClearKeyWord(view)
                    }
                }
            R.id.et_password-> if (!hasFocus){
                view.setCompoundDrawables(null, null, null, null)
            }else{
                if (view.text.length > 0) {
                    showClearKeyWord(view)
                }
            }
        }
    }
    /**
     * setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to the
     * minimum size here; without them the icon would not appear.
     */
    private fun getDrawable(): Drawable {
        val drawable = resources.getDrawable(R.drawable.search_clear_btn)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }
    /**
     * 显示清除关键字图标
     *
     */
    private fun showClearKeyWord(mEt_search: EditText) {
        // The drawable is built only once, on the first call.
        if (mDrawable == null) {
            mDrawable = getDrawable()
        }
        mEt_search.setCompoundDrawables(null, null, mDrawable, null)
        // Each call replaces the field's touch listener. It always returns false, so the EditText
        // still handles the touch for focus and cursor placement.
        mEt_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (mDrawable == null) {
                    return false
                }
                if (event.action != MotionEvent.ACTION_UP) {
                    return false
                }
                // Hit-test for the icon at the right edge. Example: width 600, paddingRight 20 and
                // icon width 40 mean any release with x above 540 counts, as long as y lies
                // between paddingTop and height minus paddingBottom.
                if ((event.x > (mEt_search!!.width
                                - mEt_search!!.paddingRight
                                - mDrawable!!.intrinsicWidth)
                                && (event.y < (mEt_search!!.height
                                - mEt_search!!.paddingBottom)) && (event.y > mEt_search!!.paddingTop))
                ) {
                    // Clearing the text fires the watcher, which resets that field's flag, removes
                    // the icon and disables the login button.
                    mEt_search!!.setText("")
                }
                return false
            }
        })
    }
}
