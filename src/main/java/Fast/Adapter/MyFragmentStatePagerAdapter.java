/*
 * Builds ViewPager pages on demand, taking the page count and each new fragment from a
 * MyFragmentStateAdapterListener instead of a fixed list. FragmentStatePagerAdapter keeps only
 * nearby fragments alive and saves the state of the ones it removes, then asks getItem again when
 * a position comes back. The constructors differ only in which FragmentManager they pass to the
 * base class.
 */
package Fast.Adapter;

import Fast.Activity.BaseFragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * 动态增加fragment
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	public static interface MyFragmentStateAdapterListener {
		/** 数量 */
		public int Item_Count();
		/** 创建 */
		public BaseFragment Item_MakeFragment(int position);
	}

	private final MyFragmentStateAdapterListener fragmentStateAdapterListener;

	public MyFragmentStatePagerAdapter(FragmentManager fm, MyFragmentStateAdapterListener fragmentStateAdapterListener) {
		super(fm);
		this.fragmentStateAdapterListener = fragmentStateAdapterListener;
	}

	public MyFragmentStatePagerAdapter(FragmentActivity baseFragmentActivity, MyFragmentStateAdapterListener fragmentStateAdapterListener) {
		this(baseFragmentActivity.getSupportFragmentManager(), fragmentStateAdapterListener);
	}

	public MyFragmentStatePagerAdapter(BaseFragment baseFragment, MyFragmentStateAdapterListener fragmentStateAdapterListener) {
		this(baseFragment.getChildFragmentManager(), fragmentStateAdapterListener);
	}

	/**
	 * The base class calls this only when no live fragment holds the position, including after
	 * destroyItem removed an earlier one.
	 */
	@Override
	public BaseFragment getItem(int position) {
		return fragmentStateAdapterListener.Item_MakeFragment(position);
	}

	@Override
	public int getCount() {
		return fragmentStateAdapterListener.Item_Count();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
