/*
 * Keeps a lazily created, process-wide stack of registered activities. addActivity drops finishing
 * entries, then puts the given activity on top. getActivity searches from the newest entry down.
 * finishAllActivity finishes each live entry and empties the stack.
 */
package com.zalvalio.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activities registered here can be looked up or finished later from another screen.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// The loop walks backward, so removing an entry does not shift the indices still to be
		// visited.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		// Removing before adding keeps one entry per activity, so registering it again moves it to
		// the top.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	// 最近登记的该类Activity, 已关闭的不算
	public Activity getActivity(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls) && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
