/*
 * Reacts to scrolling of the home list in HomeFragment. On each onScroll it sets the opacity of
 * the top bar and search box backgrounds, shows a centred header once the list headers have
 * scrolled past, and grows or shrinks the floating button. The fragment's isShow flag records
 * whether the button is currently shown, so its animation starts only when the visible position
 * crosses the threshold of 4, not on every scroll callback.
 */
package com.zalvalio.fragment

import android.animation.ValueAnimator
import android.os.Build
import android.view.View
import android.widget.AbsListView
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.Utils

class HomeScrollListener(private val fragment: HomeFragment) : AbsListView.OnScrollListener {


    /**
     * Only scroll positions matter here, so state changes are ignored.
     */
    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

        //当滚动到第一页时，给顶部图片设置透明
        if (firstVisibleItem == 0) {
            val phoneLinearAlpha = fragment.activity.findViewById<View>(R.id.ll_alpha_btb)
            val drawableAlpha = phoneLinearAlpha.background
            drawableAlpha.alpha = 0

            val phoneLinearAlphaEdittext = fragment.activity.findViewById<View>(R.id.edittext_layout_btb)
            val drawableEdittext = phoneLinearAlphaEdittext.background

            drawableEdittext.alpha = 180

        }

        // Past the first item the bar becomes fully opaque. The alpha check makes this happen only
        // once, at the change from transparent.
        if (firstVisibleItem >= 1) {
            var phoneLinearAlpha = fragment.activity.findViewById<View>(R.id.ll_alpha_btb)
            var drawableAlpha = phoneLinearAlpha.background
            if (drawableAlpha.alpha == 0) {
                phoneLinearAlpha = fragment.activity.findViewById<View>(R.id.ll_alpha_btb)
                drawableAlpha = phoneLinearAlpha.background
                drawableAlpha.alpha = 255
            }
        }

        //滚动超过头部时，显示居中头部
        if (firstVisibleItem >= fragment.mMv_home_btb!!.headerViewCount + 1) {
            fragment.mLl_center_head!!.visibility = View.VISIBLE
        } else {
            fragment.mLl_center_head!!.visibility = View.GONE
        }

        // Positions 0 to 3 hide the button and 4 onwards show it. The isShow check returns early
        // when the button is already in the wanted state.
        if (firstVisibleItem < 4) {
            /** 前4项以内时，将悬浮按钮隐藏 */
            if (!fragment.isShow) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Shrinks width and height from the dip2px value of 40 down to 0 over 500 ms.
                // Below API 11 only the flag changes.
                val anim = ValueAnimator.ofInt(Utils.dip2px(40f, fragment.currContext), 0)
                anim.duration = 500
                anim.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val params = fragment.mFab_home_new!!.layoutParams
                    params.height = value
                    params.width = value
                    fragment.mFab_home_new!!.layoutParams = params
                }
                anim.start()
            }
            fragment.isShow = false
        } else {
            if (fragment.isShow) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                val anim = ValueAnimator.ofInt(0, Utils.dip2px(40f, fragment.currContext))
                anim.duration = 500
                anim.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val params = fragment.mFab_home_new!!.layoutParams
                    params.height = value
                    params.width = value
                    fragment.mFab_home_new!!.layoutParams = params
                    // Opacity follows size. If dip2px gives 80, a size of 40 gives 41/81, about
                    // 0.51, and the full size gives 1.0.
                    fragment.mFab_home_new!!.alpha = 1.0f * (value + 1) / (Utils.dip2px(40f, fragment.currContext) + 1f)
                }
                anim.start()
            }
            fragment.isShow = true
        }
    }
}
