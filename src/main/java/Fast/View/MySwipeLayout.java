/*
 * A SwipeLayout subclass that adds no behavior; each constructor passes its arguments unchanged to
 * the matching superclass constructor.
 */
package Fast.View;

import Fast.View.SwipeLayout.SwipeLayout;

import android.content.Context;
import android.util.AttributeSet;

public class MySwipeLayout extends SwipeLayout {
	
	public MySwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public MySwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MySwipeLayout(Context context) {
		super(context);
	}
}
