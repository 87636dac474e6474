/*
 * Wraps SlideDetailsLayout with its own status and listener types, translating the base callback,
 * and reports every move event it dispatches before the normal handling.
 */
package com.zalvalio.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.zalvalio.view_btb.SlideDetailsLayout

/**
 * 首页的上下两页布局，即SlideDetailsLayout；另外在每次手指移动时通知OnTouchMoveListener
 */
class SlideDetailsLayoutChange @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SlideDetailsLayout(context, attrs, defStyle) {

    private var touchMoveListener: OnTouchMoveListener? = null

    fun setOnSlideDetailsListener(listener: OnSlideDetailsListener) {
        // The base layout keeps one listener, so this setter and the inherited one replace each
        // other.
        setOnSlideDetailsListener(SlideDetailsLayout.OnSlideDetailsListener { status ->
            listener.onStatucChanged(if (status == SlideDetailsLayout.Status.OPEN) Status.OPEN else Status.CLOSE)
        })
    }

    fun setOnTouchMoveListener(listener: OnTouchMoveListener?) {
        touchMoveListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before children and the slide logic, for moves over any part of the layout.
        if (ev.action == MotionEvent.ACTION_MOVE) {
            touchMoveListener?.onTouchMove()
        }
        return super.dispatchTouchEvent(ev)
    }

    enum class Status {
        CLOSE, OPEN
    }

    interface OnSlideDetailsListener {
        fun onStatucChanged(status: Status)
    }

    interface OnTouchMoveListener {
        fun onTouchMove()
    }
}
