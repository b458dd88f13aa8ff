/*
 * Checks the agent income screen across its date ranges, the refusal shown to a member without
 * income rights, and the performance entry that opens a web page. settled reads the settled
 * amount, and gives null while that view is absent.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An agent's income (Mine → 我的收入) over a range, and the performance page. */
public class IncomeTest extends AppTest {

    /**
     * Returns null instead of failing when the amount view is not in the layout, so it can be
     * polled while the empty state shows.
     */
    private static String settled(Activity income) {
        TextView amount = income.findViewById(R.id.tv_already_settlement_amount);
        return amount == null ? null : amount.getText().toString();
    }

    @Test
    public void myIncomeOverARange() {
        login();
        Activity income = Screens.fromMine(R.id.ll_mine_income);
        View root = income.getWindow().getDecorView();
        // the last seven days: no order older than a month, so nothing settled (or no order at all)
        waitUntil(() -> texts(root).contains("暂无数据") || "￥0.00".equals(settled(income)));
        // Switching to the one-year range reloads the totals over a longer window.
        click(root, "一年内");
        // the student's order of forty days ago (JS20240101000005, 2999.00) is settled: a tenth of it
        waitUntil(() -> "￥299.90".equals(settled(income)));
        assertTrue(texts(root).toString(), texts(root).contains("一年内"));
    }

    @Test
    public void aMemberWhoIsNoAgentHasNoIncome() {
        login("13900139000", PASSWORD);
        Screens.mine().findViewById(R.id.ll_mine_income).performClick();
        // A member without income rights gets a dialog with the refusal text, read from the
        // dialog's own window.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您当前没有收入权限，请联系客服"));
        // No screen is started, so the refusal happens before any navigation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myPerformanceOpensItsPage() {
        login();
        RecyclerView services = Screens.mine().findViewById(R.id.rv_mine_local_service);
        waitUntil(() -> texts(services).contains("我的业绩"));
        // The entry comes from a loaded service list, so the test waits for its text before
        // tapping.
        Screens.tapRow(services, "我的业绩");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server().h5Url() + "#/achievements", page.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
