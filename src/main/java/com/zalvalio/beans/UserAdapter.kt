/*
 * Feeds a list of Brand rows, each showing a brand name and, for the first row of its letter
 * group, an upper-cased letter header. setData fills the backing list and getView binds each row,
 * calling the private lookup to decide whether that row shows the header. Tapping a row opens
 * ProductListActivity with the parent id given to the constructor plus that row's brand id and
 * name. The public letter lookup lets callers find the first row for a given letter.
 */
package com.zalvalio.beans

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.activity.ProductListActivity
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ChineseToEnglish

class UserAdapter(private val mContext: Context?, parentId: String) : BaseAdapter() {

    /**
     * Set once from the constructor and sent unchanged with every row tap.
     */
    private var mParentId = ""

    private val users: ArrayList<Brand>

    init {
        users = ArrayList()
        this.mParentId = parentId
    }

    /**
     * Replaces the whole contents in the given order. Rows that share a letter should be adjacent,
     * because only the first index for a letter gets a header.
     */
    fun setData(data: List<Brand>) {
        users.clear()
        users.addAll(data)
    }

    override fun getCount(): Int {
        return users.size
    }

    override fun getItem(position: Int): Any {
        return users[position]
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder

        var view: View? = convertView

        // A new view gets a fresh holder kept in its tag. A recycled view reuses the holder it
        // already has.
        if (view == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.item, null)
            viewHolder.tvTitle = view.findViewById(com.jaeger.library.R.id.title)
            viewHolder.tvName = view.findViewById(R.id.name)
            viewHolder.llItem = view.findViewById(R.id.item)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        viewHolder.tvName!!.text = users[position].brandName
        // The listener is rebuilt on each bind, so a recycled view opens the brand at its current
        // position.
        viewHolder.llItem!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, ProductListActivity::class.java)
                intent.putExtra("parentId", mParentId)
                intent.putExtra("childId", users[position].brandId)
                intent.putExtra("brandName",users[position].brandName)// 当前条品牌名称
                if (mContext != null)
                    mContext.startActivity(intent)
            }
        })
        // 获取首字母值
        if (position == getFirstLetterPosition(position)) {
            // For example, letters A, A, B show headers at rows 0 and 2 only.
            viewHolder.tvTitle!!.visibility = View.VISIBLE
            var name: String = users[position].letter // 转大写

            name = name.uppercase()

            viewHolder.tvTitle!!.text = name

        } else {
            viewHolder.tvTitle!!.visibility = View.GONE
        }
        return view
    }

    /**
     * Upper-cases the row's letter and converts its first char through getCnAscii. It returns the
     * first index whose stored first char code equals that value, or -1 if none does. Stored
     * letters are compared without upper-casing.
     */
    private fun getFirstLetterPosition(position: Int): Int {

        // 转大写
        val firstword = users[position].letter.uppercase()
        // 当前首字母的Ascii,比如:当前为  55
        val currentAscii = ChineseToEnglish.getCnAscii(firstword[0])

        val totalSize = users.size

        for (i in 0..totalSize - 1) {
            if (currentAscii == users[i].letter[0].toInt()) {
                return i
            }
        }

        return -1
    }

    /**
     * Does a case-sensitive match on first chars and returns the first index or -1. An empty
     * letter throws on the [0] access.
     */
    fun getFirstLetterPosition(letter: String): Int {

        val totalSize = users.size

        for (i in 0..totalSize - 1) {
            if (letter[0] == users[i].letter[0]) {
                return i
            }
        }
        return -1
    }

    inner class ViewHolder {
        var tvTitle: TextView? = null
        var tvName: TextView? = null
        var llItem: LinearLayout? = null
    }
}
