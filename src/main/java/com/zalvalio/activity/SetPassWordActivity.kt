/*
 * Lets the user set a new password by typing it twice into two masked fields, each with a checkbox
 * that reveals or masks it. On confirm the two entries are trimmed and checked locally, then sent
 * through a Retrofit call together with the phone number and verification code taken from the
 * intent. The extras "ver", "pho" and "password" are read once in initEvent, and "password"
 * decides whether a cancel button is offered. A server code of 30000 closes the screen; every
 * other outcome shows a toast and leaves the screen open.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.UpdataPassWord
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils_btb.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetPassWordActivity : MyActivity(), View.OnClickListener {

    private var mBt_cancle: Button? = null

    private var mTv_mid: TextView? = null

    private var mLl_left: LinearLayout? = null

    private var mEt_password_find: EditText? = null

    private var mEt_password_find_make_sure: EditText? = null

    private var mBt_register_finish: Button? = null

    private var mCb_find_one_register: CheckBox? = null

    private var mCb_find_two_register: CheckBox? = null

    /**
     * Value of the "ver" extra, passed unchanged to userSettingPassWord; it stays null if the
     * extra is absent.
     */
    private var mVerification: String? = null

    /**
     * Value of the "pho" extra, sent as the phone number argument of the request.
     */
    private var mMob: String? = null

    /**
     * When true, bt_cancle is shown and finishes the screen; when false it is set to GONE, so it
     * takes no layout space.
     */
    private var mPassword = false

    override fun setContentView(): Int {
        return R.layout.activity_find_pass
    }

    /**
     * 初始化界面
     */
    override fun init() {
        // initView must run first because initEvent dereferences every view field with !!, which
        // throws if a field is still null.
        initView()
        initEvent()
    }

    private fun initEvent() {
        val intent = intent
        if (intent != null) {
            mVerification = intent.getStringExtra("ver")
            mMob = intent.getStringExtra("pho")
            mPassword = intent.getBooleanExtra("password", false)
        }
        mTv_mid!!.text = "设置密码"
        //设置密码为暗文
        mEt_password_find!!.transformationMethod = PasswordTransformationMethod.getInstance()
        mEt_password_find_make_sure!!.transformationMethod = PasswordTransformationMethod.getInstance()
        //监听事件
        mLl_left!!.setOnClickListener(this)
        mBt_register_finish!!.setOnClickListener(this)

        // Checking the box swaps in HideReturnsTransformationMethod so the characters show in
        // plain text, and unchecking restores the mask; after either swap the cursor is moved to
        // the end of the text so typing continues there.
        mCb_find_one_register!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    //选择状态 显示明文--设置为可见的密码
                    mEt_password_find!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    //默认状态显示密码
                    mEt_password_find!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // cursor设置光标
                if (mEt_password_find!!.text != null) {
                    mEt_password_find!!.setSelection(mEt_password_find!!.text.length)
                }
            }
        })
        // Same reveal toggle and cursor placement as above, applied to the confirmation field.
        mCb_find_two_register!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    //选择状态 显示明文--设置为可见的密码
                    mEt_password_find_make_sure!!.transformationMethod = HideReturnsTransformationMethod.getInstance()

                } else {
                    //默认状态显示密码
                    mEt_password_find_make_sure!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // cursor设置光标
                if (mEt_password_find_make_sure != null) {
                    mEt_password_find_make_sure!!.setSelection(mEt_password_find_make_sure!!.text.length)
                }
            }
        })

        if (mPassword) {
            mBt_cancle!!.visibility = View.VISIBLE
            mBt_cancle!!.setOnClickListener { finish() }
        } else {
            mBt_cancle!!.visibility = View.GONE
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        mBt_cancle = findViewById(R.id.bt_cancle) as Button

        //标题栏的控件
        mTv_mid = findViewById(R.id.text_topName) as TextView
        mLl_left = findViewById(R.id.llayout_back) as LinearLayout

        mEt_password_find = findViewById(R.id.et_password_find) as EditText
        mCb_find_one_register = findViewById(R.id.cb_find_one_register) as CheckBox

        mEt_password_find_make_sure = findViewById(R.id.et_password_find_make_sure) as EditText
        mCb_find_two_register = findViewById(R.id.cb_find_two_register) as CheckBox

        mBt_register_finish = findViewById(R.id.bt_register_finish) as Button
    }

    override fun setDate() {

    }

    /**
     * Handles both llayout_back and bt_register_finish, since initEvent registers this activity as
     * the click listener for each.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llayout_back -> finish()
            R.id.bt_register_finish -> {
                //完成
                val pass1 = mEt_password_find!!.text.toString().trim { it <= ' ' }
                val pass2 = mEt_password_find_make_sure!!.text.toString().trim { it <= ' ' }
                // The three checks run in order, and the first one that fails shows its toast and
                // returns before any request is sent. For example, "abc" and "abd" pass both empty
                // checks and stop at the mismatch check.
                if (TextUtils.isEmpty(pass1)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入密码").show()
                    return
                }
                if (TextUtils.isEmpty(pass2)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请确认密码").show()
                    return
                }

                // 判断两次密码是否相同
                if (!TextUtils.equals(pass1,pass2)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "两次输入的密码不一致").show()
                    return
                }

                val user = FastUtils.getUserInfo(this)
                val model = FastUtils.getDevicesMessage(this)
                val id = FastUtils.getDeviceid(this)

                // The literal "sortstr,userid,Signid" is sent as a field and is also concatenated
                // with userId and signId before going through Utils.argumentToMd5. Both pass1 and
                // pass2 are sent. enqueue runs the call asynchronously, so onClick returns before
                // any reply arrives.
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).userSettingPassWord(user.userId, user.signId, "sortstr,userid,Signid", mMob, mVerification, pass1, pass2, id, model.phoneVersion, model.clientVersion, model.clientType, Utils.argumentToMd5("sortstr,userid,Signid" + user.userId + user.signId)).enqueue(object : Callback<UpdataPassWord> {
                    override fun onResponse(call: Call<UpdataPassWord>, response: Response<UpdataPassWord>) {
                        // Three paths end in the generic "设置密码失败" toast: a non-success HTTP
                        // status, a null body, and a non-30000 code with an empty msg.
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                // Only code 30000 counts as success; the server msg is shown if
                                // present, and the screen closes either way.
                                if (body.code == 30000) {
                                    if (!TextUtils.isEmpty(body.msg)) {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    }
                                    //退出页面
                                    finish()
                                } else{
                                    if (!TextUtils.isEmpty(body.msg)) {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    }else{
                                        ProToastUtils(currContext, R.layout.layout_toast, "设置密码失败").show()
                                    }
                                }
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "设置密码失败").show()
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "设置密码失败").show()
                        }
                    }

                    // Runs when no response was obtained at all, for example when the connection
                    // fails; the screen stays open so the user can try again.
                    override fun onFailure(call: Call<UpdataPassWord>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast, "网络异常").show()
                    }
                })
            }
        }
    }


}
