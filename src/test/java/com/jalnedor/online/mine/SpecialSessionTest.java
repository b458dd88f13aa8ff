/*
 * Lists an agent's special sessions from the Mine tab and checks three behaviours: saving one
 * session's QR code, a start-date picker that survives a screen recreation, and a status filter
 * that keeps its choice. Each test opens the list through the base class's row and mineTab
 * helpers. It then drives the screens by clicks, dialogs and wheel pickers, and checks the result
 * through the texts on screen and the latest toast or dialog.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.special.MineSpecialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An agent's special sessions (我的专场) and their QR codes. */
public class SpecialSessionTest extends MineTestBase {

    @Test
    public void seeMySpecialSessionsAndSaveTheQrCodeOfOne() {
        // Grants the storage write permission and creates the public Downloads folder before
        // anything else, so the later save step has the permission and the folder it writes under.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        row(mineTab(), "我的专场").performClick();
        View screen = root(next());
        shows(screen, "上海周末班", "上海第0期", "已结束", "联系人：林美");

        row(screen, "上海第0期").findViewById(R.id.btn_special_qr_code).performClick();
        // The latest dialog is taken only once it holds the share-QR layout, so the test never
        // reads an earlier or half-built dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qr) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView image = qr.findViewById(R.id.iv_qrcode);
        // Download is tapped only after the QR drawable has loaded, so there is an image for the
        // save to use.
        waitUntil(() -> image.getDrawable() != null);
        qr.findViewById(R.id.ll_download).performClick();
        toast("保存成功");
    }

    @Test
    public void theFiltersDatePickerOutlivesARecreationAndFebruaryFollowsTheYear() {
        row(mineTab(), "我的专场").performClick();
        ActivityController<MineSpecialActivity> special = Robolectric.buildActivity(MineSpecialActivity.class, nextStarted()).setup();
        special.get().findViewById(R.id.filter_special_common).performClick();
        special.get().findViewById(R.id.input_session_start_time).performClick();
        // Recreating the activity while the date dialog is open checks that the picker is shown
        // again afterwards, not lost with the old instance.
        special.recreate();
        waitUntil(() -> true);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        WheelPicker year = picker.findViewById(R.id.select_year_picker);
        WheelPicker month = picker.findViewById(R.id.select_month_picker);
        // Position 2024 - 1970 = 54 selects 2024, assuming the year wheel starts at 1970. January
        // (position 0) is picked so that the next month is February.
        year.setSelectedItemPosition(2024 - 1970);
        month.setSelectedItemPosition(0);
        int step = 0;
        // Each try drags one pixel further than the last, until the month wheel leaves January.
        // step then holds the smallest drag that moves a wheel by one item.
        while (month.getCurrentItemPosition() == 0) {
            drag(month, ++step); // to 2月, one item on
        }
        // The same drag length moves the year wheel one item on, from 2024 to 2025.
        drag(year, step); // to 2025
        // February 2025 is not a leap-year February, so the day wheel must be rebuilt with 28
        // entries. If the days did not follow the year, it would still show 29 from 2024.
        assertEquals(28, ((WheelPicker) picker.findViewById(R.id.select_day_picker)).getData().size());
    }

    /**
     * Fakes a vertical swipe at x = 10 from y = 300 up by the given number of pixels. Down, move
     * and up share one timestamp, so a larger up value gives a longer drag.
     */
    private static void drag(WheelPicker wheel, int up) {
        long t = System.currentTimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 - up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 - up, 0));
    }

    @Test
    public void aPickedStatusStaysWhenTheFilterIsConfirmedAgain() {
        row(mineTab(), "我的专场").performClick();
        View screen = root(next());
        shows(screen, "上海周末班", "上海第0期");
        click(screen.findViewById(R.id.filter_special_common));
        click(screen.findViewById(R.id.input_session_state));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelPicker wheel = picker.findViewById(R.id.iv_wheel_picker);
        // Selects the status by its place in the wheel's data, so the test does not depend on the
        // order of the statuses.
        wheel.setSelectedItemPosition(wheel.getData().indexOf("已结束"));
        click(picker.findViewById(R.id.tv_ensure));
        click(screen.findViewById(R.id.btn_select_confirm));
        // Confirming the filter reloads the list, and the other session disappears because only
        // ended sessions now match.
        waitUntil(() -> !texts(screen).contains("上海周末班"));
        // the panel opens again showing 已结束, and is confirmed unchanged
        click(screen.findViewById(R.id.filter_special_common));
        // Confirming a second time without touching the wheel must reuse the status picked
        // earlier. If it did not, the other session would come back.
        click(screen.findViewById(R.id.btn_select_confirm));
        allAnswered();
        shows(screen, "上海第0期");
        assertFalse(texts(screen).toString(), texts(screen).contains("上海周末班"));
    }
}
