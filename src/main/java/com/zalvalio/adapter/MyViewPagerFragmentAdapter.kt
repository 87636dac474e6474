/*
 * Pages fragments from a list in a ViewPager. Each fragment is shown when the pager instantiates
 * it and hidden when the pager lets it go. Both steps go through commitAllowingStateLoss
 * transactions on the stored FragmentManager.
 */
package com.zalvalio.adapter

import Fast.Activity.BaseFragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.zalvalio.Fragment_btb.BaseFragment_btb

class MyViewPagerFragmentAdapter : FragmentStatePagerAdapter {

    var fm: FragmentManager
    var list: List<BaseFragment> = ArrayList()

    constructor(fm: FragmentManager, list: List<BaseFragment>) : super(fm) {
        this.fm = fm
        this.list = list
    }

    // pageViews is not used; the list keeps its current value
    constructor(fm: FragmentManager, pageViews: ArrayList<BaseFragment_btb>?) : super(fm) {
        this.fm = fm
        this.list = list
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): BaseFragment {
        val fragment = super.instantiateItem(container, position) as BaseFragment
        // Showing here undoes the hide from destroyItem when a page comes back into range.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss()
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = list[position]
        // The superclass is not called, so the fragment is hidden rather than removed and stays
        // attached to the manager.
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }
}
