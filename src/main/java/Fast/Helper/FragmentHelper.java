/*
 * Shows one fragment at a time in a container: each call hides every fragment the manager holds,
 * then either adds a newly built fragment or shows and refreshes the one already tagged for that
 * position. Tags are a per-instance random prefix followed by the position, so repeated calls with
 * the same position reuse one fragment. The listener builds fragments and supplies the container
 * view id.
 */
package Fast.Helper;

import Fast.Activity.BaseFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public final class FragmentHelper
{
	private FragmentManager mFragmentManager;
	private OnFragmentListener mFragmentListener;
	/**
	 * Tag prefix; with prefix "57", position 3 is tagged "573".
	 */
	private String mFragmentTag = "";

	public interface OnFragmentListener
	{
		public BaseFragment Item_MakeFragment(int position);

		public int Item_ContentId();
	}

	public FragmentHelper(FragmentManager manager, OnFragmentListener listener)
	{
		mFragmentManager = manager;
		mFragmentListener = listener;
		mFragmentTag = String.valueOf(UtilHelper.getRndViewId());
	}

	public void showFragments(int position)
	{
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Everything is hidden in the same transaction, so after commit only the requested
		// fragment is visible.
		hideFragments(transaction);
		BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(mFragmentTag + position);
		if (fragment == null)
		{
			fragment = mFragmentListener.Item_MakeFragment(position);
			transaction.add(mFragmentListener.Item_ContentId(), fragment, mFragmentTag + position);
		}
		else
		{
			transaction.show(fragment);
			// Only a reused fragment is refreshed; a newly added one gets no _OnRefresh call here.
			fragment._OnRefresh();
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction)
	{
		List<Fragment> fragmentList = mFragmentManager.getFragments();
		if (null == fragmentList)
			return;
		for (int i = 0; i < fragmentList.size(); i++)
		{
			// The manager's list can contain null entries, which cannot be passed to hide.
			if (fragmentList.get(i) != null)
				transaction.hide(fragmentList.get(i));
		}
	}
}
