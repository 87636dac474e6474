/*
 * Splits its height into 27 equal bands, draws one letter centred in each, and maps touch y to a
 * band. Because it tracks the current letter, the listener hears a select on down, a change only
 * when the band differs while moving, and one release callback on up or cancel.
 */
package com.zalvalio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 字母索引条：A到Z和#竖排等分，按下、滑动、抬起时报告手指所在的字母
 */
class SideBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: LetterSelectListener? = null
    private var current: String? = null

    init {
        paint.textAlign = Paint.Align.CENTER
        paint.color = Color.parseColor("#666666")
        paint.textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setOnLetterSelectListen(listener: LetterSelectListener?) {
        this.listener = listener
    }

    /** y处的字母，在索引条外时为null */
    private fun letterAt(y: Float): String? {
        // Zero height would divide by zero; points above or below the bar give null.
        if (height == 0 || y < 0 || y >= height) {
            return null
        }
        // E.g. height 540 gives 20 px bands, so y 45 is index 2, C.
        return letters[(y / height * letters.size).toInt()]
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val letter = letterAt(event.y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                current = letter
                listener?.onLetterSelected(letter)
            }
            // Sliding off the bar yields null, which counts as a change.
            MotionEvent.ACTION_MOVE -> if (letter != current) {
                current = letter
                listener?.onLetterChanged(letter)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (current == null) listener?.onLetterReleasedEmpty() else listener?.onLetterReleased(current)
                current = null
            }
        }
        // Consuming every event keeps moves and the up arriving after the down.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = height.toFloat() / letters.size
        // Ascent is negative, so this shift moves the baseline to centre glyphs in each band.
        val shift = -(paint.ascent() + paint.descent()) / 2
        for (i in letters.indices) {
            canvas.drawText(letters[i], width / 2f, itemHeight * (i + 0.5f) + shift, paint)
        }
    }

    interface LetterSelectListener {
        fun onLetterSelected(letter: String?)

        fun onLetterChanged(letter: String?)

        fun onLetterReleased(letter: String?)

        fun onLetterReleasedEmpty()
    }
}
