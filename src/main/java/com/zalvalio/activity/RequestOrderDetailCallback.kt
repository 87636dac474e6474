/*
 * Turns a Retrofit order-detail response into the fields and views of OrderDetailActivity. A body
 * with code 30000 and non-null data fills the order and pay states, invoice rows, address, money
 * totals and note, then flattens the ordered products and three kinds of extra items into
 * mRealList and shows the first two of them through the adapter. Code 20255 shows a login-expired
 * toast and logs the user out. Any other code, a null body, null data, a non-2xx HTTP response or
 * a network failure dismisses the loading view and shows the error layout with a retry listener
 * built around this callback.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import android.text.TextUtils
import android.view.View
import com.zalvalio.adapter.OrderProListAdapter
import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.OrderDetail
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import java.math.BigDecimal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps only the activity reference, and every piece of UI state is written into that activity's
 * fields. The listeners it creates get `this`, so they reach the same activity through
 * getActivity.
 */
class RequestOrderDetailCallback(private val activity: OrderDetailActivity) : Callback<OrderDetail> {

    /** The screen this callback fills; its helper listeners reach it through here. */
    fun getActivity(): OrderDetailActivity = activity

    override fun onResponse(call: Call<OrderDetail>, response: Response<OrderDetail>) {
        // This check runs before any status check, so every response, including error ones,
        // dismisses the loading view while the activity is alive. The error branches below dismiss
        // it again.
        if (!activity.isFinishing && activity.mLoading_view != null) {
            activity.mLoading_view!!.dismiss()
        }
        // The order container is made visible before the response is checked, so it is shown even
        // when the error layout follows.
        activity.mLl_order!!.visibility = View.VISIBLE
        if (response.isSuccessful) {
            val body = response.body()
            // 30000 is the only code that fills the screen. A null body fails both this check and
            // the 20255 check below, so it ends in the code-error branch.
            if (body != null && body.code == 30000) {
                val dataBean = body.data
                if (dataBean != null) {
                    // Both states are stored before handleOrderStateAndPayState is called further
                    // down, so that call runs after this response's values are in place.
                    activity.mOrder_state = dataBean.state
                    activity.mPay_state = dataBean.payState

                    // Null fields become empty strings, so a missing title or content hides the
                    // invoice section the same way an empty one does.
                    val invoiceContent = dataBean.invoiceContent ?: ""
                    val invoiceTitle = dataBean.invoiceTitle ?: ""
                    if (TextUtils.isEmpty(invoiceContent) || TextUtils.isEmpty(invoiceTitle)) {
                        activity.mLl_fapiao_layout!!.visibility = View.GONE
                    } else {
                        activity.mLl_fapiao_layout!!.visibility = View.VISIBLE
                        // A title containing 个人 hides the third invoice row. The tax-number branch
                        // only runs when that marker is absent.
                        if (invoiceTitle.contains("个人")) {
                            activity.mFapiao_three!!.visibility = View.GONE
                        } else if (invoiceTitle.contains("税号")) {
                            // title and tax number are separated by ";"
                            val split = invoiceTitle.split(";".toRegex()).toTypedArray()
                            // The row is filled only when there are exactly two parts. "Name;123"
                            // gives the title "Name" and the number "123". "A;B;C" gives three
                            // parts, so nothing is set and the row keeps its previous visibility.
                            if (split.size == 2) {
                                activity.mFapiao_three!!.visibility = View.VISIBLE
                                activity.mInvoiceNum_order!!.text = split[1]
                                activity.mInvoiceTitle_order!!.text = split[0]
                            }
                        }
                        // The invoice button appears only when both invoice fields are present and
                        // the order state is 3. Its click listener gets the data for this
                        // response.
                        if (activity.mOrder_state == 3) {
                            activity.invoice_Order!!.visibility = View.VISIBLE
                            activity.invoice_Order!!.setOnClickListener(OrderDetailInvoiceClickListener(this, dataBean))
                        }
                    }

                    // 处理订单状态和支付状态
                    activity.handleOrderStateAndPayState()

                    activity.mNumber = dataBean.number
                    // Each amount is rounded half-up to two places before the two are added.
                    // sumMoney 12.345 becomes 12.35 and freight 5.0 becomes 5.00, so mSumMoney is
                    // "17.35". The paid amount below shows this string.
                    activity.mSumMoney = "" + BigDecimal.valueOf(dataBean.sumMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .add(BigDecimal.valueOf(dataBean.freight).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()

                    activity.mTv_address_desc_order!!.text = dataBean.adrress
                    activity.mTv_address_name_order!!.text = "收货人:" + dataBean.name
                    activity.mTv_address_num_order!!.text = dataBean.mob
                    // Freight is rounded the same way as in mSumMoney, so the freight line and the
                    // paid total agree to the cent.
                    activity.mYunfei!!.text = "+ ¥ " + BigDecimal.valueOf(dataBean.freight).setScale(2, BigDecimal.ROUND_HALF_UP)
                    activity.mShifu_money!!.text = "¥ " + activity.mSumMoney
                    activity.mOrder_number!!.text = dataBean.number
                    activity.mOrderNumPro = dataBean.number
                    activity.mPayWayName!!.text = dataBean.payName

                    // The note row is shown only for a non-empty intro. A null or empty intro
                    // hides it.
                    if (!TextUtils.isEmpty(dataBean.intro)) {
                        activity.mBeizhu_message_order!!.visibility = View.VISIBLE
                        activity.mUsrMsg_order!!.text = dataBean.intro
                    } else {
                        activity.mBeizhu_message_order!!.visibility = View.GONE
                    }

                    val orderProducts = dataBean.orderPro
                    val orderProductGiftList = dataBean.orderProductGift
                    val orderProductFullGiftList = dataBean.orderProductFullGift
                    val productJjgs = dataBean.productJJG

                    // With no ordered-product list, everything up to the item click listener is
                    // skipped. That covers the item list, the product total, the discounts and
                    // item clicks, so those views keep whatever they showed before.
                    if (orderProducts != null) {
                        val size = orderProducts.size
                        // The list is cleared first so that a second response, such as one after a
                        // retry, replaces the items instead of appending to them.
                        activity.mRealList!!.clear()

                        // Each ordered product is followed directly by its gifts, which keeps
                        // gifts next to their product in the list. A gift is matched when its
                        // odr_OrderProductID equals the product's productID. A gift that matches
                        // no product is never added, and one that matches two products is added
                        // twice.
                        for (i in 0 until size) {
                            val orderPro = orderProducts[i]
                            val proListBean = AccountBean.DataBean.ProListBean()
                            proListBean.Pic = "" + orderPro.pic
                            proListBean.Price = orderPro.price
                            proListBean.setID(orderPro.productID)
                            proListBean.Quantity = orderPro.quantity
                            proListBean.Name = orderPro.productName
                            proListBean.commentstate = orderPro.commentstate
                            proListBean.setOrderProductid(orderPro.orderProductid)
                            proListBean.setAfterSale(orderPro.afterSale)
                            activity.mRealList!!.add(proListBean)

                            if (orderProductGiftList != null && orderProductGiftList.size > 0) {
                                val listSize = orderProductGiftList.size
                                for (j in 0 until listSize) {
                                    val listBean = orderProductGiftList[j]
                                    if (orderPro.productID == listBean.odr_OrderProductID) {
                                        val proListBean1 = AccountBean.DataBean.ProListBean()
                                        proListBean1.setID(listBean.productID)
                                        proListBean1.Quantity = listBean.quantity
                                        // Gifts are listed at price 0.0 with typeFlag 1, which
                                        // sets them apart from the ordered products; those have no
                                        // typeFlag set here.
                                        proListBean1.Price = 0.0
                                        proListBean1.Pic = "" + listBean.pic
                                        proListBean1.Name = listBean.productName
                                        proListBean1.typeFlag = 1
                                        proListBean1.commentstate = listBean.commentstate
                                        proListBean1.setOrderProductid(listBean.odr_OrderProductID)
                                        proListBean1.setAfterSale(listBean.afterSale)
                                        activity.mRealList!!.add(proListBean1)
                                    }
                                }
                            }
                        }

                        // Full gifts are not tied to any product. They are appended after all
                        // products and their gifts, at price 0.0 with typeFlag 2, and their
                        // picture comes from extField.
                        if (orderProductFullGiftList != null && orderProductFullGiftList.size > 0) {
                            for (i in 0 until orderProductFullGiftList.size) {
                                val fullGiftList = orderProductFullGiftList[i]
                                val proListBean = AccountBean.DataBean.ProListBean()
                                proListBean.Name = fullGiftList.giftName
                                proListBean.setID(fullGiftList.pro_ProductID)
                                proListBean.Price = 0.0
                                proListBean.typeFlag = 2
                                proListBean.Pic = "" + fullGiftList.extField
                                proListBean.Quantity = fullGiftList.quantity
                                proListBean.commentstate = fullGiftList.commentstate
                                proListBean.setOrderProductid(fullGiftList.odr_OrderProductID)
                                proListBean.setAfterSale(fullGiftList.afterSale)
                                activity.mRealList!!.add(proListBean)
                            }
                        }

                        // These items come last and keep their own price, marked with typeFlag 3.
                        if (productJjgs != null && productJjgs.size > 0) {
                            for (i in 0 until productJjgs.size) {
                                val productJJGBean = productJjgs[i]
                                val proListBean = AccountBean.DataBean.ProListBean()
                                proListBean.Name = productJJGBean.name
                                proListBean.setID(productJJGBean.pro_ProductID)
                                proListBean.Price = productJJGBean.price
                                proListBean.typeFlag = 3
                                proListBean.Pic = "" + productJJGBean.pic
                                proListBean.Quantity = productJJGBean.quantity
                                proListBean.commentstate = productJJGBean.commentstate
                                proListBean.setOrderProductid(productJJGBean.orderProductid)
                                proListBean.setAfterSale(productJJGBean.afterSale)
                                activity.mRealList!!.add(proListBean)
                            }
                        }

                        // Only more than two items brings up the expand row with 查看全部 and hides
                        // the spacer. Exactly two items show the spacer and no expand row.
                        if (activity.mRealList!!.size > 2) {
                            activity.mLl_look_more_order!!.visibility = View.VISIBLE
                            activity.mTv_look_more_order!!.text = "查看全部"
                            activity.mView_blace_order!!.visibility = View.GONE
                        } else {
                            activity.mLl_look_more_order!!.visibility = View.GONE
                            activity.mView_blace_order!!.visibility = View.VISIBLE
                        }

                        // When the activity's isShow flag is set, the expand label switches to 收起.
                        if (activity.isShow) {
                            activity.mTv_look_more_order!!.text = "收起"
                        }

                        val i = activity.mRealList!!.size

                        // The product total is taken from proMoney, rounded half-up to two places.
                        // It is not summed from the list built above.
                        val proMoney = BigDecimal.valueOf(dataBean.proMoney)
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                        activity.mShopping_zongjia_order!!.text = "¥ $proMoney"

                        // only the first two items are shown collapsed
                        val count = if (activity.mRealList!!.size >= 2) 2 else activity.mRealList!!.size
                        // The shown list is cleared and refilled rather than replaced. The adapter
                        // keeps the same list object, so notifyDataSetChanged sees the new items.
                        activity.mOrderShowList!!.clear()
                        run {
                            var j = 0
                            while (j < count) {
                                if (j == 0) {
                                    activity.mOrderShowList!!.add(activity.mRealList!![0])
                                } else if (j == 1) {
                                    activity.mOrderShowList!!.add(activity.mRealList!![1])
                                }
                                j++
                            }
                        }

                        // The adapter is created once, on the first response, and bound to
                        // mOrderShowList. Later responses only notify it.
                        if (activity.mOrderAdapter == null) {
                            activity.mOrderAdapter = OrderProListAdapter(activity)
                            activity.mOrderAdapter!!.setData(activity.mOrderShowList)
                            activity.mLv_order!!.adapter = activity.mOrderAdapter
                        } else {
                            activity.mOrderAdapter!!.notifyDataSetChanged()
                        }
                        // The list height is recomputed after the data changes, because the height
                        // is set from the current children.
                        activity.setListViewHeightBasedOnChildren(activity.mLv_order)

                        val discountList = dataBean.orderDiscount
                        if (discountList != null && discountList.size > 0) {
                            activity.mLv_order_discount!!.visibility = View.VISIBLE
                            // A new discount adapter is built on every response and filled with
                            // this response's list. Discounts are shown only when that list is
                            // non-empty.
                            val mOrderDiscountAdapter = V1Adapter<OrderDetail.DataBean.OrderDiscountBean>(activity, R.layout.item_order_discount_pro)
                            mOrderDiscountAdapter.bindListener(OrderDiscountAdapterListener())
                            mOrderDiscountAdapter.add(discountList)
                            activity.mLv_order_discount!!.adapter = mOrderDiscountAdapter
                            activity.setListViewHeightBasedOnChildren(activity.mLv_order_discount)
                        } else {
                            activity.mLv_order_discount!!.visibility = View.GONE
                        }

                        // Item clicks go to a listener that holds this callback, so it works on
                        // the same activity.
                        activity.mLv_order!!.onItemClickListener = OrderProItemClickListener(this)
                    }
                } else {
                    if (!activity.isFinishing) {
                        if (activity.mLoading_view != null) {
                            activity.mLoading_view!!.dismiss()
                        }
                        activity.showErrorLayout(ErrorRetryListener(this))
                    }
                }
            } else if (body != null && body.code == 20255 && activity.currContext != null) {
                val toast = ProToastUtils(activity.currContext!!,
                        R.layout.layout_toast,
                        "登录过期，请重新登录")
                toast.show()
                User_Common.LoginOut(activity.currContext!!)
            } else {
                // Covers every other code, a null body, and code 20255 without a currContext. Each
                // shows the error layout with a retry listener.
                if (!activity.isFinishing) {
                    if (activity.mLoading_view != null) {
                        activity.mLoading_view!!.dismiss()
                    }
                    activity.showErrorLayout(CodeErrorRetryListener(this))
                }
            }
        } else {
            // A non-2xx HTTP status comes here. It uses the same dismiss-then-error steps as the
            // other error branches, but with a different listener.
            if (!activity.isFinishing) {
                if (activity.mLoading_view != null) {
                    activity.mLoading_view!!.dismiss()
                }
                activity.showErrorLayout(ResponseErrorListener(this))
            }
        }
    }

    /**
     * Retrofit calls this when no response could be produced, such as on a network or conversion
     * error. No view is filled; only the loading view is dismissed and the error layout is shown.
     */
    override fun onFailure(call: Call<OrderDetail>, t: Throwable) {
        if (!activity.isFinishing) {
            if (activity.mLoading_view != null) {
                activity.mLoading_view!!.dismiss()
            }
            activity.showErrorLayout(FailureRetryListener(this))
        }
    }
}
