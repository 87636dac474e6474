/*
 * Lets a user set a new password after an earlier verification step. The launching intent supplies
 * a phone number, a verification value and a flag that decides whether a cancel button is shown.
 * Each of the two password fields has a checkbox that switches it between masked and plain
 * display. On submit, onClick checks that both entries are non-empty and equal, then sends them
 * with device details through a Retrofit call, and closes the screen only when the response body
 * reports code 30000.
 */
package com.zalvalio.activity

import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvalio.beans.DevicesInfoModel
import com.zalvalio.beans.UpdataPassWord
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import retrofit2.Call
import retrofit2.Response

class FindPassActivity : MyActivity(), View.OnClickListener {


    /**
     * Filled from the launching intent in initEvent; it stays null if that extra is missing and is
     * passed unchanged to the request.
     */
    private var mVerification: String? = null
    private var mMob: String? = null
    /**
     * True shows the cancel button, which finishes the screen; false hides it, and false is also
     * the result when the extra is absent.
     */
    private var mPassword: Boolean = false

    private lateinit var mBt_cancle: Button
    private lateinit var mTv_mid: TextView
    private lateinit var mLl_left: LinearLayout
    private lateinit var mEt_password_find: EditText
    private lateinit var mCb_find_one_register: CheckBox
    private lateinit var mEt_password_find_make_sure: EditText
    private lateinit var mCb_find_two_register: CheckBox
    private lateinit var mBt_register_finish: Button

    override fun setDate() {

    }

    /**
     * The order matters: initEvent reads the lateinit views, and reading them before initView
     * assigns them throws UninitializedPropertyAccessException.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        val intent: Intent? = getIntent()
        if (intent != null) {
            mVerification = intent.getStringExtra("verification")
            mMob = intent.getStringExtra("mob")
            mPassword = intent.getBooleanExtra("password", false)
        }

        mTv_mid.text = "设置密码"

        // Both fields start masked, which matches the unchecked state of their checkboxes.
        mEt_password_find.transformationMethod = PasswordTransformationMethod.getInstance()
        mEt_password_find_make_sure.transformationMethod = PasswordTransformationMethod.getInstance()


        mLl_left.setOnClickListener(this)

        mBt_register_finish.setOnClickListener(this)  //完成  提交密码

        // Checked shows the text plainly and unchecked masks it again.
        mCb_find_one_register.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                mEt_password_find.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                mEt_password_find.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            mEt_password_find.text?.let {
                // Swapping the transformation method resets the cursor, so it is moved back to the
                // end of the text, for example to index 6 for a six-character entry.
                mEt_password_find.setSelection(mEt_password_find.text.length)
            }
        }


        // Does the same for the confirmation field, independently of the first checkbox.
        mCb_find_two_register.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                mEt_password_find_make_sure.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                mEt_password_find_make_sure.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            if (mEt_password_find_make_sure != null) {
                mEt_password_find_make_sure.setSelection(mEt_password_find_make_sure.text.length)
            }
        }

        if (mPassword) {
            mBt_cancle.visibility = View.VISIBLE
            mBt_cancle.setOnClickListener {
                finish()
            }
        } else {
            mBt_cancle.visibility = View.GONE
        }


    }


    private fun initView() {
        mBt_cancle = findViewById(R.id.bt_cancle)
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mEt_password_find = findViewById(R.id.et_password_find)
        mCb_find_one_register = findViewById(R.id.cb_find_one_register)
        mEt_password_find_make_sure = findViewById(R.id.et_password_find_make_sure)
        mCb_find_two_register = findViewById(R.id.cb_find_two_register)
        mBt_register_finish = findViewById(R.id.bt_register_finish)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> finish()

            R.id.bt_register_finish -> {

                // The trim drops every leading and trailing character at or below a space, so an
                // entry made only of spaces becomes empty and triggers the first prompt.
                val pass = mEt_password_find.text.toString().trim { it <= ' ' }  //密码

                val make_sure_pass = mEt_password_find_make_sure.text.toString().trim { it <= ' ' }  //确认密码
                // The checks run in order and stop at the first failure: empty password, then
                // empty confirmation, then mismatch. A request is sent only when all three pass.
                if (TextUtils.isEmpty(pass)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入密码").show()
                } else if (TextUtils.isEmpty(make_sure_pass)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请确认密码").show()
                } else if (!TextUtils.equals(pass, make_sure_pass)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "两次输入的密码不一致").show()
                } else {

                    val devicesMessage: DevicesInfoModel = FastUtils.getDevicesMessage(this)

                    val deviceid = FastUtils.getDeviceid(this)

                    val mHttpEngine: HttpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                    // Sends the password and its confirmation together with the phone number and
                    // verification value taken from the intent.
                    val call: Call<UpdataPassWord> = mHttpEngine.threeLoginBindPassWord(mMob, mVerification, pass, make_sure_pass, deviceid, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                    // enqueue runs the request asynchronously, so onClick returns at once and the
                    // outcome is handled in the callbacks below.
                    call.enqueue(object : retrofit2.Callback<UpdataPassWord> {

                        override fun onFailure(call: Call<UpdataPassWord>, t: Throwable) {
                            ProToastUtils(currContext, R.layout.layout_toast, "网络异常").show()
                        }

                        override fun onResponse(call: Call<UpdataPassWord>, response: Response<UpdataPassWord>) {
                            if (response.isSuccessful()) {
                                val body: UpdataPassWord? =   response.body()
                                // Success requires both a non-null body and code 30000. The server
                                // message is shown if it is present, and then the screen closes.
                                if (body != null && body.code == 30000) { //密码设置成功

                                    if (!TextUtils.isEmpty(body.msg)) {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    }
                                    finish()
                                } else {
                                    // Any other code, or a null body, keeps the screen open so the
                                    // user can retry. The server's message is preferred over the
                                    // generic failure text.
                                    if (body != null && !TextUtils.isEmpty(body.msg)) {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    } else {
                                        ProToastUtils(currContext, R.layout.layout_toast, "设置密码失败").show()
                                    }
                                }

                            } else {
                                // A non-2xx HTTP status is treated as a failure without reading
                                // the body.
                                ProToastUtils(currContext, R.layout.layout_toast, "设置密码失败").show()
                            }

                        }

                    })
                }
            }

        }
    }


    /**
     * Names the layout that must contain every id looked up in initView.
     */
    override fun setContentView(): Int {
        return R.layout.activity_find_pass
    }


}
