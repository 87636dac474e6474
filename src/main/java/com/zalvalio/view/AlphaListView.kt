/*
 * Grid-based list that, as it scrolls, reports how much of its first visible child is still on
 * screen to an onAlphaChangeListener. The report is sent only when that child's height equals the
 * configured banner height, so callers should set iv_banner_height to match the header view before
 * scrolling starts.
 */
package com.zalvalio.view

import Fast.View.MyGridViewV1

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView

class AlphaListView : MyGridViewV1 {
    var listener: onAlphaChangeListener? = null
    /**
     * Default height in pixels that the first child must have for scroll changes to be reported.
     */
    private var iv_banner_height = 190

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    fun iv_banner_height(hight: Int) {
        iv_banner_height = hight
    }


    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        //获取第一个可见条目
        val firstView = view.getChildAt(0)
        if (firstView != null) {
            val top = firstView.top//获取firstView的顶部坐标
            val height = firstView.height//firstView的总高度
            // Top turns negative as the child scrolls up, so a top of -50 and a height of 190 give
            // 140 pixels still visible.
            val visiableHeight = top + height//显示了多少
            if (height == iv_banner_height) {
                if (listener != null) {
                    if (height >= iv_banner_height) {
                        listener!!.onAlphaChange(visiableHeight, height)
                    }
                }
            }
        }
    }

    fun setonAlphaChangeListener(listener: onAlphaChangeListener?) {
        this.listener = listener
    }

    interface onAlphaChangeListener {
        fun onAlphaChange(visiableHeight: Int, height: Int)
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
    }
}
