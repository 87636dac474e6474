/*
 * Answers a gesture detector's scroll callback with whether the step moved more vertically than
 * horizontally.
 */
package Fast.View;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** 纵向滚动判断：纵向位移大于横向位移时返回true */
public class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
