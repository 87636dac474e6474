/*
 * Draws a column of white circles centred on the left and right edges of a LinearLayout.
 * onSizeChanged turns the height, gap and radius into a circle count and a leftover margin. onDraw
 * places the circles from those values, so setGap and setRadius must be called before the view is
 * sized.
 */
package com.zalvalio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

class CouponView : LinearLayout {

    private var mPaint: Paint? = null
    private var gap = 0f// 相邻齿形的间距（上下左右）
    private var radius = 0f //齿形的半径
    private var width = 0f //控件的宽度
    private var circleNum: Int = 0 //齿形的个数
    private var remain = 0f //计算多余的高

    fun setGap(gap: Float) {
        this.gap = gap
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.isDither = true
        mPaint!!.color = Color.WHITE
        mPaint!!.style = Paint.Style.FILL


    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        width = w.toFloat()

        if (remain.toDouble() == 0.0) {
            // The leftover is the height left after fitting whole gap-plus-diameter slots. It is
            // computed only while it is still 0, so later resizes keep the first value. For
            // example, h=200, gap=10 and radius=5 give 190 % 20 = 10.
            remain = (h - gap).toInt() % (gap + 2 * radius)
        }

        circleNum = ((h - gap) / (gap + 2 * radius)).toInt()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Centres start at gap+radius, step by gap+2·radius and shift down by half the leftover.
        // With the example above this gives 9 circles at y=20, 40 … 180, each cut in half at x=0
        // and at x=width.
        for (i in 0 until circleNum) {
            //两边画圆
            canvas.drawCircle(
                0f,
                gap + radius + remain / 2 + (gap + 2 * radius) * i,
                radius,
                mPaint
            )
            canvas.drawCircle(
                width,
                gap + radius + remain / 2 + (gap + 2 * radius) * i,
                radius,
                mPaint
            )
        }
    }
}
