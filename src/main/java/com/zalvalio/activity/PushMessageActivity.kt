/*
 * Message centre screen whose rows open related features. init() binds the views, then sets this
 * activity as the click listener for the back row and five message rows. onClick sends the service
 * row to a customer service consultation through QiyukfGjwOption. The logistics row opens
 * LogisticsActivity and the price-off row opens PriceOffActivity. Back finishes the screen, and
 * clicks on the promotion and notice rows match no branch and do nothing.
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption

class PushMessageActivity : MyActivity(), View.OnClickListener{

    private lateinit var mLl_left: LinearLayout
    private lateinit var mTv_mid: TextView
    private lateinit var mLl_service: LinearLayout
    private lateinit var mLl_logistics_help: LinearLayout
    private lateinit var mLl_promotion_activity: LinearLayout
    private lateinit var mLl_price_off: LinearLayout
    private lateinit var mLl_notice: LinearLayout
    var startChat: Int = 0
    var settingid1 = "YOUR_SETTING_ID"
    var groupName  = ""

    override fun init() {
        // initView must come first, since initEvent reads the lateinit row views.
        initView()
        initEvent()
    }

    private fun initEvent() {
        mLl_service.setOnClickListener(this)
        mLl_logistics_help.setOnClickListener(this)
        mLl_promotion_activity.setOnClickListener(this)
        mLl_price_off.setOnClickListener(this)
        mLl_notice.setOnClickListener(this)
        mTv_mid.text = "消息中心"
        mLl_left.setOnClickListener(this)
    }

    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mLl_service = findViewById(R.id.ll_service)
        mLl_logistics_help = findViewById(R.id.ll_logistics_help)
        mLl_promotion_activity = findViewById(R.id.ll_promotion_activity)
        mLl_price_off = findViewById(R.id.ll_price_off)
        mLl_notice = findViewById(R.id.ll_notice_message)
    }

    override fun setContentView(): Int {
        return R.layout.activity_message_all
    }

    override fun setDate() {

    }

    override fun onClick(v: View?) {
        // Only views registered in initEvent reach here, and only four of their ids have branches.
        when(v!!.id) {
            R.id.ll_service ->{
                // Called with currContext and three null arguments.
                QiyukfGjwOption.consultService(currContext, null, null, null)
            }

            R.id.ll_left ->{
                finish()
            }
            R.id.ll_logistics_help ->{
                startActivity(Intent(this, LogisticsActivity::class.java))
            }
            R.id.ll_price_off ->{
                startActivity(Intent(this, PriceOffActivity::class.java))
            }
        }
    }

    private fun xiaoNeng() {
    }
}
