/*
 * Exercises the course checkout with a fresh member in each test. One test recharges 500.00, pays
 * 299.00 from the balance, and checks the order detail and the remainder shown at a second
 * checkout. Another goes through the agreement and short-balance refusals, then a failed WeChat
 * payment that leaves an unpaid order, then a paid one. The last test holds back the IO scheduler
 * so the pay styles never arrive. The tall screen qualifier gives the lists room to lay out their
 * rows.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.mine.MyOrderActivity;
import com.jalnedor.online.ui.mine.MyOrderDetailActivity;
import com.jalnedor.online.ui.wallet.BuyBalanceActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.ui.wallet.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Buying a course at the checkout (结算台), from the balance or through WeChat. */
@Config(qualifiers = "h1200dp")
public class CourseBuyTest extends BuyTestBase {

    @Test
    public void paysFromTheBalanceOnceItHoldsThePrice() {
        newMember("13760000011");
        ActivityController<CourseBuyActivity> checkout = checkout("202", "色彩搭配进阶");
        CourseBuyActivity buy = checkout.get();
        // Set before recharging so the recharge's WeChat payment succeeds; it stays on for the
        // rest of the test.
        weChatPays();
        BuyBalanceActivity recharge = recharge(buy);
        payRecharge(recharge, "500.00");
        toast("充值成功");
        // Closing the recharge screen, then pausing and resuming the checkout, brings the new
        // balance of 500.00 into view.
        recharge.finish();
        checkout.pause().resume();
        waitUntil(() -> shown(buy).contains("账户余额：￥500.00"));

        tap(buy.findViewById(R.id.iv_buy_agree));
        tap(buy, "确认支付");
        PaySuccessActivity done = next();
        tap(done, "查看订单");
        MyOrderDetailActivity order = next();
        TextView paid = order.findViewById(R.id.tv_has_pay_off);
        // The full 299.00 is paid from the balance, so nothing is left to pay.
        waitUntil(() -> paid.getText().toString().equals("￥299.00"));
        assertEquals("￥0.00", ((TextView) order.findViewById(R.id.tv_need_pay)).getText().toString());

        CourseBuyActivity next = checkout("201", "形象穿搭入门").get();
        // 500.00 topped up less 299.00 paid leaves 201.00; on failure, the message is the whole
        // screen's text.
        assertTrue(shown(next), shown(next).contains("账户余额：￥201.00"));
        // Paying from the balance adds no record, so the list still holds only the one top-up.
        assertEquals("[+500]", BalanceTest.records(recharge(next)));
    }

    @Test
    public void aShortBalanceBuysNothingAndWeChatLeavesTheOrderUnpaidUntilPaid() {
        newMember("13760000012");
        CourseBuyActivity buy = checkout("202", "色彩搭配进阶").get();
        // A new member's checkout lists the balance style at 0.00 with its 充值 button, then WeChat,
        // in that order.
        assertEquals("[余额支付, 账户余额：￥0.00, 充值, 微信]", texts(buy.findViewById(R.id.recycler_paystyle)).toString());
        // With the agreement unticked, payment is refused before the balance comes into it.
        tap(buy, "确认支付");
        toast("请先阅读并同意《课程购买须知》");
        tap(buy.findViewById(R.id.iv_buy_agree));
        tap(buy, "确认支付");
        toast("余额不足，请先充值");

        payStyle(buy, "微信");
        tap(buy, "确认支付");
        toast("支付失败");
        // A failed WeChat payment opens no next screen, yet the order it created is listed as
        // unpaid.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("[待支付]", orderStates(1));

        weChatPays();
        tap(buy, "确认支付");
        PaySuccessActivity done = next();
        assertTrue(shown(done), shown(done).contains("支付成功"));
        // The retry creates a second order, which is paid, while the first stays unpaid; sorting
        // makes the list order irrelevant.
        assertEquals("[已完款, 待支付]", orderStates(2));
    }

    @Test
    public void aPayTapBeforeThePayStylesCameIsHeldOff() {
        newMember("13760000013");
        CourseDetailActivity.launchCourse(RuntimeEnvironment.getApplication(), "202");
        Activity detail = next();
        waitUntil(() -> shown(detail).contains("色彩搭配进阶"));
        tap(detail.findViewById(R.id.tv_buy));
        // The checkout's requests are held, so the balance, and with it the pay styles, never comes.
        RxJavaHooks.setOnIOScheduler(io -> new TestScheduler());
        try {
            CourseBuyActivity buy = BuyTestBase.<CourseBuyActivity>nextController().get();
            tap(buy.findViewById(R.id.iv_buy_agree));
            tap(buy.findViewById(R.id.tv_confirm_pay));
            toast("正在加载支付方式，请稍候");
        } finally {
            // Reset in finally so the held scheduler never reaches later tests.
            RxJavaHooks.reset();
        }
    }

    /** The states of the member's orders, as 我的订单 lists them, sorted. */
    private static String orderStates(int count) {
        MyOrderActivity orders = launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        List<String> states = new ArrayList<>();
        // Collects the states again on each poll, clearing first so a row seen before a refresh is
        // not counted twice; polling stops once at least count rows show.
        waitUntil(() -> {
            states.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView state = list.getChildAt(i).findViewById(R.id.tv_order_status);
                if (state != null) {
                    states.add(state.getText().toString());
                }
            }
            return states.size() >= count;
        });
        // Sorted because the tests check which states appear, not their order in the list.
        Collections.sort(states);
        return states.toString();
    }
}
