/*
 * Drives two custom views through real measure, layout and touch dispatch under Robolectric. A
 * five-item WheelView is checked for how setCurrentItem and a drag move its current item and which
 * changes its listener hears. A MultiColumnListView with a header and four fixed-height items is
 * checked for where each child lands across two columns and which position a tap reports.
 */
package Fast.View;

import static org.junit.Assert.assertEquals;

import Fast.View.PLA.MultiColumnListView;
import Fast.View.PLA.internal.PLA_AdapterView;
import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;
import Fast.View.Wheel.OnWheelChangedListener;
import Fast.View.Wheel.WheelView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel's current item and the waterfall list's column layout, which the pickers and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class FastWidgetsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * EXACTLY specs force the view to the given size, so the child positions asserted below follow
	 * only from the sizes given.
	 */
	private static void layout(View v, int width, int height) {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, width, height);
	}

	/**
	 * Every event of a gesture shares down time 0; the event is recycled once dispatched.
	 */
	private static void touch(View v, int action, float x, float y, long time) {
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void wheelCurrentItemFollowsSetAndDragAndReportsChanges() {
		WheelView wheel = new WheelView(ctx);
		wheel.setViewAdapter(new AbstractWheelTextAdapter(ctx) {
			@Override
			public int getItemsCount() {
				return 5;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return "item" + index;
			}
		});
		final List<int[]> changes = new ArrayList<int[]>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});

		wheel.setCurrentItem(3);
		wheel.setCurrentItem(9); // out of range: ignored
		wheel.setCurrentItem(3); // unchanged: not reported
		assertEquals(3, wheel.getCurrentItem());
		// Only the move from 0 to 3 was heard, since the wheel starts at item 0.
		assertEquals(1, changes.size());
		assertEquals(0, changes.get(0)[0]);
		assertEquals(3, changes.get(0)[1]);

		// dragging down by two item heights shows the item two above
		wheel.setItemHeight(50);
		layout(wheel, 200, 250);
		touch(wheel, MotionEvent.ACTION_DOWN, 100, 100, 0);
		// Two moves of 50 pixels each, a second in all: two item heights of 50, taking item 3 to
		// item 1.
		touch(wheel, MotionEvent.ACTION_MOVE, 100, 150, 500);
		touch(wheel, MotionEvent.ACTION_MOVE, 100, 200, 1000);
		// No ACTION_UP is sent: the current item already changes during the drag.
		assertEquals(1, wheel.getCurrentItem());
		// The last reported change ends at 1.
		assertEquals(1, changes.get(changes.size() - 1)[1]);
	}

	@Test
	public void multiColumnListPutsEachItemInTheShorterColumnBelowFullWidthHeader() {
		MultiColumnListView list = new MultiColumnListView(ctx);
		View header = new View(ctx);
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
		list.addHeaderView(header);
		final int[] heights = { 100, 50, 60, 40 };
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return heights.length;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = new View(ctx);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[position]));
				return v;
			}
		});
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		layout(list, 400, 1000);

		// Header plus four items all fit in 1000 pixels, so every child is laid out, and getCount
		// includes the header.
		assertEquals(5, list.getChildCount());
		assertEquals(5, list.getCount());
		// The header spans the full 400 width, unlike the 200-wide items.
		assertEquals(400, list.getChildAt(0).getWidth());
		// columns 200 wide: item0 left, item1 right, item2 right (50 < 100), item3 left (100 < 110)
		int[] lefts = { 0, 200, 200, 0 };
		int[] tops = { 30, 30, 80, 130 };
		for (int i = 0; i < 4; i++) {
			// Child 0 is the header, so item i is child i + 1.
			View item = list.getChildAt(i + 1);
			assertEquals("left of item " + i, lefts[i], item.getLeft());
			assertEquals("top of item " + i, tops[i], item.getTop());
			assertEquals(200, item.getWidth());
		}

		// a tap on item 2 reports its list position (header included)
		touch(list, MotionEvent.ACTION_DOWN, 300, 100, 0);
		touch(list, MotionEvent.ACTION_UP, 300, 100, 50);
		// Point (300, 100) is in the right column between tops 80 and 140, inside item 2; with the
		// header ahead of it the reported position is 3.
		assertEquals(3, clicked[0]);
	}
}
