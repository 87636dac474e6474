/*
 * Presents a popup that lists seven fixed feedback topics and passes the chosen one to an
 * OnPopitemClick listener. The init block inflates view_pop_feedback, sizes the PopupWindow, fills
 * the ListView through setAdapter and wires the back button. show or showViewBottom then displays
 * the popup and dims the host Activity, and the dismiss listener restores full opacity. Choosing a
 * topic, pressing the back button or tapping outside all dismiss it.
 */
package com.zalvalio.view

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.zalvalio.goujiuwang.R

/**
 * 反馈内容选择
 */

class FeedbackPopuwindow(private val context: Activity?) {

    private val window: PopupWindow
    private var width = 0
    private val lv_pop_feedback: ListView
    var listener: OnPopitemClick? = null
    private val back: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_pop_feedback, null)
        lv_pop_feedback = view.findViewById(R.id.lv_pop_feedback)
        if (context != null) {
            // The popup is 90% of the display width, so a 1080 px display gives 972. With a null
            // context the width stays 0.
            width = (context.windowManager.defaultDisplay.width * 0.9).toInt()
        }
        window = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.animationStyle = R.style.popWindow_anim_style
        window.isTouchable = true
        // Focusable together with outside-touchable lets a tap outside or the back key dismiss the
        // popup, which also triggers the alpha reset.
        window.isFocusable = true
        window.setOutsideTouchable(true)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)

        window.setOnDismissListener {
            backgroundAlpha(1f)
        }

        setAdapter()

        back = view.findViewById(R.id.back)

        back.setOnClickListener {
            window.dismiss()
        }
    }

    private fun setAdapter() {
        val adapter = V1Adapter<String>(context, R.layout.item_pop_feedback)
        adapter.bindListener(object : V1Adapter.V1AdapterListener<String> {
            override fun Item_View(viewHolder: ViewHolder, entity: String?, position: Int) {
                viewHolder.setText(R.id.tv_name, entity)
            }

            // Left empty, because selection is handled by the ListView item listener set below.
            override fun Item_Click(viewHolder: ViewHolder, entity: String?, position: Int) {

            }
        })
        val list = ArrayList<String>()
        list.add("注册登录")
        list.add("商品引进需求")
        list.add("退换货")
        list.add("客户服务")
        list.add("访问速度或故障")
        list.add("广告相关")
        list.add("其他")

        adapter.add(list)

        lv_pop_feedback.adapter = adapter

        lv_pop_feedback.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                if (listener != null)
                    // Reports the topic with its index offset by 2, so the first entry 注册登录
                    // arrives as 2 and 其他 as 8.
                    listener!!.getClickContent(adapter.get(position), position + 2)

                window.dismiss()
            }

    }

    fun show(view: View) {
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        // Dims the Activity window to half opacity while the popup is visible.
        backgroundAlpha(0.5f)
    }

    fun showViewBottom(view: View) {
        window.showAsDropDown(view, 20, 20)
        backgroundAlpha(0.5f)
    }

    private fun backgroundAlpha(bgAlpha: Float) {
        // Requires a non-null Activity. Reassigning the attributes is what applies the new alpha.
        val lp = context!!.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        context.window.attributes = lp
    }

    fun setOnPopitemClickListener(listener: OnPopitemClick?) {
        this.listener = listener
    }

    interface OnPopitemClick {
        fun getClickContent(content: String, position: Int)
    }

}
