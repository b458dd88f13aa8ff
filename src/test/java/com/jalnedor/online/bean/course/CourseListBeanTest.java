/*
 * Unit-tests CourseListBean.updateSourceView, which fills three text views from a course item's
 * source code. The same three views are reused across calls, as in a recycled list row, so each
 * case also checks that lines set for an earlier item are hidden again.
 */
package com.jalnedor.online.bean.course;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course's provenance lines on the bought-course screens. */
@RunWith(RobolectricTestRunner.class)
public class CourseListBeanTest {

    /**
     * Shared by every call within a test, so each call sees the text and visibility that earlier
     * calls left behind.
     */
    private final TextView source = new TextView(RuntimeEnvironment.getApplication());
    private final TextView transfer = new TextView(RuntimeEnvironment.getApplication());
    private final TextView change = new TextView(RuntimeEnvironment.getApplication());

    /**
     * Fills every provenance field, so only the source code decides which lines show.
     */
    private static CourseListBean.CourseItemBean item(int source) {
        CourseListBean.CourseItemBean item = new CourseListBean.CourseItemBean();
        item.source = source;
        item.sourceName = "name";
        item.transferRealName = "张三";
        item.originalCourse = "旧课";
        return item;
    }

    @Test
    public void transferAndGiftShowTheGiverAndAChangeShowsTheFormerCourse() {
        CourseListBean.updateSourceView(item(CourseSource.COURSE_ASSIGNMENT.getSource()), source, transfer, change);
        assertEquals("课程来源：name", source.getText().toString());
        assertEquals("转让人：张三", transfer.getText().toString());
        // An assignment shows the transferor and keeps the former-course line hidden.
        assertEquals(View.GONE, change.getVisibility());

        CourseListBean.updateSourceView(item(CourseSource.COURSE_SHARE.getSource()), source, transfer, change);
        assertEquals("赠送人：张三", transfer.getText().toString());

        // A change shows the former course and hides the transfer line that the gift before it
        // left visible.
        CourseListBean.updateSourceView(item(CourseSource.COURSE_CHANGE.getSource()), source, transfer, change);
        assertEquals(View.GONE, transfer.getVisibility());
        assertEquals(View.VISIBLE, change.getVisibility());
        assertEquals("原课程：旧课", change.getText().toString());
    }

    @Test
    public void aBoughtCourseHidesTheLinesThatARecycledRowStillShows() {
        CourseListBean.updateSourceView(item(CourseSource.COURSE_ASSIGNMENT.getSource()), source, transfer, change);
        // Follows an assignment call, so the purchase must hide the transfer line that the earlier
        // call made visible.
        CourseListBean.updateSourceView(item(CourseSource.ORDER_BUY.getSource()), source, transfer, change);
        assertEquals(View.GONE, transfer.getVisibility());
        assertEquals(View.GONE, change.getVisibility());
    }
}
