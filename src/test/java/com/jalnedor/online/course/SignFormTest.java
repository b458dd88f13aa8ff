/*
 * Follows a bought offline course's registration form from the purchased-courses tab to its signed
 * detail. BuyTestBase supplies the member, the purchase and the helpers. The main screen is paused
 * and resumed so its tab loads again after the purchase. The signing dialog is confirmed empty
 * first, which must show a toast and leave it open. A stroke is then drawn with raw touch events
 * and confirmed, which opens the detail screen, and the test waits until the signed image has
 * loaded.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnedor.online.R;
import com.jalnedor.online.buy.BuyTestBase;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.mine.sign_form.InputSignFormActivity;
import com.jalnedor.online.ui.mine.sign_form.InputSignFormDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The registration form (报名表) of a bought offline course, opened from its row in 已购课程,
 * asks for a handwritten signature, uploaded to Aliyun OSS, then submits the signed form.
 */
@Config(qualifiers = "h1600dp")
public class SignFormTest extends BuyTestBase {

    @Test
    public void signsAndSubmitsTheForm() {
        ActivityController<MainActivity> main = newMember("13760000071");
        buyOfflineCourse();
        // Pausing and resuming makes the tab fetch again, so the new course's row appears.
        View courses = tab(main.pause().resume().get(), 2);
        waitUntil(() -> texts(courses).contains("填写报名表"));
        tapRow(courses, "填写报名表");
        InputSignFormActivity form = next();
        View sign = form.findViewById(R.id.btn_create_form);
        // the form has come: its loading guide is gone
        waitUntil(() -> sign.isShown() && form.findViewById(R.id.guide_common_view).getVisibility() == View.GONE);

        tap(sign);
        // The signing pad is the latest dialog shown after the tap.
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        tap(pad.findViewById(R.id.btn_confirm));
        toast("请签字");
        assertTrue(pad.isShowing());

        // signed: the signature goes up to OSS, the form is submitted and shows its image
        View board = pad.findViewById(R.id.signature_view);
        // A down, a move and an up draw one stroke from (20,30) to (120,80); all three events use
        // the same timestamp.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 80, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 80, 0));
        tap(pad.findViewById(R.id.btn_confirm));
        InputSignFormDetailActivity signed = next();
        // loaded() is polled, since the image arrives after the detail screen opens.
        waitUntil(() -> loaded(signed.findViewById(R.id.iv_sign_form)));
    }
}
