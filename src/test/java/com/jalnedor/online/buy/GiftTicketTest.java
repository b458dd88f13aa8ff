/*
 * Follows an agent through the ticket gifting screens. The agent buys two tickets at a checkout
 * that offers only WeChat, finds that order's rows in the owned list, and sends one ticket to a
 * friend after passing every validation toast of the send form. The order number read from the
 * success screen links the pages, since rows are matched by it. Pager pages are reached through
 * the adapter's fragments, and the tall screen lets each list show all its rows.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CommonFragmentAdapter;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.mine.giftticket.SendTicketActivity;
import com.jalnedor.online.ui.mine.giftticket.TabGiftTicketsActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.ui.wallet.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An agent buys event tickets in bulk (赠送门票) and gives one to a friend. */
@Config(qualifiers = "h1600dp")
public class GiftTicketTest extends BuyTestBase {

    @Test
    public void buysTicketsInBulkAndGivesOneAway() {
        login();
        View mine = mineTab(launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        tapRow(mine, "赠送门票");
        TabGiftTicketsActivity tickets = next();
        View shop = page(tickets, 0);
        waitUntil(() -> texts(shop).contains("形象大会门票"));
        // One tap on plus makes the count 2, so the checkout shows 198.00, which is 99.00 each.
        tap(shop.findViewById(R.id.iv_count_add));
        tap(shop.findViewById(R.id.btn_buy));

        CourseBuyActivity buy = BuyTestBase.<CourseBuyActivity>nextController().get();
        waitUntil(() -> shown(buy).contains("微信"));
        // A ticket checkout has no balance style, so WeChat is the only choice.
        assertTrue(shown(buy), shown(buy).contains("数量：2") && shown(buy).contains("198.00") && !shown(buy).contains("余额支付"));
        tap(buy.findViewById(R.id.iv_buy_agree));
        weChatPays();
        tap(buy, "确认支付");
        PaySuccessActivity done = next();
        // Replaces the whole text with the word after 订单号：; if the pattern does not match, the
        // text comes back unchanged and the later row lookups find nothing.
        String orderNo = shown(done).replaceAll(".*订单号：(\\w+).*", "$1");

        // Reopening the tickets screen reloads its lists, which now include the new order.
        TabGiftTicketsActivity.start(RuntimeEnvironment.getApplication());
        tickets = next();
        View owned = page(tickets, 1);
        // Two tickets bought means two rows of that order in the owned list.
        waitUntil(() -> rows(owned, orderNo) == 2);
        View row = row(owned, orderNo);
        tap(row.findViewById(R.id.btn_send));
        SendTicketActivity send = next();
        // Each 发送 tap reports the first missing or invalid field in turn: mobile, its format,
        // name, city.
        tap(send, "发送");
        toast("请输入接收人真实手机号");
        ((EditText) send.findViewById(R.id.et_mobile)).setText("1390000");
        // The seven-digit number just typed fails the format check.
        tap(send, "发送");
        toast("请输入正确的手机号");
        ((EditText) send.findViewById(R.id.et_mobile)).setText("13900007777");
        tap(send, "发送");
        toast("请输入接收人真实姓名");
        ((EditText) send.findViewById(R.id.et_name)).setText("吴朋友");
        tap(send, "发送");
        toast("请选择接收人城市");
        tap(send.findViewById(R.id.tv_city));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the city picker without turning it takes its default, which the next line
        // expects to be 上海市.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertEquals("上海市", ((TextView) send.findViewById(R.id.tv_city)).getText().toString());
        tap(send, "发送");
        toast("赠送成功");
        assertTrue(send.isFinishing());

        // Giving one ticket away leaves one row of the order owned and adds one to the given page.
        waitUntil(() -> rows(owned, orderNo) == 1);
        View given = page(tickets, 2);
        waitUntil(() -> rows(given, orderNo) == 1);
        assertTrue(texts(row(given, orderNo)).toString(), texts(row(given, orderNo)).contains("接收人：吴朋友 13900007777"));
    }

    /**
     * Returns the view of the fragment the adapter holds at the index; that view is null until the
     * fragment has created it.
     */
    private static View page(Activity tickets, int index) {
        ViewPager pages = tickets.findViewById(R.id.vp_content);
        return ((CommonFragmentAdapter) pages.getAdapter()).getItem(index).getView();
    }

    /** The rows of a ticket list that belong to the order. */
    private static int rows(View page, String orderNo) {
        // Counts only laid-out children, so rows scrolled out of view are not counted.
        RecyclerView list = page.findViewById(R.id.recyclerview);
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            count += texts(list.getChildAt(i)).contains("订单号：" + orderNo) ? 1 : 0;
        }
        return count;
    }

    private static View row(View page, String orderNo) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("订单号：" + orderNo)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test at once instead of returning null.
        throw new AssertionError("no row of " + orderNo);
    }
}
