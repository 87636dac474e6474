package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for SlidingMenu's SlidingFragmentActivity (not served on Central): a FragmentActivity
 * whose window, or only its content when the sliding action bar is turned off, is put into a
 * SlidingMenu after onCreate. setBehindContentView sets the menu; back closes an open menu.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean slidingActionBarEnabled = true;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// the window's root view, or the content frame, moves into the menu's content side
		View target = slidingActionBarEnabled ? ((ViewGroup) getWindow().getDecorView()).getChildAt(0)
				: findViewById(android.R.id.content);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		slidingMenu.setContent(target);
		parent.addView(slidingMenu, index, params);
		attached = true;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(int layoutId) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutId, null));
	}

	/** Whether the action bar slides with the content; must be set before onPostCreate. */
	public void setSlidingActionBarEnabled(boolean enabled) {
		if (attached) throw new IllegalStateException("setSlidingActionBarEnabled must be called in onCreate.");
		slidingActionBarEnabled = enabled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
