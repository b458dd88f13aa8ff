/*
 * Drives the coupon screens: the valid and expired lists, giving a coupon away through the share
 * dialog, and choosing a coupon at checkout. In that last case the result intent is handed back to
 * the buy screen by hand. The two helpers pick the coupon rows out of a list and read their
 * titles. The tall-screen qualifier lets every coupon row be laid out at once.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.mine.MyCouponActivity;
import com.jalnedor.online.view.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My coupons (Mine → 优惠券): the valid and the expired ones, giving one, picking one at the checkout. */
@Config(qualifiers = "h1200dp")
public class CouponTest extends AppTest {

    /**
     * Only laid-out children are seen, which is why the class asks for a 1200dp-high screen.
     * Children without a title view, such as headers or footers, are skipped.
     */
    private static List<View> coupons(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void myValidAndExpiredCoupons() {
        login();
        Activity mine = Screens.fromMine(R.id.ll_my_coupon);
        TextView tip = mine.findViewById(R.id.tv_coupon_canused_tip);
        // The tip only becomes visible once the coupons have loaded, so waiting for it also waits
        // for the list.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        RecyclerView list = Screens.rows(mine.getWindow().getDecorView(), 1);
        List<View> valid = coupons(list);
        // The count in the tip must match the number of valid rows shown. For example, three rows
        // give 您有3张优惠券可用于本课程.
        assertEquals("您有" + valid.size() + "张优惠券可用于本课程", tip.getText().toString());
        for (View row : valid) {
            assertFalse(title(row).equals("限时券"));
        }

        click(mine.getWindow().getDecorView(), "失效券");
        Activity expired = next();
        RecyclerView old = Screens.rows(expired.getWindow().getDecorView(), 1);
        assertTrue(texts(old).toString(), texts(old).contains("限时券"));
    }

    @Test
    public void giveACouponToAFriend() {
        login();
        Activity mine = Screens.fromMine(R.id.ll_my_coupon);
        List<View> valid = coupons(Screens.rows(mine.getWindow().getDecorView(), 1));
        View giftable = null;
        View other = null;
        // Sorts the rows by whether the gift mark shows. If several rows fall on one side, the
        // last one wins. If either kind is missing, the later click fails on null.
        for (View row : valid) {
            if (row.findViewById(R.id.tv_course_gift).getVisibility() == View.VISIBLE) {
                giftable = row;
            } else {
                other = row;
            }
        }
        // a coupon that is not to be given: the server refuses the card
        other.findViewById(R.id.tv_coupon_gift).performClick();
        waitUntil(() -> "该优惠券不可赠送".equals(ShadowToast.getTextOfLatestToast()));

        // A giftable coupon opens the share dialog instead of a refusal toast.
        giftable.findViewById(R.id.tv_coupon_gift).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Screens.tapInDialog(R.id.share_to_wx);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing to WeChat starts a chooser. The card text sits in the EXTRA_TEXT of the intent
        // wrapped inside it.
        String card = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(card, card.contains("送你一张" + title(giftable)));
    }

    @Test
    public void pickACouponAtTheCheckout() {
        login();
        CourseDetailActivity.launchCourse(RuntimeEnvironment.getApplication(), "202");
        Activity detail = next();
        Screens.waitShows(detail.getWindow().getDecorView(), "色彩搭配进阶");
        detail.findViewById(R.id.tv_buy).performClick();
        Activity buy = next();
        buy.findViewById(R.id.rl_coupon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(buy).getNextStartedActivityForResult();
        // The coupon picker is started for a result, so the test launches the captured intent
        // itself to get a live activity.
        Activity picker = launch(started.intent);
        RecyclerView list = Screens.rows(picker.getWindow().getDecorView(), 1);
        // opened for a course: its own coupon is offered, and no coupon can be given from here
        assertTrue(texts(list).toString(), texts(list).contains("色彩课专享券"));
        assertEquals(View.INVISIBLE, coupons(list).get(0).findViewById(R.id.tv_coupon_gift).getVisibility());
        Screens.tapRow(list, "色彩课专享券");
        assertTrue(picker.isFinishing());

        // Feeds the picker's result code and intent back to the buy screen, as the system would on
        // return.
        shadowOf(buy).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Course 202 costs 299.00, so a 50.00 coupon leaves 299.00 - 50.00 = 249.00 to pay.
        assertEquals("¥50.00", ((TextView) buy.findViewById(R.id.tv_cashier_coupon_amount)).getText().toString());
        assertEquals("249.00", ((TextView) buy.findViewById(R.id.tv_total_amount)).getText().toString());
    }

    @Test
    public void myCouponsAreListedOnceWhenTheScreenIsRecreated() {
        login();
        Screens.mine().findViewById(R.id.ll_my_coupon).performClick();
        ActivityController<MyCouponActivity> coupons = Robolectric.buildActivity(MyCouponActivity.class, nextStarted()).setup();
        coupons.recreate();
        allAnswered();
        // Exactly one fragment may sit in the container after recreation. Two would mean the list
        // was added again on top of the restored one.
        assertEquals(1, coupons.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_container).count());
    }
}
