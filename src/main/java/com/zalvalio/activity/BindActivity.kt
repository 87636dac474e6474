/*
 * Lets the user bind a coupon by entering its number and password. The click handler trims both
 * fields and rejects empty ones with a toast before showing a "submitting" dialog. bindProCoupon
 * sends the values with the user's ids, device details and an MD5 signature. The callback closes
 * the screen on code 30000 and signs the user out on 20255. Any other result shows the server
 * message or a generic failure toast.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindActivity : MyActivity(), View.OnClickListener {
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mEditText1: EditText? = null
    private var mEditText2: EditText? = null
    private var mButton1_pro: Button? = null
    private var mLoading_view: Loading_view? = null
    override fun setContentView(): Int {
        return R.layout.activity_bindyouhuiquan
    }

    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.text = "绑定优惠券"
        mLl_left!!.setOnClickListener(this)
        mButton1_pro!!.setOnClickListener(this)
    }

    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mEditText1 = findViewById(R.id.editText1)
        mEditText2 = findViewById(R.id.editText2_pro)
        mButton1_pro = findViewById(R.id.button1_pro)
    }

    override fun setDate() {

    }

    override fun onClick(v: View) {

        val id = v.id
        when (id) {
            R.id.ll_left -> {
                finish()
            }
            R.id.button1_pro -> {
                // trim with it <= ' ' strips leading and trailing spaces and control characters,
                // so input that is only whitespace counts as empty.
                val number = mEditText1!!.text.toString().trim { it <= ' ' }
                val password = mEditText2!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(number)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入优惠券号码").show()
                    return
                }
                if (TextUtils.isEmpty(password)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入优惠券密码").show()
                    return
                }
                // A new dialog is created for each submit; both callback paths dismiss it.
                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在提交")
                mLoading_view?.show()
                bindProCoupon(number, password)
            }

        }

    }

    private fun bindProCoupon(number: String, password: String) {
        val userInfo = FastUtils.getUserInfo(this)
        val devicesMessage = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        // sortstr names the signed fields in order, and the MD5 input below joins the same string
        // with the values in that same order, e.g. sortstr + userId + signId + number + password.
        // Adding or reordering a field means changing both.
        val sortstr = "sortstr,UserID,Signid,Number,Password"
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).bindCoupon(
            sortstr,
            userInfo.userId, userInfo.signId, number, password,
            Utils.argumentToMd5(sortstr + userInfo.userId + userInfo.signId + number + password),
            deviceid,
            devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType
        ).enqueue(object : Callback<CancelOrderBean> {
            override fun onResponse(
                call: Call<CancelOrderBean>,
                response: Response<CancelOrderBean>
            ) {
               mLoading_view?.dismiss()
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 30000) {
                        ProToastUtils(currContext, R.layout.layout_toast, "优惠券绑定成功").show()
                       finish()
                    } else {
                        // Code 20255 means the login has expired: the user is logged out and no
                        // further toast is shown. If currContext is null, this branch is skipped
                        // and the generic message handling below runs instead.
                        if (null!= body && body.code == 20255) {
                            if (currContext != null) {
                                ProToastUtils(
                                    currContext,
                                    R.layout.layout_toast,
                                    "登录过期，请重新登录"
                                ).show()
                                User_Common.LoginOut(currContext)
                                return
                            }
                        }
                        // A non-empty server message is preferred over the fixed failure text.
                        if (body !=null && !TextUtils.isEmpty(body.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "优惠券绑定失败").show()
                        }
                    }
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "优惠券绑定失败").show()
                }
            }

            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                // Network errors only toast and close the dialog; the screen stays open so the
                // user can retry.
                ProToastUtils(currContext, R.layout.layout_toast, "优惠券绑定失败").show()
                mLoading_view?.dismiss()
            }


        })

    }

}
