/*
 * Follows course 501 from locked to activated for a member created with PHONE. Before purchase, a
 * locked section opens ActiveCourseDialog, and the server refuses activation. After purchase, the
 * main screen shows a CourseVideoDialog offer on launch. Closing it leaves the course pending in
 * CourseActivationManager and adds a badge view on top of the content. Tapping the badge brings
 * the offer back; activating clears the pending state, removes the badge and opens the course
 * detail.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.home.Ui;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.course.dialog.ActiveCourseDialog;
import com.jalnedor.online.ui.course.dialog.ActiveSuccessDialog;
import com.jalnedor.online.ui.course.dialog.CourseVideoDialog;
import com.jalnedor.online.utils.CourseActivationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Activating a bought online+offline course, by a member of the test's own. */
public class CourseActivationTest extends AppTest {
    private static final String PHONE = "15500000002";

    @Test
    public void activateABoughtOnlineOfflineCourse() {
        Members.newMember(PHONE);

        // Not bought yet: a locked section asks for activation, which the server refuses.
        CourseDetailActivity.launchCourse(RuntimeEnvironment.getApplication(), "501");
        // The detail is built from the started intent with a controller, so it can be destroyed
        // before the main screen is launched.
        ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View screen = detail.get().getWindow().getDecorView();
        waitUntil(() -> find(screen, "目录") != null);
        click(screen, "目录");
        Ui.tapRow(screen, "预习 衣橱整理");
        // Tapping a locked section opens the activation dialog, and activating there sends the
        // request.
        Ui.tap(Ui.dialog(ActiveCourseDialog.class).getWindow().getDecorView(), R.id.tv_active_now);
        waitUntil(() -> "未购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        // The detail is torn down so that only the main screen's dialogs are in play afterwards.
        detail.pause().stop().destroy();

        // Bought, the main screen offers it with its trial video; closed, it leaves a badge.
        Members.buy("501", null, null);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A bought course that is not yet activated is offered in a dialog as soon as the main
        // screen starts.
        CourseVideoDialog offer = Ui.dialog(CourseVideoDialog.class);
        assertNotNull(find(offer.getWindow().getDecorView(), "课程：线上+线下私教课"));
        Ui.tap(offer.getWindow().getDecorView(), R.id.iv_close);
        assertFalse(offer.isShowing());
        // Closing the offer marks the course as pending in the shared CourseActivationManager
        // instance.
        assertTrue(CourseActivationManager.getInstance().isPendingCourse());
        ViewGroup content = main.findViewById(android.R.id.content);
        // The content frame gains a second child on top of the layout; that child, at index 1, is
        // the badge.
        assertEquals(2, content.getChildCount());
        View badge = content.getChildAt(1);

        // The badge brings the offer back; activating it opens the course, now activated.
        badge.performClick();
        CourseVideoDialog again = Ui.dialog(CourseVideoDialog.class);
        Ui.tap(again.getWindow().getDecorView(), R.id.tv_active_course);
        ActiveSuccessDialog done = Ui.dialog(ActiveSuccessDialog.class);
        // Activation clears the pending flag before the success dialog is used.
        assertFalse(CourseActivationManager.getInstance().isPendingCourse());
        Ui.tap(done.getWindow().getDecorView(), R.id.tv_goto_learn);
        CourseDetailActivity course = next();
        assertEquals("501", course.getIntent().getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));
        // The badge is gone once the course is activated, leaving only the layout.
        assertEquals(1, content.getChildCount());
    }
}
