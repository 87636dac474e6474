package com.zalvalio.fragment

import com.zalvalio.beans.HomeData

import java.util.Comparator

/**
 * Orders beans by ascending sortNo; equal values compare as 0.
 */
object SixBannerComparator: Comparator<HomeData.DataBean> {
    override fun compare(bean: HomeData.DataBean, t1: HomeData.DataBean): Int {
        return bean.sortNo - t1.sortNo
    }
}
