/*
 * Shows the signed-in user's product orders in a paged list, filtered by order state, with five
 * tabs that change the filter and reload from page 1. init binds the views, reads the starting
 * state from the intent and builds a two-level adapter: one row per order, each holding its own
 * nested product list. It also routes pull-to-refresh and load-more to requestOrderList, which
 * sends a signed request and fills the shared adapter. Each order's buttons pick their action from
 * their current text. Confirm, delete and cancel ask through a dialog, call the server, then
 * refresh the list; a 20255 reply logs the user out.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListView
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.OrderListPro
import com.zalvalio.goujiuwang.R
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

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderListActivity : MyActivity(), View.OnClickListener {
    /**
     * The outer order adapter is created once in bindListData and shared by every request. Tab
     * switches and refreshes clear it, and load-more appends to it. It stays null until
     * bindListData runs, which is why the callbacks test it for null.
     */
    internal var adapter: V1Adapter<OrderListPro.DataBean.OrderListBean>? = null
    //标记点，防止连续点击
    private var flag: Int = 0
    private var mFl_content_pro: FrameLayout? = null
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mTv_all_order: TextView? = null
    private var mTv_obligation_order: TextView? = null
    private var mTv_wait_send_order: TextView? = null
    private var mTv_wait_get_order: TextView? = null
    private var mTv_wait_evaluate_order: TextView? = null
    /**
     * This paging list holds the page number sent as PageIndex. This class only ever sets it to 1,
     * on a tab switch; any other value comes from the list view itself.
     */
    internal var mMv_order_list: MyListViewV1? = null
    /**
     * mType is also sent as State in every list request. Each response compares it with the value
     * it was sent with and drops replies for a tab that is no longer current.
     */
    private var mType: Int = 0//订单状态 -1 所有订单 0未付款（待付款） 1未发货（待发货） 2已发货（待收货） 3已收货（待评价）
    private var mTempFragment: Fragment? = null
    /**
     * The loading dialog is created in initEvent and shown on a tab switch. A response for the
     * current tab, or any failed list request, dismisses it.
     */
    private var mLoading_view: Loading_view? = null
    /**
     * This is the tab TextView now drawn in the main color. setCheckedTextColor turns it grey when
     * another tab is picked.
     */
    private var previousChecked: TextView? = null

    /**
     * initView must run first, because initEvent dereferences every view field with !! and would
     * throw on a field still null.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        mTv_mid!!.text = "商品订单"
        mLl_left!!.setOnClickListener(this)
        mTv_all_order!!.setOnClickListener(this)
        mTv_obligation_order!!.setOnClickListener(this)
        mTv_wait_send_order!!.setOnClickListener(this)
        mTv_wait_get_order!!.setOnClickListener(this)
        mTv_wait_evaluate_order!!.setOnClickListener(this)

        // If the "ordertype" extra is missing, the default of -1 selects all orders.
        val intent = intent
        if (null != intent) {
            mType = intent.getIntExtra("ordertype", -1)
        }

        //设置默认选中为全部订单
        previousChecked = mTv_all_order
        //绑定列表
        bindListData()
        //加载动画
        mLoading_view = Loading_view(this, R.style.CustomDialog)

        // This highlights the tab that matches the starting state. For a value outside -1 to 3 no
        // tab gets the main color, yet mType keeps that value and is still sent as State.
        when (mType) {
            -1 -> {
                setCheckedTextColor(mTv_all_order)
            }
            0 -> {
                setCheckedTextColor(mTv_obligation_order)
            }
            1 -> {
                setCheckedTextColor(mTv_wait_send_order)
            }
            2 -> {
                setCheckedTextColor(mTv_wait_get_order)
            }
            3 -> {
                setCheckedTextColor(mTv_wait_evaluate_order)
            }
        }
    }

    /**
     * The casts are to nullable types, so a view id missing from the layout leaves its field null,
     * and the first !! on that field throws. The layout must contain every one of these ids.
     */
    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid) as TextView?
        mLl_left = findViewById(R.id.ll_left) as LinearLayout?
        mTv_all_order = findViewById(R.id.tv_all_order) as TextView?
        mTv_obligation_order = findViewById(R.id.tv_obligation_order) as TextView?
        mTv_wait_send_order = findViewById(R.id.tv_wait_send_order) as TextView?
        mTv_wait_get_order = findViewById(R.id.tv_wait_get_order) as TextView?
        mTv_wait_evaluate_order = findViewById(R.id.tv_wait_evaluate_order) as TextView?
        mFl_content_pro = findViewById(R.id.fl_content_pro) as FrameLayout?
        mMv_order_list = findViewById(R.id.mv_order_list) as MyListViewV1?
    }

    /**
     * This returns the layout resource that holds the views found in initView.
     */
    override fun setContentView(): Int {
        return R.layout.activity_shoporder
    }

    override fun setDate() {

    }

    /**
     * All five tab branches run the same steps: highlight the tab; unless flag already equals this
     * tab's number, hide the empty view, reset the page to 1, set mType, show loading, hide and
     * clear the list, request with isCheck true, and scroll to the top. flag is set after the
     * test, so a second tap on the same tab only re-highlights it. Example: tapping the wait-send
     * tab twice loads once and sets flag to 3. flag starts at 0, so the first tap on the tab
     * picked from the intent still reloads.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> {
                finish()
            }
            R.id.tv_all_order -> {
                setCheckedTextColor(mTv_all_order)
                if (flag != 1) {
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                    mMv_order_list?.pageIndex = 1
                    // mType must change before requestOrderList. The request sends it, and a reply
                    // already in flight for the previous state then fails the requestType check
                    // and is ignored.
                    mType = -1
                    mLoading_view?.show()
                    // The list stays hidden until a response or failure makes it visible again, so
                    // the old tab's rows never flash under the loading dialog.
                    mMv_order_list!!.visibility = View.GONE
                    if (adapter != null) {
                        adapter!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    requestOrderList(true)
                    // After the clear, this scrolls the list back to its first row for the new
                    // filter.
                    mMv_order_list!!.setSelection(0)
                }
                flag = 1
            }
            R.id.tv_obligation_order -> {
                setCheckedTextColor(mTv_obligation_order)
                if (flag != 2) {
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                    mMv_order_list?.pageIndex = 1
                    mType = 0
                    mLoading_view?.show()
                    mMv_order_list!!.visibility = View.GONE
                    if (adapter != null) {
                        adapter!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    requestOrderList(true)
                    mMv_order_list!!.setSelection(0)
                }
                flag = 2
            }
            R.id.tv_wait_send_order -> {
                setCheckedTextColor(mTv_wait_send_order)
                if (flag != 3) {
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                    mMv_order_list?.pageIndex = 1
                    mType = 1
                    mLoading_view?.show()
                    mMv_order_list!!.visibility = View.GONE
                    if (adapter != null) {
                        adapter!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    requestOrderList(true)
                    mMv_order_list!!.setSelection(0)
                }
                flag = 3
            }
            R.id.tv_wait_get_order -> {
                setCheckedTextColor(mTv_wait_get_order)
                if (flag != 4) {
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                    mMv_order_list?.pageIndex = 1
                    mType = 2
                    mLoading_view?.show()
                    mMv_order_list!!.visibility = View.GONE
                    if (adapter != null) {
                        adapter!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    requestOrderList(true)
                    mMv_order_list!!.setSelection(0)
                }
                flag = 4
            }
            R.id.tv_wait_evaluate_order -> {
                setCheckedTextColor(mTv_wait_evaluate_order)
                if (flag != 5) {
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                    mMv_order_list?.pageIndex = 1
                    mLoading_view?.show()
                    mMv_order_list!!.visibility = View.GONE
                    if (adapter != null) {
                        adapter!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    // Here mType is set after the clear instead of before it. What matters is that
                    // it is set before requestOrderList reads it.
                    mType = 3
                    requestOrderList(true)
                    mMv_order_list!!.setSelection(0)
                }
                flag = 5
            }
        }
    }

    /**
     * The new tab gets the main color, and the previous tab goes back to grey unless it is the
     * same view. textView must not be null, while previousChecked may be null.
     */
    private fun setCheckedTextColor(textView: TextView?) {
        textView!!.setTextColor(resources.getColor(R.color.new_app_color_main))
        if (previousChecked != null) {
            if (previousChecked !== textView) {
                previousChecked!!.setTextColor(Color.parseColor("#222222"))
            }
        }
        previousChecked = textView
    }

    /**
     * This builds the order adapter, whose rows bind an order's summary and then its nested
     * product list. It then sets up the list for both pull-to-refresh and load-more and starts the
     * first load.
     */
    private fun bindListData() {
        adapter = V1Adapter(currContext, R.layout.item_fragment_shoporder_daifukuan)
        adapter!!.bindListener(object : V1Adapter.V1AdapterListener<OrderListPro.DataBean.OrderListBean> {
            // This binds one order row. The views come from the holder by id, and each cast needs
            // the row layout to contain that id with that type.
            override fun Item_View(viewHolder: ViewHolder?, orderListDate: OrderListPro.DataBean.OrderListBean?, i: Int) {
                val time = viewHolder!![R.id.tv_order_time_pro] as TextView
                val order_status = viewHolder[R.id.tv_order_status_pro] as TextView
                val pro_order_list = viewHolder[R.id.lv_order_shop_list] as MyListView
                val order_num = viewHolder[R.id.tv_order_shop_count_pro] as TextView
                val order_all_price = viewHolder[R.id.tv_order_money_proe] as TextView
                val btn_go_where = viewHolder[R.id.btn_go_where] as TextView
                val btn_go = viewHolder[R.id.btn_go] as TextView

                // Time and price are only set when the bean is present. The !! just below needs a
                // non-null bean in any case.
                if (orderListDate != null) {
                    time.text = orderListDate.createTime
                    // setScale(2, 4) is two decimals, half-up. 19.9 shows as "¥ 19.90".
                    // BigDecimal.valueOf(double) takes the double's decimal text, so rounding
                    // applies to the decimal the server printed, not to the exact binary value.
                    order_all_price.text = "¥ " + BigDecimal.valueOf(orderListDate.sumMoney).setScale(2, 4)
                }

                // States 0 to 18 each set the status text and the buttons. Any other state, or
                // state 0 or 1 with another payWay, leaves both texts blank and btn_go hidden.
                order_status.text = ""
                btn_go_where.text = ""
                btn_go.visibility = View.GONE
                // Worked cases: state 0 with payState 0 and payWay 4 gives "等待付款" with "去支付", and
                // a tap opens PayActivity. State 0 with payState 1 gives "等待审核" with "已付款", a text
                // the click handler does not match, so a tap does nothing. State 2 gives "已发货"
                // with "确认收货" and shows btn_go as "申请售后".
                if (orderListDate!!.state == 0) {
                    if (orderListDate.payState == 0) {
                        if (orderListDate.payWay == 1) {
                            order_status.text = "等待发货"
                            btn_go_where.text = "货到付款"
                            btn_go.visibility = View.GONE
                        } else if (orderListDate.payWay == 4 || orderListDate.payWay == 28) {
                            order_status.text = "等待付款"
                            btn_go_where.text = "去支付"
                            btn_go.visibility = View.GONE
                        }
                    } else {
                        order_status.text = "等待审核"
                        btn_go_where.text = "已付款"
                        btn_go.visibility = View.GONE
                    }
                } else if (orderListDate.state == 1) {
                    if (orderListDate.payWay == 1) {
                        order_status.text = "等待发货"
                        btn_go_where.text = "查看详情"
                        btn_go.visibility = View.GONE
                    } else if (orderListDate.payWay == 4 || orderListDate.payWay == 28) {
                        order_status.text = "等待发货"
                        btn_go_where.text = "已支付"
                        btn_go.visibility = View.GONE
                    }
                } else if (orderListDate.state == 2) {
                    // State 2 is the only state that shows btn_go for after-sales. State 3 shows
                    // it for details.
                    order_status.text = "已发货"
                    btn_go_where.text = "确认收货"
                    btn_go.visibility = View.VISIBLE
                    btn_go.text = "申请售后"
                } else if (orderListDate.state == 3) {
                    order_status.text = "已收货"
                    btn_go_where.text = "评价晒单"
                    btn_go.visibility = View.VISIBLE
                    btn_go.text = "查看详情"
                } else if (orderListDate.state == 4) {
                    order_status.text = "已退货"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 5) {
                    order_status.text = "已损失"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 6) {
                    order_status.text = "未审核"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 7) {
                    order_status.text = "未通过"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 8) {
                    order_status.text = "已取消"
                    btn_go_where.text = "删除订单"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 9) {
                    order_status.text = "已开票"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 10) {
                    order_status.text = "发票待开"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 11) {
                    order_status.text = "已开随付单"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 12) {
                    order_status.text = "货已配齐\u00a0"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 13) {
                    order_status.text = "已包装"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 14) {
                    order_status.text = "部分退货"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 15) {
                    order_status.text = "部分换货"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 16) {
                    order_status.text = "已验货"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 17) {
                    order_status.text = "已评价"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                } else if (orderListDate.state == 18) {
                    order_status.text = "已付款"
                    btn_go_where.text = "查看详情"
                    btn_go.visibility = View.GONE
                }

                // num is the sum of quantity over the order's products. Quantities 2 and 3 give
                // "共5件商品", and a null or empty list gives "共0件商品".
                var num = 0
                val proList = orderListDate.orderPro
                if (proList != null && proList.size > 0) {
                    val size = proList.size
                    for (i1 in 0..size - 1) {
                        val bean = proList[i1]
                        num = num + bean.quantity
                    }
                }
                order_num.text = "共" + num + "件商品"

                val orderNumber = orderListDate.number
                val orderCreateTime = orderListDate.createTime

                // These listeners and the nested adapter are cleared first. A row view that the
                // adapter reuses for an order lacking a number or createTime then keeps none of
                // the previous order's handlers or products.
                btn_go_where.setOnClickListener(null)
                btn_go.setOnClickListener(null)
                pro_order_list.adapter = null
                //订单号和下单时间都有时才绑定商品列表
                if (null != orderNumber && null != orderCreateTime) {
                    // The order's id, state, payment fields, time and total are passed in by
                    // value. The click handlers built in bindOrderPro capture these copies, not
                    // the bean.
                    bindOrderPro(orderNumber, pro_order_list, proList, orderListDate.orderID, order_status, btn_go_where, orderListDate.payWay, orderListDate.payState, orderListDate.state, orderCreateTime, orderListDate.sumMoney, btn_go)
                }
            }

            override fun Item_Click(viewHolder: ViewHolder?, orderListBean: OrderListPro.DataBean.OrderListBean?, i: Int) {

            }

            // This builds a separate adapter for one order's products. Each product row, when
            // bound, installs the order-level listeners on btn_go_where and btn_go again; they all
            // capture the same order data, so the last one bound acts the same as the first. The
            // buttons get handlers only once a product row has been bound.
            private fun bindOrderPro(number: String?, pro_order_list: MyListView?, orderProBeanList: List<OrderListPro.DataBean.OrderListBean.OrderProBean>?, orderID: Int, order_status: TextView?, btn_go_where: TextView, payWay: Int, payState: Int, state: Int, createTime: String?, sumMoney: Double, btn_go: TextView) {
                val adapter = V1Adapter<OrderListPro.DataBean.OrderListBean.OrderProBean>(currContext, R.layout.item_order_pro_list)

                adapter.bindListener(object : V1Adapter.V1AdapterListener<OrderListPro.DataBean.OrderListBean.OrderProBean> {
                    override fun Item_View(viewHolder: ViewHolder?, orderProBean: OrderListPro.DataBean.OrderListBean.OrderProBean?, i: Int) {
                        val mIv_cart_pro_img = viewHolder!![R.id.iv_cart_pro_img] as ImageView
                        val mTv_cart_name = viewHolder[R.id.tv_cart_name] as TextView
                        val mTv_price_order = viewHolder[R.id.tv_price_order] as TextView
                        val mTv_num_order = viewHolder[R.id.tv_num_order] as TextView
                        // The product comes from orderProBeanList by position, not from the
                        // orderProBean argument. This relies on the list being the same one added
                        // to this adapter.
                        val proBean = orderProBeanList!![i]
                        if (proBean != null) {
                            //Glide加载图片
                            if (currContext is Activity) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!(currContext as Activity).isDestroyed) {
                                        // A picture path without "http" gets the base address
                                        // prefixed, and the bean itself is changed, so later binds
                                        // of the same row see "http" and do not prefix it twice. A
                                        // null pic makes contains return null, not false, so no
                                        // prefix is added. Every "_0" in the path becomes "_4"
                                        // only in the loaded address.
                                        if (proBean.pic?.contains("http") == false) {
                                            proBean.pic = "http://img0.images.example/product/" + proBean.pic
                                        }
                                        Glide.with((currContext as Activity?)!!)
                                                .load(proBean.pic?.replace("_0", "_4"))
                                                .error(R.drawable.p3_01)//错误图片
                                                .placeholder(R.drawable.p3_01)//默认图片
                                                .into(mIv_cart_pro_img)

                                    }
                                } else {
                                    // Below API 17 the base address is always prefixed and the
                                    // application context is used. The isDestroyed check does not
                                    // exist there.
                                    Glide.with(currContext!!.applicationContext)
                                            .load("http://img0.images.example/product/" + proBean.pic?.replace("_0", "_4"))
                                            .error(R.drawable.p3_01)//错误图片
                                            .placeholder(R.drawable.p3_01)//默认图片
                                            .into(mIv_cart_pro_img)

                                }
                            }

                            mTv_cart_name.text = proBean.productName
                            mTv_num_order.text = "x" + proBean.quantity
                            // The unit price uses the same two-decimal half-up format as the
                            // total, so 5.0 shows as "¥5.00".
                            mTv_price_order.text = "¥" + BigDecimal.valueOf(proBean.price).setScale(2, 4)
                            //点击跳转订单详情
                            viewHolder.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val intent = Intent(currContext, OrderDetailActivity::class.java)
                                    intent.putExtra("orderId", "" + orderID)
                                    intent.putExtra("order_state", state)
                                    intent.putExtra("pay_way", payWay)
                                    intent.putExtra("pay_state", payState)
                                    intent.putExtra("order_time", createTime)
                                    intent.putExtra("order_money", "" + sumMoney)
                                    startActivity(intent)
                                }
                            })

                            //点击去购物点击事件监听
                            btn_go_where.setOnClickListener {
                                // The action is chosen from the button's text at tap time, as set
                                // by the order-row binding. Texts not listed here, such as "已付款"
                                // or "货到付款", do nothing.
                                if ("去支付" == btn_go_where.text.toString()) {
                                    val intent = Intent(this@OrderListActivity, PayActivity::class.java)
                                    // The amount is rounded to two decimals before it is handed to
                                    // PayActivity. 19.999 becomes "20.00".
                                    val money = BigDecimal.valueOf(sumMoney).setScale(2, 4)
                                    intent.putExtra("order_money", "" + money.toString())
                                    intent.putExtra("order_number", number)
                                    startActivity(intent)
                                } else if ("查看详情" == btn_go_where.text.toString()) {
                                    val intent = Intent(currContext, OrderDetailActivity::class.java)
                                    intent.putExtra("orderId", "" + orderID)
                                    intent.putExtra("order_state", state)
                                    intent.putExtra("pay_way", payWay)
                                    intent.putExtra("pay_state", payState)
                                    intent.putExtra("order_time", createTime)
                                    intent.putExtra("order_money", "" + sumMoney)
                                    startActivity(intent)
                                } else if ("删除订单" == btn_go_where.text.toString()) {
                                    handleDeleteOrder(orderID)
                                } else if ("取消订单" == btn_go_where.text.toString()) {
                                    handleCancelOrder(orderID)
                                } else if ("确认收货" == btn_go_where.text.toString()) {
                                    // The dialog is shown first and then resized to 80% of the
                                    // display width, since its window attributes are changed after
                                    // show. A 1080 px display gives 864 px.
                                    val dialog = NormalDialog(this@OrderListActivity, "确认收货吗？", "取消", "确认")
                                    dialog.show()
                                    val params = dialog.window!!.attributes
                                    params.width = (windowManager.defaultDisplay.width.toDouble() * 0.8).toInt()
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                                    dialog.window!!.attributes = params
                                    dialog.setOnSureClickListener(object : NormalDialog.onSureClickListener, (Any) -> Unit {
                                        override fun onSure(state: Int) {
                                            // A state of 1 means the confirm button was pressed
                                            // and sends the confirm request. A state of 0 means
                                            // cancel and does nothing.
                                            if (state == 0) {
                                            } else if (state == 1) {
                                                //否则点击了确认
                                                handleConfirmOrder(orderID)
                                            }
                                        }

                                        override fun invoke(p1: Any) {
                                            TODO("Not yet implemented")
                                        }
                                    })
                                } else if ("评价晒单" == btn_go_where.text.toString()) {
                                    // Each product is copied into a ProListBean and the list goes
                                    // to ProEvaluateActivity as a Serializable extra. Each element
                                    // must therefore serialize when the intent is delivered. An
                                    // empty or null product list starts nothing.
                                    if (orderProBeanList != null) {
                                        if (orderProBeanList.size > 0) {
                                            val temp_eva = ArrayList<AccountBean.DataBean.ProListBean>()
                                            val size = orderProBeanList.size
                                            for (i in 0..size - 1) {
                                                val pro_bean = AccountBean.DataBean.ProListBean()
                                                val proBean = orderProBeanList[i]
                                                pro_bean.setID(proBean.productID)
                                                // A null pic becomes the text "null" here, because
                                                // toString on a null String? returns "null".
                                                pro_bean.Pic = proBean.pic.toString() + ""
                                                pro_bean.Name = proBean.productName
                                                pro_bean.commentstate = proBean.commentstate
                                                pro_bean.orderProductid = proBean.orderProductid
                                                pro_bean.afterSale = proBean.afterSale
                                                // For review the unit price goes into UserPrice. The
                                                // after-sales copy below puts it into Price instead.
                                                pro_bean.UserPrice = proBean.price
                                                pro_bean.Quantity = proBean.quantity
                                                temp_eva.add(pro_bean)
                                            }
                                            if (temp_eva.size > 0) {
                                                val intent = Intent(this@OrderListActivity, ProEvaluateActivity::class.java)
                                                intent.putExtra("mProEvaluate", temp_eva as Serializable)
                                                intent.putExtra("mOrderId", "" + orderID)
                                                startActivity(intent)
                                            }
                                        }
                                    }
                                }
                            }

                            //申请售后
                            btn_go.setOnClickListener {
                                // This copies products the same way as the review branch, but also
                                // passes the order number and opens PreSaleAfterActivity.
                                if ("申请售后" == btn_go.text.toString()) {
                                    if (orderProBeanList != null) {
                                        if (orderProBeanList.size > 0) {
                                            val temp_eva = ArrayList<AccountBean.DataBean.ProListBean>()
                                            val size = orderProBeanList.size
                                            for (i in 0..size - 1) {
                                                val pro_bean = AccountBean.DataBean.ProListBean()
                                                val proBean = orderProBeanList[i]
                                                pro_bean.setID(proBean.productID)
                                                pro_bean.Pic = proBean.pic.toString() + ""
                                                pro_bean.Name = proBean.productName
                                                pro_bean.commentstate = proBean.commentstate
                                                pro_bean.orderProductid = proBean.orderProductid
                                                pro_bean.afterSale = proBean.afterSale
                                                pro_bean.Quantity = proBean.quantity
                                                pro_bean.Price = proBean.price
                                                temp_eva.add(pro_bean)
                                            }
                                            if (temp_eva.size > 0) {
                                                val intent = Intent(this@OrderListActivity, PreSaleAfterActivity::class.java)
                                                intent.putExtra("mProEvaluate", temp_eva as Serializable)
                                                intent.putExtra("mOrderId", "" + orderID)
                                                intent.putExtra("mOrderNum", number)
                                                startActivity(intent)
                                            }
                                        }
                                    }
                                } else if ("查看详情" == btn_go.text.toString()) {
                                    val intent = Intent(currContext, OrderDetailActivity::class.java)
                                    intent.putExtra("orderId", "" + orderID)
                                    intent.putExtra("order_state", state)
                                    intent.putExtra("pay_way", payWay)
                                    intent.putExtra("pay_state", payState)
                                    intent.putExtra("order_time", createTime)
                                    intent.putExtra("order_money", "" + sumMoney)
                                    startActivity(intent)
                                }
                            }
                        }
                    }

                    override fun Item_Click(viewHolder: ViewHolder?, orderProBean: OrderListPro.DataBean.OrderListBean.OrderProBean?, i: Int) {

                    }

                })

                // The products are added before the adapter is attached to the nested list, so the
                // first layout already has them.
                adapter.add(orderProBeanList)
                pro_order_list!!.adapter = adapter
            }

        })

        // Mode.Both turns on both pull-to-refresh and load-more. The refresh listener sends both
        // to requestOrderList(false), with the page number taken from the list view.
        mMv_order_list!!.visibility = View.VISIBLE
        mMv_order_list!!.setDoMode(MyRefreshLayout.Mode.Both)
        mMv_order_list!!.setAdapter(adapter)
        mMv_order_list!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestOrderList(false)
            }

            override fun onLoadMore() {
                requestOrderList(false)
            }
        })
        // This is called last, after the adapter and refresh listener are attached, so whatever
        // refresh it starts finds both in place.
        mMv_order_list!!.setDoRefreshing()
    }

    /**
     * 确认收货
     */
    internal fun handleConfirmOrder(mOrderId: Int) {
        val userInfo = FastUtils.getUserInfo(this)
        val devicesMessage = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        // The last signed argument is Utils.argumentToMd5 applied to the key-list text followed by
        // the values in the same order. With order id 42, user id 7 and sign id "s", the input is
        // "sortstr,OrderID,UserID,Signid427s".
        HttpEngine.getNetWorkInstance().create<HttpEngineInterface>(HttpEngineInterface::class.java)
                .confirmOrder("sortstr,OrderID,UserID,Signid", "" + mOrderId, userInfo!!.userId, userInfo!!.signId, Utils.argumentToMd5("sortstr,OrderID,UserID,Signid" + mOrderId + userInfo!!.userId + userInfo!!.signId), deviceid, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                .enqueue(object : Callback<CancelOrderBean> {
                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                        if (response.isSuccessful()) {
                            val bean = response.body()
                            if (bean != null && bean.code == 30000) {
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    if ("订单确认成功" == bean.msg) {
                                        ProToastUtils(currContext, R.layout.layout_toast, "确认收货成功").show()
                                        if (mMv_order_list != null) {
                                            mMv_order_list!!.setDoRefreshing(false)
                                            if (adapter != null) {
                                                adapter!!.notifyDataSetChanged()
                                            }
                                        }
                                    } else {
                                        ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                                    }
                                } else {
                                    ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败").show()
                                }
                            } else {
                                // The logout runs only when currContext is present. Without it,
                                // control falls through and shows the server message or the
                                // generic failure.
                                if (bean != null && bean.code == 20255) {
                                    if (currContext != null) {
                                        ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                        User_Common.LoginOut(currContext)
                                        return
                                    }
                                }

                                if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                    ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                                } else {
                                    ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败").show()
                        }
                    }

                    // A network or parsing failure only shows the failure toast, and the list is
                    // left as it was.
                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        ProToastUtils(currContext, R.layout.layout_toast, "确认收货失败").show()
                    }
                })
    }

    /**
     * 请求订单列表
     *
     * @param isCheck 是否选中判断，true代表切换，false 代表下拉或者上啦
     */
    private fun requestOrderList(isCheck: Boolean) {
        val userInfo = FastUtils.getUserInfo(currContext)
        val devicesMessage = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        val hei = HttpEngine.getNetWorkInstance().create<HttpEngineInterface>(HttpEngineInterface::class.java)
        // The state is captured when the request is sent, so the reply can tell whether the tab
        // changed while it was in flight.
        val requestType = mType
        // The signed text repeats the key list, then userId, signId, pageIndex, 10 and mType in
        // that order; a different order changes the hash. User 7, sign "s", page 1 and state -1
        // give "sortstr,UserID,Signid,PageIndex,PageSize,State7s110-1".
        hei.getProOrderLst("sortstr,UserID,Signid,PageIndex,PageSize,State", userInfo!!.userId,
                userInfo!!.signId, mMv_order_list!!.pageIndex, 10, mType, Utils.argumentToMd5("sortstr,UserID,Signid,PageIndex,PageSize,State" + userInfo!!.userId + userInfo!!.signId + mMv_order_list!!.pageIndex + 10 + mType),
                deviceid, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                .enqueue(object : Callback<OrderListPro> {
                    override fun onResponse(call: Call<OrderListPro>, response: Response<OrderListPro>) {
                        // Example: tapping 待付款 and then 待发货 quickly sets mType to 1. The state-0
                        // reply then returns here without touching the adapter, the loading dialog
                        // or the refresh state.
                        if (requestType != mType) {
                            return
                        }
                        // The loading dialog is dismissed and the list shown again on every
                        // response for the current tab, successful or not. A tab switch hid both.
                        if (null != mLoading_view) {
                            mLoading_view!!.dismiss()
                        }

                        mMv_order_list!!.visibility = View.VISIBLE
                        if (response.isSuccessful()) {
                            val pro = response.body()
                            if (null != pro && pro.getCode() == 30000) {
                                val temps = pro.getData()
                                if (null != temps) {
                                    // A refresh clears the adapter before adding the page, so
                                    // reloading page 1 replaces the rows instead of duplicating
                                    // them.
                                    if (mMv_order_list!!.isRefresh()) {
                                        adapter!!.clear()

                                    }

                                    if (isCheck && adapter != null) {
                                        adapter?.clear()
                                    }
                                    val temp_dlist = temps.orderList
                                    if (null != temp_dlist) {
                                        // A full page means there may be more. 10 orders keep
                                        // load-more on, and 7 orders mark this as the last page.
                                        mMv_order_list!!.nextPage(temp_dlist!!.size >= 10)
                                        if (temp_dlist!!.size > 0) {
                                            adapter!!.add(temp_dlist)
                                            adapter!!.notifyDataSetChanged()
                                        }
                                        // The empty view is shown when the adapter is still empty
                                        // after this page is added, for example a first page with
                                        // no orders.
                                        if (adapter!!.list.size == 0) {
                                            adapter!!.notifyDataSetChanged()
                                            findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                                        }
                                    }

                                } else {
                                    // A code of 30000 with no data ends paging but keeps the rows
                                    // already shown.
                                    mMv_order_list!!.nextPage(false)
                                }
                            } else {
                                // An expired session logs out and ends the refresh state. The
                                // empty view below is skipped for this response.
                                if (null != pro && pro.getCode() == 20255) {
                                    // This path calls setDone itself, because returning here skips
                                    // the setDone at the end.
                                    if (currContext != null) {
                                        ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                        User_Common.LoginOut(currContext)
                                        mMv_order_list!!.setDone()
                                        return
                                    }
                                }

                                // For any other error code, a refresh empties the list so the
                                // empty view below appears, and load-more is turned off.
                                if (mMv_order_list != null) {
                                    if (mMv_order_list!!.isRefresh()) {
                                        if (adapter != null) {
                                            adapter!!.clear()
                                        }
                                    }
                                    mMv_order_list!!.nextPage(false)
                                }
                            }
                        }

                        // This final check covers every path that reaches it, including HTTP
                        // errors, so an empty adapter always shows the empty view.
                        if (adapter != null) {
                            if (adapter!!.getList() != null) {
                                if (adapter!!.getList().size == 0) {
                                    findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                                }
                            }
                        }
                        mMv_order_list!!.setDone()
                    }

                    // The refresh animation ends and the list is shown again, but the adapter's
                    // rows and the empty view are left as they were.
                    override fun onFailure(call: Call<OrderListPro>, t: Throwable) {
                        mMv_order_list!!.setDone()
                        if (null != mLoading_view) {
                            mLoading_view!!.dismiss()
                        }
                        mMv_order_list!!.visibility = View.VISIBLE
                    }
                })
    }

    /**
     * Each time the screen comes back to the front, for example after paying or viewing details,
     * the list is asked to refresh, so changed order states are reloaded.
     */
    override fun onResume() {
        super.onResume()
        if (null != mMv_order_list) {
            mMv_order_list!!.setDoRefreshing(false)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * This asks first, then deletes on confirm. User and device data are read on any dialog
     * result, but the request is sent only when state is 1. Success needs code 30000 and msg
     * exactly "订单删除成功", and it refreshes the list.
     */
    internal fun handleDeleteOrder(mOrderId: Int) {
        val dialog = NormalDialog(this, "确认要删除订单？", "取消", "确定")
        dialog.show()
        val params = dialog.window!!.attributes
        params.width = (windowManager.defaultDisplay.width.toDouble() * 0.8).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
        dialog.setOnSureClickListener(object : NormalDialog.onSureClickListener, (Any) -> Unit {
            override fun onSure(state: Int) {
                val userInfo = FastUtils.getUserInfo(this@OrderListActivity)
                val devicesMessage = FastUtils.getDevicesMessage(this@OrderListActivity)
                val deviceid = FastUtils.getDeviceid(this@OrderListActivity)
                if (state == 1) {
                    //点击了确认
                    HttpEngine.getNetWorkInstance().create<HttpEngineInterface>(HttpEngineInterface::class.java)
                            .deleteOrder("sortstr,OrderID,UserID,Signid", "" + mOrderId, userInfo!!.userId, userInfo!!.signId, Utils.argumentToMd5("sortstr,OrderID,UserID,Signid" + mOrderId + userInfo!!.userId + userInfo!!.signId), deviceid, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                            .enqueue(object : Callback<CancelOrderBean> {
                                override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                                    if (response.isSuccessful()) {
                                        val bean = response.body()
                                        if (bean != null && bean.code == 30000) {
                                            if (!TextUtils.isEmpty(bean.msg)) {
                                                if ("订单删除成功" == bean.msg) {
                                                    ProToastUtils(currContext, R.layout.layout_toast, "删除成功").show()
                                                    if (mMv_order_list != null) {
                                                        mMv_order_list!!.setDoRefreshing(false)
                                                        if (adapter != null) {
                                                            adapter!!.notifyDataSetChanged()
                                                        }
                                                    }
                                                } else {
                                                    ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                                                }
                                            } else {
                                                ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                                            }
                                        } else {
                                            // Code 20255 logs out when currContext is present.
                                            // Otherwise the server message is shown, and a
                                            // non-30000 reply with no message shows no toast at
                                            // all.
                                            if (bean != null && bean.code == 20255) {
                                                if (currContext != null) {
                                                    ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                                    User_Common.LoginOut(currContext)
                                                    return
                                                }
                                            }

                                            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                                ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                                            }
                                        }
                                    } else {
                                        // An unsuccessful HTTP status and a failed call both show
                                        // "删除失败".
                                        ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                                    }
                                }

                                override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "删除失败").show()
                                }
                            })
                }
            }

            override fun invoke(p1: Any) {
                TODO("Not yet implemented")
            }
        })
    }

    /**
     * 取消订单
     */
    internal fun handleCancelOrder(mOrderId: Int) {
        val dialog = NormalDialog(this, "订单取消后不能恢复，是否取消订单？", "不取消了", "取消订单")
        dialog.show()
        val params = dialog.window!!.attributes
        params.width = (windowManager.defaultDisplay.width.toDouble() * 0.8).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
        dialog.setOnSureClickListener(object : NormalDialog.onSureClickListener, (Any) -> Unit {
            override fun onSure(state: Int) {
                if (state == 1) {
                    //点击了确认
                    val userInfo = FastUtils.getUserInfo(this@OrderListActivity)
                    val devicesMessage = FastUtils.getDevicesMessage(this@OrderListActivity)
                    val deviceid = FastUtils.getDeviceid(this@OrderListActivity)
                    HttpEngine.getNetWorkInstance().create<HttpEngineInterface>(HttpEngineInterface::class.java)
                            .cancelOrder("sortstr,OrderID,UserID,Signid", "" + mOrderId, userInfo!!.userId, userInfo!!.signId, Utils.argumentToMd5("sortstr,OrderID,UserID,Signid" + mOrderId + userInfo!!.userId + userInfo!!.signId), deviceid, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                            .enqueue(object : Callback<CancelOrderBean> {
                                override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                                    if (response.isSuccessful()) {
                                        val bean = response.body()
                                        if (bean != null && bean.code == 30000) {
                                            if (!TextUtils.isEmpty(bean.msg)) {
                                                if ("订单取消成功" == bean.msg) {
                                                    ProToastUtils(currContext, R.layout.layout_toast, "取消成功").show()
                                                    if (mMv_order_list != null) {
                                                        mMv_order_list!!.setDoRefreshing(false)
                                                        if (adapter != null) {
                                                            adapter!!.notifyDataSetChanged()
                                                        }
                                                    }
                                                } else {
                                                    ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                                                }
                                            } else {
                                                ProToastUtils(currContext, R.layout.layout_toast, "取消失败").show()
                                            }
                                        } else {
                                            // Code 20255 logs out when currContext is present. Any
                                            // other non-30000 reply shows the server message, or
                                            // "取消失败" when there is none.
                                            if (bean != null && bean.code == 20255) {
                                                if (currContext != null) {
                                                    ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                                    User_Common.LoginOut(currContext)
                                                    return
                                                }
                                            }

                                            if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                                ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                                            } else {
                                                ProToastUtils(currContext, R.layout.layout_toast, "取消失败").show()
                                            }
                                        }
                                    } else {
                                        ProToastUtils(currContext, R.layout.layout_toast, "取消失败").show()
                                    }
                                }

                                // A network or parsing failure shows "取消失败", and the list is not
                                // refreshed.
                                override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                                    ProToastUtils(currContext, R.layout.layout_toast, "取消失败").show()
                                }
                            })
                }
            }

            override fun invoke(p1: Any) {
                TODO("Not yet implemented")
            }
        })
    }
}
