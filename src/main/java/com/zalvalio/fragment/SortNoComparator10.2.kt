package com.zalvalio.fragment

import com.zalvalio.beans.HomeData
import java.util.Comparator

/**
 * Orders beans by ascending sortNo, with the smaller sortNo placed first.
 */
internal object SortNoComparator10: Comparator<HomeData.DataBean> {
    override fun compare(o1: HomeData.DataBean, o2: HomeData.DataBean): Int {
        return o1.sortNo - o2.sortNo
    }
}
