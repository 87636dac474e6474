/*
 * Serves a fixed list of BaseFragment pages to a ViewPager. The activity constructor uses the
 * support FragmentManager and the fragment constructor uses the child FragmentManager. getItem and
 * getCount read the caller's list directly, so they see any change made to it.
 */
package Fast.Adapter;

import Fast.Activity.BaseFragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragments = null;

	public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public MyFragmentPagerAdapter(FragmentActivity baseFragmentActivity, List<BaseFragment> fragments) {
		this(baseFragmentActivity.getSupportFragmentManager(), fragments);
	}

	public MyFragmentPagerAdapter(BaseFragment baseFragment, List<BaseFragment> fragments) {
		this(baseFragment.getChildFragmentManager(), fragments);
	}

	@Override
	public BaseFragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The inherited PagerAdapter default reports POSITION_UNCHANGED, so pages already created stay
	 * in place when the list changes.
	 */
	@Override
	public int getItemPosition(Object object) {// 该函数用来判断指定项页面是否要被更新。
		return super.getItemPosition(object);
	}
}
