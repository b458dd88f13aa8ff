/*
 * Drives the agent's student-course list with Robolectric. Each test logs in, opens the list from
 * Mine with Screens.fromMine, and checks rows by their tv_status text or the texts helper. The
 * booking test first logs in as the student to create and pay an order, then logs in again with
 * login() to see that course from the agent's side. Both pick helpers follow one path: a click
 * opens a BottomPickerDialog, the wheel is moved to the label's index and confirmed, and the
 * filter view then shows the label.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.view.BottomPickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An agent's student courses (Mine → 学员课程): filter, search, book or cancel for a student. */
public class StudentCourseTest extends AppTest {

    /**
     * A row without a tv_status view gives a NullPointerException here, so the filter loops check
     * for that view before calling this.
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    /** Turns the wheel of the picker that shows to the label, and confirms. */
    private static void pick(String label) {
        // Both the type and isShowing are checked, so an earlier dialog that is still the latest
        // one, or a picker not yet shown, is never read.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomPickerDialog && ShadowDialog.getLatestDialog().isShowing());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelPicker wheel = picker.findViewById(R.id.iv_wheel_picker);
        // A label that is not in getData gives -1, so a label must match one of the wheel's
        // entries exactly.
        wheel.setSelectedItemPosition(wheel.getData().indexOf(label));
        picker.findViewById(R.id.tv_ensure).performClick();
    }

    private static void pick(Activity screen, int filter, String label) {
        screen.findViewById(filter).performClick();
        pick(label);
        // Waiting for the filter view to show the label confirms the choice took effect before the
        // test reads the list.
        Screens.waitShows(screen.findViewById(filter), label);
    }

    @Test
    public void bookAndCancelASessionForAStudent() {
        login("13900139000", PASSWORD);
        // The student creates the order and the test server marks it paid; login() then switches
        // back to the account whose list is checked.
        server().markPaid(Screens.unpaidOrder("401", 1, 1));
        login();
        Activity courses = Screens.fromMine(R.id.ll_course_stuent);
        RecyclerView list = Screens.rows(courses.getWindow().getDecorView(), 1);
        View row = list.getChildAt(0);
        assertTrue(texts(row).containsAll(List.of("形象管理线下课", "周同", "13900139000", "现场课")));
        assertEquals("待预约", status(row));
        // A course with no booking shows no session name; after booking, the session text appears
        // in the row.
        assertFalse(row.findViewById(R.id.tv_session_name).isShown());

        click(row, "约课");
        Activity signup = next();
        RecyclerView sessions = Screens.rows(signup.getWindow().getDecorView(), 1);
        // The session is chosen by its text, so the test does not depend on where it sits among
        // the sessions.
        Screens.tapRow(sessions, "上海第1期");
        click(signup.getWindow().getDecorView(), "确定预约");
        Activity done = next();
        Screens.waitShows(done.getWindow().getDecorView(), "上海第1期");

        // the list reloads on the booking: the student's course waits for class, at that session
        waitUntil(() -> "待上课".equals(status(list.getChildAt(0))));
        assertTrue(texts(list.getChildAt(0)).contains("上海第1期"));
        // The toast confirms the cancel request, but the status changes only after the list
        // reloads, so the two waits are separate.
        click(list.getChildAt(0), "预约取消");
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "已取消".equals(status(list.getChildAt(0))));
    }

    @Test
    public void filterStudentCoursesByModeAndStatus() {
        login();
        Activity courses = Screens.fromMine(R.id.ll_course_stuent);
        View root = courses.getWindow().getDecorView();
        RecyclerView list = Screens.rows(root, 1);

        // The status filter comes first, and every row must then read the chosen status.
        pick(courses, R.id.filter_course_status, "已上课");
        Screens.settle();
        // Waiting on visibility, a row and the status together avoids passing early on an
        // unfiltered first row that happens to have that status.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 && "已上课".equals(status(list.getChildAt(0))));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that have a tv_status view are checked; any others would fail inside
            // status().
            if (list.getChildAt(i).findViewById(R.id.tv_status) != null) {
                assertEquals("已上课", status(list.getChildAt(i)));
            }
        }
        // the student has no stage course
        pick(courses, R.id.filter_course_type, "阶段课");
        Screens.waitShows(root, "暂无数据");
    }

    @Test
    public void filterStudentCoursesByCourse() {
        login();
        Activity courses = Screens.fromMine(R.id.ll_course_stuent);
        View root = courses.getWindow().getDecorView();
        Screens.rows(root, 1);
        // The common filter starts a separate screen for a result. Robolectric records that start
        // without running it, so the test launches the recorded intent and passes the result back
        // itself.
        courses.findViewById(R.id.filter_course_common).performClick();
        ShadowActivity.IntentForResult started = shadowOf(courses).getNextStartedActivityForResult();
        Activity filter = launch(started.intent);
        filter.findViewById(R.id.rl_sel_course).performClick();
        // the student has no copy of the stage course
        pick("形象顾问阶段课");
        Screens.waitShows(filter.findViewById(R.id.tv_sel_course), "形象顾问阶段课");
        Screens.later();
        filter.findViewById(R.id.tv_ensure).performClick();
        // The filter screen's result code and intent are delivered to the course list, which must
        // then show its empty text for that course.
        shadowOf(courses).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Screens.waitShows(root, "暂无数据");
    }

    @Test
    public void searchStudentCoursesByNameOrPhone() {
        login();
        Activity courses = Screens.fromMine(R.id.ll_course_stuent);
        // The query runs on the keyboard's search action and not on text change, so every setText
        // is followed by onEditorAction.
        courses.findViewById(R.id.ll_search).performClick();
        Activity search = next();
        Screens.settle();
        EditText input = search.findViewById(R.id.et_home_search);
        input.setText("周同");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = Screens.rows(search.getWindow().getDecorView(), 1);
        // A search by name finds the row, which also shows the student's phone.
        assertTrue(texts(list.getChildAt(0)).contains("13900139000"));

        Screens.settle();
        input.setText("王五");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name that matches no student leaves the empty-state text.
        Screens.waitShows(search.getWindow().getDecorView(), "暂无数据");
    }
}
