/*
 * Extends MyListViewV1 so that it stops intercepting mostly horizontal drags. On ACTION_DOWN the
 * touch point is stored in x and y, and each ACTION_MOVE compares the absolute horizontal and
 * vertical travel from that point.
 */
package com.zalvalio.view

import Fast.View.MyListViewV1

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.zalvalio.utils.LogUtils

class ListViewV1 : MyListViewV1 {

    private var x: Int = 0
    private var y: Int = 0

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {

            MotionEvent.ACTION_DOWN -> {
                x = ev.x.toInt()
                y = ev.y.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val newX = ev.x.toInt()
                val newY = ev.y.toInt()
                LogUtils.LOGI("x: " + Math.abs(newX - x))
                LogUtils.LOGI("y: " + Math.abs(newY - y))
                // Horizontal wins only when it is strictly larger. A move from (0,0) to (30,10)
                // calls setDoPull(false) and returns false. A tie such as (10,10) calls
                // setDoPull(true) and falls through to the superclass.
                if (Math.abs(newX - x) > Math.abs(newY - y)) {
                    setDoPull(false)
                    return false
                } else {
                    setDoPull(true)
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

}
