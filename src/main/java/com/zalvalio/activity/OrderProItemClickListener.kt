/*
 * Item click handler for the order's product list. It finds the tapped product in the owner
 * activity's mOrderAdapter and opens ProductDetailActivity with that product's id and name.
 */
package com.zalvalio.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.zalvalio.beans.AccountBean

/**
 * 订单商品列表的点击事件
 */
internal class OrderProItemClickListener(private val owner: RequestOrderDetailCallback) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (owner.getActivity().mOrderAdapter != null) {
            var item: AccountBean.DataBean.ProListBean? = null
            // Any exception from getItem is swallowed and leaves item null, so the click is
            // ignored rather than crashing.
            try {
                item = owner.getActivity().mOrderAdapter!!.getItem(position)
            } catch (e: Exception) {
            }

            if (item != null) {
                val intent = Intent(owner.getActivity(), ProductDetailActivity::class.java)
                intent.putExtra("pid", "" + item.id.toString())
                intent.putExtra("proName", item.Name)
                owner.getActivity().startActivity(intent)
            }
        }
    }
}
