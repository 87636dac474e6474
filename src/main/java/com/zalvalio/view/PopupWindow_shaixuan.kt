/*
 * Shows a full-screen filter panel whose groups are fetched from the server for one category
 * number, lets the user pick one value per group through a second-level popup, and reports the
 * chosen ids through Menu_shaixuan when the confirm label is tapped. Construction inflates the
 * layout and at once requests the groups. The response is split into numbered groups, kept in
 * mDateList and bound as list rows by bind_youhui. Tapping a row opens PopupWindow_shaixuan2,
 * whose callback records the pick in a per-row id array, the companion select map and arr. A pick
 * in the brand group re-requests the groups filtered by that brand and drops every other
 * remembered selection.
 */
package com.zalvalio.view

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.Helper.JsonHelper
import Fast.Helper.UtilHelper
import Fast.Http.HttpListener
import Fast.View.MyListView

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.Connect_New
import com.zalvalio.utils.FastUtils

import org.json.JSONObject

/**
 * Fills the whole screen and receives clicks for the back area, the confirm label and the blank
 * area through its own onClick.
 */
class PopupWindow_shaixuan(internal val context: Activity, itemsOnClick: View.OnClickListener?, no: String, title: String?, left_name: String, con: String, arr: String) : PopupWindow(context), View.OnClickListener {

    /**
     * Comma-separated ids of the current picks, rebuilt on every pick; an empty value makes
     * confirm only close the window.
     */
    var arr = ""
    /**
     * True only while the first load's rows are bound, so binding can trigger one brand-filtered
     * reload without looping, because GetSearcTiJiaoNew sets it back to false.
     */
    internal var isFirst: Boolean = false
    var no = ""
    /**
     * Id of the most recent pick, passed as the third argument of onSel on confirm.
     */
    private var con: String
    private var id = ""
    private var tv_mid: TextView? = null
    private var tv_right: TextView? = null
    private val mMenuView: View
    private var shaixuan_window: PopupWindow_shaixuan2? = null

    var shaixuan: Menu_shaixuan? = null
    var biaoji: Int = 0
    private var kongbai_view: View? = null
    private var ll_left: LinearLayout? = null
    private var pupuwindow_list: MyListView? = null

    /**
     * Receiver of the confirmed result: the id list, the constant type 3 and the last picked id.
     */
    interface Menu_shaixuan {
        fun onSel(arr: String, type: Int, con: String)
    }

    /**
     * Envelope parsed from each response; only state 1 is processed, and the info text is parsed
     * again by hand as a JSON object.
     */
    class rootSearcTiJiao {
        var state = 0
        var info = ""
    }

    /**
     * One selectable value in a group; name is matched against labels and selections, id is
     * reported, and c_no is sent as brandid when the value is a brand.
     */
    class info_bean {
        var id = 0
        var name: String? = null
        var typename = ""
        var info = ""
        var c_no = ""
    }

    private val searc_list: MutableList<String>
    private val all_str: String
    private val shard_arr: MutableList<String>
    internal var title: String? = null
    internal val left_name: String
    /**
     * One item list per group, in group order, searched by getC_no and getC_id.
     */
    private val mDateList: MutableList<ArrayList<info_bean>?>

    companion object {

        // Group title to picked name. It lives in the companion, so it outlives a single window
        // and is read again when rows are bound.
        var select: MutableMap<String, String> = HashMap()
    }

    init {
        searc_list = ArrayList()
        all_str = ""
        shard_arr = ArrayList()
        mDateList = ArrayList()

        id = id
        this.no = no
        this.con = con
        this.arr = arr
        this.title = title
        this.left_name = left_name
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popuwindow_shaixuan, null)
        // initView already starts the request, so the listener must be registered with
        // setMenu_shaixuan before the user can confirm a pick.
        initView()
        this.contentView = mMenuView

        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable and outside-touchable, so a touch outside the content or the back key closes
        // the window.
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    private fun initView() {
        tv_mid = mMenuView.findViewById(R.id.tv_mid)
        tv_right = mMenuView.findViewById(R.id.tv_right)
        kongbai_view = mMenuView.findViewById(R.id.kongbai_view)
        pupuwindow_list = mMenuView.findViewById(R.id.pupuwindow_list)
        // The header reuses the mid title and the right label as the screen title and the confirm
        // button.
        tv_mid!!.text = "筛选"
        tv_right!!.visibility = View.VISIBLE
        tv_right!!.text = "确认"
        ll_left = mMenuView.findViewById(R.id.ll_left)
        ll_left!!.setOnClickListener(this)
        tv_right!!.setOnClickListener(this)
        kongbai_view!!.setOnClickListener(this)

        GetSearcTiJiao()
    }

    fun setMenu_shaixuan(event: Menu_shaixuan) {
        shaixuan = event
    }

    /**
     * Back area and blank area only close the window; confirm reports the picks when arr is not
     * empty.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> dismiss()
            R.id.tv_right -> if (FastUtils.isNull(arr)) {
                dismiss()
            } else {
                // Non-null assertion: a non-empty arr with no registered Menu_shaixuan throws
                // here.
                shaixuan!!.onSel(arr, 3, con)

                dismiss()
            }
            R.id.kongbai_view -> dismiss()
        }
    }

    /**
     * First load for category no; shows a progress dialog that finish hides, whether the call
     * succeeds or fails.
     */
    private fun GetSearcTiJiao() {
        isFirst = true
        var url = "http://api.shop.example/SeR/GetSearcTiJiao?c_no=$no"

        UtilHelper.showProgrssDialog(context, "")
        Connect_New().get(url, object : HttpListener {
            override fun progress(arg0: Long, arg1: Long) {

            }

            override fun success(arg0: String) {
                val json = rootSearcTiJiao()
                JsonHelper.JSON(json, arg0)
                val listName = mutableListOf<String>()
                val mapListAll = mutableListOf<ArrayList<info_bean>?>()
                val map = HashMap<Int, HashMap<String, ArrayList<info_bean>?>>()
                // Any other state leaves the rows and mDateList as they were.
                if (json.state == 1) {
                    try {
                        var info = JSONObject(arg0).getString("info")
                        var info_json = JSONObject(info)
                        val jsonIterator = info_json.keys()
                        while (jsonIterator.hasNext()) {
                            var key = jsonIterator.next()
                            // Each info key is a group name and a position joined by an
                            // underscore, for example "品牌_1" gives name "品牌" at position 1; the
                            // value is that group's array of items.
                            val the_list = key!!.split("_".toRegex()).toTypedArray()

                            var value_json = info_json.getJSONArray(key)
                            val mapList = HashMap<String, java.util.ArrayList<info_bean>?>()
                            val list = java.util.ArrayList<info_bean>()
                            JsonHelper.JSON(list, info_bean::class.java, value_json.toString())
                            mapList[the_list[0]] = list
                            // A later key with the same position replaces the earlier group.
                            map.set(Integer.parseInt(the_list[1]), mapList)
                        }
                    } catch (e: Exception) {
                    }

                    val mapItemFirst = HashMap<String, java.util.ArrayList<info_bean>?>()
                    // Positions are read as 1 through map.size, so group numbers must run from 1
                    // without gaps, or the non-null assertion throws. Each position holds one map
                    // with a single name.
                    for (j in 0 until map.size) {
                        val mapList = map.get(j + 1)!!
                        val nameKey = mapList!!.keys
                        val nameIterator = nameKey.iterator()
                        val key = nameIterator.next()
                        mapItemFirst[key] = mapList[key]
                        listName.add(key)
                        if (mapList[key] != null)
                            mapListAll.add(mapList[key])
                    }

                    // An empty result keeps the previous mDateList, so name lookups still work
                    // after an empty reload.
                    if (!mapListAll.isEmpty()) {
                        mDateList.clear()
                        mDateList.addAll(mapListAll)
                    }

                    // Rows are rebuilt from the group names in position order.
                    bind_youhui(listName, mapItemFirst)
                }
            }

            override fun finish() {
                UtilHelper.hideProgressDialog()

            }

            override fun fail(arg0: Int, arg1: String) {

            }
        })
    }

    /**
     * Reload that skips the progress dialog. Choosing "全部" drops the brandid parameter, so the
     * unfiltered groups come back.
     */
    internal fun GetSearcTiJiaoNew(brandid: String?, leixing: String?) {
        isFirst = false
        var url = ""
        if ("全部" != leixing)
            url = "http://api.shop.example/SeR/GetSearcTiJiao?c_no=$no&brandid=$brandid"
        else
            url = "http://api.shop.example/SeR/GetSearcTiJiao?c_no=$no"

        Connect_New().get(url, object : HttpListener {
            override fun progress(arg0: Long, arg1: Long) {

            }

            // Parses the response the same way as the first load.
            override fun success(arg0: String) {
                val json = rootSearcTiJiao()
                JsonHelper.JSON(json, arg0)
                val listName = ArrayList<String>()
                val mapListAll = ArrayList<java.util.ArrayList<info_bean>?>()
                val map = HashMap<Int, HashMap<String, ArrayList<info_bean>?>>()
                if (json.state == 1) {
                    try {
                        var info = JSONObject(arg0).getString("info")
                        var info_json = JSONObject(info)
                        val jsonIterator = info_json.keys()
                        while (jsonIterator.hasNext()) {
                            var key = jsonIterator.next()
                            val the_list = key!!.split("_".toRegex()).toTypedArray()

                            var value_json = info_json.getJSONArray(key)
                            val mapList = HashMap<String, java.util.ArrayList<info_bean>?>()
                            val list = java.util.ArrayList<info_bean>()
                            JsonHelper.JSON(list, info_bean::class.java, value_json.toString())
                            mapList[the_list[0]] = list
                            map.set(Integer.parseInt(the_list[1]), mapList)
                        }
                    } catch (e: Exception) {
                    }

                    val mapItemFirst = HashMap<String, java.util.ArrayList<info_bean>?>()
                    for (j in 0 until map.size) {
                        val mapList = map.get(j + 1)!!
                        val nameKey = mapList!!.keys
                        val nameIterator = nameKey.iterator()
                        val key = nameIterator.next()
                        mapItemFirst[key] = mapList[key]
                        listName.add(key)
                        // Unlike the first load, a null group list is added here too.
                        mapListAll.add(mapList[key])
                    }
                    if (!mapListAll.isEmpty()) {
                        mDateList.clear()
                        mDateList.addAll(mapListAll)
                    }

                    bind_youhui(listName, mapItemFirst)
                }
            }

            override fun finish() {

            }

            override fun fail(arg0: Int, arg1: String) {

            }
        })
    }

    /**
     * Builds a fresh adapter on every load. str holds the picked id for each row position and is
     * shared by every row's click handler.
     */
    private fun bind_youhui(list: List<String>, mapList: HashMap<String, ArrayList<info_bean>?>) {
        val mAdapter = V1Adapter<String>(context, R.layout.item_popuwidow_shaixuan)
        val str = arrayOfNulls<String>(list.size)
        mAdapter.bindListener(object : V1Adapter.V1AdapterListener<String> {

            override fun Item_View(arg0: ViewHolder, arg1: String, arg2: Int) {
                arg0.setText(R.id.textview, arg1)

                val list = mapList[arg1]

                val tv_all = arg0.get(R.id.all_tv) as TextView
                // For the brand row, a remembered selection wins over the constructor title. A
                // title longer than one character that starts with "0" is shown as "全部".
                if ("品牌" == arg1) {
                    if (!TextUtils.isEmpty(select[arg1]))
                        title = select[arg1]
                    else if (title != null && title!!.length > 1) {
                        val sup = title!!.substring(0, 1)
                        if (sup == "0")
                            title = "全部"
                    }
                }

                // Marks the row's item whose name equals title and, on the first load only,
                // reloads filtered by that brand's c_no.
                for (i in list!!.indices) {
                    if (list!![i].name == title) {
                        str[arg2] = "" + list!![i].id
                        arg0.setText(R.id.all_tv, title)
                        tv_all.setTextColor(context.resources.getColor(R.color.app_color))
                        if (isFirst)
                            GetSearcTiJiaoNew(getC_no(title), title)
                    }
                    // Inside the same loop, the label is reset to "全部" in the default color. This
                    // happens in every iteration when left_name is empty, but only on row 0 when
                    // left_name is set and is not "品牌", so it can overwrite the match above.
                    if (!FastUtils.isNull(left_name)) {
                        if ("品牌" != left_name && arg2 == 0) {
                            arg0.setText(R.id.all_tv, "全部")
                            tv_all.setTextColor(context.resources.getColor(R.color.defcolor))
                        }
                    } else {
                        arg0.setText(R.id.all_tv, "全部")
                        tv_all.setTextColor(context.resources.getColor(R.color.defcolor))
                    }
                }

                // A remembered selection in select for this row's title is applied last, so it
                // decides the final label and id.
                for (i in list!!.indices) {
                    if (list[i].name == select[arg1]) {
                        str[arg2] = list[i].id.toString() + ""
                        arg0.setText(R.id.all_tv, select[arg1])
                        tv_all.setTextColor(context.resources.getColor(R.color.app_color))
                    }
                }

                // Passes the row's items, title and current label text to the second-level popup,
                // so it can open on the current choice.
                arg0.get<View>(R.id.title_layout).setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        val title_name = arg0.get(R.id.textview) as TextView
                        val tv_all = arg0.get(R.id.all_tv) as TextView
                        show_popuwindow(title_name, mapList[arg1], arg1, tv_all, arg2, str, tv_all.text.toString())
                    }

                })
            }

            override fun Item_Click(arg0: ViewHolder, arg1: String, arg2: Int) {

            }
        })
        mAdapter.add(list)
        pupuwindow_list!!.adapter = mAdapter
    }

    // 显示popuwindow
    internal fun show_popuwindow(tv: TextView, arrayList: java.util.ArrayList<info_bean>?, title: String, tv_all: TextView, postion: Int, str: Array<String?>, text: String) {

        // A new second-level window is created on each tap and kept in shaixuan_window.
        shaixuan_window = PopupWindow_shaixuan2(context, this@PopupWindow_shaixuan, arrayList, title, text)
        if (shaixuan_window != null) {
            shaixuan_window!!.setMenuEvent(object : PopupWindow_shaixuan2.Menuleixing {

                // Runs when a value is picked: it updates the label, select, str and con, then
                // rebuilds arr from the non-null str slots. For example, str [5, null, 12] gives
                // "5,12,".
                override fun onSel(leixing: String, id: Int) {
                    con = id.toString() + ""
                    select[title] = leixing
                    tv_all.text = leixing
                    str[postion] = id.toString() + ""

                    arr = ""
                    var m = postion.toString() + ":" + leixing
                    for (i in str.indices) {
                        if (str[i] != null) {
                            arr += str[i] + ","
                            m = postion.toString() + ":" + leixing
                        }
                    }
                    // shard_arr keeps "position:name" entries and is only written here.
                    if (shard_arr.size <= 0)
                        shard_arr.add(m)
                    else {
                        for (i in shard_arr.indices) {
                            if (!shard_arr.get(i).contains("" + postion))
                                shard_arr.add(m)
                            if (shard_arr.get(i).contains("" + postion)) {
                                shard_arr.removeAt(i)
                                shard_arr.add(m)
                            }
                        }
                    }

                    tv_all.setTextColor(context.resources.getColor(R.color.app_color))
                    // A brand pick reloads the groups for that brand. arr is narrowed to the
                    // brand's id alone, and every other remembered selection is cleared, because
                    // the other groups change.
                    if ("品牌" == title) {
                        GetSearcTiJiaoNew(getC_no(leixing), leixing)
                        arr = getC_id(leixing)
                        val iterator = select.entries.iterator()
                        while (iterator.hasNext()) {
                            val key = iterator.next().key
                            if ("品牌" != key) {
                                iterator.remove()
                            }
                        }
                    }
                }
            })
        }

        // the screen has no focused view (its search box opens the search screen): the window shows it
        shaixuan_window!!.showAtLocation(context.window.decorView, Gravity.RIGHT, 0, 0)
    }

    /**
     * Linear search over every group; returns the first item's c_no whose name matches. Returns an
     * empty string for input that FastUtils.isNull rejects, or when no name matches.
     */
    fun getC_no(c_name: String?): String {
        if (FastUtils.isNull(c_name)) {
            return ""
        } else {
            for (i in mDateList.indices) {
                val list = mDateList.get(i)
                for (j in list!!.indices) {
                    if (c_name == list.get(j).name) {
                        return list.get(j).c_no
                    }
                }
            }
        }
        return ""
    }

    //获取id
    fun getC_id(c_name: String?): String {
        if (FastUtils.isNull(c_name)) {
            return ""
        } else {
            for (i in mDateList.indices) {
                val list = mDateList.get(i)
                for (j in list!!.indices) {
                    if (c_name == list.get(j).name) {
                        return list.get(j).id.toString() + ""
                    }
                }
            }
        }
        return ""
    }

}
