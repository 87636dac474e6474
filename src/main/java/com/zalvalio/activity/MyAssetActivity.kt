/*
 * Shows the signed-in user's points, balance and coupon count, and opens related screens from four
 * tappable rows. init() finds the views, attaches this activity as click listener and queues a
 * user-info request through Retrofit. A successful response fills the three text views, while the
 * code 20255 logs the user out and closes the screen. The balance text written by the response is
 * read back on click and passed, without its currency prefix, to the balance screen. setDate is
 * empty, so the request is sent only from init().
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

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

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//我的资产

class MyAssetActivity : MyActivity(), View.OnClickListener {

    /**
     * 积分资产
     */
    private var mScore_asset: TextView?=null
    /**
     * 消费券资
     */
    private var mEncoupn_count_asset: TextView?=null
    /**
     * 余额资产
     */
    private var mMoney_asset: TextView?=null
    /**
     * 左边的按钮
     */
    private var mLl_left: LinearLayout?=null
    /**
     * 中间的标题
     */
    private var mTv_mid: TextView?=null
    /**
     * 余额资产界面
     */
    private var mLl_balance_asset: LinearLayout?=null
    /**
     * 优惠券
     */
    private var mLl_youhuijuan_asset: LinearLayout?=null
    /**
     * 红包
     */
    private var mLl_hongbao_asset: LinearLayout?=null
    /**
     * 购酒币
     */
    private var mLl_goujiubi_asset: LinearLayout?=null

    /**
     * Layout that MyActivity sets before calling init().
     */
    override fun setContentView(): Int {
        return R.layout.activity_myassets
    }

    override fun init() {
        // initView must run first: initData attaches listeners to the fields it fills. In the
        // other order every safe call would be skipped and no row would respond.
        initView()
        initData()
    }

    private fun initData() {
        //设置标题
        mTv_mid?.setText("我的资产")
        mLl_left?.setOnClickListener(this)
        mLl_balance_asset?.setOnClickListener(this)
        mLl_youhuijuan_asset?.setOnClickListener(this)
        mLl_hongbao_asset?.setOnClickListener(this)
        mLl_goujiubi_asset?.setOnClickListener(this)
        requestData()
    }

    override fun setDate() {
    }
    //请求网络
    private fun requestData() {
        val userInfo = FastUtils.getUserInfo(this)
        val devicesMessage = FastUtils.getDevicesMessage(this)
        // The signed text joins the field list with the user id and sign id, with no separators,
        // before Utils.argumentToMd5. The same field list is sent as the first request argument.
        val argoment = Utils.argumentToMd5("sortstr,UserID,Signid"+ userInfo.userId + userInfo.signId)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getUserInfo("sortstr,UserID,Signid", userInfo.userId, userInfo.signId, argoment,
                devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType, SpUtil.getString(currContext, "deviceId", ""))
                .enqueue(object : Callback<UserInfo> {
                    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                        // A non-success status or a null body leaves every view unchanged.
                        if (response.isSuccessful && response.body() != null) {
                            val userInfo = response.body()
                            val user = userInfo?.data
                            // Only the code 30000 with non-null data fills the views; codes other
                            // than 30000 and 20255 are ignored.
                            if (userInfo?.code == 30000 && user != null) {
                                // Negative values are clamped to zero in the response object
                                // before display, so a points value of -5 shows as 0.
                                if (user.scoreNum < 0) {
                                    user.scoreNum = 0
                                }
                                mScore_asset?.text = user.scoreNum.toString()
                                if (user.account < 0) {
                                    user.account = 0.0
                                }
                                // BigDecimal.valueOf(double) starts from the double's decimal text,
                                // so an account of 12.345 shows as "¥ 12.35".
                                mMoney_asset?.text = "\u00A5 " + BigDecimal.valueOf(user.account).setScale(2, BigDecimal.ROUND_HALF_UP)
                                // The count gets the counter word 张, so 3 shows as "3张".
                                mEncoupn_count_asset?.text = user.couponNum.toString() + "张"
                            } else if (userInfo?.code == 20255) {
                                // Shows "login expired, please log in again", clears the login
                                // through User_Common and closes this screen.
                                ProToastUtils(this@MyAssetActivity, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(this@MyAssetActivity)
                                this@MyAssetActivity.finish()
                            }

                        }
                    }
                    // Network failures are not reported, and the views keep the text from the
                    // layout.
                    override fun onFailure(call: Call<UserInfo>, t: Throwable) {

                    }
                })

    }

    private fun initView() {
        // Each cast throws if the id is missing from the layout or names another view type.
        mScore_asset = findViewById<View>(R.id.Score_asset) as TextView
        mEncoupn_count_asset = findViewById<View>(R.id.encoupn_count_asset) as TextView
        mMoney_asset = findViewById<View>(R.id.money_asset) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_balance_asset = findViewById<View>(R.id.ll_balance_asset) as LinearLayout
        mLl_youhuijuan_asset = findViewById<View>(R.id.ll_youhuijuan_asset) as LinearLayout
        mLl_hongbao_asset = findViewById<View>(R.id.ll_hongbao_asset) as LinearLayout
        mLl_goujiubi_asset = findViewById<View>(R.id.ll_goujiubi_asset) as LinearLayout
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The left header row acts as the back button.
            R.id.ll_left -> onBackPressed()
            R.id.ll_balance_asset -> {
                val intent = Intent(currContext, MyBalanceActivity::class.java)
                // Removes the "¥ " prefix that onResponse writes, so "¥ 12.35" is sent as "12.35".
                // Before the response lands, the layout's text is sent as it stands.
                intent.putExtra("balance", mMoney_asset!!.text.toString().trim { it <= ' ' }.replace("¥ ", ""))
                startActivity(intent)
            }
            R.id.ll_youhuijuan_asset -> startActivity(Intent(this, ProCouponActivity::class.java))
            R.id.ll_hongbao_asset -> startActivity(Intent(this, BindActivity::class.java))
            R.id.ll_goujiubi_asset -> startActivity(Intent(this, MyCoinsActivity::class.java))
        }
    }
}
