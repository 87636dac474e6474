/*
 * Sorts banner items ascending by sortNo, using obj1.sortNo minus obj2.sortNo.
 */
package com.zalvalio.fragment

import com.zalvalio.beans.HomeData
import java.util.Comparator

object OneBannerComparator : Comparator<HomeData.DataBean> {
    override fun compare(obj1: HomeData.DataBean, obj2: HomeData.DataBean): Int {
        return obj1.sortNo - obj2.sortNo
    }
}
