/*
 * Lays out three custom views without a window, feeds them synthetic touch sequences, and checks
 * what they report. It covers the side bar's letter callbacks, the pager's page and children, and
 * the slide layout's positions and statuses.
 */
package com.zalvalio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.view_btb.SlideDetailsLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Side bar letters, the main pager that ignores swipes, and the product page's two-page slide. */
@RunWith(RobolectricTestRunner.class)
public class AppViewsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Measures with EXACTLY specs and lays out at the origin, so each view gets the given size
     * without a parent.
     */
    private static void layout(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /**
     * Down time and meta state are both 0. Recycling returns the event to the shared pool after
     * dispatch.
     */
    private static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Goes down at the start, makes four moves at quarter steps 10 ms apart, and lifts at 50 ms;
     * for 350 to 50 the moves land on 275, 200, 125 and 50.
     */
    private static void swipe(View v, float fromX, float fromY, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
        for (int i = 1; i <= 4; i++) {
            touch(v, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, i * 10);
        }
        touch(v, MotionEvent.ACTION_UP, toX, toY, 50);
    }

    @Test
    public void sideBarReportsTheLetterUnderTheFinger() {
        SideBarView bar = new SideBarView(ctx);
        layout(bar, 30, 270); // 27 letters, 10 px each
        final List<String> events = new ArrayList<String>();
        bar.setOnLetterSelectListen(new SideBarView.LetterSelectListener() {
            public void onLetterSelected(String letter) { events.add("select " + letter); }
            public void onLetterChanged(String letter) { events.add("change " + letter); }
            public void onLetterReleased(String letter) { events.add("release " + letter); }
            public void onLetterReleasedEmpty() { events.add("release none"); }
        });
        // y 15 lies in the second 10 px slot, reported as select B. The move to 18 stays in that
        // slot, so no change B is expected.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 15, 0);
        touch(bar, MotionEvent.ACTION_MOVE, 10, 18, 10);
        // 265 falls in the last slot, 260 to 270, which the assertion expects to be #.
        touch(bar, MotionEvent.ACTION_MOVE, 10, 265, 20);
        touch(bar, MotionEvent.ACTION_UP, 10, 265, 30);
        touch(bar, MotionEvent.ACTION_DOWN, 10, 0, 40);
        // 300 is past the 270 px bar; it is expected as change null and then a release with no
        // letter.
        touch(bar, MotionEvent.ACTION_MOVE, 10, 300, 50);
        touch(bar, MotionEvent.ACTION_UP, 10, 300, 60);
        assertEquals("[select B, change #, release #, select A, change null, release none]", events.toString());
    }

    @Test
    public void noCachePagerKeepsOnePageAndIgnoresSwipesWhenScrollDisabled() {
        NoCacheViewPager pager = new NoCacheViewPager(ctx);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setTag(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Pages are 400 px wide, so each 300 px leftward swipe covers three quarters of a page.
        layout(pager, 400, 600);

        pager.setScrollEnable(false);
        swipe(pager, 350, 300, 50, 300);
        assertEquals(0, pager.getCurrentItem());

        pager.setScrollEnable(true);
        swipe(pager, 350, 300, 50, 300);
        assertEquals(1, pager.getCurrentItem());
        // Only the current page stays as a child; no neighbour is kept around page 1.
        assertEquals(1, pager.getChildCount());
        assertEquals(1, pager.getChildAt(0).getTag());

        // A jump without a swipe also leaves exactly one child, now the view tagged 2.
        pager.setCurrentItem(2);
        assertEquals(1, pager.getChildCount());
        assertEquals(2, pager.getChildAt(0).getTag());
    }

    @Test
    public void slideDetailsOpensOnPullUpAndCloses() {
        SlideDetailsLayout layout = new SlideDetailsLayout(ctx);
        View goods = new View(ctx);
        View details = new View(ctx);
        layout.addView(goods);
        layout.addView(details);
        layout(layout, 100, 200);
        final List<SlideDetailsLayout.Status> statuses = new ArrayList<SlideDetailsLayout.Status>();
        layout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            public void onStatucChanged(SlideDetailsLayout.Status status) { statuses.add(status); }
        });

        // a short pull springs back
        swipe(layout, 50, 150, 50, 130);
        // The 20 px pull is a tenth of the 200 px height, below the fifth (40 px) needed to open.
        // Idling the paused main looper for a second lets the spring-back run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, goods.getTop());
        assertEquals(0, statuses.size());

        // pulling up more than a fifth of the height opens the details page
        swipe(layout, 50, 150, 50, 50);
        // The 100 px pull is half the height, well past the fifth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, details.getTop());
        assertEquals(SlideDetailsLayout.Status.OPEN, statuses.get(statuses.size() - 1));

        layout.smoothClose(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, goods.getTop());
        // Closed again, the details page sits just below the 200 px layout. Only two status
        // changes were reported overall, none for the short pull.
        assertEquals(200, details.getTop());
        assertEquals("[OPEN, CLOSE]", statuses.toString());
    }
}
