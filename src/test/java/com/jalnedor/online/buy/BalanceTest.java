/*
 * Checks topping up from the checkout. With no pay answer set, WeChat answers with a failure and
 * the balance stays 0.00. With weChatPays set, the second payment raises the balance to 100.00 and
 * shows up as a single record. CourseBuyTest also uses records to read the record list.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.wallet.BuyBalanceActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.ui.wallet.RecordActivity;

import org.junit.Test;

/** Topping up the balance (充值) from the checkout's balance row, and the top-up records. */
public class BalanceTest extends BuyTestBase {

    @Test
    public void topsUpThroughWeChatAndListsTheTopUp() {
        newMember("13760000031");
        CourseBuyActivity buy = checkout("201", "形象穿搭入门").get();
        BuyBalanceActivity recharge = recharge(buy);
        TextView balance = recharge.findViewById(R.id.tv_cur_price);
        // The balance loads asynchronously, so the test waits for it before paying.
        waitUntil(() -> balance.getText().toString().equals("0.00"));

        // WeChat still answers with the failure that BuyTestBase sets back after each test.
        payRecharge(recharge, "100.00");
        toast("充值失败");
        assertEquals("0.00", balance.getText().toString());

        weChatPays();
        payRecharge(recharge, "100.00");
        toast("充值成功");
        waitUntil(() -> balance.getText().toString().equals("100.00"));

        assertEquals("[+100]", records(recharge));
    }

    /** Taps 购买记录 on the recharge screen: the records RecordActivity lists (amount of each). */
    static String records(BuyBalanceActivity recharge) {
        tap(recharge, "购买记录");
        RecordActivity screen = next();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_record_price) != null);
        StringBuilder out = new StringBuilder();
        // Joins the amounts of the laid-out rows with commas and skips children without a price
        // view, so a single top-up gives [+100].
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView price = list.getChildAt(i).findViewById(R.id.tv_record_price);
            if (price != null) {
                out.append(out.length() == 0 ? "" : ", ").append(price.getText());
            }
        }
        return "[" + out + "]";
    }
}
