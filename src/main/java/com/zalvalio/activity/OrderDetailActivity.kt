/*
 * Shows the detail screen for one order. It reads the order id, state, pay way, pay state, order
 * time and amount from the launching Intent and binds the views. On every onResume it requests the
 * order detail through HttpEngine and passes the reply to RequestOrderDetailCallback.
 * handleOrderStateAndPayState turns the state, pay-way and pay-state codes into a status text, an
 * icon and the two action buttons: cancel or delete, pay, confirm receipt, after-sale and
 * evaluate. Two TimerHelper countdowns rewrite the status line on each tick: one runs against 24
 * hours for unpaid orders and one against 12 days for shipped orders.
 */
package com.zalvalio.activity

import Fast.Helper.DateTimeHelper
import Fast.Helper.TimerHelper
import Fast.View.MyCircleImageView
import Fast.View.MyListView
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.zalvalio.adapter.OrderProListAdapter
import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.NormalDialog
import java.io.Serializable
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so the fixed controls registered in initEvent go through
 * onClick. The state-dependent buttons instead get lambdas or listener objects, set in
 * handleOrderStateAndPayState.
 */
class OrderDetailActivity : MyActivity(), View.OnClickListener {

    var mState_img_order: MyCircleImageView? = null
    //发票
   var mLl_fapiao_layout:LinearLayout?=null
   private var mFapiao_two:LinearLayout?=null
    private var mFapiao:LinearLayout?=null
    private  var mInvoiceContent_order:TextView ?=null
    var mFapiao_three:LinearLayout?=null
    var mInvoiceNum_order:TextView?=null
    var mLv_order_discount:ListView?=null


    /**
     * Set from the "orderId" extra. It is part of the signed argument in requestOrderDetail and
     * handleConfirmOrder, and it is passed to the tracking, evaluation and after-sale screens.
     */
    var mOrderId: String? = null
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null

    //待支付、待发货、待收货、交易完成、交易关闭
    private var mLl_order_wait: LinearLayout? = null
    var mState_tv: TextView? = null
    var mOrder_times: TextView? = null
    var  mLl_order:LinearLayout? = null
    var mOrder_number: TextView? = null
    /**
     * Order number forwarded to PayActivity and TrackingListActivity; this class only reads it.
     */
    var mNumber: String? = null
    /**
     * Order number passed to PreSaleAfterActivity; this class only reads it.
     */
    var mOrderNumPro: String? = null
    /**
     * Preferred source for the amount sent to PayActivity; when it is empty, mOrder_money from the
     * Intent is used instead.
     */
    var mSumMoney: String? = null
    private var mLogistics_query: LinearLayout? = null
    var mTv_address_name_order: TextView? = null
    var mTv_address_num_order: TextView? = null
    var mTv_address_desc_order: TextView? = null
    var mLv_order: ListView? = null

    //展开收起更多
    var mLl_look_more_order: LinearLayout? = null
    var mTv_look_more_order: TextView? = null
    private var mIv_look_more_order: ImageView? = null
    /**
     * Whether the product list is expanded. onClick flips it after swapping the adapter data, so
     * false means the collapsed mOrderShowList is on screen.
     */
    var isShow = false
    /**
     * Written by setListViewHeightBasedOnChildren with the last computed list height.
     */
    private var mProductDetaiHeight = 0  //用于计算商品详情高度

    private var mLl_commint_service: LinearLayout? = null
    var mPayWayName: TextView? = null  //支付方式
    var mInvoiceTitle_order: TextView? = null  //发票抬头、发票内容
    var mBeizhu_message_order: LinearLayout? = null //买家留言
    var mUsrMsg_order: TextView? = null
    var mShopping_zongjia_order: TextView? = null
    var mYunfei: TextView? = null

    //参加的活动（显示）
    private var mOrder_discount: MyListView? = null
    var mShifu_money: TextView? = null  //实付款
    var invoice_Order: TextView?=null
    var mCancel_order: TextView? = null
    var mOk_tv: TextView? = null
    var mView_blace_order: View? = null
    /**
     * Looked up lazily by setBannerSize, so the system service is fetched only once.
     */
    private var mWm: WindowManager? = null  //屏幕

    var  mOrder_state_pro: LinearLayout? = null  //订单状态

    /**
     * Product rows shown while the list is collapsed; the collapse branch of onClick switches the
     * adapter to this list.
     */
    val mOrderShowList: MutableList<AccountBean.DataBean.ProListBean> =
        ArrayList()
    /**
     * Full product list. It is shown when expanded and is the source that toApplyForSale and
     * toEvaluate filter.
     */
    val mRealList: MutableList<AccountBean.DataBean.ProListBean> =
        ArrayList()
    var mLoading_view: Loading_view? = null

    /**
     * Codes copied from the Intent in initEvent; handleOrderStateAndPayState branches on their
     * exact values.
     */
    var mOrder_state: Int = 0
    var mPay_way: Int = 0
    var mPay_state: Int = 0
    var mOrderAdapter: OrderProListAdapter? = null
    /**
     * Countdown for unpaid orders, set up by initCustomCountdown; mTimerHelper_De is the one for
     * shipped orders. onResume restarts both, and onStop and onDestroy stop them.
     */
    private var mTimerHelper: TimerHelper? = null
    private var mTimerHelper_De: TimerHelper? = null
    private var mTimes_out: TextView? = null
    private var mTv_copy: TextView? = null
    /**
     * Order time text. Both countdowns parse it as yyyy-MM-dd HH:mm:ss after any '/' is replaced
     * by '-', and measure elapsed time from it.
     */
    var mOrder_time: String? = null
    /**
     * Fallback amount for PayActivity, used when mSumMoney is empty.
     */
    private var mOrder_money:String?=null

    fun getStartChat(): Int {
        return startChat
    }

    fun setStartChat(startChat: Int) {
        this.startChat = startChat
    }

    private var startChat = 0

    private var settingid1 = "YOUR_SETTING_ID"

    fun getSettingid1(): String {
        return settingid1
    }

    fun setSettingid1(settingid1: String) {
        this.settingid1 = settingid1
    }

    fun getGroupName(): String {
        return groupName
    }

    fun setGroupName(groupName:String) {
        this.groupName = groupName
    }

    private var groupName = ""



    /**
     * initView must run first, because initEvent dereferences the views it looks up with !!.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.text = "订单信息"
        mLl_left!!.setOnClickListener(this)
        mLl_look_more_order!!.setOnClickListener(this)
        mLl_commint_service!!.setOnClickListener(this)
        // The loading dialog is shown here before any data arrives. handleConfirmOrder shows it
        // again before it refreshes the detail.
        mLoading_view = Loading_view(this, R.style.CustomDialog)
        mLoading_view!!.show()
        mLl_order!!.visibility=View.GONE
        //获取传过来的参数（显示界面信息）
        val intent = intent
        if (intent != null) {
            mOrderId = intent.getStringExtra("orderId")
            // A missing int extra becomes -1, which matches none of the codes that
            // handleOrderStateAndPayState checks, so the views keep their layout defaults.
            mOrder_state = intent.getIntExtra("order_state", -1)
            mPay_way = intent.getIntExtra("pay_way", -1)
            mPay_state = intent.getIntExtra("pay_state", -1)
            mOrder_time=intent.getStringExtra("order_time")
            mOrder_money=intent.getStringExtra("order_money")
        }
        mTv_copy!!.setOnClickListener(this)
        mLogistics_query!!.setOnClickListener(this)
    }


    /*
      处理订单状态和支付状态
     */
    @SuppressLint("SetTextI18n")
    internal fun handleOrderStateAndPayState() {
        // Each branch sets the status text, the icon, visibilities and the click handlers of
        // mCancel_order and mOk_tv. Internal visibility lets other classes in the module call this
        // method; none of the methods here do. Codes 8 and 255 take priority over pay way and pay
        // state: the order is shown as cancelled with only a delete button, and the method returns
        // before the pay-way checks.
        if (mOrder_state == 8 || mOrder_state == 255) {
            mState_tv!!.text = "已取消"
            mState_img_order!!.setImageResource(R.drawable.cg2x)
            mOrder_times!!.visibility = View.GONE
            mTimes_out!!.visibility = View.GONE
            mOrder_state_pro!!.visibility = View.VISIBLE  //显示
            mCancel_order!!.visibility = View.VISIBLE
            mCancel_order!!.text = "删除订单"
            mCancel_order!!.setOnClickListener { handleDeleteOrder() }
            mOk_tv!!.visibility = View.GONE
            return
        }
        // Pay way 4 or 28 and pay way 1 are separate ifs whose values exclude each other, so at
        // most one block runs. Inside this block, a pay state other than 0 or 1 leaves the views
        // unchanged.
        if (mPay_way == 4 || mPay_way == 28) {
            if (mPay_state == 0) {//未支付交易状态
                mOrder_times!!.visibility = View.VISIBLE
                mState_tv!!.text = "等待付款"
                mState_img_order!!.setImageResource(R.drawable.dfk2x)
                mOrder_state_pro!!.visibility = View.VISIBLE
                mCancel_order!!.visibility = View.VISIBLE
                mOk_tv!!.visibility = View.VISIBLE
                mOk_tv!!.text = "去支付"
                mCancel_order!!.text = "取消订单"
                mCancel_order!!.setOnClickListener { handleCancelOrder() }
                mOk_tv!!.setOnClickListener {
                    val intent = Intent(
                        this,
                        PayActivity::class.java
                    )
                    // The amount is mSumMoney, or mOrder_money when that is empty, rounded half-up
                    // to two decimals. For example, 99.995 becomes 100.00 and 12.5 becomes 12.50.
                    var order_total: BigDecimal
                    if (TextUtils.isEmpty(mSumMoney)) {
                        order_total = BigDecimal(mOrder_money).setScale(2, BigDecimal.ROUND_HALF_UP)
                    } else {
                        order_total = BigDecimal(mSumMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                    }
                    intent.putExtra("order_money", "" + order_total.toString())
                    intent.putExtra("order_number", mNumber)
                    startActivity(intent)
                }
                //初始化倒计时
                initCustomCountdown()
            } else if (mPay_state == 1) {  //已支付交易状态
                mOrder_times!!.visibility = View.GONE
                mTimes_out!!.visibility = View.GONE
                // States 0 and 1 render the same way: awaiting shipment, with the action bar
                // hidden.
                if (mOrder_state == 0) {  //待发货
                    mState_tv!!.text = "等待卖家发货"
                    mState_img_order!!.setImageResource(R.drawable.dfh2x)
                    mOrder_state_pro!!.visibility = View.GONE
                } else if (mOrder_state == 1) {  //待发货
                    mState_tv!!.text = "等待卖家发货"
                    mState_img_order!!.setImageResource(R.drawable.dfh2x)
                    mOrder_state_pro!!.visibility = View.GONE
                } else if (mOrder_state == 2) { //已发货
                    mState_tv!!.text = "卖家已发货"
                    mState_img_order!!.setImageResource(R.drawable.dsh2x)
                    //初始化倒计时
                    mTimes_out!!.visibility = View.VISIBLE
                    // This call may switch straight to the completed view if the 12-day window has
                    // already passed.
                    initCustomCountdown_Delivery()
                    mOrder_state_pro!!.visibility = View.VISIBLE
                    mOk_tv!!.visibility = View.VISIBLE
                    mOk_tv!!.text = "确认收货"
                    // Pay ways 4 and 28 use ConfirmReceiptListenerB here, while pay way 1 uses
                    // ConfirmReceiptListenerA.
                    mOk_tv!!.setOnClickListener(
                        ConfirmReceiptListenerB(this)
                    )
                    mCancel_order!!.visibility = View.VISIBLE
                    mCancel_order!!.text = "申请售后"
                    // Replaces the click handler on the same button that other branches use for
                    // cancel or delete.
                    toApplyForSale(mCancel_order)
                } else if (mOrder_state == 3) {  //交易完成
                    mState_tv!!.text = "交易完成"
                    mOrder_times!!.visibility = View.GONE
                    mTimes_out!!.visibility = View.GONE
                    mState_img_order!!.setImageResource(R.drawable.cg2x)
                    //订单状态（显示）
                    mOrder_state_pro!!.visibility = View.VISIBLE
                    //不显示取消订单
                    mCancel_order!!.visibility = View.GONE
                    mOk_tv!!.visibility = View.VISIBLE
                    mOk_tv!!.text = "评价晒单"
                    toEvaluate(mOk_tv)
                }
            }
        }
        // Pay way 1 has no pay-state check. State 0 still allows cancelling, so this branch
        // returns after wiring the cancel button; states 1 to 3 mirror the paid branch above,
        // except that no state icon is set for states 0 to 2.
        if (mPay_way == 1) {

            mOrder_times!!.visibility = View.GONE
            mTimes_out!!.visibility = View.GONE
            if (mOrder_state == 0) {  //待发货
                mState_tv!!.text = "等待卖家发货"
                mOrder_state_pro!!.visibility = View.VISIBLE  //显示
                mCancel_order!!.visibility = View.VISIBLE
                mCancel_order!!.text = "取消订单"
                mCancel_order!!.setOnClickListener { handleCancelOrder() } //待发货可以取消订单
                mOk_tv!!.visibility = View.GONE
                return
            } else if (mOrder_state == 1) {  //待发货
                mState_tv!!.text = "等待卖家发货"
                mOrder_state_pro!!.visibility = View.GONE  //不显示
            } else if (mOrder_state == 2) { //待收货
                mState_tv!!.text = "卖家已发货"
                //初始化倒计时
                mTimes_out!!.visibility = View.VISIBLE
                initCustomCountdown_Delivery()
                mOrder_state_pro!!.visibility = View.VISIBLE
                mOk_tv!!.visibility = View.VISIBLE
                mOk_tv!!.text = "确认收货"
                mOk_tv!!.setOnClickListener(ConfirmReceiptListenerA(this))
                mCancel_order!!.visibility = View.VISIBLE
                mCancel_order!!.text = "申请售后"
                toApplyForSale(mCancel_order)
            } else if (mOrder_state == 3) {  //交易完成
                mState_tv!!.text = "交易完成"
                mOrder_times!!.visibility = View.GONE
                mTimes_out!!.visibility = View.GONE
                mState_img_order!!.setImageResource(R.drawable.cg2x)
                //订单状态（显示）
                mOrder_state_pro!!.visibility = View.VISIBLE
                //不显示取消订单
                mCancel_order!!.visibility = View.GONE
                mOk_tv!!.visibility = View.VISIBLE
                mOk_tv!!.text = "评价晒单"
                toEvaluate(mOk_tv)
            }
        }
    }

    //申请售后
    private fun toApplyForSale(cancel_order: TextView?) {
        // The list is filtered at click time rather than when the handler is set, so it reflects
        // whatever mRealList holds then. Items with typeFlag 1 or 2 are dropped: three items
        // flagged 0, 1 and 0 send two items. If every item is dropped, nothing opens.
        cancel_order!!.setOnClickListener {
            if (mRealList != null) {
                val size = mRealList!!.size
                if (size > 0) {
                    //还要判断品牌、礼品屏蔽点击
                    val orderList: MutableList<AccountBean.DataBean.ProListBean> =
                        ArrayList()
                    for (i in 0 until size) {
                        val accountOrderBean = mRealList!![i]
                        if (accountOrderBean.typeFlag == 1 || accountOrderBean.typeFlag == 2) { //礼品、品牌不显示
                            continue
                        }
                        orderList.add(accountOrderBean)
                    }
                    if (orderList.size > 0) {
                        val intent = Intent(
                            this,
                            PreSaleAfterActivity::class.java
                        )
                        // The filtered list is an ArrayList, so it goes into the Intent as a
                        // Serializable under "mProEvaluate", the same key toEvaluate uses.
                        intent.putExtra(
                            "mProEvaluate",
                            orderList as Serializable?
                        )
                        intent.putExtra("mOrderNum", mOrderNumPro)
                        intent.putExtra("mOrderId", mOrderId)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun toEvaluate(ok_tv: TextView?) {
        // Same filtering as toApplyForSale, but this opens ProEvaluateActivity with the order id
        // and without the order number.
        ok_tv!!.setOnClickListener {
            if (mRealList != null) {
                val size = mRealList!!.size
                if (size > 0) {
                    //还要判断品牌、礼品屏蔽点击
                    val orderList: MutableList<AccountBean.DataBean.ProListBean> =
                        ArrayList()
                    for (i in 0 until size) {
                        val accountOrderBean = mRealList!![i]
                        if (accountOrderBean.typeFlag == 1 || accountOrderBean.typeFlag == 2) { //礼品、品牌不显示
                            continue
                        }
                        orderList.add(accountOrderBean)
                    }
                    if (orderList.size > 0) {
                        val intent = Intent(
                            this,
                            ProEvaluateActivity::class.java
                        )
                        intent.putExtra(
                            "mProEvaluate",
                            orderList as Serializable?
                        )
                        intent.putExtra("mOrderId", mOrderId)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /*
    确认收货
     */

    internal fun handleConfirmOrder() {
        // Builds the signed call. The field-name list is concatenated with the order id, user id
        // and sign id in the order it names them, then passed to Utils.argumentToMd5. The same
        // list string, the values, the hash and the device fields are sent with the request.
        val mApplication = this
        val info = FastUtils.getUserInfo(mApplication)
        val devices = FastUtils.getDevicesMessage(mApplication)
        val mDeviceid = FastUtils.getDeviceid(mApplication)
        val argument = "sortstr,OrderID,UserID,Signid" + mOrderId + info.userId + info.signId
        val argumentToMd5 = Utils.argumentToMd5(argument)
        val call =  HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).confirmOrder(
            "sortstr,OrderID,UserID,Signid", mOrderId, info.userId, info.signId,
            argumentToMd5, mDeviceid, devices.phoneVersion,
            devices.clientVersion, devices.clientType
        )

        // Only a 30000 code carrying exactly the success message refreshes the screen. A 30000
        // code with another message shows that message, and a 30000 code with an empty message
        // shows the generic failure text.
        call.enqueue(object : Callback<CancelOrderBean> {
            // A transport or conversion failure shows a fixed failure toast and leaves the screen
            // as it was.
            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                val proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败")
                proToastUtils.show()
            }

            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                if (response.isSuccessful) {
                    val deleteOrderBean = response.body()
                    if (deleteOrderBean != null && deleteOrderBean.code == 30000) {
                        if (!TextUtils.isEmpty(deleteOrderBean.msg)) {
                            if ("订单确认成功" == deleteOrderBean.msg) {
                                if (mLoading_view != null) {
                                    mLoading_view!!.show()
                                }
                                requestOrderDetail()
                            } else {
                                val toastUtils = ProToastUtils(
                                    currContext, R.layout.layout_toast, deleteOrderBean.msg
                                )
                                toastUtils.show()
                            }
                        } else {
                            val toastUtils = ProToastUtils(
                                currContext, R.layout.layout_toast, "确认收货失败"
                            )
                            toastUtils.show()
                        }
                    } else if (deleteOrderBean != null && deleteOrderBean.code == 20255 && currContext != null) {
                        val proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                        proToastUtils.show()
                        User_Common.LoginOut(currContext)
                        return
                    } else if (deleteOrderBean != null && !TextUtils.isEmpty(deleteOrderBean.msg)) {
                        val proToastUtils = ProToastUtils(
                            currContext, R.layout.layout_toast, deleteOrderBean.msg
                        )
                        proToastUtils.show()
                    } else {
                        val proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败")
                        proToastUtils.show()
                    }
                } else {
                    val proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败")
                    proToastUtils.show()
                }
            }
        })
    }

    /**
     * Shows a confirmation dialog, then resizes its window to 80% of the display width with
     * wrap-content height; on a 1080 px display the width is 864 px. Confirming runs
     * CancelOrderSureListener with this activity.
     */
    private fun handleCancelOrder() {
        val dialog = NormalDialog(
            this,
            "订单取消后不能恢复，是否取消订单？",
            "取消订单",
            "不取消了"
        )
        dialog.show()
        val attributes: WindowManager.LayoutParams = dialog.getWindow().getAttributes()
        val width = windowManager.getDefaultDisplay().getWidth().toDouble()
        attributes.width = (width * 0.8).toInt()
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.getWindow().setAttributes(attributes)
        dialog.setOnSureClickListener(CancelOrderSureListener(this ))
    }

    /**
     * 已发货订单自动确认收货的倒计时
     * 可退货时间:mOrder_time
     */
    private fun initCustomCountdown_Delivery() {
        //自动确认超出后认为交易完成
        var mTime:Long= 0

          // Slashes are rewritten to dashes and the result is stored back into mOrder_time, so
          // both separators parse with the dashed pattern.
          if (mOrder_time!!.contains("/")) {
              mOrder_time = mOrder_time!!.replace("/", "-")
          }
          val simpleDateFormat= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
          try {
              val date = simpleDateFormat.parse(mOrder_time)
              mTime= date.time
          } catch (e: ParseException) {
              e.printStackTrace()
          }
        // The remaining time is 12 days minus the time elapsed since mOrder_time. For example, 10
        // days elapsed leaves 1036800000 - 864000000 = 172800000 ms, which is 48 hours.
        val time = 1036800000- (System.currentTimeMillis() - mTime)  //自动确认12天  12*24*60*60*1000
        // Once the window has passed, the screen is switched to the completed view with the
        // evaluate button, and no timer is started.
        if (time < 0) {
            mState_tv!!.text = "交易完成"
            mOrder_times!!.visibility = View.GONE
            mTimes_out!!.visibility = View.GONE
            mState_img_order!!.setImageResource(R.drawable.cg2x)
            //订单状态（显示）
            mOrder_state_pro!!.visibility = View.VISIBLE
            //不显示取消订单
            mCancel_order!!.visibility = View.GONE
            mOk_tv!!.visibility = View.VISIBLE
            mOk_tv!!.text = "评价晒单"
            toEvaluate(mOk_tv)
            return
        }
        // Any earlier timer is stopped before a new one replaces it, so a repeated call does not
        // leave two timers writing to the same text view.
        mTimerHelper_De?.stop()
        mTimerHelper_De = TimerHelper(10, time)
        mTimerHelper_De!!.setOnTimerListener(
            object : TimerHelper.OnTimerListener {
                @SuppressLint("SetTextI18n")
                override fun OnTick(millis: Long) {
                    // The formatted text is split on ':' and handled by part count: three parts
                    // are hours, minutes and seconds, two parts are minutes and seconds, and one
                    // part is seconds.
                    val time = DateTimeHelper.formatLongToHH_MM_SS(millis)
                    val split = time.split(":".toRegex()).toTypedArray()
                    //split.length=3
                    if (split.size == 3) {
                        try {
                            val hour = Integer.parseInt(split[0])
                            if (hour <= 24) {
                                mTimes_out!!.text =
                                    "0天" + hour + "小时" + split[1] + "分" + split[2] + "秒订单将自动确认"
                            } else if (hour > 24) {
                                // Hours above 24 are split into days and leftover hours. 50 hours
                                // gives 50 % 24 = 2 hours and (50 - 2) / 24 = 2 days. Up to and
                                // including 24 hours, the day count is written as 0.
                                val min = Integer.parseInt(split[0]) % 24
                                val day = (Integer.parseInt(split[0]) - min) / 24
                                mTimes_out!!.text =
                                    "" + day + "天" + min + "小时" + split[1] + "分" + split[2] + "秒订单将自动确认"
                            }
                        } catch (e: Exception) {
                            // A non-numeric hour part hides the countdown instead of throwing.
                            mTimes_out!!.visibility = View.GONE
                        }

                        //split.length=2
                    } else if (split.size == 2) {
                        mTimes_out!!.text = "0天0小时" + split[0] + "分" + split[1] + "秒订单将自动确认"
                        //split.length=1
                    } else if (split.size == 1) {
                        mTimes_out!!.text = "0天0小时0分" + split[0] + "秒订单将自动确认"
                    }
                }

                // When the countdown ends, the screen shows the completed state locally; no
                // request is sent.
                @SuppressLint("SetTextI18n")
                override fun OnComplete() {
                    mState_tv!!.text = "交易完成"
                    mOrder_times!!.visibility = View.GONE
                    mTimes_out!!.visibility = View.GONE
                    mState_img_order!!.setImageResource(R.drawable.cg2x)
                    //订单状态（显示）
                    mOrder_state_pro!!.visibility = View.VISIBLE
                    //不显示取消订单
                    mCancel_order!!.visibility = View.GONE
                    mOk_tv!!.visibility = View.VISIBLE
                    mOk_tv!!.text = "评价晒单"
                    toEvaluate(mOk_tv)
                }
            })
        mTimerHelper_De!!.start()
    }


    /**
     * Uses the same field list and signing as handleConfirmOrder but calls getOrderDetail. The
     * reply goes to RequestOrderDetailCallback, which receives this activity. This runs from
     * onResume and after a successful receipt confirmation.
     */
    internal fun requestOrderDetail() {
        val mApplication = this
        val info = FastUtils.getUserInfo(mApplication)
        val devices = FastUtils.getDevicesMessage(mApplication)
        val mDeviceid = FastUtils.getDeviceid(mApplication)
        val argument = "sortstr,OrderID,UserID,Signid" + mOrderId + info.userId + info.signId
        val argumentToMd5 = Utils.argumentToMd5(argument)
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getOrderDetail(
                "sortstr,OrderID,UserID,Signid", mOrderId, info.userId, info.signId,
                argumentToMd5, mDeviceid, devices.phoneVersion, devices.clientVersion, devices.clientType
            )
        call.enqueue(RequestOrderDetailCallback(this ))
    }

    private fun initView() {
        // Every view is cast with a non-null cast, so each id must exist in
        // activity_shoppingorder, the layout returned by setContentView.
        mState_img_order = findViewById(R.id.state_img_order) as MyCircleImageView
        //发票
        mLl_fapiao_layout= findViewById(R.id.ll_fapiao_layout) as LinearLayout
        mFapiao_three=findViewById(R.id.fapiao_three) as LinearLayout
        mInvoiceNum_order =findViewById(R.id.InvoiceNum_order) as TextView
        mFapiao_two =findViewById(R.id.fapiao_two) as LinearLayout
        mFapiao =findViewById(R.id.fapiao) as LinearLayout
        mInvoiceContent_order=findViewById(R.id.InvoiceContent_order) as TextView

        mLv_order_discount=findViewById(R.id.lv_order_discount) as ListView

        mLl_order=findViewById(R.id.ll_order) as LinearLayout
        mTv_copy =findViewById(R.id.tv_copy)as TextView   //复制

        //实付款，取消订单、申请售后...
        mOrder_state_pro=findViewById(R.id.order_state_pro) as LinearLayout
        invoice_Order =findViewById(R.id.invoice_Order) as TextView
        mTimes_out =findViewById(R.id.times_out) as TextView    //确认收货以及倒计时

        //标题
        mTv_mid =findViewById(R.id.tv_mid) as TextView
        mLl_left =findViewById(R.id.ll_left) as LinearLayout

        //待支付、待发货、待收货、交易完成、交易关闭
        mLl_order_wait =findViewById(R.id.ll_order_wait) as LinearLayout
        mState_tv =findViewById(R.id.state_tv) as TextView
        mOrder_times =findViewById(R.id.order_times) as TextView
        mOrder_number =findViewById(R.id.order_number_pro) as TextView
        //查看物流
        mLogistics_query =findViewById(R.id.logistics_query_order) as LinearLayout
        //地址与收货人
        mTv_address_name_order =findViewById(R.id.tv_address_name_order) as TextView
        mTv_address_num_order =findViewById(R.id.tv_address_num_order) as TextView
        mTv_address_desc_order =findViewById(R.id.tv_address_desc_order) as TextView
        //展开收起更多

        mLv_order =findViewById(R.id.lv_order) as ListView
        mLl_look_more_order =findViewById(R.id.ll_look_more_order) as LinearLayout
        mTv_look_more_order =findViewById(R.id.tv_look_more_order) as TextView
        mIv_look_more_order =findViewById(R.id.iv_look_more_order) as ImageView

        mLl_commint_service =findViewById(R.id.ll_commint_service) as LinearLayout

        //订单信息
        mPayWayName =findViewById(R.id.PayWayName_order) as TextView            //支付方式
        mInvoiceTitle_order =findViewById(R.id.InvoiceTitle_order) as TextView  //发票信息
        mBeizhu_message_order =findViewById(R.id.beizhu_message_order) as LinearLayout  //买家留言
        mUsrMsg_order =findViewById(R.id.UsrMsg_order) as TextView
        mShopping_zongjia_order =findViewById(R.id.shopping_zongjia_order) as TextView
        mYunfei =findViewById(R.id.yunfei) as TextView

        mOrder_discount =findViewById(R.id.order_discount) as MyListView  //参加的活动
        mShifu_money =findViewById(R.id.shifu_money) as TextView  //实际付款
        mCancel_order =findViewById(R.id.cancel_order) as TextView
        mOk_tv =findViewById(R.id.ok_tv) as TextView
        mView_blace_order =findViewById(R.id.view_blace_order) as View
    }

    override fun onClick(v: View) {
        // Handles only the views registered in initEvent; the state buttons use their own
        // listeners.
        when (v.id) {
            R.id.ll_left -> finish()
            //展开收起更多
            R.id.ll_look_more_order -> {
                // Nothing happens until mOrderAdapter exists. After the data swap, the height is
                // recomputed because setListViewHeightBasedOnChildren fixed it for the previous
                // row count.
                if (mOrderAdapter != null) {
                    if (!isShow) {//展开
                        if (mRealList != null) {
                            mOrderAdapter!!.setData(mRealList)
                            mTv_look_more_order!!.text = "收起"
                            mIv_look_more_order!!.setImageResource(R.drawable.up_pro)
                        }
                    } else {//收起
                        if (mOrderShowList != null && mRealList != null) {
                            mOrderAdapter!!.setData(mOrderShowList)
                            mTv_look_more_order!!.text = "查看全部"
                            mIv_look_more_order!!.setImageResource(R.drawable.down)
                        }
                    }
                    mOrderAdapter!!.notifyDataSetChanged()
                    setListViewHeightBasedOnChildren(mLv_order)
                    isShow = !isShow
                }
            }
            //客服
            R.id.ll_commint_service ->
                QiyukfGjwOption.consultService(currContext,null,null,null)
            // Opens tracking with both the order id and the order number.
            R.id.logistics_query_order -> {
                val intent = Intent(
                    this,
                    TrackingListActivity::class.java
                )
                intent.putExtra("orderId", mOrderId)
                intent.putExtra("orderNum", mNumber)
                startActivity(intent)
            }
            R.id.tv_copy -> {
                // Copies the order number text shown on screen, not mNumber.
                val copy = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                copy.setText(mOrder_number!!.text.toString())
                ProToastUtils(this, R.layout.layout_toast, "复制成功").show()
            }
            else -> {
            }
        }
    }


    /**
     * Scales a view to the screen width while keeping the h:w ratio. With h = 300, w = 750 and a
     * 1080 px screen, the height is 300 * 1080 / 750 = 432. The arithmetic is integer, so
     * fractions are truncated, and w must be non-zero.
     */
    private fun setBannerSize(context: Context?, view: View?, h: Int, w: Int) {
        if (view == null) {
            return
        }
        if (context != null) {
            if (mWm == null) {
                mWm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            }
            val width = mWm!!.getDefaultDisplay().width
            val layoutParams = view.layoutParams
            layoutParams.height = h * width / w
            layoutParams.width = width
            view.layoutParams = layoutParams
        }
    }

    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    internal fun setListViewHeightBasedOnChildren(listView: ListView?) {
        // 获取listview的adapter 如果为空则不执行下列代码
        if (listView == null) {
            return
        }
        // Without an adapter there is nothing to measure, so the height is left alone.
        val listAdapter = listView.adapter ?: return
        var height = 0
        for (i in 0 until listAdapter.count) {
            // listAdapter.getCount()返回数据项的数目
            // 计算子项View的宽高
            val listItem = listAdapter.getView(i, null, listView)
            if (listItem != null) {
                // measure(0, 0) passes unspecified specs, so each row reports its natural height.
                listItem.measure(0, 0)
                // 统计所有子项的总高度
                height += listItem.measuredHeight
            }
        }
        val params: ViewGroup.LayoutParams
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params = listView.layoutParams
        // The total is the row heights plus one divider between each pair of rows. Three 120 px
        // rows with a 2 px divider give 360 + 2 * 2 = 364.
        params.height = height + listView.dividerHeight * (listAdapter.count - 1)
        mProductDetaiHeight = height + listView.dividerHeight * (listAdapter.count - 1)
        listView.layoutParams = params
    }

    /**
     * Both timers are stopped so their listeners no longer update the views of a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
        if (mTimerHelper_De != null) {
            mTimerHelper_De!!.stop()
        }
    }

    /**
     * Restarts timers that onStop stopped, then fetches the detail again each time the screen
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        if (mTimerHelper != null) {
            mTimerHelper!!.start()
        }
        if (mTimerHelper_De != null) {
            mTimerHelper_De!!.start()
        }
        //刷新订单详情
        requestOrderDetail()
    }

    override fun setDate() {
    }

    override fun setContentView(): Int {
        return R.layout.activity_shoppingorder
    }

    /**
     * Pairs with onResume: the timers stop while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        if (mTimerHelper != null) {
            mTimerHelper!!.stop()
        }
        if (mTimerHelper_De != null) {
            mTimerHelper_De!!.stop()
        }
    }

    /**
     * 待付款订单失效的倒计时
     */
    private fun initCustomCountdown() {
        // Parses mOrder_time the same way initCustomCountdown_Delivery does.
        var mTime: Long = 0
        if (mOrder_time!!.contains("/")) {
            mOrder_time = mOrder_time!!.replace("/", "-")
        }
        val simpleDateFormat= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val date = simpleDateFormat.parse(mOrder_time)
            mTime= date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The remaining time is 24 hours minus the elapsed time. An order placed 30 hours ago
        // gives 86400000 - 108000000 = -21600000, so the expired branch runs.
        val time = 86400000- (System.currentTimeMillis() - mTime)  //自动取消24小时

        //自动取消超过24小时
        if (time < 0) {
            // An expired unpaid order is shown as invalid with only a delete button; the pay
            // button is hidden.
            mState_img_order!!.setImageResource(R.drawable.cg2x)
            mOrder_times!!.visibility = View.GONE
            mState_tv!!.text = "订单已失效"
            //订单状态（显示）
            mOrder_state_pro!!.visibility = View.VISIBLE  //显示
            mCancel_order!!.visibility = View.VISIBLE
            mCancel_order!!.text = "删除订单"
            mOk_tv!!.visibility = View.GONE
            mCancel_order!!.setOnClickListener { handleDeleteOrder() }
            return
        }
        mTimerHelper?.stop()
        mTimerHelper = TimerHelper(10, time)
        // Tick and completion handling live in CustomCountdownTimerListener, which receives this
        // activity.
        mTimerHelper!!.setOnTimerListener(
            CustomCountdownTimerListener( this)

        )
        mTimerHelper!!.start()
    }

    /**
     * Uses the same 80%-width dialog sizing as handleCancelOrder. Confirming runs
     * DeleteOrderSureListener with this activity.
     */
    internal fun handleDeleteOrder() {
        val dialog = NormalDialog(
            this,
            "确认要删除订单？",
            "取消",
            "确定"
        )
        dialog.show()
        val attributes: WindowManager.LayoutParams = dialog.getWindow().getAttributes()
        val width = windowManager.getDefaultDisplay().getWidth().toDouble()
        attributes.width = (width * 0.8).toInt()
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.getWindow().setAttributes(attributes)
        dialog.setOnSureClickListener(DeleteOrderSureListener(this))
    }

    private fun xiaoNeng() {
    }




}
