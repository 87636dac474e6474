/*
 * Shows a bottom-anchored dialog that lists deduction tiers of 5, 10, 15 and 20 yuan, each costing
 * 100 points per yuan, and reports the chosen tier to a listener. The init block builds the rows
 * from the points balance, the current deduction and the order amount before any view exists.
 * onCreate then inflates the layout, binds views in initView and wires clicks in initEvent, which
 * must come second because it dereferences those views. The rows in mDataList are shared with
 * ScroesAdapter, so toggling IsFlag and calling notifyDataSetChanged redraws the check marks.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.zalvalio.activity.MyActivity
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils

/**
 * mScroetotal is the points balance and decides which tiers exist; mNum is the deduction already
 * applied, in yuan; money is the order amount that caps which tiers may be newly picked.
 */
class SelectScroelsDialog(private val mContext: Context, private val mScroetotal: Int, private val mNum: Int, money: Int) : Dialog(mContext, R.style.dialogStyle) {


    private val mDataList = ArrayList<ScroesBean>()
    private var mOnScroeSureClickListener: onScroeSureClickListener? = null
    /**
     * True when a deduction is already applied, which makes the matching tier start checked.
     */
    private val mFlag: Boolean
    /**
     * Compared against each tier's num when a row is tapped.
     */
    private val mLimitMoney: Double
    /**
     * Index of the last selected row, or -1 when none is known; the click handler clears this row
     * so that at most one stays checked.
     */
    private var prePosition = -1


    init {
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = lp
        val myActivity = mContext as MyActivity
        mFlag = mNum > 0

        mLimitMoney = money.toDouble()

        // A positive current deduction sets the previous position; the preselected row is
        // looked up once the rows are built.
        if (mFlag) {
            prePosition = 0
        }
        // A tier appears once the balance covers num*100 points: a balance of 1200 with money 8
        // and mNum 5 gives rows 5 and 10, with row 10 hidden because 10 > 8 and row 5 checked.
        if (mScroetotal >= 500) {
            val scroesBean = ScroesBean()
            scroesBean.IsFlag = mNum == 5
            scroesBean.num = 5
            scroesBean.title = String.format("抵%s元：使用%s积分", 5, 5 * 100)
            // IsHid only hides the check icon in the adapter; the tap handler applies the amount
            // limit on its own.
            scroesBean.IsHid = 5 > money

            mDataList.add(scroesBean)

        }
        if (mScroetotal >= 1000) {
            val scroesBean = ScroesBean()
            scroesBean.IsFlag = mNum == 10
            scroesBean.IsHid = 10 > money
            scroesBean.num = 10
            scroesBean.title = String.format("抵%s元：使用%s积分", 10, 10 * 100)
            mDataList.add(scroesBean)

        }
        if (mScroetotal >= 1500) {
            val scroesBean = ScroesBean()
            scroesBean.IsFlag = mNum == 15
            scroesBean.IsHid = 15 > money
            scroesBean.num = 15
            scroesBean.title = String.format("抵%s元：使用%s积分", 15, 15 * 100)
            mDataList.add(scroesBean)

        }
        if (mScroetotal >= 2000) {
            val scroesBean = ScroesBean()
            scroesBean.IsFlag = mNum == 20
            scroesBean.num = 20
            scroesBean.IsHid = 20 > money
            scroesBean.title = String.format("抵%s元：使用%s积分", 20, 20 * 100)
            mDataList.add(scroesBean)

        }
        if (mFlag) {
            // indexOfFirst yields -1 when mNum matches no tier, for example 7, so nothing starts
            // checked.
            prePosition = mDataList.indexOfFirst { it.IsFlag }
        }


    }

    //底部展示条数
    private var mGv_scroels_sel: ListView? = null
    private var mIv_scroe_sle_can: ImageView? = null
    private var mTv_scroe_num: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_scroels_dialog)
        initView()
        initEvent()
    }

    private var mTv_scroe_sel_sure: TextView? = null

    private fun initEvent() {

        val scroesAdapter = ScroesAdapter(mContext, mDataList)
        // The adapter reads the same list, so changes to IsFlag show after notifyDataSetChanged.
        mGv_scroels_sel!!.adapter = scroesAdapter

        mGv_scroels_sel!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

            val scroesBean = mDataList[position]
            // A tier above the order amount cannot be newly checked, but an already checked one
            // passes through so it can be unchecked; with money 8, tapping the unchecked 10 row
            // shows a toast and leaves the selection unchanged.
            if (scroesBean.num > 0 && scroesBean.num > mLimitMoney) {

                if (!scroesBean.IsFlag) {
                    ProToastUtils(mContext, R.layout.layout_toast,
                            "使用积分不能超过订单金额" + scroesBean.num).show()
                    return@OnItemClickListener


                }
            }
            // The bounds check also skips the -1 state.
            if (prePosition >= 0 && prePosition <= mDataList.size - 1) {
                // The same row is not cleared here, so the toggle below unchecks it: tapping the
                // checked row 5 turns it off and leaves no row checked.
                if (prePosition != position)
                    mDataList[prePosition].IsFlag = false
            }

            mDataList[position].IsFlag = !mDataList[position].IsFlag
            prePosition = position
            scroesAdapter.notifyDataSetChanged()
            //抵用总计
            var flag = false
            // This checks whether any row is still checked after the toggle.
            for (i in mDataList.indices) {
                if (mDataList[i].IsFlag) {
                    flag = true
                    break
                }
            }
            if (flag) {
                // The points used are num*100 against the balance, so tier 10 with a balance of
                // 1200 reads 1000/1200 and 10 yuan.
                mTv_scroe_num!!.text = (scroesBean.num * 100).toString() + "/" + mScroetotal + "积分  抵" + scroesBean.num + "元"
            } else {

                // With nothing selected the count and the yuan shown both drop to 0.
                mTv_scroe_num!!.text = "0/$mScroetotal  抵0元"
            }


        }

        mTv_scroe_sel_sure!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (mOnScroeSureClickListener != null) {
                    // The first checked row is taken; the click handling keeps at most one
                    // checked.
                    var postion = -1
                    var flag = false
                    for (i in mDataList.indices) {
                        if (mDataList[i].IsFlag) {
                            postion = i
                            flag = true
                            break
                        }

                    }
                    // With no row checked the listener gets onDelete, so confirming an empty
                    // selection clears the deduction.
                    if (flag) {

                        if (postion >= 0 && postion <= mDataList.size - 1 && mOnScroeSureClickListener != null) {
                            mOnScroeSureClickListener!!.onSure(mDataList[postion].num)
                        }
                    } else {
                        if (mOnScroeSureClickListener != null) {
                            mOnScroeSureClickListener!!.onDelete()
                        }
                    }
                }
                // The dialog closes whether or not a listener was set.
                dismiss()
            }
        })
        //叉掉
        mIv_scroe_sle_can!!.setOnClickListener {
            // The close icon reports onDelete even when a tier is checked, so the selection is
            // discarded.
            if (mOnScroeSureClickListener != null) {
                mOnScroeSureClickListener!!.onDelete()
            }
            dismiss()
        }
    }

    private fun initView() {

        mTv_scroe_sel_sure = findViewById<TextView>(R.id.tv_scroe_sel_sure)
        mTv_scroe_num = findViewById<TextView>(R.id.tv_scroe_num)

        // The first summary comes from mNum before any tap, for example 500/1200 for mNum 5 with a
        // balance of 1200.
        mTv_scroe_num!!.text = (mNum * 100).toString() + "/" + mScroetotal + "  抵" + mNum + "元"
        mIv_scroe_sle_can = findViewById<ImageView>(R.id.iv_scroe_sle_can)
        mGv_scroels_sel = findViewById<ListView>(R.id.gv_scroels_sel)
    }

    fun setOnScroeSureClickListener(onScroeSureClickListener: onScroeSureClickListener?) {
        mOnScroeSureClickListener = onScroeSureClickListener
    }

    /**
     * num is the deduction in yuan, IsFlag marks the checked row and IsHid hides its check icon.
     */
    inner class ScroesBean {
        var title: String? = null
        var num: Int = 0
        var IsFlag: Boolean = false
        var IsHid: Boolean = false
    }

    inner class ScroesAdapter(private val mContext: Context, private val mDataList: List<ScroesBean>?) : BaseAdapter() {


        override fun getCount(): Int {
            // A null list gives zero rows.
            return mDataList?.size ?: 0
        }

        override fun getItem(position: Int): ScroesBean {
            return mDataList!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            // Rows are inflated once and their views are cached in a holder through the tag. A
            // recycled row keeps its old state, so both the icon and its visibility are set on
            // every call.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_scroe, null)
                holder = ViewHolder()
                holder.mTextView = convertView!!.findViewById<TextView>(R.id.tv_scroe)
                holder.selectFlag = convertView.findViewById<ImageView>(R.id.iv_select_flag)
                convertView.tag = holder

            } else {
                holder = convertView.tag as ViewHolder

            }
            val scroesBean = mDataList!![position]
            if (scroesBean.IsFlag) {
                holder.selectFlag!!.setImageResource(R.drawable.pro_check_true)
            } else {
                holder.selectFlag!!.setImageResource(R.drawable.no_select_up_buy)
            }
            if (scroesBean.IsHid) {
                holder.selectFlag!!.visibility = View.GONE

            } else {
                holder.selectFlag!!.visibility = View.VISIBLE

            }

            holder.mTextView!!.text = mDataList[position].title




            return convertView
        }

        private inner class ViewHolder {
            internal var mTextView: TextView? = null
            internal var selectFlag: ImageView? = null
        }
    }

    /**
     * onSure receives the chosen deduction in yuan; onDelete is called when the dialog closes with
     * nothing chosen or through the close icon.
     */
    interface onScroeSureClickListener {
        fun onSure(num: Int)
        fun onDelete()
    }
}
