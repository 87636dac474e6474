/*
 * Resizes an image view as a square on every animation frame, using the animator's current Int
 * value as both width and height.
 */
package com.zalvalio.fragment

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 添加收藏监听
 */
internal class ProDetailCollectionAnimatorListener(private val layoutParams: ViewGroup.LayoutParams, private val targetView: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentValue = animation.animatedValue as Int
        layoutParams.height = currentValue
        layoutParams.width = currentValue
        // Assigning the params back makes the view lay out again at the new size.
        targetView.layoutParams = layoutParams
    }
}
