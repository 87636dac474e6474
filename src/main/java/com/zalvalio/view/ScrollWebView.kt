/*
 * Sets the parent's interception permission on each touch: blocked on down, then on each move
 * allowed only when the page can't scroll further in the drag direction.
 */
package com.zalvalio.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * 嵌在上下滑动布局里的WebView：内容能滚动时自己处理滑动，滚到顶部再下拉时交给外层
 */
class ScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private var downY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Direction is measured from the down point, so moving back up after pulling down
                // still counts as pull-down.
                val pullDown = event.y > downY
                parent?.requestDisallowInterceptTouchEvent(if (pullDown) canScrollVertically(-1) else canScrollVertically(1))
            }
        }
        return super.onTouchEvent(event)
    }
}
