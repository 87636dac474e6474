/*
 * Shows two fragments in a pager, one for coins in and one for coins out, under two tab headers.
 * Whichever header is highlighted always follows the current page. Tapping a header or swiping
 * runs the same highlight routine, setCheckedTextColor. That routine keeps the last highlighted
 * label and indicator in two fields so it can reset them on the next change.
 */
package com.zalvalio.activity

import Fast.Activity.BaseFragment

import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.adapter.MyFragmentAdapter
import com.zalvalio.fragment.CoinInFragment
import com.zalvalio.fragment.CoinOutFragment
import com.zalvalio.goujiuwang.R
import com.zalvalio.view.MyFixViewPager

class MyCoinsActivity : MyActivity(), View.OnClickListener {

    private var mView_coin_in: View? = null
    private var mView_coin_out: View? = null
    private var mLl_coin_in: LinearLayout? = null
    private var mL_coin_out: LinearLayout? = null
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mTv_coin_in: TextView? = null
    private var mTv_coin_out: TextView? = null
    /**
     * previousChecked and previousChecked_ hold the highlighted label and its indicator view, so
     * the next selection can reset them; they are seeded with the coin-in pair.
     */
    private var previousChecked: TextView? = null
    private var previousChecked_: View? = null
    private var mMvp_coin: MyFixViewPager? = null
    override fun setDate() {
    }

    override fun init() {
        initView()
        // Order matters: initEvent dereferences the views with !!, so initView must have looked
        // them up first or a NullPointerException is thrown.
        initEvent()

    }

    private fun initEvent() {
        mLl_coin_in!!.setOnClickListener(this)
        mL_coin_out!!.setOnClickListener(this)
        mLl_left!!.setOnClickListener(this)

        // Seeds the highlight state with the first tab because the pager starts at item 0; no
        // color or visibility is applied here.
        previousChecked = mTv_coin_in
        previousChecked_ = mView_coin_in
        // List order fixes page positions: CoinInFragment is page 0 and CoinOutFragment page 1,
        // matching the indices used in onPageSelected and onClick.
        val mFragmentList = ArrayList<BaseFragment>()
        mFragmentList.add(CoinInFragment())
        mFragmentList.add(CoinOutFragment())
        val adapter = MyFragmentAdapter(supportFragmentManager, mFragmentList)
        mMvp_coin!!.adapter = adapter
        mMvp_coin!!.currentItem = 0

        mMvp_coin!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipes reach the highlight through here; positions other than 0 and 1 are ignored.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> setCheckedTextColor(mTv_coin_in, mView_coin_in)
                    1 -> setCheckedTextColor(mTv_coin_out, mView_coin_out)
                }
            }

        })
    }

    private fun initView() {
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mTv_mid!!.setText("我的积分")
        mLl_coin_in = findViewById<View>(R.id.ll_coin_in) as LinearLayout
        mL_coin_out = findViewById<View>(R.id.ll_coin_out) as LinearLayout
        mTv_coin_in = findViewById<View>(R.id.tv_coin_in) as TextView
        mTv_coin_out = findViewById<View>(R.id.tv_coin_out) as TextView
        mView_coin_in = findViewById(R.id.view_coin_in)
        mView_coin_out = findViewById(R.id.view_coin_out)
        mMvp_coin = findViewById<View>(R.id.mvp_coin) as MyFixViewPager


    }

    /**
     * Colors tv with the main app color and shows view, then greys the old label and hides the old
     * indicator only when they differ from the new pair. Example: going from coin-in to coin-out
     * colors tv_coin_out, shows view_coin_out, greys tv_coin_in, hides view_coin_in, and stores
     * the coin-out pair.
     */
    private fun setCheckedTextColor(tv: TextView?, view: View?) {
        tv!!.setTextColor(resources.getColor(R.color.new_app_color_main))
        view!!.visibility = View.VISIBLE
        // The identity checks skip the reset when the same tab is chosen again; without them the
        // label just highlighted would turn grey and its indicator would be hidden.
        if (previousChecked !== null && previousChecked !== tv) {
            previousChecked!!.setTextColor(Color.parseColor("#666666"))
        }
        if (previousChecked_ !== null && previousChecked_ !== view) {
            previousChecked_!!.visibility = View.GONE;
        }
        previousChecked = tv
        previousChecked_ = view

    }

    /**
     * A header tap updates the highlight and moves the pager to the matching page; ll_left acts as
     * back.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_coin_in -> {
                setCheckedTextColor(mTv_coin_in, mView_coin_in)
                mMvp_coin!!.currentItem = 0
            }
            R.id.ll_coin_out -> {
                setCheckedTextColor(mTv_coin_out, mView_coin_out)
                mMvp_coin!!.currentItem = 1
            }
            R.id.ll_left -> {
                onBackPressed()
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_mycoins
    }

}
