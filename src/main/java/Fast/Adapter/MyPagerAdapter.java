/*
 * Feeds plain View pages to a ViewPager from a MyPagerAdapterListener, which gives the count and
 * builds each page. The page view itself is the key object that ViewPager passes back to
 * destroyItem and isViewFromObject.
 */
package Fast.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager类似一个控件 内部控制能包含多个页面的容器
 * 本Adapter则是提供页面的
 */
public class MyPagerAdapter extends PagerAdapter {

	public static interface MyPagerAdapterListener {
		/** 数量 */
		public int Item_Count();
		/** 创建 */
		public View Item_MakeView(int position);
	}

	private MyPagerAdapterListener mPagerAdapterListener;

	public MyPagerAdapter(MyPagerAdapterListener mPagerAdapterListener) {
		this.mPagerAdapterListener = mPagerAdapterListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built on every call with no cache, and addView fails if the listener
		// returns a view that already has a parent.
		View view = mPagerAdapterListener.Item_MakeView(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) { 
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mPagerAdapterListener.Item_Count();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
