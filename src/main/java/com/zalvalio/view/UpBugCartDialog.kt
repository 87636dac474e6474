/*
 * Shows a bottom-anchored dialog that lists add-on purchase items and lets the user pick one of
 * them. The constructors store the item list, the spend limit and, optionally, a product ID to
 * preselect. onCreate inflates the layout, binds the views and then wires the listeners. Item
 * clicks toggle the `isSelect` flags on the shared `mDataList` beans and update a "n/1" counter.
 * The confirm button reads those flags back and reports the outcome through
 * `onUpBuySureClickListener` before closing.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.zalvalio.adapter.UpBuyCartAdapter
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.beans.UpBuyCartList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils

class UpBugCartDialog : Dialog {

    private lateinit var mContext: Context
    private lateinit var mDataList: List<UpBuyCartList.DataBean>
    private lateinit var mTv_up_buy_sure: TextView
    private lateinit var mTv_up_buy_num: TextView
    private lateinit var mIv_up_buy_pro: ImageView
    private lateinit var mGv_up_buy: ListView
    private var mOnUpBuySureClickListener: onUpBuySureClickListener? = null
    //上一个item被选中的position，初始化为-1表示没有
    private var prePosition = -1
    private var mUpBuyRealList: List<ShoppingCartInfo.DataBean.CartInfoBean> ?= null
    /**
     * Product ID to preselect when `mFlag` is true; it stays 0 when the first constructor is used.
     */
    private var mAlreadyUpBuyProId: Int = 0
    private var mFlag: Boolean = false

    //主商品需购满的金额上限
    private var mLimitMoney:Double = 0.0

    /**
     * This constructor leaves `mFlag` false, so nothing is preselected. The window gravity is set
     * here, before any content view exists, so the dialog sits at the bottom centre.
     */
    constructor(context: Context, beanList: List<UpBuyCartList.DataBean>, money:Double)
    : super(context, R.style.dialogStyle) {
        val window = window
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = lp
        this.mContext = context
        this.mDataList = beanList
        this.mLimitMoney = money
    }

    /***
     * 有参构造
     * @param context 上下文
     */
    constructor(context: Context, beanList: List<UpBuyCartList.DataBean>,
                alreadyBuyProId: Int ,flag: Boolean, money:Double)
            : super(context, R.style.dialogStyle) {
        // Same window setup as the first constructor, plus the preselection inputs that initEvent
        // reads.
        val window = window
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = lp
        this.mContext = context
        this.mDataList = beanList
        this.mAlreadyUpBuyProId = alreadyBuyProId
        this.mFlag = flag
        this.mLimitMoney = money
    }

    /**
     * initView must run before initEvent, because initEvent touches the lateinit view fields and
     * would otherwise throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.up_buy_cart)
        initView()
        initEvent()
    }

    private fun initEvent() {
        //控制默认选中
        if(mFlag){
            // Only the first item whose Pro_ProductID matches is marked and remembered. For
            // example, ID 12 at index 2 sets prePosition to 2.
            var size = mDataList.size
            for (i in 0..size-1) {
                var upBuyListData = mDataList.get(i)
                if(mAlreadyUpBuyProId == upBuyListData.Pro_ProductID){
                    upBuyListData.isSelect = true
                    this.prePosition = i
                    break
                }
            }
        }

        if(prePosition>=0){
            // The counter is set only when a preselection was found; otherwise it keeps the
            // layout's own text.
            mTv_up_buy_num.text = "1/1"
        }

        val upBuyCartAdapter = UpBuyCartAdapter(mContext, mDataList)
        mGv_up_buy.adapter = upBuyCartAdapter

        mGv_up_buy.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            //主商品金额未达到要求时不能选择
            if(mDataList!!.get(position)!!.OnPrice>0
                    && mDataList!!.get(position)!!.OnPrice>this.mLimitMoney){
                var mProToastUtils : ProToastUtils = ProToastUtils(mContext,R.layout.layout_toast,
                        "主商品需购满"+mDataList!!.get(position)!!.OnPrice)
                mProToastUtils.show()
                return@OnItemClickListener
            }

            //加价商品限购
            if(mDataList!!.get(position)!!.GiftNum>
                    mDataList!!.get(position)!!.StockNum){
                var mProToastUtils : ProToastUtils = ProToastUtils(mContext,R.layout.layout_toast,
                        "购买数量超过加价购限制数量了")
                mProToastUtils.show()
                return@OnItemClickListener
            }

            // Clearing the previous item before toggling keeps the choice single. Tapping the same
            // item again turns it off, and prePosition still points at it.
            if (prePosition >= 0 && prePosition <= mDataList.size - 1 && prePosition != position) {
                mDataList.get(prePosition).isSelect = false
            }
            val isSelect = mDataList.get(position).isSelect
            mDataList.get(position).isSelect = !isSelect
            this.prePosition = position
            upBuyCartAdapter.notifyDataSetChanged()
            // The counter is recomputed from all the flags, because the tap may have deselected
            // the only chosen item.
            var isAlreadySelect = false
            for (i in 0..mDataList.size-1) {
                if (mDataList.get(i).isSelect) {
                    isAlreadySelect = true
                    break
                } else {
                    isAlreadySelect = false
                }
            }
            if(isAlreadySelect){
                mTv_up_buy_num.text = "1/1"
            }else{
                mTv_up_buy_num.text = "0/1"
            }
        }
        // With no listener set, the button only dismisses the dialog.
        mTv_up_buy_sure.setOnClickListener {
            if (mOnUpBuySureClickListener != null) {
                var isSelect = false
                var index  = -1
                // The first selected index is taken, and -1 remains if nothing is selected.
                for (i in 0..mDataList.size-1) {
                    if (mDataList.get(i).isSelect) {
                        isSelect = true
                        index = i
                        break
                    } else {
                        isSelect = false
                    }
                }
                //如果item被选中
                if (isSelect) {
                    if (index >= 0 && index <= mDataList.size - 1 && mOnUpBuySureClickListener != null) {
                        mOnUpBuySureClickListener?.onSure(mDataList.get(index))
                    }
                } else {
                    if (mOnUpBuySureClickListener != null) {
                        mOnUpBuySureClickListener?.onDelete()
                    }
                }

            }
            // The dialog closes in every case, whether or not a listener was called.
            dismiss()
        }

        // The close icon dismisses the dialog without calling either callback.
        mIv_up_buy_pro.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }


    private fun initView() {
        mTv_up_buy_sure = findViewById(R.id.tv_up_buy_sure) as TextView
        mTv_up_buy_num = findViewById(R.id.tv_up_buy_num) as TextView
        mIv_up_buy_pro = findViewById(R.id.iv_up_buy_pro) as ImageView
        mGv_up_buy = findViewById(R.id.gv_up_buy) as ListView
    }

    /**
     * The listener is read when the confirm button is clicked, so it may be set before or after
     * the dialog is shown.
     */
    fun setOnUpBuySureClickListener(onUpBuySureClickListener: onUpBuySureClickListener?) {
        mOnUpBuySureClickListener = onUpBuySureClickListener
    }

    /**
     * Callback for the confirm button: onSure receives the selected bean, and onDelete is called
     * when no item is selected.
     */
    interface onUpBuySureClickListener {
        fun onSure(upBuyData: UpBuyCartList.DataBean)
        fun onDelete()

    }


}
