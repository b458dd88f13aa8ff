/*
 * Tests booking sessions of a bought offline course from the purchased-courses tab, on a screen
 * 1600dp tall so more rows are laid out. The courses helper makes a new member, buys the course
 * and returns the reloaded tab. openBooking and rebook both tap that tab's 约课 and wait for a named
 * session; rebook also confirms the dialog and returns its message. The first test walks through
 * the province and city filters, pays a session's site fee, and re-books until no chances are
 * left. The second books, cancels and lists the records.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalnedor.online.R;
import com.jalnedor.online.buy.BuyTestBase;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.CourseSignupRecordsActivity;
import com.jalnedor.online.ui.course.CourseSignupSuccessActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking (约课) a session of a bought offline course from the 已购课程 tab, paying a
 * session's site fee, re-booking, cancelling, and the booking records.
 */
@Config(qualifiers = "h1600dp")
public class BookingTest extends BuyTestBase {

    @Test
    public void paysASessionsSiteFeeThenRebooksUntilNoChangesAreLeft() {
        View courses = courses("13760000061");
        Activity signup = openBooking(courses, "上海第2期(含场地费)");
        allAnswered(); // the provinces of the filters come by a request of their own
        tap(signup.findViewById(R.id.filter_city));
        // Picking a city before a province is refused with a toast.
        toast("请先选择省份");
        pick(signup.findViewById(R.id.filter_province), "北京");
        // Choosing 北京 must replace the list, not extend it: the 上海 session goes and the 北京 one
        // comes.
        waitUntil(() -> !shown(signup).contains("上海第1期") && shown(signup).contains("北京第1期"));
        pick(signup.findViewById(R.id.filter_province), "上海");
        pick(signup.findViewById(R.id.filter_city), "上海市");
        waitUntil(() -> !shown(signup).contains("北京第1期"));
        tapRow(signup.getWindow().getDecorView(), "上海第2期(含场地费)");
        TextView ensure = signup.findViewById(R.id.tv_sign_up_ensure);
        // A session with a site fee labels the button 确定预约并支付 instead of 确定预约.
        assertEquals("确定预约并支付", ensure.getText().toString());
        tap(ensure);
        // Without weChatPays the first payment fails; the retry after it must succeed.
        toast("支付失败");
        weChatPays();
        tap(ensure);
        toast("支付成功");
        CourseSignupSuccessActivity booked = next();
        assertTrue(shown(booked), shown(booked).contains("上课地址：上海市徐汇区漕溪北路8号"));
        // The same tab view updates to show the booking as 待上课.
        waitUntil(() -> texts(courses).contains("待上课"));

        // Each re-booking uses up one chance, so the confirmation counts down: 2 left before the
        // first re-booking, 1 before the second.
        assertEquals("您还剩2次预约机会，确定报名吗？", rebook(courses, "上海第1期"));
        assertTrue(shown(next()).contains("上课地址：上海市静安区南京西路100号"));
        assertEquals("您还剩1次预约机会，确定报名吗？", rebook(courses, "北京第1期"));
        assertTrue(shown(next()).contains("上课地址：北京市朝阳区建国路88号"));
        Activity again = openBooking(courses, "上海周末班");
        tapRow(again.getWindow().getDecorView(), "上海周末班");
        tap(again.findViewById(R.id.tv_sign_up_ensure));
        // After two re-bookings the count is 0, and a further booking is refused with a toast.
        toast("当前剩余预约次数为0");
    }

    @Test
    public void booksCancelsAndListsTheBookings() {
        View courses = courses("13760000062");
        Activity signup = openBooking(courses, "上海第1期");
        assertFalse(signup.findViewById(R.id.tv_sign_up_ensure).isEnabled()); // no session picked yet
        tapRow(signup.getWindow().getDecorView(), "上海第1期");
        // A session without a site fee only books, with no payment step.
        tap(signup, "确定预约");
        assertTrue(shown(next()).contains("上海第1期"));
        waitUntil(() -> texts(courses).contains("待上课"));
        // its detail says so too, and offers to change the booking
        tapRow(courses, "形象管理线下课");
        Activity detail = next();
        // The course detail repeats the booking state with the session name and offers 改约课.
        waitUntil(() -> shown(detail).contains("待上课, 场次名称：上海第1期") && shown(detail).contains("改约课"));

        tap(courses.findViewById(R.id.tv_reservation_cancel));
        toast("取消成功");
        // The row on the courses tab turns to 已取消 once the cancellation succeeds.
        waitUntil(() -> texts(courses).contains("已取消"));

        tap(courses.findViewById(R.id.tv_reservation_record));
        CourseSignupRecordsActivity records = next();
        // the records and the course above them come by two requests
        waitUntil(() -> shown(records).contains("上海第1期") && shown(records).contains("形象管理线下课"));
    }

    /** A new member who bought 形象管理线下课: their 已购课程 tab (现场课程). */
    private static View courses(String phone) {
        ActivityController<MainActivity> main = newMember(phone);
        // The course is bought after the member exists, then pausing and resuming the main screen
        // makes its tab reload and list it.
        buyOfflineCourse();
        View courses = tab(main.pause().resume().get(), 2);
        waitUntil(() -> texts(courses).contains("形象管理线下课"));
        return courses;
    }

    /** Taps 约课 on the course's row: the sessions of 我要约课, once this one shows. */
    private static Activity openBooking(View courses, String session) {
        // tv_reservation is looked up in the whole tab, so the first row's 约课 is tapped; each
        // member here has bought one course.
        tap(courses.findViewById(R.id.tv_reservation));
        Activity signup = next();
        waitUntil(() -> shown(signup).contains(session));
        return signup;
    }

    /** Re-books the booked course on another session; answers the confirmation's text, confirmed. */
    private static String rebook(View courses, String session) {
        Activity signup = openBooking(courses, session);
        tapRow(signup.getWindow().getDecorView(), session);
        tap(signup, "确定预约");
        // A re-booking asks for confirmation; the test waits until the latest dialog is actually
        // showing before reading it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The message is read before confirming, because confirming closes the dialog.
        String text = ((TextView) confirm.findViewById(R.id.tv_message_diolag)).getText().toString();
        tap(confirm.findViewById(R.id.dialog_sure));
        return text;
    }
}
