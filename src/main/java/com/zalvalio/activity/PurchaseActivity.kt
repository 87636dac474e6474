/*
 * Collects and submits an enterprise purchase request: company name, contact name, phone, purchase
 * type and remarks. init() binds the views first, then wires the listeners. The radio group sets
 * mType to a value from 1 to 4. A tap on save trims and checks the fields in a fixed order, and
 * the first failed check shows a toast and stops. Otherwise a loading dialog appears and
 * companyPurchase is enqueued. The callback closes the dialog, then either finishes on body code
 * 30000 or shows the server message or a generic failure toast.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.view.Loading_view

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseActivity : MyActivity(), View.OnClickListener{

    private lateinit var mLl_left: LinearLayout
    private lateinit var mTv_mid: TextView
    private lateinit var mEt_company_purchase: EditText
    private lateinit var mEt_purchase_name: EditText
    private lateinit var mEt_purchase_phone: EditText
    private lateinit var mRb_purchase: RadioGroup
    private lateinit var mEt_purchase_ex: EditText
    private lateinit var mBtn_save_pro: Button
    /**
     * Purchase type sent to the server; stays 1 until a different radio button is checked.
     */
    private var mType:Int = 1
    /**
     * Created only when a submission starts; null before the first save tap.
     */
    private var mLoading_view: Loading_view? = null


    override fun init() {
        // Must run before initEvent, because initEvent reads the lateinit views and would throw if
        // they were not yet assigned.
        innitView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid.text = "企业采购"
        mLl_left.setOnClickListener(this)
        mBtn_save_pro.setOnClickListener(this)
        mRb_purchase.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any checked id outside these four leaves mType at its previous value.
                when (checkedId) {
                    R.id.rb_one -> mType = 1
                    R.id.rb_two -> mType = 2
                    R.id.rb_three -> mType = 3
                    R.id.rb_four -> mType = 4
                }
            }

        })
    }

    private fun innitView() {
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mEt_company_purchase = findViewById(R.id.et_company_purchase)
        mEt_purchase_name = findViewById(R.id.et_purchase_name)
        mEt_purchase_phone = findViewById(R.id.et_purchase_phone)
        mRb_purchase = findViewById(R.id.rb_purchase)
        mEt_purchase_ex = findViewById(R.id.et_purchase_ex)
        mBtn_save_pro = findViewById(R.id.btn_save_purchase)
    }

    override fun setContentView(): Int {
        return R.layout.activity_purchase
    }

    override fun setDate() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_left -> {
                finish()
            }

            R.id.btn_save_purchase -> {
                // Trimming makes input made only of spaces count as empty in the checks below.
                val comName = mEt_company_purchase.text.toString().trim()
                val userName = mEt_purchase_name.text.toString().trim()
                val phoneNum = mEt_purchase_phone.text.toString().trim()
                val info = mEt_purchase_ex.text.toString().trim()

                if (TextUtils.isEmpty(comName)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请填写公司名称").show()
                    return
                }
                if (TextUtils.isEmpty(userName)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请填写联系人姓名").show()
                    return
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请填写手机号").show()
                    return
                }
                // Reached only with a non-empty phone number, so only FastUtils.isMobileNO's
                // format result decides here.
                if (!TextUtils.isEmpty(phoneNum) && !FastUtils.isMobileNO(phoneNum)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                    return
                }

                if (TextUtils.isEmpty(info)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请填写备注信息").show()
                    return
                }

                // Shown before the request goes out; both callback paths dismiss it.
                mLoading_view = Loading_view(currContext, R.style.CustomDialog, "正在提交")
                mLoading_view?.show()
                val netWorkInstance = HttpEngine.getNetWorkInstance()
                // This local value shadows the HttpEngine class name for the rest of the block.
                val HttpEngine: HttpEngineInterface =netWorkInstance.create(HttpEngineInterface::class.java)

                val purchase = HttpEngine.companyPurchase(comName, mType, userName, phoneNum, info)
                purchase.enqueue(object : Callback<CancelOrderBean> {
                    override fun onResponse(call: Call<CancelOrderBean>?, response: Response<CancelOrderBean>?) {
                        // Dismissed first so the dialog closes on every response outcome,
                        // including non-2xx replies.
                        if (mLoading_view != null) {
                            mLoading_view?.dismiss()
                        }
                        if (!response!!.isSuccessful) {
                            ProToastUtils(currContext, R.layout.layout_toast, "提交失败").show()
                            return
                        }

                        val body = response.body()
                        // Branch order: code 30000 shows a toast and closes the screen; any other
                        // body with a non-empty msg shows that msg; a null body or empty msg gets
                        // the generic failure text.
                        if (body != null && body.code == 30000) {
                            ProToastUtils(currContext, R.layout.layout_toast, "提交成功").show()
                            finish()
                            return
                        } else  if (body != null && !TextUtils.isEmpty(body.msg)){
                            ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                            return
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "提交失败").show()
                            return
                        }
                    }

                    override fun onFailure(call: Call<CancelOrderBean>?, t: Throwable?) {
                       // Network or conversion errors land here; the loading dialog is closed and
                       // a failure toast is shown, and the form stays filled.
                       if (mLoading_view != null) {
                            mLoading_view?.dismiss()
                        }
                        ProToastUtils(currContext, R.layout.layout_toast, "提交失败").show()
                    }

                })
            }
        }
    }
}
