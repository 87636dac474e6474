/*
 * Shows the user's balance and a paged list of balance records, each with an amount, a remark, a
 * creation day and an expired label. init runs initView first and then initEvent, which fills the
 * balance from the launching intent and calls bindBalanceDesc. bindBalanceDesc builds the row
 * adapter, hooks it to the list and starts a refresh. A refresh calls getUserInfo, which replaces
 * the balance text with the server value, and requestData, which loads the current page. Load-more
 * calls only requestData. Both requests are signed with an MD5 of their field list followed by
 * their values, and both treat code 30000 as success and 20255 as an expired login that logs out
 * and closes the screen.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.GetBalance
import com.zalvalio.beans.UserInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.Utils

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 我的余额
 */
class MyBalanceActivity : MyActivity() {
    /**
     * Filled from the intent extra only to show something before getUserInfo answers; nothing else
     * reads it.
     */
    private var mBalance: String? = null
    private lateinit var mLl_left: LinearLayout
    private lateinit var mTv_mid: TextView
    /**
     * Holds the page index and refresh state that requestData reads when it builds and handles
     * each request.
     */
    private lateinit var mMv_balance: MyListViewV1
    private lateinit var mMoney_balance: TextView

    // 适配器
    private lateinit var mDataBeanV1Adapter: V1Adapter<GetBalance.DataBean>

    override fun setContentView() = R.layout.activity_mybalance
    override fun setDate() {

    }

    /**
     * initView must run first: initEvent writes mMoney_balance, and reading a lateinit field
     * before assignment throws.
     */
    override fun init() {
        initView()
        initEvent()
    }

    /**
     * 方法作用：初始化事件
     */
    private fun initEvent() {
        val intent = intent
        if (intent != null) {
            mBalance = intent.getStringExtra("balance")
        }
        // A missing or empty extra leaves the layout's own text in place until getUserInfo
        // replies.
        if (!TextUtils.isEmpty(mBalance))
            mMoney_balance.text = mBalance
        // 绑定适配器
        bindBalanceDesc()
    }

    /**
     * 方法作用：绑定余额说明
     */
    private fun bindBalanceDesc() {
        // The adapter is created before the list and refresh listener use it, since requestData
        // adds rows to it.
        mDataBeanV1Adapter = V1Adapter(currContext, R.layout.item_balance)

        mDataBeanV1Adapter.bindListener(object : V1Adapter.V1AdapterListener<GetBalance.DataBean> {
            override fun Item_Click(viewHolder: ViewHolder, t: GetBalance.DataBean, position: Int) {}

            // Fills one row. The expired label is hidden first, so it stays hidden unless the
            // expiry branch below shows it.
            override fun Item_View(viewHolder: ViewHolder, t: GetBalance.DataBean, position: Int) {
                val tvExplain = viewHolder.get(R.id.tv_explain) as TextView
                val jifen = viewHolder.get(R.id.jifen_) as TextView
                val tvTimeBalance = viewHolder.get(R.id.tv_time_balance) as TextView
                //过期提醒（显示已过期）
                val tvExpiry = viewHolder.get(R.id.tv_already) as TextView
                tvExpiry.visibility = View.GONE
                tvExplain.text = t.remark
                // BigDecimal.valueOf(double) starts from the double's decimal text, not its exact
                // binary value, so a half-cent rounds up even when stored just below it. For
                // example, 12.345 shows as 12.35.
                val bigDecimal = BigDecimal.valueOf(t.money).setScale(2, BigDecimal.ROUND_HALF_UP)

               jifen.text = "¥ $bigDecimal"

                    // An empty end time or the literal 永久 skips the expiry check, and the label
                    // stays hidden.
                    var endTime: String?=t.endtime
                //是否过期状态处理
                if (!TextUtils.isEmpty(endTime) && "永久" != endTime) {
                    // Drops everything from the first dot, so a trailing fractional-seconds part
                    // does not break the yyyy-MM-dd HH:mm:ss pattern. split always returns at
                    // least one element, so the size check always passes.
                    val strs_endTime = endTime?.split("\\.".toRegex())
                    if (strs_endTime!= null && strs_endTime.size >= 1)
                    {
                        endTime = strs_endTime[0]
                    }
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                    // Stays 0 if parsing fails, and the current time is always at least 0, so an
                    // unparseable end time is treated as expired.
                    var currentTime: Long = 0
                    //将字符串转为时间戳
                    try {
                        val date = simpleDateFormat.parse(endTime)
                        currentTime = date.time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    //判断是否过期
                    if (System.currentTimeMillis() >= currentTime)
                    {
                        //过期处理
                        if (t.money > 0)
                        {
                            // Only records with a positive amount get the label. Zero or negative
                            // amounts stay unlabeled even when past their end time.
                            tvExpiry.text = "已过期"
                            tvExpiry.visibility = View.VISIBLE
                        }
                        else
                        {
                            tvExpiry.visibility = View.GONE
                        }
                    } else {
                        tvExpiry.visibility = View.GONE
                    }
                }
                //时间
                if (!TextUtils.isEmpty(t.createTime)) {
                    // Keeps the first 10 characters, the yyyy-MM-dd part. Shorter values are shown
                    // as they are.
                    if (t.createTime!!.length >= 10)
                    {
                        val beginTime = t.createTime!!.substring(0, 10)
                        tvTimeBalance.text = beginTime
                    } else {
                        tvTimeBalance.text = t.createTime
                    }
                } else {
                    tvTimeBalance.text = ""
                }
            }
        })


        // Both enables pull-to-refresh and load-more on the same list.
        mMv_balance.setDoMode(MyRefreshLayout.Mode.Both)
        mMv_balance.setAdapter(mDataBeanV1Adapter)

        // A refresh also reloads the balance figure. Load-more only fetches the next page of
        // records.
        mMv_balance.setOnRefreshListener(object : MyRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getUserInfo()
                requestData()
            }

            override fun onLoadMore() {
                requestData()
            }
        })

        // Called last, so the adapter and listener are in place before the first load.
        mMv_balance.setDoRefreshing()
    }

    /**
     * 获取用户个人信息
     */
    private fun getUserInfo() {
        val userInfo = FastUtils.getUserInfo(this)
        val version = FastUtils.getDevicesMessage(this)
        // The sign input is the field list followed by the values in the same order. For userId 7
        // and signId ab it is sortstr,UserID,Signid7ab.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getUserInfo("sortstr,UserID,Signid", userInfo.userId, userInfo.signId,
                Utils.argumentToMd5("sortstr,UserID,Signid" + userInfo.userId + userInfo.signId),
                version.phoneVersion, version.clientVersion, version.clientType,SpUtil.getString(currContext, "deviceId", "")
            )
            .enqueue(object : Callback<UserInfo> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                    if (response.isSuccessful()) {
                        val body = response.body()
                        if (body != null && body.code == 30000) {

                            val data = body.data
                            if (data != null) {
                                // A negative account is clamped before formatting, so -3.5 shows
                                // as 0.00.
                                if (data.account < 0) {
                                    data.account = 0.0
                                }
                                mMoney_balance.text = "" + BigDecimal.valueOf(data.account).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                            }

                        } else if (body != null && body.code == 20255) {//登录过期
                            // On an expired login, shows a toast, clears the login and closes the
                            // screen. Other codes and failed HTTP replies leave the balance text
                            // unchanged.
                            val toast = ProToastUtils(this@MyBalanceActivity, R.layout.layout_toast, "登录过期，请重新登录")
                            toast.show()
                            User_Common.LoginOut(this@MyBalanceActivity)
                            finish()
                        }
                    }
                }

                override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                }
            })
    }

    /**
     * 方法作用：请求数据
     */
    private fun requestData() {
        val mDb = FastUtils.getUserInfo(this)
        val version = FastUtils.getDevicesMessage(this)
        val deviceid = FastUtils.getDeviceid(this)

        // The page size 10 appears both as a parameter and inside the MD5 input, so both must
        // change together. For page 2 the input ends with UserID, 2, 10 and signId concatenated.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).
            getBalanceDesc("sortstr,UserID,PageIndex,PageSize,Signid",
                mDb.userId, mMv_balance.pageIndex, 10, mDb.signId,
                Utils.argumentToMd5("sortstr,UserID,PageIndex,PageSize,Signid" + mDb.userId + mMv_balance.pageIndex + 10 + mDb.signId), deviceid, version.phoneVersion, version.clientVersion, version.clientType
            ).enqueue(object : Callback<GetBalance> {
                override fun onResponse(call: Call<GetBalance>, response: Response<GetBalance>) {

                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.code == 30000) {

                            val data = body.data
                            if (data != null) {
                                // On a refresh the old rows are cleared so the reply replaces the
                                // list. On load-more the new rows are appended.
                                if (mMv_balance.isRefresh) {
                                    mDataBeanV1Adapter.clear()
                                }
                                // A full page of 10 rows means more may follow. For example, 7
                                // rows tells the list paging has ended.
                                mMv_balance.nextPage(data.size >= 10)
                                if (data.size > 0) {
                                    mDataBeanV1Adapter.add(data)
                                    mDataBeanV1Adapter.notifyDataSetChanged()
                                }
                                // The empty view depends on the total rows in the adapter after
                                // this reply, not on this page alone.
                                if (mDataBeanV1Adapter.list!=null &&  mDataBeanV1Adapter.list.size == 0 ) {
                                    val mLlEmpty = findViewById<View>(R.id.ll_empty)
                                    mLlEmpty.visibility = View.VISIBLE
                                } else {
                                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                                }
                            } else {
                                // A null data list on a success code ends paging.
                                mMv_balance.nextPage(false)
                            }


                        } else {
                            // Login expired: logs out, ends the refresh state and closes this screen.
                            if (body != null && body.code == 20255 && currContext != null) {//登录过期
                                val toast = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                toast.show()
                                User_Common.LoginOut(currContext)
                                // Ends the refresh state here because the return skips the setDone
                                // at the end.
                                mMv_balance.setDone()
                                finish()
                                return
                            }

                            // Any other non-success code ends paging.
                            mMv_balance.nextPage(false)
                        }
                    }
                    // Runs for every reply except an expired login, including HTTP errors, so the
                    // refresh indicator always stops.
                    mMv_balance.setDone()
                }

                override fun onFailure(call: Call<GetBalance>, t: Throwable) {
                    // A network failure only ends the refresh state. No message is shown.
                    mMv_balance.setDone()
                }
            })
    }

    /**
     * 方法作用：初始化控件
     */
    private fun initView() {
        mLl_left = findViewById(R.id.ll_left)
        mTv_mid = findViewById(R.id.tv_mid)
        mTv_mid.text = "我的余额"
        mMv_balance = findViewById<MyListViewV1>(R.id.mv_balance)
        mMoney_balance = findViewById(R.id.money_balance)

        // The left header area acts as the system back action.
        mLl_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }
}
