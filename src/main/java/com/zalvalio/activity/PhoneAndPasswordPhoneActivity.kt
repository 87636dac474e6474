/*
 * Runs a phone-verification screen that leads either to changing the phone number or to setting a
 * password, depending on the boolean "setting" extra. init binds the views first, then reads the
 * "pho" and "setting" extras, masks the number for display and registers this activity as the
 * click listener. Tapping tv_timer_change requests an SMS code and, on success, starts a
 * one-minute countdown. Tapping button_change trims the typed code and submits it with the number.
 * A response code of 30000 opens the next screen with the number and code and finishes this one,
 * and onDestroy cancels any running countdown.
 */
package com.zalvalio.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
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
 * 手机验证界面，验证后修改手机号或设置密码
 */
class PhoneAndPasswordPhoneActivity : MyActivity(), View.OnClickListener {

    /**
     * Countdown created only after a successful SMS request; kept in a field so onDestroy can
     * cancel it.
     */
    private var mTimecountUtils: TimecountUtils? = null
    /**
     * Set from the "setting" extra, default false; false selects the phone-change flow and true
     * the set-password flow, and it drives the title, the notice visibility and the next screen.
     */
    private var mSetting = false
    /**
     * Number read from the "pho" extra; stays null when the extra is absent and is sent as-is in
     * both requests.
     */
    var phone_number: String? = null


    override fun setContentView(): Int {
        return R.layout.activity_phoneandpassword_phone
    }


    private var mLl_notice: LinearLayout? = null
    private var mTv_old_phone: TextView? = null
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mPassword: EditText? = null
    private var mButton1: Button? = null
    private var mTv_timer_change: TextView? = null

    private var mTv_commint_serice: TextView? = null
    /**
     * Progress dialog of the latest request; it is replaced on each tap that starts a request, and
     * each callback dismisses whichever instance the field holds when it runs.
     */
    private var mLoading_view: Loading_view? = null

    override fun setDate() {
    }


    /**
     * initView must run first, because initEvent dereferences the bound views with !! and would
     * throw a NullPointerException if the calls were swapped.
     */
    override fun init() {
        initView()
        initEvent()
    }


    private fun initEvent() {
        //获取数据
        val intent = intent
        if (intent != null) {
            phone_number = intent.getStringExtra("pho")
            mSetting = intent.getBooleanExtra("setting", false)
        }
        // The title text depends on the flow: one text when mSetting is false (phone change),
        // another when it is true (set password).
        if (!mSetting) {
            mTv_mid!!.text = "修改手机验证"
        } else {
            mTv_mid!!.text = "设置密码"
        }
        // 对手机号进行验证,显示手机号其中四位信息
        if (!TextUtils.isEmpty(phone_number) && phone_number!!.length >= 11) {
            val oldString = phone_number!!
            val showPhone = oldString.substring(0, 3) + "****" + oldString.substring(7, 11)
            mTv_old_phone!!.text = showPhone
        }

        //设置密码界面不显示提示
        if (mSetting) {
            // The notice is hidden only in the set-password flow.
            mLl_notice!!.visibility = View.GONE
        } else {
            mLl_notice!!.visibility = View.VISIBLE
        }
        //左按钮也监听
        mLl_left!!.setOnClickListener(this)
        //下一步
        mButton1!!.setOnClickListener(this)
        mTv_timer_change!!.setOnClickListener(this)
        //联系客服监听
        mTv_commint_serice!!.text = clickableSpan
        // Without LinkMovementMethod, taps on the ClickableSpan in this text would not be
        // dispatched to it.
        mTv_commint_serice!!.movementMethod = LinkMovementMethod.getInstance()
    }

    //绑定控件
    private fun initView() {
        mLl_notice = findViewById(R.id.ll_notice) as LinearLayout
        mTv_old_phone = findViewById(R.id.tv_old_phone) as TextView
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mPassword = findViewById(R.id.et_make_sure_num) as EditText
        mButton1 = findViewById(R.id.button_change) as Button
        mTv_timer_change = findViewById(R.id.tv_timer_change) as TextView
        mTv_commint_serice = findViewById(R.id.tv_commint_serice) as TextView
    }

    private val settingid1 = "YOUR_SETTING_ID"
    private val groupName = ""

    private fun xiaoNeng() {
    }

    /**
     * Adapts a plain View.OnClickListener to a ClickableSpan, forwarding the span's onClick(View)
     * to the wrapped listener.
     */
    inner class Clickable(private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {

        override fun onClick(v: View) {
            mListener.onClick(v)
        }
    }

    /**
     * Built anew on each read. The clickable span and the main-color span both run from the first
     * occurrence of 联系 to the end of the text, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge outside the spans.
     */
    private val clickableSpan: SpannableString
        get() {
            val listener = object : View.OnClickListener {
                override fun onClick(widget: View) {
                    xiaoNeng()
                }
            }
            val string = "如果您的验证手机号已丢失或停用，无法收到验证码，您可以联系客服"
            val spannableString = SpannableString(string)
            spannableString.setSpan(Clickable(listener), string.indexOf("联系"), spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.new_app_color_main)), string.indexOf("联系"), spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }
    private var startChat: Int = 0


    override fun onClick(v: View) {
        val i = v.id
        if (i == R.id.button_change) {


            // Hand-written trim of leading and trailing chars <= ' '. For "  1234 ", st stops at 2
            // and end at 5, so the result is "1234". Empty input skips the loop with end = -1, and
            // all-blank input pushes st past end; both cases yield an empty string, which the
            // check below catches.
            var verification = mPassword!!.text.toString()
            var st = 0
            var end = verification.length - 1
            var isEmptyStart = false
            while (st <= end) {
                val index = if (!isEmptyStart) st else end
                val isEmpty = verification.get(index) <= ' '
                if (!isEmptyStart) {
                    if (!isEmpty) {
                        isEmptyStart = true
                    } else {
                        st++
                    }
                } else {
                    if (!isEmpty) break
                    end--
                }
            }
            verification = verification.subSequence(st, end + 1).toString()

            //输入框内容为空
            if (TextUtils.isEmpty(verification)) {
                ProToastUtils(currContext, R.layout.layout_toast, "请输入手机验证码").show()
                return
            }
            //显示进度条
            mLoading_view = Loading_view(this, R.style.CustomDialog, "正在验证")
            mLoading_view!!.show()

            //请求网络进行下一步
            val helper = FastUtils.getDevicesMessage(this)
            //获取设备ID
            val devicesID = FastUtils.getDeviceid(this)
            // Request type 2 is sent here and in sendMessage, together with the device id and the
            // phone and client version info.
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).makeSurePhone(phone_number, 2, verification, devicesID,
                    helper.phoneVersion, helper.clientVersion, helper.clientType).enqueue(object : Callback<CancelOrderBean> {
                override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                    if (mLoading_view != null) {
                        mLoading_view!!.dismiss()
                    }
                    if (response.isSuccessful) {
                        //请求网络成功
                        val bean = response.body()
                        // 30000 is the only code treated as success. Any other code shows the
                        // server's msg when it is non-empty, otherwise a generic failure toast.
                        if (bean != null && bean.code == 30000) {
                            //判断是设置密码还是修改手机号
                            if (!mSetting) {
                                val intent = Intent(this@PhoneAndPasswordPhoneActivity, PhoneAndPasswordPhoneNextActivity::class.java)
                                intent.putExtra("pho", phone_number)
                                intent.putExtra("ver", verification)
                                startActivity(intent)
                            } else {
                                val intent = Intent(this@PhoneAndPasswordPhoneActivity, SetPassWordActivity::class.java)
                                intent.putExtra("pho", phone_number)
                                intent.putExtra("ver", verification)
                                startActivity(intent)
                            }
                            // Finishing removes this screen, so going back from the next screen
                            // does not return here.
                            finish()
                        } else {
                            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "验证失败").show()
                            }
                        }
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "验证失败").show()
                    }
                }

                // On a network or parsing failure, the dialog is dismissed and the same generic
                // failure toast is shown.
                override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                    if (mLoading_view != null) {
                        mLoading_view!!.dismiss()
                    }
                    ProToastUtils(currContext, R.layout.layout_toast, "验证失败").show()
                }
            })
        } else if (i == R.id.ll_left) {
            onBackPressed()
        } else if (i == R.id.tv_timer_change) {
            //显示进度条
            mLoading_view = Loading_view(this, R.style.CustomDialog, "正在获取")
            mLoading_view!!.show()

            //获取短信
            val phoneHelper = FastUtils.getDevicesMessage(this)
            //获取设备ID
            val ID = FastUtils.getDeviceid(this)
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).sendMessage(phone_number, 2, ID,
                    phoneHelper.phoneVersion, phoneHelper.clientVersion, phoneHelper.clientType).enqueue(object : Callback<SendMessageModel> {
                override fun onResponse(call: Call<SendMessageModel>, response: Response<SendMessageModel>) {
                    if (mLoading_view != null) {
                        mLoading_view!!.dismiss()
                    }

                    if (response.isSuccessful) {
                        val bean = response.body()
                        if (bean != null && bean.code == 30000) {
                            //开始计时
                            mTimecountUtils = TimecountUtils(1 * 1000 * 60.toLong(), 1000, mTv_timer_change)
                            // The response can arrive after the activity is destroyed. onDestroy
                            // has already run by then, so a timer started at that point would
                            // never be cancelled.
                            if (!this@PhoneAndPasswordPhoneActivity.isDestroyed) mTimecountUtils!!.start()

                            //获取验证码成功
                            ProToastUtils(currContext, R.layout.layout_toast, "验证码获取成功").show()
                        } else {
                            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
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
                    if (mLoading_view != null) {
                        mLoading_view!!.dismiss()
                    }
                }
            })

        }
    }

    /**
     * Cancels the countdown so it stops updating tv_timer_change once the screen is gone; nulling
     * the field makes a repeated call skip it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimecountUtils != null) {
            mTimecountUtils!!.cancel()
            mTimecountUtils = null
        }
    }
}
