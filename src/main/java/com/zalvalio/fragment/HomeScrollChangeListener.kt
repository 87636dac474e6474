/*
 * Reacts to every scroll of the home page's nested scroll view in three ways: it records the
 * window Y of the fragment's mSlid view, makes the title bar background opaque or transparent at
 * the fragment's mHight threshold, and animates the mFab_home_new button in or out around a 500 px
 * scroll. The fragment's isShow flag records the button's state, so each 500 ms animation runs
 * once per crossing rather than on every scroll event.
 */
package com.zalvalio.fragment

import android.animation.ValueAnimator
import android.os.Build
import android.support.v4.widget.NestedScrollView
import com.zalvalio.utils_btb.Utils

internal class HomeScrollChangeListener(
    private val mHome_btb_VerticalScollview: HomeTwoFragment,
    private val location: IntArray
) :
    NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // getLocationInWindow fills the reused location array with x in [0] and y in [1]; the y
        // goes to both the static locationY and lastLocationY.
        mHome_btb_VerticalScollview.mSlid!!.getLocationInWindow(location)
        HomeTwoFragment.locationY = location[1]
        mHome_btb_VerticalScollview.lastLocationY = location[1]
        //判断滑动距离动态设置背景的透明度
        if (scrollY >= mHome_btb_VerticalScollview.mHight) {
            val drawableTitle = mHome_btb_VerticalScollview.ll_alpha_btb!!.background
            drawableTitle.alpha = 255
        } else {
            val drawableTitle = mHome_btb_VerticalScollview.ll_alpha_btb!!.background
            drawableTitle.alpha = 0

            // The search box background is set, to 180 of 255, only below the threshold.
            val drawable = mHome_btb_VerticalScollview.edittext_layout_btb!!.background
            drawable.alpha = 180
        }

        // Below 500 px the button shrinks from 40 dp to 0 and the method returns, skipping the
        // grow branch.
        if (scrollY < 500) {
            if (mHome_btb_VerticalScollview.isShow) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    val va = ValueAnimator.ofInt(Utils.dip2px(40f, mHome_btb_VerticalScollview.currContext), 0)
                    va.setDuration(500)
                    va.addUpdateListener { animation ->
                        val h = animation.animatedValue as Int
                        val mLayoutParams = mHome_btb_VerticalScollview.mFab_home_new!!.layoutParams
                        mLayoutParams.height = h
                        mLayoutParams.width = h

                        mHome_btb_VerticalScollview.mFab_home_new!!.layoutParams = mLayoutParams
                    }
                    va.start()
                }
                mHome_btb_VerticalScollview.isShow = false
            }
            return
        }
        if (!mHome_btb_VerticalScollview.isShow) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                val va = ValueAnimator.ofInt(0, Utils.dip2px(40f, mHome_btb_VerticalScollview.currContext))
                va.setDuration(500)
                va.addUpdateListener { animation ->
                    val h = animation.animatedValue as Int
                    val mLayoutParams = mHome_btb_VerticalScollview.mFab_home_new!!.layoutParams
                    mLayoutParams.height = h
                    mLayoutParams.width = h

                    mHome_btb_VerticalScollview.mFab_home_new!!.layoutParams = mLayoutParams
                    // Alpha follows size, so at half of the 40 dp size it is 0.5; the shrink path
                    // leaves alpha as is.
                    val alpha = h.toFloat() / Utils.dip2px(40f, mHome_btb_VerticalScollview.currContext)
                    mHome_btb_VerticalScollview.mFab_home_new!!.alpha = alpha
                }
                va.start()
            }
            mHome_btb_VerticalScollview.isShow = true
        }
    }
}
