/*
 * Binds one order discount row in a V1Adapter list. It shows the discount intro and the amount as
 * a negative price rounded to two decimals. Tapping a row does nothing.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder

import android.view.View
import android.widget.TextView

import com.zalvalio.beans.OrderDetail
import com.zalvalio.goujiuwang.R

import java.math.BigDecimal

/**
 * 优惠列表适配器
 */
internal class OrderDiscountAdapterListener : V1Adapter.V1AdapterListener<OrderDetail.DataBean.OrderDiscountBean> {

    override fun Item_View(viewHolder: ViewHolder, orderDiscountBean: OrderDetail.DataBean.OrderDiscountBean, i: Int) {
        val tv_order_discount_name = viewHolder.get<View>(R.id.tv_order_discount_name) as TextView
        val tv_order_discount_money = viewHolder.get<View>(R.id.tv_order_discount_money) as TextView
        tv_order_discount_name.text = orderDiscountBean.Intro
        // Money goes through BigDecimal.valueOf with HALF_UP rounding, so 12.345 shows as "- ¥
        // 12.35" and 5.0 as "- ¥ 5.00".
        tv_order_discount_money.text = "- ¥ " + BigDecimal.valueOf(orderDiscountBean.Money).setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    override fun Item_Click(viewHolder: ViewHolder, orderDiscountBean: OrderDetail.DataBean.OrderDiscountBean, i: Int) {

    }
}
