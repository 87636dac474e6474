/*
 * Wraps both touch entry points of ViewPager in a catch for IllegalArgumentException.
 */
package com.zalvalio.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * ViewPager在页面中有可缩放图片时，多指触摸会抛出pointerIndex out of range；此处忽略该次事件
 */
class MyFixViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Reporting the failed event as unhandled drops only that event; later events reach
            // the pager normally.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
