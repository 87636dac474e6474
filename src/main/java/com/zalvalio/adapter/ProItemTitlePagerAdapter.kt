package com.zalvalio.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.zalvalio.adapter_btb.ItemTitlePagerAdapter

/**
 * The retail product screen's pages (商品/详情/评价): the same titled pager adapter as the business one.
 */
class ProItemTitlePagerAdapter(fm: FragmentManager, fragments: List<Fragment>, titles: Array<String>) :
    ItemTitlePagerAdapter(fm, fragments, titles)
