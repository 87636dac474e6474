/*
 * Builds one TextView per adapter page inside a LinearLayout and keeps selected and offset in step
 * with the pager through a listener it registers; dispatchDraw reads those fields to place the
 * underline between a tab and the next. Tabs are built only in setViewPager, so call it again
 * after the adapter or titles change.
 */
package com.zalvalio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 可横向滚动的标签栏：标签取自ViewPager适配器的页标题，点标签切换页面，
 * 翻页时选中的标签变色、下划线跟随并滚动到可见处
 */
class SlidingTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalScrollView(context, attrs, defStyle) {

    private val tabs = LinearLayout(context)
    private val linePaint = Paint()
    /**
     * 2 dp in pixels, e.g. 6 at density 3.
     */
    private val lineHeight = 2 * resources.displayMetrics.density
    private var pager: ViewPager? = null
    private var selected = 0
    private var offset = 0f
    private var listener: ViewPager.OnPageChangeListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Few tabs stretch by weight to fill the width; many keep their own width and scroll.
        isFillViewport = true
        linePaint.color = SELECTED_COLOR
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager) {
        // Detaching from the previous pager stops repeated calls from stacking listeners.
        listener?.let { pager?.removeOnPageChangeListener(it) }
        pager = viewPager
        tabs.removeAllViews()
        // With no adapter the bar stays empty and no listener is added.
        val adapter = viewPager.adapter ?: return
        val pad = (12 * resources.displayMetrics.density).toInt()
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tab.setPadding(pad, 0, pad, 0)
            tab.setOnClickListener { viewPager.currentItem = i }
            tabs.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // While dragging, only the underline moves; tab colours change in onPageSelected.
                selected = position
                offset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                select(position)
            }
        }.also { listener = it })
        // No onPageSelected arrives for the page already shown, so it is selected here.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        selected = position
        offset = 0f
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(if (i == position) SELECTED_COLOR else NORMAL_COLOR)
        }
        val tab = tabs.getChildAt(position) ?: return
        // Centres the tab, e.g. left 600 and width 200 in a 720 bar scroll to 340.
        smoothScrollTo(tab.left - (width - tab.width) / 2, 0)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = tabs.getChildAt(selected) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        val next = tabs.getChildAt(selected + 1)
        if (next != null && offset > 0f) {
            // E.g. tab 0 spans 0..200 and tab 1 spans 200..360, so offset 0.5 draws the line over
            // 100..280.
            left += (next.left - tab.left) * offset
            right += (next.right - tab.right) * offset
        }
        canvas.drawRect(left, height - lineHeight, right, height.toFloat(), linePaint)
    }

    companion object {
        private val SELECTED_COLOR = Color.parseColor("#E02E24")
        private val NORMAL_COLOR = Color.parseColor("#333333")
    }
}
