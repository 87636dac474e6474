/*
 * Shows an order's amount and lets the user pay it with Alipay or WeChat Pay, then opens
 * PayCompleteActivity with the outcome. init binds the views and reads the amount, order number
 * and "from" flag from the launching intent. A tap on a payment row stores a method code in payWay
 * and asks the backend, through HttpEngine, for that order's signed payment data. Alipay data is
 * paid through PayTask on a worker thread, and the result comes back to the main thread through
 * mHandler. WeChat data becomes a PayReq submitted via weiXinClass, whose outcome arrives in
 * mD3PayListener. Every result path forwards mOrder_money, payWay and mOrder_number, so these must
 * be set before a payment starts.
 */
package com.zalvalio.activity

import Fast.D3.Payment.Alipay.AlipayClass
import Fast.D3.Payment.Alipay.PayResult
import Fast.D3.Payment.D3PayListener
import Fast.D3.Payment.D3PayPlatform
import Fast.D3.Payment.WXpay.WeiXinClass
import Fast.Helper.JsonHelper
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zalvalio.beans.AliPayBean
import com.zalvalio.beans.WeiXinEntity
import com.zalvalio.beans.WeiXinPay
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.NormalDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 支付中心 包括微信支付  支付宝支付
 * 接收过来支付的支付金额   订单编号
 */
class PayActivity : MyActivity(), View.OnClickListener {
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mTv_money: TextView? = null//支付价格
    /**
     * Empty by default so the amount label can still be built when there is no intent; initEvent
     * replaces it with the "order_money" extra.
     */
    private var mOrder_money: String = ""//应该支付的价格
    /**
     * Stays null until initEvent reads the "order_number" extra. It is the order key sent in both
     * backend requests and forwarded to every result screen.
     */
    private var mOrder_number: String? = null//订单编号
    private var alipayClass: AlipayClass? = null
    /**
     * Created in initD3Pay and dereferenced with !! in getWeixin, so init must finish before a
     * WeChat response can be handled.
     */
    private var weiXinClass: WeiXinClass? = null

    /**
     * 支付方式 支付宝 4  微信 28
     */
    private var payWay: Int = 1
    /**
     * A new dialog is created on each WeChat tap, and the callbacks dismiss whatever instance the
     * field holds at that moment.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * When true, onBackPressed shows the leave-confirmation dialog instead of closing the screen.
     */
    private var mFrom: Boolean = false//是否是从订单页面点击进入的支付页面


    override fun setContentView(): Int = R.layout.activity_paycenter

    /**
     * initView must run first because initEvent dereferences the view fields with !!.
     */
    override fun init() {
        initView()
        initEvent()
    }

    /**
     * Registers the click handlers, loads the intent extras, shows the amount and registers the
     * payment listener, in that order.
     */
    private fun initEvent() {
        mTv_mid!!.text = "支付中心"
        mLl_left!!.setOnClickListener(this)
        mLl_zhifubao!!.setOnClickListener(this)
        mLl_weixin!!.setOnClickListener(this)

        val intent = intent
        // All three extras are read together, so a missing "from" extra falls back to false and
        // the back key behaves normally.
        if (intent != null) {
            mOrder_money = intent!!.getStringExtra("order_money")
            mOrder_number = intent!!.getStringExtra("order_number")
            mFrom = intent!!.getBooleanExtra("from", false)
        }
        //设置支付金额
        mTv_money!!.text = "¥ " + mOrder_money
        //初始化第三方支付
        initD3Pay()

    }

    /**
     * The listener is attached as soon as the client is built, so any WeChat result reaches
     * mD3PayListener.
     */
    private fun initD3Pay() {
        weiXinClass = WeiXinClass(currContext)
        weiXinClass!!.setD3PayListener(mD3PayListener)
    }

    /**
     * 初始化布局文件
     */
    private var mLl_zhifubao: LinearLayout? = null
    private var mLl_weixin: LinearLayout? = null
    /**
     * The ids looked up here are the same ones onClick switches on.
     */
    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mTv_money = findViewById(R.id.tv_money) as TextView
        mLl_zhifubao = findViewById(R.id.ll_zhifubao) as LinearLayout
        mLl_weixin = findViewById(R.id.ll_weixin) as LinearLayout
    }

    override fun setDate() {

    }

    /**
     * Only the back row and the two payment rows are registered, so no other id reaches this
     * method.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> onBackPressed()
            R.id.ll_zhifubao -> {
                // payWay is set before the request so every result screen reports Alipay as code
                // 4. The Alipay path shows no loading dialog.
                payWay = 4
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                        .getAliPayBean(
                                mOrder_number)
                        .enqueue(object : Callback<AliPayBean> {
                            override fun onResponse(call: Call<AliPayBean>,
                                                    response: Response<AliPayBean>) {
                                if (response.isSuccessful) {
                                    var aliPayBean = response.body()
                                    // Only a body whose code is 30000 counts as success. Any other
                                    // code, a null body or an HTTP error all show the same failure
                                    // toast.
                                    if (aliPayBean != null && aliPayBean!!.code == 30000) {
                                        val data = aliPayBean!!.data
                                        if (!TextUtils.isEmpty(data)) {
                                            // The data string is the complete signed order info
                                            // that PayTask needs.
                                            getALiPay(data!!)
                                        } else {
                                            ProToastUtils(
                                                    currContext,
                                                    R.layout.layout_toast,
                                                    "获取支付信息失败").show()
                                        }
                                    } else {
                                        ProToastUtils(
                                                currContext,
                                                R.layout.layout_toast,
                                                "获取支付信息失败").show()
                                    }
                                } else {
                                    ProToastUtils(
                                            currContext,
                                            R.layout.layout_toast,
                                            "获取支付信息失败"
                                    ).show()
                                }
                            }

                            override fun onFailure(call: Call<AliPayBean>, t: Throwable) {
                                ProToastUtils(
                                        currContext,
                                        R.layout.layout_toast,
                                        "获取支付信息失败"
                                ).show()
                            }
                        })


            }

            R.id.ll_weixin -> {
                // Code 28 marks WeChat for the result screens.
                payWay = 28
                //微信支付
                mLoading_view = Loading_view(this@PayActivity, R.style.CustomDialog)
                mLoading_view!!.show()
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                        .getWeiXinPayInfo(
                                "https://api.example/BtCApi/WeiXinPay/AddWeiXinOrder?order_no=" +
                                        mOrder_number)
                        .enqueue(object : Callback<WeiXinPay> {
                            override fun onResponse(call: Call<WeiXinPay>,
                                                    response: Response<WeiXinPay>) {
                                // The dialog is dismissed before the outcome is checked, so it
                                // closes for every HTTP response, successful or not.
                                if (mLoading_view != null) {
                                    mLoading_view!!.dismiss()

                                }
                                if (response.isSuccessful) {
                                    var weiXinPay = response.body()
                                    if (weiXinPay != null && weiXinPay!!.code == 30000) {
                                        val data = weiXinPay!!.data
                                        // JsonHelper fills the entity's fields from the data JSON,
                                        // and getWeixin then copies them into the payment request.
                                        if (!TextUtils.isEmpty(data)) {
                                            var weiXinEntity = WeiXinEntity()
                                            JsonHelper.JSON(weiXinEntity, data)
                                            getWeixin(weiXinEntity)
                                        } else if (!TextUtils.isEmpty(weiXinPay!!.msg)) {
                                            ProToastUtils(currContext,
                                                    R.layout.layout_toast,
                                                    weiXinPay!!.msg).show()
                                        }

                                    } else if (weiXinPay != null && !TextUtils.isEmpty(
                                                    weiXinPay!!.msg)) {
                                        // A non-success code shows the server's msg when there is
                                        // one. A success code with empty data and an empty msg
                                        // shows nothing at all.
                                        ProToastUtils(currContext,
                                                R.layout.layout_toast,
                                                weiXinPay!!.msg).show()
                                    } else {
                                        ProToastUtils(
                                                currContext,
                                                R.layout.layout_toast,
                                                "获取支付信息失败").show()
                                    }
                                } else {
                                    ProToastUtils(
                                            currContext,
                                            R.layout.layout_toast,
                                            "获取支付信息失败").show()
                                }
                            }

                            // Network failures show the generic toast and also close the loading
                            // dialog.
                            override fun onFailure(call: Call<WeiXinPay>, t: Throwable) {
                                ProToastUtils(
                                        currContext,
                                        R.layout.layout_toast,
                                        "获取支付信息失败").show()
                                if (mLoading_view != null) {
                                    mLoading_view!!.dismiss()
                                }
                            }
                        })


            }
        }
    }

    /**
     * 接收支付过来的调回支付结果
     */
    var mD3PayListener: D3PayListener = object : D3PayListener {
        // Success finishes this screen so that Back from the result page does not reopen payment.
        override fun onPaySuccess(d3PayPlatform: D3PayPlatform) {
            val intent = Intent(currContext, PayCompleteActivity::class.java)
            intent.putExtra("payResult", 1)
            intent.putExtra("money", mOrder_money)
            intent.putExtra("fangshi", payWay)
            intent.putExtra("order_no", mOrder_number)
            startActivity(intent)
            finish()
        }

        // Fail, error and cancel all send payResult 0 but do not finish, so this screen stays
        // underneath and the user can try again.
        override fun onPayFail(d3PayPlatform: D3PayPlatform) {
            val intent = Intent(currContext, PayCompleteActivity::class.java)
            intent.putExtra("payResult", 0) // 结果0代表失败，1代表成功
            intent.putExtra("money", mOrder_money)
            intent.putExtra("fangshi", payWay)//支付方式
            intent.putExtra("order_no", mOrder_number)
            startActivity(intent)
        }

        // Handled the same way as onPayFail.
        override fun onPayError(d3PayPlatform: D3PayPlatform) {
            val intent = Intent(currContext, PayCompleteActivity::class.java)
            intent.putExtra("payResult", 0) // 结果0代表失败，1代表成功
            intent.putExtra("money", mOrder_money)
            intent.putExtra("fangshi", payWay)//支付方式
            intent.putExtra("order_no", mOrder_number)
            startActivity(intent)
        }

        // A cancelled payment is reported the same way as a failure.
        override fun onPayCancel(d3PayPlatform: D3PayPlatform) {
            val intent = Intent(currContext, PayCompleteActivity::class.java)
            intent.putExtra("payResult", 0) // 结果0代表失败，1代表成功
            intent.putExtra("money", mOrder_money)
            intent.putExtra("fangshi", payWay)
            intent.putExtra("order_no", mOrder_number)
            startActivity(intent)
        }

    }

    //启动支付宝支付
    private fun getALiPay(payInfo: String) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The true
        // argument asks the SDK to show its own loading view.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@PayActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(payInfo, true)
            // The result string cannot touch the UI from the worker thread, so it is passed to
            // mHandler as message 1.
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()

    }

    //支付宝处理支付
    private val mHandler = object : Handler() {
        // Runs on the thread that created the handler, which is the main thread because the field
        // is set up during construction.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Only getALiPay posts messages, and always with a String result, so this cast
                // holds.
                val resultInfo = msg.obj as String
                val payResult = PayResult(resultInfo)
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult()
                // Only the status "9000" is treated as success. Any other value, including null,
                // takes the failure branch, and that branch does not finish the activity.
                val resultStatus = payResult.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知

                    val intent = Intent(currContext, PayCompleteActivity::class.java)
                    intent.putExtra("payResult", 1)//结果0代表失败，1代表成功
                    intent.putExtra("money", mOrder_money)
                    intent.putExtra("fangshi", payWay)
                    intent.putExtra("order_no", mOrder_number)
                    startActivity(intent)
                    finish()
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                    val intent = Intent(currContext, PayCompleteActivity::class.java)
                    intent.putExtra("payResult", 0)//结果0代表失败，1代表成功
                    intent.putExtra("money", mOrder_money)
                    intent.putExtra("fangshi", payWay)
                    intent.putExtra("order_no", mOrder_number)
                    startActivity(intent)


                }
            }
        }
    }

    //启动微信支付
    private fun getWeixin(weixin: WeiXinEntity) {
        // Every signing field comes straight from the server entity, so the request is only as
        // valid as that data.
        val req = PayReq()
        req.appId = weixin.appid
        req.partnerId = weixin.partnerid
        req.prepayId = weixin.prepayid
        // A fixed package value is set here instead of one taken from the server.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = weixin.noncestr
        req.timeStamp = weixin.timestamp
        req.sign = weixin.sign
        weiXinClass!!.submit(req)
    }


    /**
     * 当前是从订单界面进入到该界面的，捕获返回键，提示用户订单未支付将被取消
     */
    override fun onBackPressed() {
        // Pressing the back row (ll_left) also comes through here, so it shows the same dialog.
        if (mFrom) {
            handleBackPress()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The dialog must already be shown before its window attributes are changed.
     */
    private fun handleBackPress() {
        val normalDialog = NormalDialog(this@PayActivity,
                "您的订单在23小时59分内未支付将被取消,请尽快完成支付。", "确认离开", "继续支付")
        normalDialog.show()

        val dialogWindow = normalDialog.getWindow()
        val lp = dialogWindow.getAttributes()
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        // The dialog is 80% of the screen width, for example 1080 px gives 864 px, and its height
        // wraps the content.
        lp.width = (display.width * 0.8).toInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp

        normalDialog.setOnSureClickListener(object : NormalDialog.onSureClickListener {
            override fun onSure(state: Int) {
                // State 1 ("continue paying") only closes the dialog. State 0 opens the order list
                // and finishes this screen.
                if (state == 1) {
                    //继续支付
                } else if (state == 0) {
                    startActivity(Intent(this@PayActivity, OrderListActivity::class.java))
                    finish()

                }
            }
        })
    }
}
