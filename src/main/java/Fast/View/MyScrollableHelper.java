/*
 * Holds only the interface a container implements to expose its scrollable child.
 */
package Fast.View;

import android.view.View;

/**
 * 可滚动容器的帮助类：容器提供当前可滚动的View，供外层判断是否滚动到顶部
 */
public class MyScrollableHelper {

	/**
	 * Implemented by containers that expose whichever child view currently scrolls.
	 */
	public interface ScrollableContainer {
		/** 当前可滚动的View，没有时返回null */
		View getScrollableView();
	}
}
