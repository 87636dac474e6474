/*
 * Routes touches through a ViewDragHelper, which decides interception and moves children; on
 * release the callback rewrites the child's layout params so the next layout keeps the dropped
 * position.
 */
package com.zalvalio.view

import android.content.Context
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * 子View（悬浮按钮）可在布局内任意拖动，松手后停在原处；点击仍交给子View
 */
class DragFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = true

        // Non-zero ranges let the helper take over a drag even when the child consumes clicks.
        override fun getViewHorizontalDragRange(child: View): Int = width - child.width

        override fun getViewVerticalDragRange(child: View): Int = height - child.height

        // Keeps the child inside the padding, e.g. width 1080, no padding and a child 200 wide
        // limit left to 0..880.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            Math.max(paddingLeft, Math.min(left, width - paddingRight - child.width))

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            Math.max(paddingTop, Math.min(top, height - paddingBottom - child.height))

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // 记住位置，重新布局时不回到原处
            val lp = releasedChild.layoutParams as LayoutParams
            // Top-left gravity makes the margins plain offsets from the padded corner, matching
            // the values computed below.
            lp.gravity = android.view.Gravity.TOP or android.view.Gravity.LEFT
            lp.leftMargin = releasedChild.left - paddingLeft
            lp.topMargin = releasedChild.top - paddingTop
            releasedChild.layoutParams = lp
        }
    })

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Claims the stream while a child is captured, or on a down over a child so that the moves
        // arrive; otherwise the touch passes up.
        return dragHelper.capturedView != null || event.action == MotionEvent.ACTION_DOWN && findTopChildUnder(event) != null
    }

    private fun findTopChildUnder(event: MotionEvent): View? = dragHelper.findTopChildUnder(event.x.toInt(), event.y.toInt())
}
