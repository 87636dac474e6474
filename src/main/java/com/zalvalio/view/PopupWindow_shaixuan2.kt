/*
 * A full-screen filter popup that lists info_bean entries under a title and reports the entry the
 * user taps. Everything is built in the constructor. The layout is inflated, then initView sets
 * the title, attaches the close handlers and binds the list through bind_youhui, and only after
 * that is the inflated view installed as the content. Tapping a row passes its name and id to the
 * Menuleixing callback and closes the popup. Tapping ll_left or kongbai_view just closes it. The
 * text argument picks the row that is drawn as selected.
 */
package com.zalvalio.view

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListView

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zalvalio.goujiuwang.R
import com.zalvalio.view.PopupWindow_shaixuan.info_bean

class PopupWindow_shaixuan2(context: Activity, itemsOnClick: View.OnClickListener?, arrayList: ArrayList<PopupWindow_shaixuan.info_bean>?, title: String, text: String) : PopupWindow(context), View.OnClickListener {
    private var id: String=""
    private val mMenuView: View
    internal val context: Context
    private val arrayList: ArrayList<info_bean>?
    private var pupuwindow_list: MyListView? = null
    var biaoji:Int= 0
    private var title:String=""
    internal var mEvent: Menuleixing? = null
    internal val text:String

    private var ll_left: LinearLayout? = null
    private var tv_mid: TextView? = null
    private var tv_right: TextView? = null
    private var kongbai_view: View? = null


    init {
        this.context = context
        this.id=id
        this.arrayList = arrayList
        this.title = title
        this.text = text
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popuwindow_shaixuan2, null)
        // initView reads every view from mMenuView, so it can only run after the inflate above.
        initView()
        this.contentView = mMenuView
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Both dimensions fill the screen, so the area around the list belongs to the popup, and
        // kongbai_view inside the layout acts as the tap-to-close region.
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(ColorDrawable(-0x50000000))

    }

    private fun initView() {

        tv_mid = mMenuView.findViewById(R.id.tv_mid) as TextView
        tv_right = mMenuView.findViewById(R.id.tv_right) as TextView
        ll_left = mMenuView.findViewById(R.id.ll_left) as LinearLayout
        kongbai_view = mMenuView.findViewById(R.id.kongbai_view) as View

        pupuwindow_list = mMenuView.findViewById(R.id.pupuwindow_list) as MyListView

        tv_mid!!.setText(title)

        ll_left!!.setOnClickListener(this)
        kongbai_view!!.setOnClickListener(this)

        // The list is bound once, here, with the constructor's arrayList, and nothing later
        // rebinds it.
        bind_youhui(arrayList)

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.kongbai_view -> dismiss()
            R.id.ll_left -> dismiss()
        }
    }

    fun setMenuEvent(event: Menuleixing?) {
        mEvent = event
    }

    interface Menuleixing {
        open fun onSel(leixing: String, id: Int)
    }

    private fun bind_youhui(arrayList: ArrayList<info_bean>?) {
        var adapter = V1Adapter<info_bean>(context, R.layout.item_popuwidow_shaixuan)
        adapter.bindListener(object : V1Adapter.V1AdapterListener<info_bean> {
            override fun Item_View(arg0: ViewHolder?, arg1: info_bean?, arg2: Int) {
                val all_tv = arg0!!.get<View>(R.id.all_tv)
                all_tv.visibility = View.GONE
                val all_img = arg0!!.get<View>(R.id.all_img)
                all_img.visibility = View.GONE

                val textview = arg0!!.get<TextView>(R.id.textview)
                if (arg1!!.name.equals("全部")){
                    textview.setTextColor(context.resources.getColor(R.color.red))
                }

                // Both branches set a color, so a row's final color depends only on whether its
                // name equals text. A matching row is red and every other row uses defcolor.
                if (text.equals(arg1.name)){
                    textview.setTextColor(context.resources.getColor(R.color.red))
                }else{
                    textview.setTextColor(context.resources.getColor(R.color.defcolor))
                }

                arg0.setText(R.id.textview, arg1.name)
                // Row taps are handled by this listener on title_layout, and Item_Click is left
                // empty. mEvent is read at tap time, so setMenuEvent may be called after the popup
                // is shown.
                arg0.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mEvent != null) {
                            // name is force-unwrapped, so a bean with a null name throws here
                            // instead of reporting the selection.
                            mEvent!!.onSel(arg1.name!!, arg1.id)
                        }
                        dismiss()

                    }
                })
            }

            override fun Item_Click(arg0: ViewHolder?, arg1: info_bean?, arg2: Int) {

            }

        })
        adapter.add(arrayList)
        pupuwindow_list!!.setAdapter(adapter)
        pupuwindow_list!!.setFocusable(false)
    }

}
