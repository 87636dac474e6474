/*
 * Builds the order-confirmation screen. It binds its views, requests account data, and keeps
 * BigDecimal amounts (product sum, freight, points, full-reduction, coupon, balance) that
 * totalMoney() combines into the payable total shown at the bottom. Address, invoice and coupon
 * choices are made in other activities. Their results arrive in onActivityResult, which updates
 * these fields and, for address and coupon, asks the server for freight again. Submitting sends
 * the collected fields with a signature string and, on success, opens either the payment screen or
 * the completion screen before finishing.
 */
package com.zalvalio.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.zalvalio.adapter.SubmitOrderAdapter
import com.zalvalio.bean_btb.AddressInfoBean
import com.zalvalio.beans.AccountBean.DataBean.ProListBean
import com.zalvalio.beans.AccountBean.DataBean.VoucherBean
import com.zalvalio.beans.AddressModel
import com.zalvalio.beans.InvoiceBean
import com.zalvalio.beans.OrderSubmitBean
import com.zalvalio.beans.RequestFrightJson
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.MyScrolView
import com.zalvalio.view.SelectScroelsDialog

import java.io.Serializable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener itself, so every clickable row registered in initEvent goes
 * through the single onClick switch on view id.
 */
class OrderSubmitActivity : MyActivity(), View.OnClickListener {

    lateinit var mLl_order_sub: LinearLayout
    /**
     * Many fields are internal rather than private. This lets other classes in the same module,
     * including the listeners and callbacks constructed with this activity, read and change them.
     */
    internal lateinit var mTv_discount: TextView
    internal var mHongbao: Double = 0.toDouble()
    internal var mJifen: Int = 0
    internal var mRedBag: Int = 0
    lateinit var mTv_freight_money: TextView
    lateinit var mTv_address_name: TextView
    lateinit var mTv_address_num: TextView
    lateinit var mTv_address_desc: TextView
    lateinit var mTv_discount_order: TextView
    lateinit var mTv_discount_money: TextView
    private lateinit var mLl_discount_order: LinearLayout
    private lateinit var mLl_invoice: LinearLayout
    private lateinit var mEt_leave_words: EditText
    internal lateinit var mTv_invoice: TextView
    internal lateinit var mTv_integral: TextView
    lateinit var mTv_order_jian_pro: TextView
    internal lateinit var mCb_integral: CheckBox
    private lateinit var mLl_invoice_num: LinearLayout
    lateinit var mLl_look_more_pro: LinearLayout
    lateinit var mTv_look_more_pro: TextView
    lateinit var mIv_look_more_pro: ImageView
    internal lateinit var mTv_order_money_pro: TextView
    private lateinit var mTv_mid: TextView
    private lateinit var mLl_left: LinearLayout
    private lateinit var mBtn_sum_order_pro: Button
    internal lateinit var mLl_integral: LinearLayout
    lateinit var mMv_write_order: ListView
    private lateinit var mRl_address_submit: RelativeLayout
    lateinit var mRl_adress_select: RelativeLayout
    private lateinit var mMs_submit: MyScrolView
    private lateinit var mMake_sure_address: TextView
    private lateinit var mLl_make_sure_address: LinearLayout
    lateinit var mTv_address_no: TextView
    private lateinit var mTotal_money_pro: TextView
    private lateinit var mLl_pay_online: LinearLayout
    lateinit var mIv_pay_online_pro: ImageView
    internal lateinit var mCb_balance: CheckBox
    private lateinit var mLl_balance: LinearLayout
    internal lateinit var mTv_balance_used: TextView
    internal lateinit var mTv_integral_used: TextView
    lateinit var mTv_balance: TextView
    lateinit var mLl_yue_layout: LinearLayout
    lateinit var mLl_jifen_layout: LinearLayout
    private lateinit var mLl_pay_come: LinearLayout
    lateinit var mIv_pay_come: ImageView
    lateinit var mLl_manjian: LinearLayout
    private lateinit var mLl_pay_online_layout: LinearLayout
    lateinit var mLl_pay_come_layout: LinearLayout
    /**
     * County id of the chosen address. getFrightMoney returns early while it is 0, so freight is
     * requested only once a county is known.
     */
    internal var mCoutryId: Int = 0
     var mZaixianzhifu: Boolean = false
    private lateinit var mTv_invoice_num: TextView
    private var isShow = false//false为收缩，true为展开
    /**
     * Last height computed by setListViewHeightBasedOnChildren: all rows plus the dividers between
     * them.
     */
    internal var mProductDetaiHeight: Int = 0
    /**
     * Scroll threshold computed once in initEvent and compared with scrollY in the scroll
     * listener.
     */
    private var mDistance: Int = 0
    var mFuMoney: Double = 0.toDouble()
    internal var mYunfei: Double = 0.toDouble()
    /**
     * Sent unchanged as isBaoyou in every freight request; starts at -1.
     */
    var mBaoyou: Int = -1
    /**
     * These amounts feed totalMoney and mJiFenMoneyMax. Freight is added to the product sum;
     * points, coupon (Trader) and balance are subtracted.
     */
    internal var mBigDecimalFright = BigDecimal(0.0)
    /**
     * Holds the result of totalMoney, which never leaves it below 0.00. It is both displayed and
     * sent as SumMoney in submitOrderPro, where it is also part of the signature string.
     */
    internal var mBigDecimalRealTotalMoney = BigDecimal(0.0)
    internal var mBigDecimalIntegral = BigDecimal(0.0)
    internal var mBigDecimalTrader = BigDecimal(0.0)
    internal var mBigDecimalBalance = BigDecimal(0.0)
    //商品原价总额
    internal var mBigDecimalSumMoney = BigDecimal(0.0)

    /**
     * Created on demand in onActivityResult when an address comes back. The scroll listener reads
     * its addressDesc for the sticky "deliver to" bar.
     */
    var mAddressModule: AddressModel? = null

    /**
     * Filled from the invoice screen result and reset to empty when "no invoice" comes back. These
     * are the values submitOrderPro sends, so no invoice means empty strings.
     */
    private var mInvoiceTitle = ""
    private var mInvoiceType = ""
    private var mInvoiceContent = ""
    private var mInvoiceNum = ""

    /**
     * Shown in initView, then replaced by a new dialog in submitOrderPro. The submit callbacks
     * dismiss whichever dialog the field holds at that moment.
     */
    var mLoading_view: Loading_view? = null
    /**
     * Sent as the points-used argument when the order is submitted.
     */
    internal var mUsedJiFen: Int = 0//使用积分
    internal var selectScroelsDialog: SelectScroelsDialog? = null


    /**
     * Also passed as the addressId extra when the address list is opened.
     */
    internal var mAddressId = -1//选中的收货地址id，提交订单时上传

    /**
     * This file assigns only 1 and 4, and the submit success handler branches on exactly these two
     * values.
     */
    private var payMent = 4//(1:到店付款,4:在线付款)


    internal var mSubmitOrderAdapter: SubmitOrderAdapter? = null

    /**
     * mShowList is the collapsed subset and mRealProList the full list. The look-more toggle swaps
     * the adapter between them, and getFrightMoney reads product ids from mRealProList.
     */
    val mShowList = ArrayList<ProListBean>()//用于展示
    val mRealProList = ArrayList<ProListBean>()
    var mProList: List<ProListBean>? = null
    var mMUpProList: MutableList<ProListBean>? = null
    /**
     * Passed whole to the coupon screen. Whether it is empty decides between the two "no coupon"
     * labels.
     */
    internal val mUserVoucherList = ArrayList<VoucherBean>()
    /**
     * Kept as a string so it can be sent back as disId and in the order request; null means no
     * coupon is applied.
     */
    var mVid: String? = null//选中的优惠券id
    /**
     * Subtracted in totalMoney and mJiFenMoneyMax, but not in calculateFreight.
     */
    internal var mBigFullCut = BigDecimal(0.0)//满减


    override fun setContentView(): Int {
        return R.layout.activity_write_order
    }

    override fun setDate() {}

    /**
     * initView must run before initEvent, because initEvent uses the lateinit views that initView
     * assigns; touching one earlier throws.
     */
    override fun init() {
        initView()
        initEvent()
    }

    /**
     * Wires click and scroll listeners, the remarks length warning and the points and balance
     * checkbox listeners. It starts the account request last.
     */
    private fun initEvent() {
        mLl_order_sub.visibility = View.GONE
        mTv_mid.text = "填写订单"
        mLl_left.setOnClickListener(this)
        mRl_address_submit.setOnClickListener(this)
        mLl_pay_online.setOnClickListener(this)
        mLl_pay_come.setOnClickListener(this)
        mLl_look_more_pro.setOnClickListener(this)
        mBtn_sum_order_pro.setOnClickListener(this)
        mLl_invoice.setOnClickListener(this)
        mLl_discount_order.setOnClickListener(this)
        //高度就是标题距离乌班之间的间距，用于滑动的时候，确定是否显示吸顶布局
        //状态栏+标题高度  +分隔线的高度  - 导航栏的高度
        mDistance = FastUtils.getStateBarHigh() + Utils.dip2px(50.0f, currContext) + +1 - Utils.dip2px(90.0f, currContext)
        mMs_submit.setOnScrollListener(object : MyScrolView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                // At or below the threshold, the bar shows only when an address description
                // exists. Past the threshold it is always hidden.
                if (scrollY <= mDistance) {
                    if (mAddressModule != null && !TextUtils.isEmpty(mAddressModule!!.addressDesc)) {
                        mLl_make_sure_address.visibility = View.VISIBLE
                        mMake_sure_address.text = "送至: " + mAddressModule!!.addressDesc
                    } else {
                        mLl_make_sure_address.visibility = View.GONE
                    }
                } else {
                    mLl_make_sure_address.visibility = View.GONE
                }
            }
        })
        mEt_leave_words.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // Only warns; the text is not cut. The toast repeats on every edit while the
                // length stays at 45 or more.
                if (s.length >= 45) {
                    val toast = ProToastUtils(currContext, R.layout.layout_toast, "最多45字")
                    toast.show()
                }

            }
        })
        // Both checkbox listeners are constructed with this activity as their argument.
        mCb_integral.setOnCheckedChangeListener(IntegralCheckedChangeListener(this))
        mCb_balance.setOnCheckedChangeListener(BalanceCheckedChangeListener(this))
        requestAccountData()
    }

    /**
     * Builds the signature from the sort string followed by userId and signId, in the order the
     * sortstr names them. The reply goes to AccountDataCallback asynchronously, so nothing it
     * fills is ready when this method returns.
     */
    internal fun requestAccountData() {
        val user = FastUtils.getUserInfo(this)
        val devicesInfoModel = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        val httpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val call = httpEngineInterface.getAccountPageData("sortstr,UserID,Signid", user.userId, user.signId, Utils.argumentToMd5("sortstr,UserID,Signid" + user.userId + user.signId), deviceid, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType)
        call.enqueue(AccountDataCallback(this))
    }

    /**
     * Posts a JSON freight request for the chosen county. Products whose typeFlag is 1 or 2 are
     * left out of proIds; for example, products [id 5 typeFlag 0, id 6 typeFlag 2] send proIds
     * [5]. FrightMoneyCallback handles the reply asynchronously.
     */
    internal fun getFrightMoney() {
        if (mCoutryId == 0)
            return
        val list = ArrayList<Int>()
        // An empty product list still sends a request, with an empty proIds list.
        if (mRealProList != null && mRealProList.size > 0) {
            for (i in mRealProList.indices) {
                val ProListBean = mRealProList[i]
                if (!(ProListBean.typeFlag == 1 || ProListBean.typeFlag == 2)) {
                    list.add(ProListBean.id)
                }
            }
        }
        val requestFrightJson = RequestFrightJson()
        requestFrightJson.countyID = mCoutryId
        requestFrightJson.isBaoyou = mBaoyou
        // Product sum minus coupon, from calculateFreight, so changing the coupon changes the
        // amount the freight request is based on.
        requestFrightJson.sumProMoney = calculateFreight()
        requestFrightJson.proIds = list

        val gson = Gson()
        val json = gson.toJson(requestFrightJson)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val httpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)

        val call = httpEngineInterface.getFreightData(body)
        call.enqueue(FrightMoneyCallback(this))
    }

    //计算总费用
    internal fun totalMoney() {
        // Product sum + freight − points − full-reduction − coupon − balance. Example: 100 + 10 −
        // 5 − 20 − 15 − 0 = 70.00. If deductions exceed the sum, e.g. 30 + 0 − 50, the total is
        // reset to 0.00 below.
        mBigDecimalRealTotalMoney = mBigDecimalSumMoney
                .add(mBigDecimalFright)//加上运费
                .subtract(mBigDecimalIntegral)//减去积分(减去来自原价的积分)
                .subtract(mBigFullCut)//满减
                .subtract(mBigDecimalTrader)//减去优惠券
                .subtract(mBigDecimalBalance)//减去余额

        // Rounding happens once, on the final value; the intermediate results keep whatever scale
        // their operands had.
        mBigDecimalRealTotalMoney = mBigDecimalRealTotalMoney.setScale(2, BigDecimal.ROUND_HALF_UP)

        //如果是负数就复位
        if (mBigDecimalRealTotalMoney.compareTo(BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)) <= 0) {
            mBigDecimalRealTotalMoney = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
        }
        // Shows the scale-2 string form, e.g. "¥ 70.00".
        mTotal_money_pro.text = "¥ $mBigDecimalRealTotalMoney"
    }

    //计算原价运费(原价-优惠券金额的钱)
    private fun calculateFreight(): Double {
        // Subtracts only the coupon; freight, points, full-reduction and balance are ignored.
        // Example: sum 120.00 and coupon 20.00 give 100.0 as a Double.
        return mBigDecimalSumMoney
                .subtract(mBigDecimalTrader)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toDouble()
    }

    /**
     * Same chain as totalMoney, but points are not subtracted, there is no floor at zero, and the
     * result is multiplied by 100. Example: 50 + 8 − 0 − 10 − 0 = 48.00, giving 4800.00. If the
     * deductions exceed the sum, the cap comes out negative.
     */
    internal fun mJiFenMoneyMax(): BigDecimal {
        //积分可抵扣的上限(应付金额*100)
        return mBigDecimalSumMoney
                .add(mBigDecimalFright)//加上运费
                .subtract(mBigFullCut)//减去满减
                .subtract(mBigDecimalTrader)//减去优惠券
                .subtract(mBigDecimalBalance)//减去余额
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal(100))
    }

    /**
     * getTime runs first, so the stored sitid that submitOrderPro sends is cleared if its time has
     * passed. Then every view is bound and a loading dialog is shown; nothing in this method
     * dismisses it.
     */
    private fun initView() {
        getTime()
        //填写订单
        mLl_order_sub = findViewById(R.id.ll_order_sub)
        mTv_discount = findViewById(R.id.tv_discount)
        mLl_discount_order = findViewById(R.id.ll_discount_order)
        mTv_integral_used = findViewById(R.id.tv_integral_used)
        mTv_balance_used = findViewById(R.id.tv_balance_used)
        mLl_jifen_layout = findViewById(R.id.ll_jifen_layout)
        mLl_yue_layout = findViewById(R.id.ll_yue_layout)
        mTv_balance = findViewById(R.id.tv_balance)
        mLl_balance = findViewById(R.id.ll_balance)
        mCb_balance = findViewById(R.id.cb_balance)
        mLl_manjian = findViewById(R.id.ll_manjian)
        mTv_order_jian_pro = findViewById(R.id.tv_order_jian_pro)
        mTv_invoice_num = findViewById(R.id.tv_invoice_num)
        mLl_invoice_num = findViewById(R.id.ll_invoice_num)
        mTv_address_desc = findViewById(R.id.tv_address_desc)
        mTv_address_name = findViewById(R.id.tv_address_name_pro)
        mTv_address_num = findViewById(R.id.tv_address_num)
        mRl_adress_select = findViewById(R.id.rl_adress_select)
        mTv_address_no = findViewById(R.id.tv_address_no)
        mLl_make_sure_address = findViewById(R.id.ll_make_sure_address)
        mMs_submit = findViewById(R.id.ms_submit)
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mRl_address_submit = findViewById(R.id.rl_address_submit)
        mLl_look_more_pro = findViewById(R.id.ll_look_more_pro)
        mTv_look_more_pro = findViewById(R.id.tv_look_more_pro)
        mIv_look_more_pro = findViewById(R.id.iv_look_more_pro)
        mLl_pay_online_layout = findViewById(R.id.ll_pay_online_layout)
        mLl_pay_online = findViewById(R.id.ll_pay_online_pro)
        mIv_pay_online_pro = findViewById(R.id.iv_pay_online_pro)
        mLl_pay_come_layout = findViewById(R.id.ll_pay_come_layout)
        mLl_pay_come = findViewById(R.id.ll_pay_come)
        mIv_pay_come = findViewById(R.id.iv_pay_come)
        mLl_invoice = findViewById(R.id.ll_invoice)
        mTv_invoice = findViewById(R.id.tv_invoice)
        mEt_leave_words = findViewById(R.id.et_leave_words)
        mTv_discount_order = findViewById(R.id.tv_discount_order)
        mTv_discount_money = findViewById(R.id.tv_discount_money)
        mTv_integral = findViewById(R.id.tv_integral)
        mLl_integral = findViewById(R.id.ll_integral)
        mCb_integral = findViewById(R.id.cb_integral)
        mTv_order_money_pro = findViewById(R.id.tv_order_money_pro)
        mTv_freight_money = findViewById(R.id.tv_freight_money)
        mMake_sure_address = findViewById(R.id.make_sure_address)
        mTotal_money_pro = findViewById(R.id.total_money_pro)
        mBtn_sum_order_pro = findViewById(R.id.btn_sum_order_pro)

        mMv_write_order = findViewById(R.id.mv_write_order)

        mLoading_view = Loading_view(this, R.style.CustomDialog)
        mLoading_view!!.show()

    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ll_left -> finish()
            R.id.btn_sum_order_pro ->
                //提交订单
                submitOrderPro()
            // The current address id and the SUBMIT_ORDER flag go to the address list. The chosen
            // address comes back under REQUEST_CODE_ORDER.
            R.id.rl_address_submit -> {
                val intent2Address = Intent(this, AddressListActivity::class.java)
                intent2Address.putExtra("addressId", mAddressId)
                intent2Address.putExtra("is_Submit_order", SUBMIT_ORDER)
                this.startActivityForResult(intent2Address, REQUEST_CODE_ORDER)
            }
            //展开或收起商品列表
            R.id.ll_look_more_pro -> if (this.mSubmitOrderAdapter != null) {
                if (!isShow) {//本来是收缩，点击展开
                    if (mRealProList != null) {
                        mSubmitOrderAdapter!!.setData(mRealProList)
                        mTv_look_more_pro.text = "收起"
                        mIv_look_more_pro.setImageResource(R.drawable.up_pro)
                    }
                } else {//点击收缩
                    if (mShowList != null && mRealProList != null) {
                        mSubmitOrderAdapter!!.setData(mShowList)
                        mTv_look_more_pro.text = "查看全部"
                        mIv_look_more_pro.setImageResource(R.drawable.down)
                    }
                }
                mSubmitOrderAdapter!!.notifyDataSetChanged()
                setListViewHeightBasedOnChildren(mMv_write_order)
                isShow = !isShow
            }
            //到店付款
            R.id.ll_pay_come -> {
                // Only payMent and the two check images change; the total is not recalculated for
                // either payment choice.
                payMent = 1
                mIv_pay_come.setImageResource(R.drawable.pro_check_true)
                mIv_pay_online_pro.setImageResource(R.drawable.pro_check_false)
            }
            //在线付款
            R.id.ll_pay_online_pro -> {
                payMent = 4
                mIv_pay_online_pro.setImageResource(R.drawable.pro_check_true)
                mIv_pay_come.setImageResource(R.drawable.pro_check_false)
            }
            R.id.ll_invoice -> {
                val intent2Invoice = Intent(this, InvoiceActivity::class.java)
                // For request 300, onActivityResult handles result 400 (invoice data) and result
                // 4000 (no invoice).
                startActivityForResult(intent2Invoice, 300)
            }
            R.id.ll_discount_order -> {
                val intent2Down = Intent(this, SelectcCouponActivity::class.java)
                // The whole voucher list is passed as Serializable, plus the current vid as disId
                // when one is set.
                intent2Down.putExtra("mListData", mUserVoucherList as Serializable)
                if (!TextUtils.isEmpty(mVid)) {
                    intent2Down.putExtra("disId", mVid)
                }
                //使用优惠券
                startActivityForResult(intent2Down, 600)
            }
            else -> {
            }
        }
    }

    /**
     * Each block is independent and keyed on request and result codes: address (REQUEST_CODE_ORDER
     * with AddressListActivity.RESULT_CODE_ORDER), invoice (300 with 400 or 4000) and coupon (600
     * with 700). Any other combination changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_ORDER == requestCode && resultCode == AddressListActivity.RESULT_CODE_ORDER && data != null) {
            // A missing extra becomes null through the nullable cast, and then nothing is updated.
            val addressInfo = data.getSerializableExtra("address_info") as AddressInfoBean?
            if (addressInfo != null) {
                mTv_address_no!!.visibility = View.GONE
                mRl_adress_select!!.visibility = View.VISIBLE
                mTv_address_name!!.text = "收货人:" + addressInfo.name
                mTv_address_num!!.text = addressInfo.phoneNum
                // These three text views are what submitOrderPro checks for non-empty text before
                // it sends an order.
                mTv_address_desc!!.text = addressInfo.addressAreaContent + addressInfo.addressDetailContent
                mAddressId = addressInfo.addressId
                if (mAddressModule == null)
                    mAddressModule = AddressModel()
                mAddressModule!!.addressDesc = addressInfo.addressAreaContent + addressInfo.addressDetailContent
                mAddressModule!!.addressId = addressInfo.addressId

                // Setting the county lets getFrightMoney proceed; it returns early while the id is
                // still 0.
                mCoutryId = addressInfo.countyID
                //调用运费接口--返回地址的数据
                getFrightMoney()
            }
        }
        //发票数据
        if (requestCode == 300 && resultCode == 400 && data != null) {
            val invoiceBean = data.getSerializableExtra("invoice_info") as InvoiceBean?

            if (invoiceBean != null) {
                mInvoiceTitle = invoiceBean.mInvoiceTitle
                mInvoiceContent = invoiceBean.mInvoiceContent
                mInvoiceNum = invoiceBean.mCompanyNum
                // The label changes only when both title and content are non-empty; otherwise the
                // previous label stays.
                if (!TextUtils.isEmpty(mInvoiceTitle) && !TextUtils.isEmpty(mInvoiceContent)) {
                    mTv_invoice!!.text = mInvoiceContent + "-" + mInvoiceTitle
                }
                // The company number decides the type. Non-empty means a company invoice and shows
                // the number row; empty means personal.
                if (!TextUtils.isEmpty(mInvoiceNum)) {
                    mLl_invoice_num!!.visibility = View.VISIBLE
                    mTv_invoice_num!!.text = mInvoiceNum
                    mInvoiceType = "公司"
                } else {
                    mLl_invoice_num!!.visibility = View.GONE
                    mInvoiceType = "个人"
                }
            }
        }

        // Result 4000 resets every invoice field to empty, and those empty strings are what
        // submitOrderPro then sends.
        if (requestCode == 300 && resultCode == 4000) {
            mTv_invoice!!.text = "不需要发票"
            mLl_invoice_num!!.visibility = View.GONE
            mInvoiceTitle = ""
            mInvoiceType = ""
            mInvoiceContent = ""
            mInvoiceNum = ""
        }

        //使用优惠券
        if (requestCode == 600 && resultCode == 700) {
            mTv_discount_order!!.visibility = View.GONE
            if (data != null) {
                data.getBooleanExtra("hasSelect", false)
                val selectCoupon = data.getSerializableExtra("selectCoupon") as VoucherBean?
                if (selectCoupon != null) {
                    mVid = "" + selectCoupon.vid
                    // valueOf(double), then rounded half-up to two places. For example, a value of
                    // 15.0 becomes 15.00 and shows as "- ¥ 15.00".
                    mBigDecimalTrader = BigDecimal.valueOf(selectCoupon.value).setScale(2, BigDecimal.ROUND_HALF_UP)
                    mTv_discount_money!!.text = "- ¥ $mBigDecimalTrader"
                    mTv_discount_money!!.visibility = View.VISIBLE
                    mTv_discount!!.visibility = View.GONE
                    //计算总额
                    totalMoney()
                    //重新计算运费
                    getFrightMoney()
                } else {
                    // Returned without a coupon: vid is cleared and the discount zeroed. The label
                    // depends on whether any vouchers exist.
                    mVid = null
                    mBigDecimalTrader = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                    if (mUserVoucherList != null && mUserVoucherList.size > 0) {
                        mTv_discount!!.text = "不使用优惠券"
                    } else {
                        mTv_discount!!.text = "无可用优惠券"
                    }
                    mTv_discount_money!!.visibility = View.GONE
                    mTv_discount!!.visibility = View.VISIBLE
                    //计算总额
                    totalMoney()
                    //重新计算运费
                    getFrightMoney()
                }
            } else {
                // An empty result with no intent is treated like choosing no coupon.
                mVid = null
                mBigDecimalTrader = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)

                if (mUserVoucherList != null && mUserVoucherList.size > 0) {
                    mTv_discount_money!!.text = "不使用优惠券"
                } else {
                    mTv_discount_money!!.text = "无可用优惠券"
                }
                mTv_discount_money!!.setTextColor(Color.parseColor("#666666"))
                //计算总额
                totalMoney()
                //重新计算运费
                getFrightMoney()
            }
        }
    }

    //设置listview的高度
    internal fun setListViewHeightBasedOnChildren(listView: ListView?) {
        // Measures each row with measure(0, 0), i.e. UNSPECIFIED, sums their heights and adds one
        // divider per gap. Example: 3 rows of 120px with 2px dividers give 360 + 2×2 = 364.
        // Returns without change when the view or its adapter is null.
        if (listView == null) return
        // 获取ListView对应的Adapter
        val listAdapter = listView.adapter ?: return

        var totalHeight = 0
        for (i in 0 until listAdapter.count) {
            // listAdapter.getCount()返回数据项的数目
            val listItem = listAdapter.getView(i, null, listView)
            if (listItem != null) {
                // 计算子项View 的宽高
                listItem.measure(0, 0)
                // 统计所有子项的总高度
                totalHeight += listItem.measuredHeight
            }

        }

        val params = listView.layoutParams
        params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        mProductDetaiHeight = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
        listView.layoutParams = params
    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" and compares it as a string with the
     * stored "sitidtomorrow" value. In this format, string order matches time order, so a greater
     * result means the stored moment has passed and "sitid" is removed. With the default "0", any
     * formatted time compares greater, so sitid is also removed when nothing is stored.
     */
    fun getTime() {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val curDate = Date(System.currentTimeMillis())//获取当前时间
        val str = formatter.format(curDate)
        val value = SpUtil.getString(this, "sitidtomorrow", "0")
        val compareTo = str.compareTo(value)
        if (compareTo > 0) {
            //已经是下一天
            SpUtil.removeString(this, "sitid")
        }
    }

    /**
     * Shows a "submitting" dialog, then requires the name, phone and address texts to be
     * non-empty; otherwise it toasts and dismisses. The signature passed to Utils.argumentToMd5 is
     * the sortstr names followed by addressId, payMent, total, userId and signId, joined without
     * separators.
     */
    private fun submitOrderPro() {
        mLoading_view = Loading_view(this, R.style.CustomDialog, "正在提交")
        mLoading_view!!.show()
        val name = mTv_address_name!!.text.toString()
        val address = mTv_address_num!!.text.toString()
        val toStr = mTv_address_desc!!.text.toString()
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(toStr)) {
            //提交请求
            val user = FastUtils.getUserInfo(this)
            val deviceid = FastUtils.getDeviceid(this)
            val devicesInfoModel = FastUtils.getDevicesMessage(this)
            val httpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)

            val call = httpEngineInterface.submitOrder("sortstr,AddrID,PayType,SumMoney,UserID,Signid",
                    mAddressId.toString() + "",
                    payMent,
                    mInvoiceTitle,
                    mVid,
                    mBigDecimalTrader.toString() + "",
                    mUsedJiFen.toString() + "",
                    mBigDecimalBalance.toInt().toString() + "",
                    mEt_leave_words!!.text.toString().trim { it <= ' ' },
                    mBigDecimalRealTotalMoney.toString() + "",
                    user.userId,
                    user.signId,
                    mInvoiceType,
                    mInvoiceNum,
                    mInvoiceContent,
                    deviceid,
                    devicesInfoModel.phoneVersion,
                    devicesInfoModel.clientVersion,
                    devicesInfoModel.clientType,
                    Utils.argumentToMd5("sortstr,AddrID,PayType,SumMoney,UserID,Signid" + mAddressId + payMent + mBigDecimalRealTotalMoney + user.userId + user.signId),
                    SpUtil.getString(this, "sitid", "0")
            )

            call.enqueue(object : Callback<OrderSubmitBean> {
                override fun onResponse(call: Call<OrderSubmitBean>, response: Response<OrderSubmitBean>) {
                    mLoading_view?.dismiss()

                    if (response.isSuccessful) {
                        val jsonResult = response.body()
                        // Success needs a 2xx HTTP response whose body has code 30000 and non-null
                        // data. The amount passed on then comes from the server's sumMoney, not
                        // the local total.
                        if (jsonResult != null && jsonResult.code == 30000) {
                            //提交成功
                            val dataBean = jsonResult.data
                            if (dataBean != null) {
                                //到店付款跳转到购物完成
                                //在线付款跳转到支付界面
                                if (payMent == 4) {
                                    val realSum = BigDecimal(dataBean.sumMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    // != on BigDecimal calls equals, which also compares scale.
                                    // Both sides are set to scale 2, so a server value of 0
                                    // matches 0.00.
                                    if (realSum != BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)) {
                                        val intent2Pay = Intent(this@OrderSubmitActivity, PayActivity::class.java)
                                        intent2Pay.putExtra("order_money", "" + realSum.toString())
                                        intent2Pay.putExtra("order_number", dataBean.number)
                                        intent2Pay.putExtra("from", true)
                                        startActivity(intent2Pay)
                                    } else {
                                        //0元区--直接支付完成了
                                        val payIntent = Intent(this@OrderSubmitActivity, PayCompleteActivity::class.java)
                                        payIntent.putExtra("payResult", 1)
                                        payIntent.putExtra("money", "" + realSum.toString())
                                        payIntent.putExtra("fangshi", 4)
                                        payIntent.putExtra("order_no", dataBean.number)
                                        startActivity(payIntent)
                                    }
                                } else if (payMent == 1) {
                                    // Pay-on-arrival always goes straight to the completion screen
                                    // with fangshi 1.
                                    val intent2Complete = Intent(this@OrderSubmitActivity, PayCompleteActivity::class.java)
                                    val sumMoney = BigDecimal(dataBean.sumMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    intent2Complete.putExtra("payResult", 1)
                                    intent2Complete.putExtra("money", "" + sumMoney.toString())
                                    intent2Complete.putExtra("fangshi", 1)
                                    intent2Complete.putExtra("order_no", dataBean.number)
                                    startActivity(intent2Complete)
                                }
                                var toast = ProToastUtils(currContext, R.layout.layout_toast, "提交成功")
                                toast.show()

                                //关闭界面
                                finish()
                            } else {
                                if (!TextUtils.isEmpty(jsonResult.msg)) {
                                    val toast = ProToastUtils(currContext, R.layout.layout_toast, jsonResult.msg)
                                    toast.show()
                                }
                            }
                        } else {
                            // Code 20255 is handled as an expired login: toast, log out through
                            // User_Common, then finish unless the activity is already finishing.
                            if (jsonResult != null && jsonResult.code == 20255 && currContext != null) {
                                val toast = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                toast.show()
                                User_Common.LoginOut(currContext)
                                if (isFinishing) {
                                    return
                                }
                                finish()
                            } else if (jsonResult != null && !TextUtils.isEmpty(jsonResult.msg)) {
                                val toast = ProToastUtils(currContext, R.layout.layout_toast, jsonResult.msg)
                                toast.show()
                            }
                        }
                    } else {
                        // A non-2xx HTTP response; the screen stays open.
                        var toast = ProToastUtils(currContext, R.layout.layout_toast, "提交订单失败")
                        toast.show()
                    }
                }

                // A network or conversion failure dismisses the dialog and shows a toast; the
                // screen stays open.
                override fun onFailure(call: Call<OrderSubmitBean>, t: Throwable) {
                    mLoading_view?.dismiss()
                    var toast = ProToastUtils(currContext, R.layout.layout_toast, "提交订单失败")
                    toast.show()
                }
            })
        } else {
            var toast = ProToastUtils(currContext, R.layout.layout_toast, "请选择地址")
            toast.show()
            if (mLoading_view != null) {
                mLoading_view!!.dismiss()
            }
        }

    }

    /**
     * Mutable companion values. REQUEST_CODE_ORDER is the request code matched in
     * onActivityResult, and SUBMIT_ORDER is sent as the is_Submit_order extra to the address list.
     */
    companion object {
        var REQUEST_CODE_ORDER = 40
        var SUBMIT_ORDER = 50//跳转到收货地址并且选择收货地址的标记
    }

}
