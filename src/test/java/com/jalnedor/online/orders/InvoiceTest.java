/*
 * Drives the invoice centre, a two-tab pager of invoiceable orders and history, from the settings
 * screen. One test marks a new order paid and applies for its invoice, walking the form's checks
 * for title and phone. It then sees the request land in the history tab. The other test opens an
 * issued invoice from the history and its PDF preview. tab reads a tab's list, and submit taps the
 * form's button and waits for a toast.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The invoice centre (Mine → ⚙ → 发票中心): applying for an invoice, the history, an invoice's detail. */
@Config(qualifiers = "h1200dp")
public class InvoiceTest extends AppTest {

    /** The list of a tab of the invoice centre (0 课程发票, 1 开票历史), filled. */
    private static RecyclerView tab(Activity centre, int index) {
        ViewPager pager = centre.findViewById(R.id.vp_content);
        // Reads the tab's fragment straight from the pager adapter and takes its view. It then
        // waits for the list there to hold at least one row.
        return Screens.rows(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView(), 1);
    }

    private static void submit(Activity apply, String toast) {
        // Waits out the screen's half-second guard against repeated taps, so each submit in a row
        // is actually handled.
        Screens.later();
        apply.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applyForAnInvoiceOfAPaidOrder() {
        login();
        // Only a paid order can be invoiced, so the new order is marked paid on the test server
        // before the centre opens.
        server().markPaid(Screens.unpaidOrder("301", 2, 1));
        Activity centre = Screens.fromSettings(R.id.rl_invoice_center);
        RecyclerView orders = tab(centre, 0);
        Screens.tapRow(orders, "21天形象蜕变直播营");
        Activity detail = next();
        Screens.waitShows(detail.getWindow().getDecorView(), "可开发票");
        // laid out under the title bar, the button is on the screen
        assertTrue(find(detail.getWindow().getDecorView(), "申请开票").getGlobalVisibleRect(new Rect()));
        click(detail.getWindow().getDecorView(), "申请开票");
        Activity apply = next();
        View form = apply.getWindow().getDecorView();
        // 99.00元 is the total of the course 301 order placed above.
        Screens.waitShows(form, "99.00元");
        assertTrue(texts(form).toString(), texts(form).containsAll(List.of("电子普通发票", "个人", "1张发票", "林美", PHONE)));

        EditText title = apply.findViewById(R.id.et_invoice_title);
        EditText mobile = apply.findViewById(R.id.et_receive_mobile);
        // Each bad input is tried in turn, each with its own toast: an empty title first, then a
        // 7-digit phone that is too short, then a valid 11-digit one.
        title.setText("");
        submit(apply, "请填写发票抬头");
        title.setText("林美工作室");
        mobile.setText("1380013");
        submit(apply, "请输入正确的手机号");
        mobile.setText("13900139000");
        submit(apply, "申请成功");
        assertTrue(apply.isFinishing());

        // the centre turns to its history, where the application waits to be invoiced
        ViewPager pager = centre.findViewById(R.id.vp_content);
        // After success the centre switches itself to the history tab.
        waitUntil(() -> pager.getCurrentItem() == 1);
        RecyclerView history = tab(centre, 1);
        waitUntil(() -> history.getChildCount() > 0 && texts(history.getChildAt(0)).contains("21天形象蜕变直播营"));
        assertTrue(texts(history.getChildAt(0)).toString(), texts(history.getChildAt(0)).contains("发票开具中"));
    }

    @Test
    public void anInvoiceOfTheHistoryAndItsPreview() {
        login();
        Activity centre = Screens.fromSettings(R.id.rl_invoice_center);
        Screens.tap(centre.getWindow().getDecorView(), "开票历史");
        ViewPager pager = centre.findViewById(R.id.vp_content);
        waitUntil(() -> pager.getCurrentItem() == 1);
        RecyclerView history = tab(centre, 1);
        waitUntil(() -> texts(history).contains("形象顾问阶段课"));
        Screens.tapRow(history, "形象顾问阶段课");
        Activity detail = next();
        View root = detail.getWindow().getDecorView();
        Screens.waitShows(root, "已开发票");
        // The detail must show the invoice number, the seller, the amount, the buyer and the order
        // number together.
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("04400000001", "在线课堂科技有限公司", "6999.00元", "林美", "JS20240101000004")));

        click(root, "预览发票");
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens the invoice PDF from the API base URL, not the H5 one, inside the
        // app's web view.
        assertEquals(server().baseUrl() + "files/invoice/1.pdf", preview.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
