/*
 * Exercises the agent's student-order list, also opened from Mine, with Robolectric: a refund
 * request on a paid order, filters by status, course and date, the search screen, and the course
 * detail of an order. Tests that need a paid order first log in as the student to create and pay
 * it, then call login() to see it from the agent's side. Filters work either through a wheel
 * dialog or through a separate screen started for a result, and rows are checked one by one
 * through tv_status or the texts helper. One test reads the activity's private requestBean field
 * by reflection to see what the filter sends.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.MemberOrderRequestBean;
import com.jalnedor.online.ui.mine.CourseStateDetailActivity;
import com.jalnedor.online.ui.mine.StudentOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** An agent's student orders (Mine → 学员订单): filter, search, detail and its courses, refund request. */
public class StudentOrderTest extends AppTest {
    /**
     * The student's account phone, used as the login name and as the text expected in rows and in
     * the refund confirmation.
     */
    private static final String STUDENT = "13900139000";

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void requestARefundForAStudentOrder() {
        login(STUDENT, PASSWORD);
        String orderNo = Screens.unpaidOrder("202", 2, 1);
        // The order is paid before the agent logs in, so the agent's list shows it as "已完款".
        server().markPaid(orderNo);
        login();
        Activity orders = Screens.fromMine(R.id.ll_student_order);
        RecyclerView list = Screens.rows(orders.getWindow().getDecorView(), 1);
        assertEquals("已完款", status(list.getChildAt(0)));
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("周同", STUDENT, "色彩搭配进阶")));

        // The refund button opens a confirm dialog that names the student, phone and course;
        // dialog_sure then sends the request.
        list.getChildAt(0).findViewById(R.id.tv_apply_refund).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("确定为学员周同（13900139000）申请色彩搭配进阶的退款吗？"));
        Screens.tapInDialog(R.id.dialog_sure);
        // The row is read again after the status changes, because the list refreshes after the
        // request.
        waitUntil(() -> "退款申请中".equals(status(list.getChildAt(0))));
        // The latest dialog is looked up again instead of reusing confirm, so the dialog checked
        // here is the one shown after the request.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("温馨提示"));

        // Tapping the row opens the order detail, which must show the order number and the same
        // refund status.
        list.getChildAt(0).performClick();
        StudentOrderDetailActivity detail = next();
        Screens.waitShows(detail.getWindow().getDecorView(), orderNo);
        assertEquals("退款申请中", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void filterStudentOrdersByStatus() {
        login();
        Activity orders = Screens.fromMine(R.id.ll_student_order);
        RecyclerView list = Screens.rows(orders.getWindow().getDecorView(), 1);
        orders.findViewById(R.id.filter_order_status).performClick();
        // The dialog is read right after the click, and position 6 is selected by index; the wait
        // below expects it to be "已完款", so reordering the status list breaks this test.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelPicker) picker.findViewById(R.id.iv_wheel_picker)).setSelectedItemPosition(6);
        picker.findViewById(R.id.tv_ensure).performClick();
        Screens.waitShows(orders.findViewById(R.id.filter_order_status), "已完款");
        Screens.settle();
        // The wait covers both a row and its status, so an unfiltered first row cannot pass early.
        waitUntil(() -> list.getChildCount() > 0 && "已完款".equals(status(list.getChildAt(0))));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_status) != null) {
                assertEquals("已完款", status(list.getChildAt(i)));
            }
        }
    }

    @Test
    public void filterStudentOrdersByCourse() {
        login();
        Activity orders = Screens.fromMine(R.id.ll_student_order);
        RecyclerView list = Screens.rows(orders.getWindow().getDecorView(), 1);
        // The screen button opens the filter panel; its course field starts a course-search screen
        // for a result.
        orders.findViewById(R.id.filter_order_screen).performClick();
        orders.findViewById(R.id.input_course_name).performClick();
        // Robolectric only records the start, so launch builds the course screen from that intent.
        Intent started = shadowOf(orders).getNextStartedActivityForResult().intent;
        Activity courses = launch(started);
        ((EditText) courses.findViewById(R.id.et_search)).setText("形象管理");
        courses.findViewById(R.id.tv_search).performClick();
        RecyclerView found = courses.findViewById(R.id.rv_course);
        // Searching "形象管理" must give exactly one course, shown with its price.
        waitUntil(() -> found.getChildCount() == 1);
        assertTrue(texts(found).containsAll(List.of("形象管理线下课", "￥2999.00")));
        // Tapping the row selects the course and btn_confirm sets the result, which receiveResult
        // then hands back to the order list.
        found.getChildAt(0).performClick();
        Screens.later();
        courses.findViewById(R.id.btn_confirm).performClick();
        shadowOf(orders).receiveResult(started, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
        Screens.waitShows(orders.findViewById(R.id.input_course_name), "形象管理线下课");

        // Confirming the panel applies the chosen course, and every row that has a status must
        // then name that course.
        orders.findViewById(R.id.btn_select_confirm).performClick();
        Screens.settle();
        waitUntil(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("形象管理线下课"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_status) != null) {
                assertTrue(texts(list.getChildAt(i)).contains("形象管理线下课"));
            }
        }
    }

    @Test
    public void filterStudentOrdersWithoutDatesSendsNoTimes() {
        login();
        Activity orders = Screens.fromMine(R.id.ll_student_order);
        Screens.rows(orders.getWindow().getDecorView(), 1);
        orders.findViewById(R.id.filter_order_screen).performClick();
        orders.findViewById(R.id.btn_select_confirm).performClick();
        // requestBean is read by its field name through reflection, so renaming it in the activity
        // breaks this test. With no dates picked, both times must be empty strings and not null.
        MemberOrderRequestBean sent = ReflectionHelpers.getField(orders, "requestBean");
        assertEquals("", sent.startTime);
        assertEquals("", sent.endTime);
        Screens.settle();
    }

    @Test
    public void searchStudentOrdersByNameOrPhone() {
        login();
        Activity orders = Screens.fromMine(R.id.ll_student_order);
        orders.findViewById(R.id.ll_search).performClick();
        Activity search = next();
        Screens.settle();
        EditText input = search.findViewById(R.id.et_home_search);
        // An empty query is refused with a toast before any text is typed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("周同");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = Screens.rows(search.getWindow().getDecorView(), 1);
        assertTrue(texts(list.getChildAt(0)).contains(STUDENT));

        Screens.settle();
        input.setText("王五");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This screen's empty text differs from the one on the course search.
        Screens.waitShows(search.getWindow().getDecorView(), "暂无学员订单");
    }

    @Test
    public void showTheCourseOfAStudentOrder() {
        login();
        // start gets a fixed order number, so that order and its one course must exist on the test
        // server.
        StudentOrderDetailActivity.start(Screens.fromMine(R.id.ll_student_order), "JS20240101000005");
        CourseStateDetailActivity course = Screens.courseStates(next(), 1);
        assertTrue(texts(course.getWindow().getDecorView()).containsAll(List.of("课程详情", "形象管理线下课", "已上课")));
        View row = ((RecyclerView) course.findViewById(R.id.rv_course_state)).getChildAt(0);
        // The row's texts must match exactly and in this order: course, payment status, class
        // status, and the package line.
        assertEquals(List.of("形象管理线下课", "已完款", "已上课", "所属套餐形象管理线下课"), texts(row));
    }
}
