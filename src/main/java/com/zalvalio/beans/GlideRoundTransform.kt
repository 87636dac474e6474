/*
 * Paints the source bitmap through a clamped BitmapShader into a bitmap of the same size, clipped
 * to a rounded rectangle with equal corner radii.
 */
package com.zalvalio.beans

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Glide transformation drawing the picture with rounded corners of radiusDp (default 4 dp).
 */
class GlideRoundTransform @JvmOverloads constructor(context: Context, radiusDp: Int = 4) : BitmapTransformation(context) {

    /**
     * Uses the system display density. For example, density 3.0 with the default 4 dp gives a 12
     * px radius.
     */
    private val radius = Resources.getSystem().displayMetrics.density * radiusDp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Reuses a pooled ARGB_8888 bitmap of the source size, or allocates one. outWidth and
        // outHeight are ignored, so the output keeps the source dimensions.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radius, radius, paint)
        return result
    }

    /**
     * The radius is part of the cache id, so transforms with different radii do not share cached
     * results.
     */
    override fun getId(): String = javaClass.name + radius
}
