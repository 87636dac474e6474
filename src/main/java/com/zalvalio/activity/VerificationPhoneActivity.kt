/*
 * Lets the user request a verification code for a phone number and then submit the number with the
 * code; when the server accepts them, the user is moved on to FindPassActivity with both values.
 * MyActivity's init hook binds the views first and then attaches listeners, and onClick sends each
 * tap to its branch by view id. Both requests use the Retrofit interface from HttpEngine and show
 * a Loading_view that their callbacks dismiss. A TimecountUtils timer on the code-request text
 * starts only after a code-request response with code 30000, and onDestroy cancels it.
 */
package com.zalvalio.activity

import android.content.Intent
import android.text.TextUtils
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
import com.zalvalio.view.Loading_view
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The layout comes from the setContentView override, and MyActivity calls init and setDate. One
 * listener serves the back area, the code-request text and the submit button.
 */
class VerificationPhoneActivity : MyActivity(), View.OnClickListener {
    override fun setContentView(): Int {
        return R.layout.activity_verification_phone
    }
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mEt_find_password: EditText? = null
    private var mEt_make_sure_num_find: EditText? = null
    private var mTv_timer_change_find: TextView? = null
    private var mButton_change_find: Button? = null
    /**
     * Each request replaces this field with a new dialog, so a callback dismisses whichever dialog
     * the field holds when that callback runs.
     */
    private var mLoading_view: Loading_view? = null
    /** 时间统计对象  */
    private var mTimecountUtils: TimecountUtils? = null

    /**
     * The order matters: initEvent uses the views with !!, so initView must assign them first or a
     * NullPointerException is thrown.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.text = "找回密码"
        mLl_left!!.setOnClickListener(this)
        mTv_timer_change_find!!.setOnClickListener(this)
        mButton_change_find!!.setOnClickListener(this)
    }

    private fun initView() {
        // Each cast throws ClassCastException if the id in the layout belongs to a different kind
        // of view.
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mEt_find_password = findViewById<View>(R.id.et_find_password) as EditText
        mEt_make_sure_num_find = findViewById<View>(R.id.et_make_sure_num_find) as EditText
        mTv_timer_change_find = findViewById<View>(R.id.tv_timer_change_find) as TextView
        mButton_change_find = findViewById<View>(R.id.button_change_find) as Button
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Requests a verification code. The phone field must be non-empty and pass
            // FastUtils.isMobileNO before any dialog or network call is made.
            R.id.tv_timer_change_find->{
                //获取验证码
                val phoneNumMake = mEt_find_password!!.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(phoneNumMake)){
                    ProToastUtils(currContext, R.layout.layout_toast,"请输入手机号码").show()
                    return
                }
               if(!FastUtils.isMobileNO(phoneNumMake)){
                   ProToastUtils(currContext, R.layout.layout_toast,"手机号格式不正确").show()
                   return
               }
                // A fresh dialog is created on every tap, even if an earlier one is still held in
                // mLoading_view.
                mLoading_view =Loading_view(this, R.style.CustomDialog, "正在获取");
                mLoading_view!!.show()
                val modela = FastUtils.getDevicesMessage(this)
                val deviceId = FastUtils.getDeviceid(this)
                // The request is queued asynchronously. Retrofit on Android delivers the callbacks
                // on the main thread, so they may touch views directly.
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).sendMessage(
                    phoneNumMake,
                    0,
                    deviceId,
                    modela.phoneVersion,
                    modela.clientVersion,
                    modela.clientType
                ).enqueue(object : Callback<SendMessageModel> {
                    // Transport failures, such as no network, arrive here instead of in
                    // onResponse.
                    override fun onFailure(call: Call<SendMessageModel>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast,"获取验证码失败").show()
                        if(mLoading_view!=null)mLoading_view!!.dismiss()
                    }

                    override fun onResponse(
                        call: Call<SendMessageModel>,
                        response: Response<SendMessageModel>
                    ) {
                        // The dialog is dismissed before any branch, so every response path closes
                        // it.
                        if(mLoading_view!=null)mLoading_view!!.dismiss()
                       // A non-2xx HTTP status gets a generic toast and never reaches the body
                       // checks.
                       if(!response.isSuccessful){
                           ProToastUtils(currContext, R.layout.layout_toast,"验证码获取失败").show()
                           return
                       }
                        val  verificationModel=response.body()
                        // Only a non-null body with code 30000 starts the timer. Any other code,
                        // or a null body, falls through to the message branch.
                        if(verificationModel!=null&& verificationModel?.code==30000){
                            //倒计时
                            mTimecountUtils =
                                TimecountUtils(60000, 1000, mTv_timer_change_find)
                            // The response can arrive after the activity is destroyed. By then
                            // onDestroy has already run, so a timer started here would never be
                            // cancelled.
                            if (!this@VerificationPhoneActivity.isDestroyed) mTimecountUtils!!.start()
                            ProToastUtils(currContext, R.layout.layout_toast,"验证码获取成功").show()
                        }else{
                            // The server's msg is shown when it is non-empty; otherwise a fixed
                            // failure text is shown.
                            if(verificationModel!=null && !TextUtils.isEmpty(verificationModel?.msg  )){
                                ProToastUtils(currContext, R.layout.layout_toast,verificationModel?.msg  ).show()
                            }else{
                                ProToastUtils(currContext, R.layout.layout_toast,"验证码获取失败").show()
                            }

                        }
                    }

                })
            }
            // Submits the phone number and code. The checks run in order (phone empty, phone
            // format, code empty), and the first failure shows its toast and stops.
            R.id.button_change_find->{
                //提交当前验证码，看是否正确
                val phoneNumMake = mEt_find_password!!.text.toString().trim { it <= ' ' }
                val passWordMake = mEt_make_sure_num_find!!.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(phoneNumMake)){
                    ProToastUtils(currContext, R.layout.layout_toast,"请输入手机号码").show()
                    return
                }
                if(!FastUtils.isMobileNO(phoneNumMake)){
                    ProToastUtils(currContext, R.layout.layout_toast,"手机号格式不正确").show()
                    return
                }
                if(TextUtils.isEmpty(passWordMake)){
                    ProToastUtils(currContext, R.layout.layout_toast,"请输入验证码").show()
                    return
                }

                mLoading_view =Loading_view(this, R.style.CustomDialog, "正在验证");
                mLoading_view!!.show()
                val modela = FastUtils.getDevicesMessage(this)
                val deviceId = FastUtils.getDeviceid(this)
                // Sends the phone number, the fixed 0, the entered code and the same device fields
                // that the code request sends.
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).makeSurePhone(
                    phoneNumMake,
                    0,
                    passWordMake,
                    deviceId,
                    modela.phoneVersion,
                    modela.clientVersion,
                    modela.clientType
                ).enqueue(object :Callback<CancelOrderBean>{
                    // On a transport failure, the dialog is closed and a generic failure toast is
                    // shown.
                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        if(mLoading_view!=null)mLoading_view!!.dismiss()
                        ProToastUtils(currContext, R.layout.layout_toast,"验证失败").show()
                    }

                    override fun onResponse(
                        call: Call<CancelOrderBean>,
                        response: Response<CancelOrderBean>
                    ) {
                        if(mLoading_view!=null)mLoading_view!!.dismiss()
                        // A body is read only for a 2xx status; any other status shows the generic
                        // failure text.
                        if(response.isSuccessful){
                            val resultBean=response.body()
                             if(resultBean!=null && resultBean?.code==30000){
                                 //验证成功
                                 val intentFind = Intent(
                                     this@VerificationPhoneActivity,
                                     FindPassActivity::class.java
                                 )
                                 // The next screen receives the number and code under the "mob"
                                 // and "verification" keys.
                                 intentFind.putExtra("mob",phoneNumMake)
                                 intentFind.putExtra("verification",passWordMake)
                                 startActivity(intentFind)
                                 // finish removes this screen, so going back from FindPassActivity
                                 // does not return to it.
                                 finish()
                             }else {
                                 // When the server rejects the input, its own msg is preferred
                                 // over the fixed text.
                                 if(resultBean!=null &&!TextUtils.isEmpty(resultBean?.msg)){
                                     ProToastUtils(currContext, R.layout.layout_toast,resultBean?.msg).show()
                                 }else{
                                     ProToastUtils(currContext, R.layout.layout_toast,"验证失败").show()
                                 }
                             }
                        }else{
                            ProToastUtils(currContext, R.layout.layout_toast,"验证失败").show()
                        }
                    }

                })
            }
            // The back area behaves the same as the system back action.
            R.id.ll_left->onBackPressed()
        }
    }

    /**
     * Left empty because this screen loads no data when it opens.
     */
    override fun setDate() {
    }

    /**
     * Cancelling stops the timer from updating the text view of a destroyed activity, and clearing
     * the field drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimecountUtils != null){
            mTimecountUtils!!.cancel()
            mTimecountUtils =null
        }
    }
}
