/*
 * Lets a logged-in user change their password and then signs them out. init binds the views first
 * and then sets the title, masks the three password fields and registers this activity as the
 * click listener. A tap on the confirm button runs onResult to validate the inputs; only if that
 * passes does changePassword send a signed Retrofit request. The async callback reads the response
 * code: 30000 shows the message, logs out and closes the screen, 20255 reports an expired login
 * and logs out, and anything else shows an error toast.
 */
package com.zalvalio.activity

import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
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
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 改变密码
 */
class ChangeActivity : MyActivity(), View.OnClickListener {
    /**
     * These view fields are null until initView assigns them, and every later use dereferences
     * them with !!, so initView must run before initEvent or any click.
     */
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mEt_old: EditText? = null
    private var mEt_new: EditText? = null
    private var mEt_makesure: EditText? = null
    private var mBt_sure_change: Button? = null

    override fun init() {
        // The order matters because initEvent dereferences the fields that initView sets.
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.setText("修改密码")
        // All three fields get the same transformation, so typed characters are masked.
        mEt_old!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
        mEt_new!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
        mEt_makesure!!.setTransformationMethod(PasswordTransformationMethod.getInstance())


        mLl_left!!.setOnClickListener(this)
        mBt_sure_change!!.setOnClickListener(this)

    }

    private fun initView() {

        // A missing id or a different view type makes the cast throw here, not later.
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mEt_old = findViewById(R.id.et_old) as EditText
        mEt_new = findViewById(R.id.et_new) as EditText
        mEt_makesure = findViewById(R.id.et_makesure) as EditText
        mBt_sure_change = findViewById(R.id.bt_sure_change) as Button

    }

    private fun changePassword() {

        // devicesInfoModel is nullable, but the request below dereferences it with !!, so a null
        // result throws before any call is made.
        val user = FastUtils.getUserInfo(this)
        val devicesInfoModel: DevicesInfoModel?

        devicesInfoModel = FastUtils.getDevicesMessage(this)

        val deviceID = FastUtils.getDeviceid(this)
        // The signature is the MD5 of the same field-name string followed by the values in that
        // order: userId, signId, old, new. For example, userId "7", signId "s", old "a" and new
        // "b" hash "sortstr,UserID,Signid,Password,NewPassWord7sab". Both passwords are trimmed
        // with it <= ' ', just as onResult trims them.
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .updataPassWord("sortstr,UserID,Signid,Password,NewPassWord",
                        user.userId, user.signId,

                        mEt_old!!.getText().toString().trim { it <= ' ' },
                        mEt_new!!.getText().toString().trim { it <= ' ' },
                        Utils.argumentToMd5("sortstr,UserID,Signid,Password,NewPassWord" + user.userId + user.signId + mEt_old!!.getText().toString().trim { it <= ' ' } + mEt_new!!.getText().toString().trim { it <= ' ' }),
                        deviceID,
                        devicesInfoModel!!.phoneVersion,
                        devicesInfoModel.clientVersion,
                        devicesInfoModel.clientType)
        // enqueue returns at once, and the callbacks below run after the request completes.
        call.enqueue(object : Callback<UpdataPassWord> {
            override fun onResponse(call: Call<UpdataPassWord>, response: Response<UpdataPassWord>) {
                if (response.isSuccessful) {
                    val updata_password = response.body()
                    // Code 30000 counts as success, and the server message is shown only if it is
                    // non-empty.
                    if (updata_password != null && updata_password!!.code == 30000) {
                        if (!TextUtils.isEmpty(updata_password!!.msg)) {
                            ProToastUtils(this@ChangeActivity.currContext,
                                    R.layout.layout_toast,
                                    updata_password!!.msg).show()
                        }
                        // 重新登录
                        val it = Intent(this@ChangeActivity, LoginActivity::class.java)
                        // The user is logged out before finish, so this screen closes on a
                        // signed-out state.
                        User_Common.LoginOut(this@ChangeActivity)
                        finish()
                    } else if (updata_password != null && updata_password!!.code == 20255
                            && this@ChangeActivity.currContext != null) {  //用户过期
                        // Code 20255 means the login has expired and is handled only while
                        // currContext is non-null. The user is logged out, but the activity is not
                        // finished here.
                        ProToastUtils(this@ChangeActivity.currContext,
                                R.layout.layout_toast,
                                "登录过期，请重新登录").show()
                        User_Common.LoginOut(this@ChangeActivity.currContext)
                        return
                    } else {
                        // Any other code shows the server's message if there is one, else a
                        // generic failure text.
                        if (updata_password != null && !TextUtils.isEmpty(updata_password!!.msg)) {
                            ProToastUtils(this@ChangeActivity.currContext,
                                    R.layout.layout_toast,
                                    updata_password!!.msg).show()
                        } else {
                            ProToastUtils(this@ChangeActivity.currContext,
                                    R.layout.layout_toast,
                                    "修改失败").show()
                        }
                    }

                } else {
                    // Reached on a non-2xx HTTP status, before any body is read.
                    ProToastUtils(this@ChangeActivity.currContext, R.layout.layout_toast, "修改失败").show()
                }
            }

            override fun onFailure(call: Call<UpdataPassWord>, t: Throwable) {
                // onFailure covers requests that produced no HTTP response, such as connection
                // errors.
                ProToastUtils(this@ChangeActivity.currContext, R.layout.layout_toast, "网络异常").show()
            }
        })

    }

    protected override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        FastUtils.SoftInputMode(this)


    }


    /**
     * Returns true only when all three trimmed fields are non-empty and the confirmation equals
     * the new password. Only the first empty field, in the order old, new, confirm, is reported.
     * For example, new " x " with confirm "x" passes, because both trim to "x".
     */
    private fun onResult(): Boolean {
        if (TextUtils.isEmpty(mEt_old!!.getText().toString().trim { it <= ' ' })
                || TextUtils.isEmpty(mEt_new!!.getText().toString().trim { it <= ' ' })
                || TextUtils.isEmpty(mEt_makesure!!.getText().toString().trim { it <= ' ' })) {
            if (TextUtils.isEmpty(mEt_old!!.getText().toString().trim { it <= ' ' })) {
                ProToastUtils(currContext,
                        R.layout.layout_toast, "请输入原密码").show()
            } else if (TextUtils.isEmpty(mEt_new!!.getText().toString().trim { it <= ' ' })) {
                ProToastUtils(currContext,
                        R.layout.layout_toast, "请输入新密码").show()
            } else if (TextUtils.isEmpty(mEt_makesure!!.getText().toString().trim { it <= ' ' })) {
                ProToastUtils(currContext,
                        R.layout.layout_toast, "请再次确认密码").show()
            }
            return false
        }

        // The old password is not compared with the new one, so reusing it passes this check.
        if (mEt_makesure!!.getText().toString().trim { it <= ' ' } !=
                mEt_new!!.getText().toString().trim { it <= ' ' }) {
            ProToastUtils(currContext,
                    R.layout.layout_toast, "两次输入的密码不一致，请重新输入").show()
            return false
        }
        return true
    }

    override fun setContentView(): Int {
        // This layout must contain every id that initView looks up.
        return R.layout.activity_changepassword

    }

    override fun onClick(v: View) {

        // Clicks on any other view fall through without action.
        when (v.id) {
            R.id.ll_left ->
                onBackPressed()

            R.id.bt_sure_change ->

                //进行密码比对
                if (onResult()) {

                    //请求网络改密码
                    changePassword()

                }
        }
    }

    /**
     * setDate is overridden with an empty body.
     */
    override fun setDate() {

    }


}
