/*
 * Serves a ViewPager's pages from two parallel collections: the fragment list supplies each page
 * and the page count, and the titles array supplies the label at the same index. Both are stored
 * as passed, so their order decides page order.
 */
package com.zalvalio.adapter_btb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a product screen, one fragment per tab, each with its tab title.
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final String[] mTitles;

    public ItemTitlePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There must be at least as many titles as fragments, because an index past the array's
        // end throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
