/*
 * Builds its own content in onCreate instead of the progress dialog's default layout, and adds the
 * label only for a non-empty message.
 */
package com.zalvalio.view

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 加载中对话框：居中的圆角深色块，转圈和可选的提示文字，点外面不关闭
 */
class Loading_view @JvmOverloads constructor(context: Context, theme: Int, private val msg: String? = null) : ProgressDialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        // 16 dp in pixels, e.g. 48 at density 3; the label's top gap is half of it.
        val pad = (16 * density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(pad, pad, pad, pad)
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#B0000000"))
        bg.cornerRadius = 8 * density
        layout.background = bg
        layout.addView(ProgressBar(context))
        if (!TextUtils.isEmpty(msg)) {
            val text = TextView(context)
            text.text = msg
            text.setTextColor(Color.WHITE)
            text.setPadding(0, pad / 2, 0, 0)
            layout.addView(text)
        }
        // Called after super.onCreate, so this layout replaces the content the superclass set up.
        setContentView(layout)
        // Only outside taps are disabled here; back-key cancelling is left as configured.
        setCanceledOnTouchOutside(false)
        window?.setGravity(Gravity.CENTER)
    }
}
