/*
 * Shows the signed-in user's coupons as a paged list split into three tabs: usable, used and
 * expired. onResume and tab clicks reset the list to page 1 and call requestCouponData, and
 * scrolling to the bottom calls it again for the next page. requestCouponData sends a signed
 * Retrofit request for the current mType and page, and its callback appends rows to whatever
 * adapter mV1Adapter holds at that moment. The row binder styles every row from mType rather than
 * from the coupon's own data. mType, flag, mCall and the loading dialog are shared between the
 * click handlers and the network callback.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.GetProDuctCoupon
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

/**
 * Activity for the coupon list; its views are found in initView, click listeners are attached in
 * setDate, and its layout comes from setContentView.
 */
class ProCouponActivity : MyActivity(), View.OnClickListener {

    private var mBtn_more_youhuijuan: Button? = null
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mLl_coupon_unused: LinearLayout? = null
    /**
     * 已使用
     */
    private var mLl_coupon_used: LinearLayout? = null
    /**
     * 已过期
     */
    private var mLl_coupon_time_out: LinearLayout? = null
    private var mTv_coupon_unused: TextView? = null
    private var mTv_coupon_used: TextView? = null
    /**
     * 已过期
     */
    private var mTv_coupon_time_out: TextView? = null
    private var mView_coupon_unused: View? = null
    private var mView_coupon_used: View? = null
    private var mView_coupon_time_out: View? = null
    /**
     * The tab label and underline highlighted right now, so setCheckedTextColor can restore them
     * when another tab is chosen.
     */
    private var previousChecked: TextView? = null
    private var previousChecked_: View? = null
    private var mMv_coupon: MyListViewV1? = null
    /**
     * 中心部分
     */
    private var mFl_coupon: FrameLayout? = null
    private var mLl_loading_coupon: LinearLayout? = null
    private var mIv_coupon_loading: ImageView? = null

    private var mV1Adapter: V1Adapter<GetProDuctCoupon.DataBean>? = null
    private var mType = 1//优惠券类型。可用为1，已使用为2，已过期为3。
    /**
     * Holds the type whose list was last loaded. Each tab handler compares it with its own type,
     * so tapping the active tab again only re-highlights and sends no request.
     */
    private var flag = 1//类型是否需要调整请求
    private var mLoading_view: Loading_view? = null
    /**
     * The latest request. A newer request cancels it, and the callbacks ignore cancelled calls.
     */
    private var mCall: Call<GetProDuctCoupon>? = null

    override fun init() {
        initView()
    }


    private fun initView() {
        mBtn_more_youhuijuan = findViewById(R.id.btn_more_youhuijuan) as Button//添加优惠券按钮
        mFl_coupon = findViewById(R.id.fl_coupon) as FrameLayout
        mLl_left = findViewById(R.id.ll_left) as LinearLayout//左上角返回
        mTv_mid = findViewById(R.id.tv_mid) as TextView//标题
        mLl_coupon_unused = findViewById(R.id.ll_coupon_unused) as LinearLayout //未使用
        mLl_coupon_used = findViewById(R.id.ll_coupon_used) as LinearLayout //已使用
        mLl_coupon_time_out = findViewById(R.id.ll_coupon_time_out) as LinearLayout //已过期
        mTv_coupon_unused = findViewById(R.id.tv_coupon_unused) as TextView //未使用
        mTv_coupon_used = findViewById(R.id.tv_coupon_used) as TextView //已使用
        mTv_coupon_time_out = findViewById(R.id.tv_coupon_time_out) as TextView //已过期
        mView_coupon_unused = findViewById(R.id.view_coupon_unused) as View? //未使用下划线
        mView_coupon_used = findViewById(R.id.view_coupon_used) as View? //已使用下划线
        mView_coupon_time_out = findViewById(R.id.view_coupon_time_out) as View? //已过期下划线
        mMv_coupon = findViewById(R.id.mv_coupon) as MyListViewV1 //优惠券列表
        mLl_loading_coupon = findViewById(R.id.ll_loading_coupon) as LinearLayout //加载动画所在布局
        mIv_coupon_loading = findViewById(R.id.iv_coupon_loading) as ImageView //加载动画
        // The list area stays hidden until the first response or failure makes it visible again.
        mFl_coupon!!.visibility = View.INVISIBLE
        // Opens BindActivity for adding a coupon. onResume refetches the list when this activity
        // comes back.
        mBtn_more_youhuijuan!!.setOnClickListener {
            startActivity(Intent(this@ProCouponActivity, BindActivity::class.java))
        }
        //绑定列表
        bindList()

    }

    private fun bindList() {
        // Each call builds a new adapter and attaches it to the list again, throwing away the rows
        // of the previous one.
        mV1Adapter = V1Adapter(this, R.layout.item_coupon)
        mV1Adapter!!.bindListener(object : V1Adapter.V1AdapterListener<GetProDuctCoupon.DataBean> {
            // Background, stamp icon and text colour depend only on the tab held in mType when the
            // row is bound. The row's own state field is read only for the usable-tab special case
            // below.
            override fun Item_View(view: ViewHolder, data: GetProDuctCoupon.DataBean, position: Int) {
                val mLl_bg_coupon = view.get(R.id.ll_bg_coupon) as LinearLayout
                //设置item的背景
                if (mType == 1) {
                    mLl_bg_coupon.setBackgroundResource(R.drawable.voucher_pro)//可用
                } else if (mType == 2) {
                    mLl_bg_coupon.setBackgroundResource(R.drawable.voucher_used)//已使用
                } else {
                    mLl_bg_coupon.setBackgroundResource(R.drawable.voucher_used)//已过期
                }

                // The stamp is hidden on the usable tab and shows a used or expired image on the
                // other two.
                val mIv_coupon_expire = view.get(R.id.iv_coupon_expire) as ImageView?//设置过期icon
                if (mType == 1) {
                    //可用
                    mIv_coupon_expire!!.visibility = View.GONE
                } else if (mType == 2) {
                    //已使用
                    mIv_coupon_expire!!.visibility = View.VISIBLE
                    mIv_coupon_expire.setImageResource(R.drawable.coupon_used)
                } else if (mType == 3) {
                    //已过期
                    mIv_coupon_expire!!.visibility = View.VISIBLE
                    mIv_coupon_expire.setImageResource(R.drawable.coupon_expire)
                }

                val mTv_voucher_name = view.get(R.id.tv_voucher_name) as TextView?//优惠券名字
                if (mType == 1) {
                    mTv_voucher_name!!.setTextColor(Color.parseColor("#222222"))//可用
                } else {
                    mTv_voucher_name!!.setTextColor(Color.parseColor("#666666"))//已使用，已过期
                }
                mTv_voucher_name.text = data!!.name//优惠券名字

                val mTv_voucher_money = view.get(R.id.tv_voucher_money) as TextView?
                mTv_voucher_money!!.text = data.value.toString() + ""//设置优惠券面值
                val mTv_voucher_limit = view.get(R.id.tv_voucher_limit) as TextView? //设置优惠券限额
                mTv_voucher_limit!!.text = "满" + data.limitMoney + "可用"
                val mTv_voucher_time = view.get(R.id.tv_voucher_time) as TextView? //优惠券时间

                if (mType == 1 && data!!.state == 2) {
                    //待收货
                    mTv_voucher_time!!.text = "该券确认收货后使用！"
                } else {
                    // Both timestamps need at least 10 characters, or substring(0, 10) would
                    // throw. A value shaped like "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD". If
                    // either timestamp is shorter, the time text is blank.
                    if (data!!.startTime!!.length >= 10 && data.endTime!!.length >= 10) {
                        mTv_voucher_time!!.text = data.startTime!!.replace("-", ".").substring(0, 10) + "-" + data.endTime!!.replace("-", ".").substring(0, 10)
                    } else {
                        mTv_voucher_time!!.text = ""
                    }
                }

            }

            override fun Item_Click(view: ViewHolder, data: GetProDuctCoupon.DataBean, position: Int) {

            }
        })

        // Only load-more is enabled and onRefresh is empty, so the first page is always loaded by
        // onResume or a tab click.
        mMv_coupon!!.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore)
        mMv_coupon!!.setDoLoadMoreWhenBottom(true)
        mMv_coupon!!.setAdapter(mV1Adapter)
        mMv_coupon!!.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                //请求优惠券数据
                requestCouponData()
            }
        })
    }

    /**
     * Each time the screen resumes, it reloads the current tab from page 1 and shows a new loading
     * dialog. The tab handlers later call show on this dialog with !!.
     */
    override fun onResume() {
        super.onResume()
        mLoading_view = Loading_view(this@ProCouponActivity, R.style.CustomDialog)
        mLoading_view!!.show()

        findViewById<View>(R.id.ll_empty).visibility = View.GONE
        mV1Adapter?.clear()
        // requestCouponData reads pageIndex from the list view, so it must be reset before the
        // call.
        mMv_coupon!!.setPageIndex(1)
        requestCouponData()

    }

    /**
     * 请求优惠券信息
     */
    private fun requestCouponData() {
        val ui = FastUtils.getUserInfo(this)
        val dm = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)
        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        // The first argument names the signed parameters in order. The MD5 is taken over that name
        // string followed by the values in the same order with the page size fixed at 10. For
        // userId "u", type 1, page 1 and signId "s", the value part is "u1110s".
        val call = hei.getMyCoupon("sortstr,UserID,TypeId,PageIndex,PageSize,signid",
                ui.userId, mType, mMv_coupon!!.pageIndex, 10, ui.signId,
                Utils.argumentToMd5("sortstr,UserID,TypeId,PageIndex,PageSize,signid" + ui.userId + mType + mMv_coupon!!.pageIndex + 10 + ui.signId),
                deviceid, dm.phoneVersion, dm.clientVersion, dm.clientType)
        // Cancelling the older call keeps a slow response for a previous tab or page out of the
        // current list.
        mCall?.cancel()
        mCall = call
        call.enqueue(object : Callback<GetProDuctCoupon> {
            override fun onResponse(call: Call<GetProDuctCoupon>, response: Response<GetProDuctCoupon>) {
                // A call that was replaced by a newer request leaves the UI untouched.
                if (call.isCanceled) {
                    return
                }

                //提示框移除
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                mFl_coupon!!.visibility = View.VISIBLE
                if (response.isSuccessful) {
                    val jsonObj = response.body()
                    // Code 30000 is the only success path. Only here can rows be added and the
                    // empty view be shown.
                    if (jsonObj != null && jsonObj.code == 30000) {
                        val list = jsonObj.data
                        // When the list reports a refresh, the old rows are dropped before the new
                        // page is added.
                        if (mMv_coupon!!.isRefresh) {
                            mV1Adapter!!.clear()
                        }
                        if (list != null) {
                            // The page size is 10 throughout this file.
                            if (list.size > 0) {
                                // A full page means more may follow. For example, 10 rows keep
                                // load-more on, and 7 rows stop it.
                                mMv_coupon!!.nextPage(list.size >= 10)
                                mV1Adapter!!.add(list)
                                mV1Adapter!!.notifyDataSetChanged()
                            } else {
                                mMv_coupon!!.nextPage(false)
                            }
                        } else {
                            mMv_coupon!!.nextPage(false)
                        }


                        //判断有无优惠券
                        if (mV1Adapter!!.list!!.size == 0) {
                            // Reached when the adapter is still empty after a successful response,
                            // including a first page with no coupons. It is not reached after
                            // failures or other codes.
                            val mLl_empty = findViewById<View>(R.id.ll_empty)
                            mLl_empty.visibility = View.VISIBLE
                        }
                    } else {
                        if (jsonObj != null && jsonObj.code == 20255 && currContext != null) {
                            ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            User_Common.LoginOut(currContext)
                            mMv_coupon!!.setDone()
                            return
                        }
                        // Any other code stops paging. A non-successful HTTP status skips to
                        // setDone without changing paging.
                        mMv_coupon!!.nextPage(false)
                    }
                }
                // Ends the list's loading state after every response that was not cancelled.
                mMv_coupon!!.setDone()
            }

            // On failure the rows already loaded and the paging state stay as they are. Only the
            // dialog is closed, the list area is shown and loading ends.
            override fun onFailure(call: Call<GetProDuctCoupon>, t: Throwable) {
                if (call.isCanceled) {
                    return
                }
                //提示框移除
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
                mFl_coupon!!.visibility = View.VISIBLE
                mMv_coupon!!.setDone()

            }

        })
    }

    override fun setDate() {
        mLl_left!!.setOnClickListener(this)
        mTv_mid!!.text = "我的优惠券"//标题
        mLl_coupon_unused!!.setOnClickListener(this)//未使用优惠券
        mLl_coupon_used!!.setOnClickListener(this)//已使用
        mLl_coupon_time_out!!.setOnClickListener(this)//已过期
        // Seeds the highlight tracking with the usable tab, which matches the initial mType and
        // flag of 1.
        previousChecked = mTv_coupon_unused
        previousChecked_ = mView_coupon_unused
    }


    /**
     * The three tab branches follow the same pattern with types 1, 2 and 3: highlight, set mType,
     * reload only if the type changed, then record it in flag.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {

            R.id.ll_left ->//返回键
                onBackPressed()

            R.id.ll_coupon_unused -> {
                //未使用
                setCheckedTextColor(mTv_coupon_unused!!, mView_coupon_unused!!)
                mType = 1
                //判断与上次选择是否一样
                //不一样的话 清空list值，重置当前页，重置mMv_coupon，发送请求
                if (flag != 1) {
                    val mLl_empty = findViewById<View>(R.id.ll_empty)
                    mLl_empty.visibility = View.GONE
                    mV1Adapter?.clear()
                    mMv_coupon?.setPageIndex(1)
                    //弹出提示
                    mLoading_view!!.show()
                    mFl_coupon!!.visibility = View.INVISIBLE
                    // The request is enqueued before bindList swaps in a new adapter. The callback
                    // reads mV1Adapter only when the response arrives, so the rows land in the new
                    // adapter.
                    requestCouponData()
                    //绑定列表
                    bindList()
                }
                // Recorded even when unchanged, so later clicks compare against the tab shown now.
                flag = 1
            }
            R.id.ll_coupon_used -> {
                //已使用
                setCheckedTextColor(mTv_coupon_used!!, mView_coupon_used!!)
                mType = 2
                if (flag != 2) {
                    val mLl_empty = findViewById<View>(R.id.ll_empty)
                    mLl_empty.visibility = View.GONE
                    mV1Adapter?.clear()
                    mMv_coupon?.setPageIndex(1)
                    //弹出提示
                    mLoading_view!!.show()
                    mFl_coupon!!.visibility = View.INVISIBLE
                    requestCouponData()
                    //绑定列表
                    bindList()
                }
                flag = 2
            }
            R.id.ll_coupon_time_out -> {
                //已过期
                setCheckedTextColor(mTv_coupon_time_out!!, mView_coupon_time_out!!)
                mType = 3
                if (flag != 3) {
                    val mLl_empty = findViewById<View>(R.id.ll_empty)
                    mLl_empty.visibility = View.GONE
                    mV1Adapter?.clear()
                    mMv_coupon?.setPageIndex(1)

                    //弹出提示
                    mLoading_view!!.show()
                    mFl_coupon!!.visibility = View.INVISIBLE
                    requestCouponData()
                    //绑定列表
                    bindList()
                }
                flag = 3
            }
        }
    }

    /**
     * 设置选中时可用优惠券、已使用、已过期的点的字体颜色、每个tab下面单位线的显示与隐藏
     */
    private fun setCheckedTextColor(tv: TextView, v: View) {
        // Highlights the chosen tab in the app's main colour and shows its underline. The previous
        // label goes back to #222222 and its underline is hidden, unless it is the same view that
        // was just highlighted.
        tv.setTextColor(resources.getColor(R.color.new_app_color_main))
        //下划线
        v.visibility = View.VISIBLE
        if (previousChecked != null && previousChecked !== tv) {
            previousChecked!!.setTextColor(Color.parseColor("#222222"))
        }
        if (previousChecked_ != null && previousChecked_ !== v) {
            previousChecked_!!.visibility = View.GONE
        }
        previousChecked = tv
        previousChecked_ = v
    }

    /**
     * Supplies the layout that holds every view looked up in initView and in the callbacks.
     */
    override fun setContentView(): Int {
        return R.layout.activity_myyouhuijuan
    }


}
