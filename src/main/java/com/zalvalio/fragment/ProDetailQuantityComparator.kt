/*
 * Orders product activity entries by ascending Quantity through subtraction; for example,
 * quantities 2 and 5 give -3, so 2 comes first.
 */
package com.zalvalio.fragment

import com.zalvalio.beans.ProductDetail

//按 Quantity 升序排列
internal object ProDetailQuantityComparator : Comparator<ProductDetail.DataBean.ListActivityBean> {
    override fun compare(o1: ProductDetail.DataBean.ListActivityBean?, o2: ProductDetail.DataBean.ListActivityBean?): Int {
        return o1!!.Quantity - o2!!.Quantity
    }
}
