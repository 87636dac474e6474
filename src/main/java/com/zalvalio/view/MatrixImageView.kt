/*
 * Exposes a single-tap callback on the zoomable image view by routing ordinary clicks to it.
 */
package com.zalvalio.view

import Fast.View.MyTouchImageView

import android.content.Context
import android.util.AttributeSet

/**
 * 可缩放的大图（MyTouchImageView），单击时通知OnSingleTapListener
 */
class MatrixImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MyTouchImageView(context, attrs) {

    fun setOnSingleTapListener(listener: OnSingleTapListener) {
        // Uses the click slot, so a later setOnClickListener replaces it.
        setOnClickListener { listener.onSingleTap() }
    }

    interface OnSingleTapListener {
        fun onSingleTap()
    }
}
