/*
 * Shows a coupon picker. The usable vouchers arrive through the launching Intent and fill one
 * ListView. The full coupon list is fetched over the network, reduced to the coupons missing from
 * the usable list, and shown in a second ListView. Selection lives in each voucher's isSelect
 * flag, and preSelectPosition lets a tap clear the row tapped before it. Two header tabs decide
 * which list, the confirm button and the empty view are visible. Confirming returns the first
 * selected voucher with result code 700 and finishes.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.GetProDuctCoupon
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils

import java.io.Serializable
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @class describe选择优惠券
 */
class SelectcCouponActivity : MyActivity(), View.OnClickListener {

    /** title  */
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null

    /** 当前可用的优惠券  */
    private var mLv_voucher_order: ListView? = null

    /** 不可用的优惠券  */
    private var mLv_voucher_order_no: ListView? = null
    /**
     * 可用优惠券的集合
     */
    var mMListData: ArrayList<AccountBean.DataBean.VoucherBean>? = null
    /**
     * Index in mMListData of the row last preselected or tapped, with -1 meaning none; a row tap
     * clears isSelect at this index before toggling the new row.
     */
    var preSelectPosition = -1
    /**
     * Voucher id to preselect, read from the "disId" extra and compared against each vid turned
     * into a string.
     */
    private var mDisId: String? = null
    /**
     * 点击确定之后，选定的优惠券实体
     */
    private var mSelectVoucherBean: AccountBean.DataBean.VoucherBean? = null

    private var mButton_coupon_sure: Button? = null

    private var mLl_coupon_unused_order: LinearLayout? = null
    private var mTv_coupon_unused_oder: TextView? = null

    private var mLl_coupon_used_order: LinearLayout? = null
    private var mTv_coupon_used_order: TextView? = null

    /**
     * Server coupons after filtering, so only those whose id matches no vid in mMListData; it
     * stays null until a response with code 30000 arrives.
     */
    private var mData: MutableList<GetProDuctCoupon.DataBean>? = null

    /**
     * Adapter for the unusable list, rebuilt each time that tab is tapped.
     */
    private var mCantVoucherBeanV1Adapter: V1Adapter<GetProDuctCoupon.DataBean>? = null

    var mVoucherBeanV1Adapter: V1Adapter<AccountBean.DataBean.VoucherBean>? = null

    /**
     * initView must run first, because initEvent dereferences every view it looks up.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {

        mTv_mid!!.text = "选择优惠券"
        mLl_left!!.setOnClickListener(this)

        mLl_coupon_used_order!!.setOnClickListener(this)
        mLl_coupon_unused_order!!.setOnClickListener(this)

        // If "mListData" is absent, casting null to ArrayList throws before "disId" is read, so
        // the catch leaves both mMListData and mDisId null.
        val intent = intent
        if (intent != null) {
            try {
                val serializableExtra = intent.getSerializableExtra("mListData")
                mMListData = serializableExtra as ArrayList<AccountBean.DataBean.VoucherBean>
                mDisId = intent.getStringExtra("disId")
            } catch (e: Exception) {

            }
        }

        mButton_coupon_sure!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Takes the first voucher with isSelect set; later selected entries are ignored.
                if (mMListData != null && mMListData!!.size > 0) {
                    var i = 0
                    val len = mMListData!!.size
                    while (i < len) {
                        val voucherBean = mMListData!![i]
                        if (voucherBean.isSelect) {
                            mSelectVoucherBean = voucherBean
                            break
                        }
                        i++
                    }
                }
                // "hasSelect" tells whether "selectCoupon" was put, so a caller can tell "no
                // coupon" from "missing extra".
                val intent = Intent()
                if (mSelectVoucherBean != null) {
                    intent.putExtra("selectCoupon", mSelectVoucherBean as Serializable?)
                    intent.putExtra("hasSelect", true)
                } else {
                    intent.putExtra("hasSelect", false)
                }
                setResult(700, intent)
                finish()
            }
        })

        // Preselection marks only the first voucher whose vid matches, e.g. vid 42 against disId
        // "42", and records its index so a later tap on another row unmarks it.
        if (mMListData != null && mMListData!!.size > 0) {
            run {
                var i = 0
                val len = mMListData!!.size
                while (i < len) {
                    val voucherBean = mMListData!![i]
                    if ("" + voucherBean.vid == mDisId) {
                        voucherBean.isSelect = true
                        preSelectPosition = i
                        break
                    }
                    i++
                }
            }
            // The adapter is bound only for a non-empty list; otherwise the list stays without an
            // adapter and the empty view shows instead.
            bindCanUsedCoupon()
            findViewById<View>(R.id.ll_empty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
        }

        // The full coupon fetch runs even when no usable vouchers were passed in.
        getAllCoupon()
    }

    private fun getAllCoupon() {
        val user_info = FastUtils.getUserInfo(this@SelectcCouponActivity)
        // Field names joined by commas; the values are then concatenated in the same order with no
        // separator, so the literals here must stay in step with the arguments passed to
        // getMyCoupon.
        val built_argument = StringBuffer()
        built_argument.append("sortstr,")
        built_argument.append("UserID,")
        built_argument.append("TypeId,")
        built_argument.append("PageIndex,")
        built_argument.append("PageSize,")
        built_argument.append("signid")


        val argument_sort = built_argument.toString()
        // Holds userId, then TypeId 1, PageIndex 1 and PageSize 100 as the text "11100", then
        // signId. With userId "U" and signId "S", the MD5 input is
        // "sortstr,UserID,TypeId,PageIndex,PageSize,signidU11100S".
        val argument_value = user_info.userId + "11" + "100" + user_info.signId
        val devices_message = FastUtils.getDevicesMessage(this@SelectcCouponActivity)
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getMyCoupon(
                        argument_sort,
                        user_info.userId,
                        1,
                        1,
                        100,
                        user_info.signId,
                        Utils.argumentToMd5(argument_sort + argument_value),
                        FastUtils.getDeviceid(this@SelectcCouponActivity),
                        devices_message.phoneVersion,
                        devices_message.clientVersion,
                        devices_message.clientType
                )
        call.enqueue(object : Callback<GetProDuctCoupon> {
            override fun onResponse(call: Call<GetProDuctCoupon>, response: Response<GetProDuctCoupon>) {
                // Only code 30000 replaces mData; other codes and unsuccessful HTTP responses
                // leave the previous value in place.
                if (response.isSuccessful) {
                    val couponBean = response.body()
                    if (couponBean != null && couponBean.code == 30000) {
                        val data = couponBean.data
                        mData = data

                        // 从全部优惠券中去掉当前可用的，剩下的即为不可用优惠券
                        if (mData != null) {
                            // For each server coupon, the usable list is scanned linearly, and the
                            // coupon is removed in place through the iterator on the first id
                            // match. Server ids [1,2,3] with usable vids [2] leave mData as [1,3].
                            val iterator = mData!!.iterator()
                            while (iterator.hasNext()) {
                                val dataBean = iterator.next()
                                if (mMListData != null) {
                                    var i = 0
                                    val size = mMListData!!.size
                                    while (i < size) {
                                        val voucherBeam = mMListData!![i]
                                        if (dataBean.id == voucherBeam.vid) {
                                            iterator.remove()
                                            break
                                        }

                                        i++
                                    }
                                }
                            }
                        }
                    } else if (couponBean != null && couponBean.code == 20255 && currContext != null) {
                        ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                        User_Common.LoginOut(currContext)
                    }

                }
                //如果接口调用失败，那就不需要刷新界面噶
            }

            // A network failure leaves mData null, so the unusable tab later shows only the empty
            // view.
            override fun onFailure(call: Call<GetProDuctCoupon>, t: Throwable) {

            }
        })

    }

    private fun bindCanUsedCoupon() {
        // Both adapters use the same row layout; the usable one keeps the check icon and adds a
        // tap handler.
        mVoucherBeanV1Adapter = V1Adapter(this@SelectcCouponActivity, R.layout.item_select_coupon)
        mVoucherBeanV1Adapter!!.bindListener(object : V1Adapter.V1AdapterListener<AccountBean.DataBean.VoucherBean> {
            override fun Item_View(viewHolder: ViewHolder, voucherBean: AccountBean.DataBean.VoucherBean, i: Int) {
                //数据绑定
                val mOrderCouponMoeny = viewHolder.get(R.id.tv_voucher_money_order) as TextView
                val mOrderLimitMoney = viewHolder.get(R.id.tv_voucher_limit_order) as TextView
                val mOrderCouponName = viewHolder.get(R.id.tv_voucher_name_order) as TextView
                val mOrderCouponTime = viewHolder.get(R.id.tv_voucher_time_order) as TextView
                val mOrderIsSelect = viewHolder.get(R.id.iv_is_select) as ImageView

                mOrderCouponMoeny.text = "" + voucherBean.value

                mOrderLimitMoney.text = "满" + voucherBean.limitMoney + "可用"

                val endTime = voucherBean.endTime
                // Only the first 10 characters of endTime are shown. A 19-character value shows
                // the first 10 characters. A shorter or missing value clears the time view.
                if (endTime != null && endTime.length >= 10) {
                    mOrderCouponTime.text = "有效期至 " + voucherBean.endTime!!.substring(0, 10)
                } else {
                    mOrderCouponTime.text = ""
                }
                mOrderCouponName.text = voucherBean.name

                if (voucherBean.isSelect) {
                    mOrderIsSelect.setImageResource(R.drawable.pro_check_true)
                } else {
                    mOrderIsSelect.setImageResource(R.drawable.pro_check_false)
                }

                // A new listener is attached on every bind, capturing this row's position i and
                // its voucher.
                viewHolder.get<View>(R.id.ll_all_layout).setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        // With preSelectPosition 2, a tap on row 0 clears row 2, turns row 0 on
                        // and sets preSelectPosition to 0. A second tap on row 0 skips the clear
                        // and toggles it off, leaving nothing selected.
                        if (preSelectPosition >= 0 &&
                                preSelectPosition <= mMListData!!.size - 1 &&
                                preSelectPosition != i) {
                            mMListData!![preSelectPosition].isSelect = false
                        }
                        voucherBean.isSelect = !voucherBean.isSelect
                        preSelectPosition = i
                        // A full redraw is needed because both the old and the new row change
                        // their check images.
                        mVoucherBeanV1Adapter?.notifyDataSetChanged()
                    }
                })


            }

            override fun Item_Click(viewHolder: ViewHolder, voucherBean: AccountBean.DataBean.VoucherBean, i: Int) {

            }


        })
        // The adapter is handed the same list objects, so isSelect changes made by taps are what
        // the confirm button scans.
        mVoucherBeanV1Adapter!!.add(mMListData)
        mLv_voucher_order!!.adapter = mVoucherBeanV1Adapter
    }


    /**
     * Left empty; all setup happens in init.
     */
    override protected fun setDate() {

    }


    private fun initView() {
        // Each lookup casts to a concrete widget type, so the layout ids must refer to those
        // widget types.
        mLv_voucher_order_no = findViewById(R.id.lv_voucher_order_no) as ListView
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mLl_coupon_unused_order = findViewById(R.id.ll_coupon_unused_order) as
                LinearLayout
        mTv_coupon_unused_oder = findViewById(R.id.tv_coupon_unused_oder) as TextView
        mLl_coupon_used_order = findViewById(R.id.ll_coupon_used_order) as LinearLayout
        mTv_coupon_used_order = findViewById(R.id.tv_coupon_used_order) as TextView
        mLv_voucher_order = findViewById(R.id.lv_voucher_order) as ListView
        mButton_coupon_sure = findViewById(R.id.button_coupon_sure) as Button
    }

    override protected fun setContentView(): Int {

        // Layout that must contain every id looked up in initView, plus ll_empty.
        return R.layout.activity_myyouhuijuan_final
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left ->
                finish()
            // Usable tab shows its list and the confirm button, and decides the empty view from
            // mMListData.
            R.id.ll_coupon_unused_order -> {
                mLv_voucher_order_no!!.visibility = View.GONE
                mLv_voucher_order!!.visibility = View.VISIBLE
                mButton_coupon_sure!!.visibility = View.VISIBLE
                mTv_coupon_unused_oder!!.setTextColor(Color.parseColor("#222222"))
                mTv_coupon_used_order!!.setTextColor(Color.parseColor("#999999"))
                if (mMListData != null && mMListData!!.size > 0) {
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                }
            }
            // Unusable tab hides the confirm button, so no coupon can be returned from it. It
            // rebuilds the adapter on every tap, which picks up mData if the response arrived
            // after the screen opened.
            R.id.ll_coupon_used_order -> {
                mLv_voucher_order_no!!.visibility = View.VISIBLE
                mLv_voucher_order!!.visibility = View.GONE
                mButton_coupon_sure!!.visibility = View.GONE
                mTv_coupon_unused_oder!!.setTextColor(Color.parseColor("#999999"))
                mTv_coupon_used_order!!.setTextColor(Color.parseColor("#222222"))

                // If the tab is tapped before the fetch finishes, mData is still null and only the
                // empty view shows.
                if (mData != null && mData!!.size > 0) {
                    noUsedCoupon()
                    findViewById<View>(R.id.ll_empty).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Rows here get the used-coupon background, a hidden check icon and no tap handler, so they
     * are display only.
     */
    private fun noUsedCoupon() {
        mCantVoucherBeanV1Adapter = V1Adapter(this, R.layout.item_select_coupon)
        mCantVoucherBeanV1Adapter!!.bindListener(object : V1Adapter.V1AdapterListener<GetProDuctCoupon.DataBean> {

            override fun Item_View(viewHolder: ViewHolder, dataBean: GetProDuctCoupon.DataBean, i: Int) {
                //数据绑定
                val mOrderCouponMoeny = viewHolder.get(R.id.tv_voucher_money_order) as TextView
                val mOrderLimitMoney = viewHolder.get(R.id.tv_voucher_limit_order) as TextView
                val mOrderCouponName = viewHolder.get(R.id.tv_voucher_name_order) as TextView
                val mOrderCouponTime = viewHolder.get(R.id.tv_voucher_time_order) as TextView
                val mOrderIsSelect = viewHolder.get(R.id.iv_is_select) as ImageView
                viewHolder.get<View>(R.id.ll_ba).setBackgroundResource(R.drawable.voucher_used)
                mOrderIsSelect.visibility = View.GONE
                mOrderCouponMoeny.text = "" + dataBean.value


                mOrderLimitMoney.text = "满" + dataBean.limitMoney + "可用"

                val endTime = dataBean.endTime
                // Same ten-character cut of endTime as in the usable list, with a blank time for
                // shorter or missing values.
                if (endTime != null && endTime.length >= 10) {
                    mOrderCouponTime.text = "有效期至 " + dataBean.endTime!!.substring(0, 10)
                } else {
                    mOrderCouponTime.text = ""
                }
                mOrderCouponName.text = dataBean.name

            }

            override fun Item_Click(viewHolder: ViewHolder, dataBean: GetProDuctCoupon.DataBean, i: Int) {

            }


        })
        // Binds the filtered list as it stands when this tab is tapped.
        mCantVoucherBeanV1Adapter!!.add(mData)
        mLv_voucher_order_no!!.adapter = mCantVoucherBeanV1Adapter
    }

}
