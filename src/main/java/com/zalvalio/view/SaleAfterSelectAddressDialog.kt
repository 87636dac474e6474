/*
 * Shows a bottom-anchored list of delivery addresses for an after-sale request and reports the one
 * the user taps. The address constructor stores the list, the earlier county id and the earlier
 * address text. onCreate then finds the ListView and, in initEvent, marks entries matching that
 * earlier choice before attaching the adapter. A tap clears the remembered entry, marks the tapped
 * one, passes it to the registered listener and closes the dialog.
 */
package com.zalvalio.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.zalvalio.adapter.HasAddressDataAdapter
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.goujiuwang.R

/**
 * 售后地址列表选择Dialog
 */
class SaleAfterSelectAddressDialog : Dialog {
    /**
     * Stays null until setOnSelectAlreadyAddressListener is called; a tap without a listener still
     * marks the entry and closes the dialog.
     */
    private var mSelectAlreadyAddressListener: SelectAlreadyAddressListener? = null

    //地址数据
    private var mDataBeen: List<TestApiGetDeliveryAddress.DataBean>? = null

    //之前选择了的id
    private var mInt: Int = 0
    //之前地址详情
    private var mString: String? = null

    //上次地址选择上的下标
    private var preSelection: Int = 0
    //ListView
    private var mLv_sale_address_select: ListView? = null
    //上下文
    private var mContext: Context? = null

    /**
     * Unlike the address constructor, sets no window gravity and stores no context or address
     * data.
     */
    constructor(context: Context, theme: Int) : super(context, theme) {}

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {}

    /**
     * 初始化
     * @param context 上下文
     * @param mAddressData 地址数据
     * @param countryId 之前选择了的id
     * @param mAddressDetail 之前地址详情
     */
    constructor(context: Context, mAddressData: List<TestApiGetDeliveryAddress.DataBean>?, countryId: Int, mAddressDetail: String?) : super(context, R.style.locationStyle) {
        // OR-ing CENTER with BOTTOM keeps the horizontal centring and anchors the window to the
        // bottom edge; the attributes are assigned back so the window picks up the change.
        val m = window
        val p = m.attributes
        val gravity = Gravity.CENTER.or(Gravity.BOTTOM)
        p.gravity = gravity
        m.attributes = p
        this.mContext = context
        this.mDataBeen = mAddressData
        this.mInt = countryId
        this.mString = mAddressDetail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sale_select_address)
        initView()
        initEvent()
    }

    private fun initView() {
        mLv_sale_address_select = findViewById<View>(R.id.lv_sale_address_select) as ListView
    }

    private fun initEvent() {
        // An entry is marked only when its countyID equals mInt and its addr equals mString; every
        // other entry is cleared. With mInt 12 and mString "A", (12, "B") is cleared and (12, "A")
        // is marked. If several entries match, all are marked and preSelection keeps the last
        // index; if none match, it stays 0.
        for (i in mDataBeen!!.indices) {
            val mData = mDataBeen!![i]
            //如果不为空，先判断id
            if (mData != null && mData.countyID == mInt) {
                //再判断地址
                if (mString == mData.addr) {
                    mData.isSelect = true
                    preSelection = i
                } else {
                    mData.isSelect = false
                }
            } else {
                mData.isSelect = false
            }
        }
        // With no context no adapter is built, so the list shows nothing.
        val adapter = if (mContext != null) HasAddressDataAdapter(mContext!!, mDataBeen) else null
        mLv_sale_address_select!!.adapter = adapter
        // preSelection is range-checked before clearing because it starts at 0 even when nothing
        // matched or the list is empty.
        mLv_sale_address_select!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (preSelection < 0 || preSelection > mDataBeen?.size!! - 1) {
            } else {
                mDataBeen!![preSelection]?.isSelect = false
                adapter?.notifyDataSetChanged()
            }
            if (position < 0 || position > mDataBeen?.size!! - 1) {

            } else {
                val dataBean = mDataBeen!![position]
                if (dataBean != null) {
                    dataBean?.isSelect = true
                    adapter?.notifyDataSetChanged()
                    if (mSelectAlreadyAddressListener != null) {
                        mSelectAlreadyAddressListener!!.selectAlready(dataBean)
                    }
                    dismiss()
                }
            }
            // Recorded even when the position was out of range; the range check above then skips
            // clearing it on the next tap.
            preSelection = position
        }
    }

    fun setOnSelectAlreadyAddressListener(selectAlreadyAddressListener: SelectAlreadyAddressListener?) {
        mSelectAlreadyAddressListener = selectAlreadyAddressListener
    }

    /**
     * Receives the tapped DataBean after its isSelect has been set to true.
     */
    interface SelectAlreadyAddressListener {
        fun selectAlready(dataBean: TestApiGetDeliveryAddress.DataBean)
    }
}
