/*
 * Pages a fixed list of fragments in a ViewPager, with optional tab titles given at construction.
 */
package com.zalvalio.adapter

import Fast.Activity.BaseFragment

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

class MyFragmentAdapter : FragmentStatePagerAdapter {

    private var fragments: ArrayList<BaseFragment>
    private var mTitleData: ArrayList<String>? = null

    constructor(fm: FragmentManager?, fragments: ArrayList<BaseFragment>, mTitle: ArrayList<String>?) : super(fm) {
        this.fragments = fragments
        mTitleData = mTitle
    }

    constructor(fm: FragmentManager?, fragments: ArrayList<BaseFragment>) : super(fm) {
        this.fragments = fragments
    }

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Needs the constructor with titles, since a null title list makes this throw; titles are
        // matched to pages by index.
        return mTitleData!![position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // replaced fragments appear.
        return PagerAdapter.POSITION_NONE
    }
}
