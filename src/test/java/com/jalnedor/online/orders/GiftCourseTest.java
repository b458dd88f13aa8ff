/*
 * Checks giving a paid course order's spare copies from the order detail. The detail shows its
 * claim records, and the WeChat share carries a claim link for the order. The second test places
 * an order that is only partly paid, through Screens.unpaidOrder, and the list refuses to give it.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.MyOrderDetailActivity;
import com.jalnedor.online.view.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Giving the extra copies of a paid course order to friends, from the order detail. */
public class GiftCourseTest extends AppTest {

    @Test
    public void giveACopyOfAPaidOrderToAFriend() {
        login();
        // two copies bought to give (JS20240101000006), one claimed already
        MyOrderDetailActivity.start(Screens.fromMine(R.id.ll_my_order), "JS20240101000006");
        MyOrderDetailActivity detail = next();
        View root = detail.getWindow().getDecorView();
        Screens.waitShows(root, "赠送中");
        // The card must show the course and both counts, one claimed and one given, once the
        // gifting state has loaded.
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("形象穿搭入门", "已领取1份", "已赠送1份")));

        // the claim records open under the card
        Screens.tap(root, "已赠送1份");
        Screens.waitShows(root, "周同学 13900139000");

        // Giving goes through the same ShareDialog as coupons. The shared text names the course,
        // and the link carries the course id and the order number.
        click(root, "赠送好友");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Screens.tapInDialog(R.id.share_to_wx);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share is sent through a chooser, which wraps the real send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String card = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(card, card.contains("送你一门课：形象穿搭入门"));
        assertTrue(card, card.contains("#/drawCourse?id=201&orderNo=JS20240101000006"));
    }

    @Test
    public void anOrderNotPaidInFullCannotBeGiven() {
        login();
        // Places a fresh order with a count of two that is not fully paid. Being the newest, it is
        // expected to be the first row of the order list.
        Screens.unpaidOrder("201", 2, 2);
        Activity orders = Screens.fromMine(R.id.ll_my_order);
        RecyclerView list = Screens.rows(orders.getWindow().getDecorView(), 1);
        // The refusal comes as an immediate toast, with no request awaited and no dialog.
        click(list.getChildAt(0), "赠送好友");
        assertEquals("该订单未完款不能赠送", ShadowToast.getTextOfLatestToast());
    }
}
