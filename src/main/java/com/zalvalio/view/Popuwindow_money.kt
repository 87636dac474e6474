/*
 * A full-screen sort popup with two options, shenxu and jiangxu. initView(type) marks the current
 * choice. A type of -1 colors shenxu with the main color and shows gogo1, and a type of 1 colors
 * jiangxu and shows gogo2. Any other value, for example 0, leaves both options in defcolor1 with
 * both indicators hidden. Tapping shenxu sends 5 and tapping jiangxu sends 4 to the Menu_money
 * callback, after which the popup hides.
 */
package com.zalvalio.view

import Fast.Dialog.BasePopupWindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class Popuwindow_money(private val context: Context) : Fast.Dialog.BasePopupWindow(context, R.layout.popupwindow_category, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), View.OnClickListener {

    init {
        super.showMask(true)
    }

    fun initView(type: Int) {
        var shenxu = `__`.get<TextView>(R.id.shenxu)
        var jiangxu = `__`.get<TextView>(R.id.jiangxu)
        if (type == -1) {
            shenxu.setTextColor(context.resources.getColor(R.color.new_app_color_main))
            jiangxu.setTextColor(context.resources.getColor(R.color.defcolor1))
            `__`.get<View>(R.id.gogo2).visibility = View.GONE
            `__`.get<View>(R.id.gogo1).visibility = View.VISIBLE
        } else if (type == 1) {
            jiangxu.setTextColor(context.resources.getColor(R.color.new_app_color_main))
            shenxu.setTextColor(context.resources.getColor(R.color.defcolor1))
            `__`.get<View>(R.id.gogo1).visibility = View.GONE
            `__`.get<View>(R.id.gogo2).visibility = View.VISIBLE
        } else {
            shenxu.setTextColor(context.resources.getColor(R.color.defcolor1))
            jiangxu.setTextColor(context.resources.getColor(R.color.defcolor1))
            `__`.get<View>(R.id.gogo1).visibility = View.GONE
            `__`.get<View>(R.id.gogo2).visibility = View.GONE
        }
    }

    override fun _OnInit() {
        // The click wiring lives in _OnInit and does not depend on initView, so both options are
        // clickable whether or not a highlight was set.
        `__`.get<View>(R.id.jiangxu).setOnClickListener(this)
        `__`.get<View>(R.id.shenxu).setOnClickListener(this)
    }

    private var shaixuan: Menu_money? = null

    fun setMenu_shaixuan(event: Menu_money?) {
        this.shaixuan = event
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.shenxu -> {
                // With no callback set, the tap still hides the popup. The codes sent here, 5 and
                // 4, are a separate numbering from the -1 and 1 that initView accepts.
                if (shaixuan != null) {
                    shaixuan!!.onSel(5)
                }
                hide()
            }
            R.id.jiangxu -> {
                if (shaixuan != null) {
                    shaixuan!!.onSel(4)
                }
                hide()
            }
        }
    }

    interface Menu_money {
        fun onSel(arr: Int)
    }


}
