/*
 * Builds a PullDownView around a content view, sized to 480×800 px, and sends it whole drag
 * gestures. The tests check that a long enough pull calls the update handle once and that
 * isRunning blocks further refreshes until refreshComplete. They also check that nothing refreshes
 * while the view is disabled or while the content can still scroll up.
 */
package com.gy.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Pull to refresh: a long enough pull on content at its top asks for an update, once, until the refresh completes. */
@RunWith(RobolectricTestRunner.class)
public class PullDownViewTest {

    /**
     * JUnit makes a new instance for each test, so the count starts at zero in each.
     */
    private int updates;

    private PullDownView pullDownView(View content) {
        PullDownView view = new PullDownView(RuntimeEnvironment.getApplication());
        view.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setUpdateHandle(() -> updates++);
        // Measured and laid out by hand, since no window does it, so the touch handling has real
        // sizes.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /**
     * Sends a down at y 100, four moves each a quarter further, and an up at the full distance:
     * for 300 that is moves at 175, 250, 325 and 400, then the up at 400.
     */
    private static void pull(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    @Test
    public void aLongPullRefreshesOnceUntilCompleteAndAShortOneDoesNot() {
        View content = new View(RuntimeEnvironment.getApplication());
        content.setClickable(true);
        PullDownView view = pullDownView(content);

        // A 60 px pull is too short to start a refresh.
        pull(view, 60);
        assertEquals(0, updates);
        assertFalse(view.isRunning());

        pull(view, 300);
        assertEquals(1, updates);
        assertTrue(view.isRunning());
        // While the first refresh is still running, another long pull is ignored.
        pull(view, 300);
        assertEquals(1, updates);

        view.refreshComplete(new Date());
        assertFalse(view.isRunning());
        pull(view, 300);
        assertEquals(2, updates);
    }

    @Test
    public void noRefreshWhileDisabledOrWhileTheContentCanScrollUp() {
        ScrollView scrollView = new ScrollView(RuntimeEnvironment.getApplication());
        View tall = new View(RuntimeEnvironment.getApplication());
        tall.setMinimumHeight(4000);
        scrollView.addView(tall);
        PullDownView view = pullDownView(scrollView);

        view.setEnable(false);
        pull(view, 300);
        assertEquals(0, updates);

        view.setEnable(true);
        pull(view, 300);
        assertEquals(1, updates);
        view.refreshComplete(new Date());

        // The content now has 500 px above it, so the same pull scrolls the ScrollView back up
        // instead of refreshing.
        scrollView.scrollTo(0, 500);
        pull(view, 300);
        assertEquals(1, updates);
        assertTrue(scrollView.getScrollY() < 500);
    }
}
