/*
 * Orders home data entries by ascending sort number; a negative result places o1 before o2.
 */
package com.zalvalio.fragment

import com.zalvalio.beans.HomeData

/**
 * 排序（升序）
 */
internal object HomeTwoSortNoComparator9 : Comparator<HomeData.DataBean> {
    override fun compare(o1: HomeData.DataBean?, o2: HomeData.DataBean?): Int {
        return o1!!.getSortNo() - o2!!.getSortNo()
    }
}
