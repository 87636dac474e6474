/*
 * A full-screen sort popup offering zuihao and zuixin, built the same way as Popuwindow_money.
 * initView highlights the option that matches a label. "评论" colors zuihao and shows gogo1, "新品"
 * colors zuixin and shows gogo2, and any other label leaves both options in defcolor1 with both
 * indicators hidden. Tapping zuihao sends 1 and tapping zuixin sends 2 to the Menu_zonghe
 * callback, after which the popup hides.
 */
package com.zalvalio.view

import Fast.Dialog.BasePopupWindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class Popuwindow_zonghe(private val context: Context, title: String?) : Fast.Dialog.BasePopupWindow(context, R.layout.popuwindow_zonghe, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), View.OnClickListener {

    private val pw_title: String = ""

    init {
        super.showMask(true)
    }

    /**
     * The parameter shadows the pw_title field, so the comparisons below use the caller's label
     * and never the field.
     */
    fun initView(pw_title: String) {
        var zuihao = `__`.get<TextView>(R.id.zuihao)
        var zuixin = `__`.get<TextView>(R.id.zuixin)
        // Matching is exact string equality, so a label with extra spaces or different wording
        // falls through to the else branch.
        if (pw_title == "评论") {
            zuihao.setTextColor(context.resources.getColor(R.color.new_app_color_main))
            zuixin.setTextColor(context.resources.getColor(R.color.defcolor1))
            `__`.get<View>(R.id.gogo1).visibility = View.VISIBLE
            `__`.get<View>(R.id.gogo2).visibility = View.GONE
        } else if (pw_title == "新品") {
            zuixin.setTextColor(context.resources.getColor(R.color.new_app_color_main))
            zuihao.setTextColor(context.resources.getColor(R.color.defcolor1))
            `__`.get<View>(R.id.gogo1).visibility = View.GONE
            `__`.get<View>(R.id.gogo2).visibility = View.VISIBLE
        } else {
            zuihao.setTextColor(context.resources.getColor(R.color.defcolor1))
            zuixin.setTextColor(context.resources.getColor(R.color.defcolor1))
            `__`.get<View>(R.id.gogo1).visibility = View.GONE
            `__`.get<View>(R.id.gogo2).visibility = View.GONE
        }
    }

    override fun _OnInit() {
        `__`.get<View>(R.id.zuixin).setOnClickListener(this)
        `__`.get<View>(R.id.zuihao).setOnClickListener(this)
    }

    private var shaixuan: Menu_zonghe? = null

    fun setMenu_zonghe(event: Menu_zonghe?) {
        this.shaixuan = event
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.zuihao -> {
                // The callback is optional and is read at tap time, and hide() runs either way.
                if (shaixuan != null) {
                    shaixuan!!.onSel(1)
                }
                hide()
            }
            R.id.zuixin -> {
                if (shaixuan != null) {
                    shaixuan!!.onSel(2)
                }
                hide()
            }
        }
    }


    interface Menu_zonghe {
        fun onSel(sortType: Int)
    }
}
