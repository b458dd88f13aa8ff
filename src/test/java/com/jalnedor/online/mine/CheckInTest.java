/*
 * Covers check-in two ways. The QR test hands the main screen the result the capture screen would
 * return, so no camera runs. A session QR lands on the success screen, where claiming the gift
 * shows a QR dialog; once the server marks the gift received and the dialog is closed, the button
 * reads received. A second scan is refused with a dialog. The self check-in test goes through
 * settings, needs the agreement box, and takes a day from a date wheel, accepting only a day of
 * the past session.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.home.CheckInSuccessActivity;
import com.jalnedor.online.ui.mine.check_record.CheckRecordDetailActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Check in on site by the session's QR code, claim the check-in gift; self check-in from settings. */
public class CheckInTest extends MineTestBase {
    private static final String MEMBER = "13700137000";

    @Test
    public void checkInByQrCodeAndClaimTheGift() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View mine = mineTab(MEMBER, PASSWORD);
        // The QR text is the H5 sign-in route with a URL-encoded JSON of type session and info
        // 4014, the same id the gift is later marked received for.
        String qr = server().h5Url() + "#/signIn?params=" + Uri.encode("{\"type\":\"session\",\"info\":\"4014\"}");

        // The camera found nothing.
        scan(mine, 2, "");
        toast("扫描失败");

        // The same scan with type 1 and the QR text opens the success screen.
        scan(mine, 1, qr);
        CheckInSuccessActivity done = next();
        View screen = root(done);
        shows(screen, "签到成功", "吴同", "8", "上海周末班", "色卡一套", "确认领取");

        // The member shows the gift QR code; the staff scan it and hand over the gift.
        done.findViewById(R.id.fl_confirm_container).performClick();
        Dialog qrDialog = ShadowDialog.getLatestDialog();
        // The server marks the gift received while the dialog is open; the test expects closing
        // the dialog to report it.
        server().markGiftReceived(MEMBER, "4014");
        qrDialog.findViewById(R.id.iv_close).performClick();
        toast("礼品领取成功");
        assertEquals("礼品已领取", ((TextView) done.findViewById(R.id.btn_confirm)).getText().toString());

        // Scanning again is told apart.
        scan(mine, 1, qr);
        // The success screen started again is consumed, and the refusal is a new dialog, told
        // apart from the gift dialog by identity.
        next();
        waitUntil(() -> ShadowDialog.getLatestDialog() != qrDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已签到，请勿重新签到"));

        // 已购课程: the course was attended, in its row and in its detail
        View courses = tab(launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2);
        shows(courses, "形象管理线下课", "已上课");
        row(courses, "形象管理线下课").performClick();
        shows(root(next()), "已上课", "场次名称：上海周末班", "预约记录");
    }

    @Test
    public void selfCheckInForADayOfAPastSession() {
        settings().findViewById(R.id.rl_check_in).performClick();
        Activity selfCheck = next();
        View screen = root(selfCheck);
        shows(screen, "上海第0期");
        // Twenty days back is the session day that the record later shows at 09:00:00.
        LocalDate firstDay = LocalDate.now().minusDays(20);

        // Without the agreement ticked, tapping the row is refused with a toast.
        row(screen, "上海第0期").performClick();
        toast("请先阅读并同意《已上课签到确认书》");
        ((CheckBox) selfCheck.findViewById(R.id.cb_agree)).setChecked(true);

        // The picker starts at today, which is not a day of the session.
        row(screen, "上海第0期").performClick();
        pickDay(LocalDate.now());
        toast("不在上课日期内");

        row(screen, "上海第0期").performClick();
        pickDay(firstDay);
        toast("签到成功");
        // Lets the tap window pass before the row's record button is tapped.
        settle();

        click(row(screen, "上海第0期"), "签到记录");
        CheckRecordDetailActivity records = next();
        shows(root(records), "签到时间：" + firstDay + " 09:00:00");
    }

    /** Turns the date wheels of the picker to the day, confirms it, and confirms the check-in. */
    private static void pickDay(LocalDate day) {
        // The wheels are set one at a time, the month as getMonthValue, 1 for January. The looper
        // is idled after the ensure tap so that the confirmation dialog exists, and the latest
        // dialog is then that confirmation, whose sure button is tapped.
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelDatePicker wheels = picker.findViewById(R.id.iv_wheel_picker);
        wheels.setSelectedYear(day.getYear());
        wheels.setSelectedMonth(day.getMonthValue());
        wheels.setSelectedDay(day.getDayOfMonth());
        picker.findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
    }

    /** Taps the scan icon and hands the main screen what the capture screen returns. */
    private static void scan(View mine, int type, String text) {
        settle(); // a second tap within 500 ms is ignored
        mine.findViewById(R.id.iv_qrcode).performClick();
        // main is the screen mineTab last launched. Its start-for-result queue is drained until
        // the capture screen, skipping any other starts.
        ShadowActivity shadow = shadowOf(main);
        Intent capture;
        do {
            capture = shadow.getNextStartedActivityForResult().intent;
        } while (!CaptureActivity.class.getName().equals(capture.getComponent().getClassName()));
        // The same start also sits in the application's queue; it is consumed so that it does not
        // turn up in later checks of started activities.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result reaches the main screen as RESULT_OK with the type and text extras that the
        // capture screen defines.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent()
                .putExtra(CaptureActivity.RESULT_TYPE, type).putExtra(CaptureActivity.RESULT_STRING, text));
    }
}
