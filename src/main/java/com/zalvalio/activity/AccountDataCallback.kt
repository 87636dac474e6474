/*
 * Turns the Retrofit result of the order-account request into the state and views of an
 * OrderSubmitActivity. When the body's code is 30000, onResponse fills the screen in a fixed
 * order: address, full-cut amount, goods total, amount payable, payment mode, goods list,
 * vouchers, points and red packet. It writes each result into the activity's fields and calls the
 * activity's totalMoney and getFrightMoney along the way. Later blocks read fields that earlier
 * blocks set, such as mAddressModule and mBigDecimalRealTotalMoney, so the blocks cannot be
 * reordered freely. Code 20255, or any other code with a message, shows a toast and closes the
 * screen. onFailure shows the activity's error layout with a retry listener built from this
 * callback.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.zalvalio.adapter.SubmitOrderAdapter
import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.AddressModel
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.view.OrderAddressMsgDialog
import java.math.BigDecimal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The same instance is handed to the address dialog listener and the retry listener it creates,
 * which reach the screen again through activity.
 */
class AccountDataCallback(private val orderActivity: OrderSubmitActivity) :
    Callback<AccountBean> {

    /** The order screen, as the retry and address-dialog listeners read it. */
    val activity: OrderSubmitActivity get() = orderActivity

    /**
     * The loading view is dismissed and the order layout made visible before the body is checked.
     * A failed HTTP status, a null body, or an unknown code with an empty message therefore leaves
     * the screen visible with nothing filled in.
     */
    override fun onResponse(call: Call<AccountBean>, response: Response<AccountBean>) {
        val ref = orderActivity
        // Returning early stops a late response from touching the views of a screen that is
        // already closing.
        if (ref == null || ref.isFinishing) {
            return
        }
        ref.mLoading_view?.dismiss()
        ref.mLl_order_sub?.visibility = View.VISIBLE
        if (response.isSuccessful) {
            val bean = response.body()
            // 30000 is the only code that fills the screen. The branches below key on 20255 and on
            // whether a message is present.
            if (bean != null && bean.code == 30000) {
                val data = bean.data
                if (data != null) {
                    ref.mBaoyou = data.baoyou
                    // 地址
                    val addressModule = data.addList
                    // 第一条收货地址是默认地址时使用
                    if (addressModule != null && addressModule.size > 0) {
                        // Only the first address is checked, and it is used only when flagged
                        // default (isdefault == 1). Otherwise mAddressModule keeps whatever it
                        // already held, which may be null.
                        val adM = addressModule[0]
                        if (adM.isdefault == 1) {
                            if (ref.mAddressModule == null) {
                                ref.mAddressModule = AddressModel()
                            }
                            ref.mAddressModule!!.addressName = adM.name.toString()
                            ref.mAddressModule!!.mob = adM.mob.toString()
                            ref.mAddressModule!!.addressDesc = adM.add.toString()
                            ref.mAddressModule!!.addressId = adM.id
                            ref.mAddressModule!!.isDefault = 1
                            ref.mCoutryId = adM.rgn_CountyID
                        }
                    } else {
                        // An empty or null address list switches to the no-address view and
                        // prompts for an address. The same views are set again further down if
                        // mAddressModule is still null.
                        ref.mTv_address_no!!.visibility = View.VISIBLE
                        ref.mRl_adress_select!!.visibility = View.INVISIBLE
                        val dialog = OrderAddressMsgDialog(ref)
                        dialog.show()
                        val lp = dialog.window.attributes
                        // The dialog is sized after show() so its window attributes can be
                        // changed. For example, a 1080 px wide display gives 1080 × 0.8 = 864 px.
                        lp.width = (ref.windowManager.defaultDisplay.width * 0.8).toInt()
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                        dialog.window.attributes = lp
                        // 设置对话框
                        dialog.setOnSureClickListener(AccountAddressSureListener(this))
                    }
                    //////////全场满减////////
                    val manjianDouble = data.manjian
                    // BigDecimal.valueOf(double) holds the double's decimal text, such as 0.1,
                    // not its exact binary value 0.1000000000000000055…. Rounding half up to 2
                    // places turns that into 0.10.
                    ref.mBigFullCut = BigDecimal.valueOf(manjianDouble).setScale(2, BigDecimal.ROUND_HALF_UP)
                    // A full-cut amount of zero or less hides the full-cut row entirely.
                    if (ref.mBigFullCut!!.compareTo(BigDecimal.ZERO) > 0) {
                        ref.mLl_manjian!!.visibility = View.VISIBLE
                        ref.mTv_order_jian_pro!!.text = "- ¥ ${ref.mBigFullCut}"
                    } else {
                        ref.mLl_manjian!!.visibility = View.GONE
                    }
                    //////////订单商品总钱数///////
                    val sumMoneDouble = data.sumMoney
                    ref.mBigDecimalSumMoney =
                        BigDecimal.valueOf(sumMoneDouble).setScale(2, BigDecimal.ROUND_HALF_UP)
                    ref.mTv_order_money_pro!!.text = "¥ ${ref.mBigDecimalSumMoney}"
                    //////////订单总实付款钱数/////////
                    ref.mFuMoney = data.fuMoney
                    // 总金额
                    ref.mBigDecimalRealTotalMoney =
                        BigDecimal.valueOf(ref.mFuMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                    //////////总的钱数/////////////////
                    ref.totalMoney()
                    //////////用户地址/////
                    if (ref.mAddressModule != null) {
                        // The address block runs only once mAddressModule is known. Freight and
                        // mAddressId are set only here, so without an address they keep their
                        // earlier values.
                        ref.mTv_address_no!!.visibility = View.GONE
                        ref.mRl_adress_select!!.visibility = View.VISIBLE
                        ref.mTv_address_name!!.text = "收货人:" + ref.mAddressModule!!.addressName
                        ref.mTv_address_num!!.text = ref.mAddressModule!!.mob
                        ref.mTv_address_desc!!.text = ref.mAddressModule!!.addressDesc
                        ///////////运费///////////////////
                        val yunFeiFloat = data.yunfei
                        ref.mBigDecimalFright =
                            BigDecimal.valueOf(yunFeiFloat).setScale(2, BigDecimal.ROUND_HALF_UP)
                        ref.mTv_freight_money!!.text = "+ ¥ ${ref.mBigDecimalFright}"
                        //用户地址ID
                        ref.mAddressId = ref.mAddressModule!!.addressId
                    } else {
                        // Reached when no default address was found and none was set earlier.
                        ref.mTv_address_no!!.visibility = View.VISIBLE
                        ref.mRl_adress_select!!.visibility = View.INVISIBLE
                    }
                    // 根据在线支付标志切换支付方式布局
                    ref.mZaixianzhifu = data.zaixianzhifu
                    // When zaixianzhifu is true, the pay-on-delivery row is hidden. Otherwise the
                    // row is shown with online payment pre-checked.
                    if (ref.mZaixianzhifu) {
                        ref.mLl_pay_come_layout!!.visibility = View.GONE
                    } else {
                        ref.mLl_pay_come_layout!!.visibility = View.VISIBLE
                        ref.mIv_pay_online_pro!!.setImageResource(R.drawable.pro_check_true)
                        ref.mIv_pay_come!!.setImageResource(R.drawable.pro_check_false)
                    }
                    ////////商品列表//////////////
                    ref.mProList = data.proList
                    if (ref.mProList != null) {
                        val allBuyList = ref.mProList
                        val buyNum = allBuyList!!.size
                        if (buyNum > 0) {
                            ref.mMUpProList = ArrayList()
                            for (i in 0 until buyNum) {
                                val proListBean = ref.mProList!![i]
                                val type = proListBean.type
                                // 表示这个为主商品
                                if (type != 1) {
                                    // Items whose type is not 1 go straight into mRealProList,
                                    // each followed by its gifts. Items of type 1 are held back in
                                    // mMUpProList and placed later.
                                    ref.mRealProList!!.add(proListBean)
                                    // 是否有赠品
                                    val proZengList = proListBean.gift
                                    val promProList = proListBean.mGift
                                    // 专属赠品
                                    if (proZengList != null) {
                                        for (e in proZengList.indices) {
                                            val proZengBean = proZengList[e]
                                            // The gift rows copy only picture, name, quantity and
                                            // product id. typeFlag 1 marks them apart from the
                                            // activity gifts, which get 2, and the attached items,
                                            // which get 3.
                                            val aBean = AccountBean.DataBean.ProListBean()
                                            aBean.Pic = proZengBean.pic.toString()
                                            aBean.Name = proZengBean.productName
                                            aBean.Quantity = proZengBean.quantity
                                            aBean.typeFlag = 1
                                            aBean.id = proZengBean.productID
                                            ref.mRealProList.add(aBean)
                                        }
                                    }
                                    // 活动赠品
                                    if (promProList != null) {
                                        for (e in promProList.indices) {
                                            val proZengBean = promProList[e]
                                            val aBean = AccountBean.DataBean.ProListBean()
                                            aBean.Pic = proZengBean.pic.toString()
                                            aBean.Name = proZengBean.productName
                                            aBean.Quantity = proZengBean.quantity
                                            aBean.typeFlag = 2
                                            aBean.id = proZengBean.productID
                                            ref.mRealProList.add(aBean)
                                        }
                                    }
                                } else {
                                    // Entries with type 1 are matched to a main entry by
                                    // typeMainProId in the merge below.
                                    ref.mMUpProList?.add(proListBean)
                                }
                            }
                        }
                    }
                    // 将附属商品插到对应主商品之后
                    if (ref.mRealProList != null && ref.mMUpProList != null &&
                        ref.mMUpProList!!.size > 0
                    ) {
                        // Each entry of mRealProList is appended, then every held-back item whose
                        // typeMainProId equals that entry's id. For example, [A(id 5), G(id 9)]
                        // with held-back U(typeMainProId 5) becomes [A, U, G]. A held-back item
                        // matching no id is dropped.
                        val allList =
                            ArrayList<AccountBean.DataBean.ProListBean>()
                        val num = ref.mRealProList.size
                        for (i1 in 0 until num) {
                            val proListBean = ref.mRealProList[i1]
                            allList.add(proListBean)
                            for (i in ref.mMUpProList!!.indices) {
                                val proM = ref.mMUpProList!![i]
                                if (proListBean.id == proM.typeMainProId) {
                                    proM.typeFlag = 3
                                    allList.add(proM)
                                }
                            }
                        }
                        // The merged order replaces the contents of the same list object, so other
                        // holders of mRealProList see the new order.
                        ref.mRealProList.clear()
                        ref.mRealProList.addAll(allList)
                    }
                    if (ref.mRealProList != null) {
                        ref.mShowList!!.clear()
                        val showNum: Int
                        // At most the first two entries are shown: 5 entries show 2 and 1 entry
                        // shows 1. The "查看全部" row appears only when there are more than 2.
                        if (ref.mRealProList.size >= 2) {
                            showNum = 2
                        } else {
                            showNum = ref.mRealProList.size
                        }
                        for (i in 0 until showNum) {
                            when (i) {
                                0 -> ref.mShowList.add(ref.mRealProList[0])
                                1 -> ref.mShowList.add(ref.mRealProList[1])
                            }
                        }
                        if (ref.mRealProList.size > 2) {
                            ref.mLl_look_more_pro!!.visibility = View.VISIBLE
                            ref.mTv_look_more_pro!!.text = "查看全部"
                        } else {
                            ref.mLl_look_more_pro!!.visibility = View.GONE
                        }
                        // The adapter is created once, with mShowList. Later responses clear and
                        // refill that same list in place and only notify the adapter.
                        if (ref.mSubmitOrderAdapter == null) {
                            ref.mSubmitOrderAdapter = SubmitOrderAdapter(ref)
                            ref.mSubmitOrderAdapter!!.setData(ref.mShowList)
                            ref.mMv_write_order!!.adapter = ref.mSubmitOrderAdapter
                        } else {
                            ref.mSubmitOrderAdapter!!.notifyDataSetChanged()
                        }
                        // The list height is measured after the adapter has its data.
                        ref.setListViewHeightBasedOnChildren(ref.mMv_write_order)
                    }
                    ////////*优惠券列表*/////////////////////////////
                    ref.mUserVoucherList!!.clear()
                    // 优惠券
                    if (data.userVoucherList != null && data.userVoucherList!!.size > 0) {
                        ref.mUserVoucherList!!.addAll(data.userVoucherList!!)
                    }
                    var cid = -1// 优惠券cID
                    var value = 0.0// 优惠券数值
                    if (ref.mUserVoucherList!!.size > 0) {
                        val numVou = ref.mUserVoucherList!!.size
                        for (i in 0 until numVou) {
                            val userVoucherBean = ref.mUserVoucherList!![i]
                            if (userVoucherBean == null) {
                                continue
                            }
                            // Picks the voucher with the largest value. Because the comparison is
                            // strict, ties keep the earlier voucher: values 5, 10, 10 select the
                            // first 10. If no value is above 0.0, cid stays -1 and value stays
                            // 0.0.
                            if (value < userVoucherBean.value) {
                                value = userVoucherBean.value
                                cid = userVoucherBean.vid
                            }
                        }
                        ref.mTv_discount_order!!.visibility = View.VISIBLE
                        ref.mBigDecimalTrader =
                            BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP)
                        ref.mTv_discount_money!!.text = "- ¥ ${ref.mBigDecimalTrader}"
                        ref.mTv_discount_money!!.visibility = View.VISIBLE
                        ref.mTv_discount!!.visibility = View.GONE
                        // The chosen voucher id is stored as text, for example "-1" when none was
                        // picked. totalMoney and getFrightMoney run after the discount is set.
                        ref.mVid = "$cid"
                        ref.totalMoney()
                        ref.getFrightMoney()
                    } else {
                        ref.mTv_discount!!.text = "无可用优惠券"
                        ref.mTv_discount_order!!.visibility = View.GONE
                        ref.mTv_discount_money!!.visibility = View.GONE
                        ref.mTv_discount!!.visibility = View.VISIBLE
                        // With no vouchers, the discount is 0.00 and mVid is cleared before totals
                        // are recomputed.
                        ref.mBigDecimalTrader = BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                        ref.mVid = null
                        ref.totalMoney()
                    }
                    //////////积分和红包//////////////////////////
                    ref.mJifen = data.jifen
                    ref.mHongbao = data.hongbao
                    //  积分情况
                    if (ref.mJifen <= 0) {
                        ref.mLl_jifen_layout!!.visibility = View.GONE
                    } else {
                        ref.mLl_jifen_layout!!.visibility = View.VISIBLE
                        // 总金额
                        val totalO = ref.mJiFenMoneyMax().toInt()
                        var jifenMax = 0
                        if (totalO >= 2000) {
                            jifenMax = 2000
                        } else if (totalO >= 1500) {
                            jifenMax = 1500
                        } else if (totalO >= 1000) {
                            jifenMax = 1000
                        } else if (totalO >= 500) {
                            jifenMax = 500
                        }
                        // 可用积分使用满足最低100积分
                        if (jifenMax < 100) {
                            // jifenMax can only be 0 or at least 500 here, so this hides the
                            // points row exactly when the limit bucket is 0.
                            ref.mLl_jifen_layout!!.visibility = View.GONE
                            jifenMax = 0
                        }
                        // Both branches end with mJifen set to the smaller of mJifen and jifenMax.
                        // For example, 3000 points with a 500 limit gives 500, and 1200 points
                        // with a 1500 limit stays 1200. A 0 limit sets mJifen to 0.
                        if (ref.mJifen >= 2000) {
                            if (jifenMax >= ref.mJifen) {
                                ref.mJifen = 2000
                            } else {
                                if (jifenMax <= 2000) {
                                    ref.mJifen = jifenMax
                                } else {
                                    ref.mJifen = 2000
                                }
                            }
                        } else {
                            if (jifenMax <= ref.mJifen) {
                                ref.mJifen = jifenMax
                            }
                        }
                        ref.mTv_integral!!.visibility = View.VISIBLE
                        ref.mTv_integral_used!!.visibility = View.GONE
                        // Points convert at 100 to ¥1, so 500 points show "500积分可用抵扣¥5.00".
                        ref.mTv_integral!!.text =
                            "" + ref.mJifen + "" + "积分可用抵扣¥" + BigDecimal.valueOf(
                                ref.mJifen.toDouble() / 100).setScale(2, BigDecimal.ROUND_HALF_UP)
                    }
                    //  红包情况
                    if (ref.mHongbao <= 0) {
                        ref.mLl_yue_layout!!.visibility = View.GONE
                    } else {
                        ref.mLl_yue_layout!!.visibility = View.VISIBLE
                        var bigDecimalHongBao = BigDecimal.valueOf(ref.mHongbao).setScale(2,
                            BigDecimal.ROUND_HALF_UP)
                        // The red packet is capped at the amount payable computed above. For
                        // example, 50.00 against a total of 30.00 becomes 30.00.
                        if (bigDecimalHongBao.compareTo(ref.mBigDecimalRealTotalMoney) > 0) {
                            bigDecimalHongBao = ref.mBigDecimalRealTotalMoney
                        }
                        try {
                            // toInt drops the fraction, so 29.99 gives 29 as mRedBag while the
                            // text still shows 29.99.
                            ref.mRedBag = bigDecimalHongBao!!.toInt()
                        } catch (e: Exception) {
                        }
                        ref.mTv_balance!!.text = "$bigDecimalHongBao" + "可用"
                    }
                    // The freight request runs only when a default address supplied a non-zero
                    // county id. It may run a second time after the voucher block's call.
                    if (ref.mCoutryId != 0) {
                        ref.getFrightMoney()
                    }
                }
            } else if (bean != null && bean.code == 20255 && ref.currContext != null) {
                // An expired login shows a toast, logs the user out, and closes the screen. This
                // needs currContext, and without it the code falls through to the message branch.
                ProToastUtils(
                    ref.currContext,
                    R.layout.layout_toast,
                    "登录过期，请重新登录"
                ).show()
                User_Common.LoginOut(ref.currContext)
                if (!ref.isFinishing) {
                    ref.finish()
                }
            } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                // Any other non-success code that carries a message shows that message and closes
                // the screen.
                ProToastUtils(
                    ref.currContext,
                    R.layout.layout_toast,
                    bean.msg
                ).show()
                ref.finish()
            }
        }
    }

    override fun onFailure(call: Call<AccountBean>, t: Throwable) {
        // A transport failure dismisses the loading view and shows the error layout. The retry
        // listener holds this callback, so a retry can reuse it.
        orderActivity.mLoading_view?.dismiss()
        orderActivity.showErrorLayout(AccountDataRetryListener(this))
    }
}
