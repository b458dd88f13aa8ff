/*
 * Tests the purchase path of live course 301. The periods helper opens the course screen, taps buy
 * and returns the CampSelectDialog once period 2 is listed. The first test shows that a city is
 * required, picks period 2 and 北京市 through SelectedLocationDialog, and reaches the checkout for
 * 第2期. The second gives a new member period 1 already bought and checks that the picker marks it
 * and opens its purchase instead of a checkout.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.home.Ui;
import com.jalnedor.online.ui.course.BuyCourseLiveDetailActivity;
import com.jalnedor.online.ui.course.dialog.CampSelectDialog;
import com.jalnedor.online.ui.course.dialog.SelectedLocationDialog;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.ui.wallet.PayLiveSuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A live (camp) course: a period and a city chosen, then to the checkout. */
public class LiveCourseTest extends AppTest {

    /** The live course's screen, with its period picker open. */
    private static View periods() {
        BuyCourseLiveDetailActivity.start(RuntimeEnvironment.getApplication(), "301");
        BuyCourseLiveDetailActivity detail = next();
        waitUntil(() -> find(detail.getWindow().getDecorView(), "21天形象蜕变直播营") != null);
        Ui.tap(detail.getWindow().getDecorView(), R.id.tv_buy);
        View picker = Ui.dialog(CampSelectDialog.class).getWindow().getDecorView();
        // Waits for the row labelled 2, the second period, so the periods have loaded.
        waitUntil(() -> find(picker, "2") != null);
        return picker;
    }

    @Test
    public void chooseAPeriodAndACityToBuy() {
        login();
        View picker = periods();

        Ui.tap(picker, R.id.tv_buy);
        // Buying before a city is chosen is refused with a toast.
        assertEquals("请选择您所在城市", ShadowToast.getTextOfLatestToast());

        Ui.tapRow(picker, "2");
        TextView time = picker.findViewById(R.id.tv_time);
        // Picking a period fills in its class time under the 上课时间： prefix.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("上课时间："));
        Ui.tap(picker, R.id.ll_select_location);
        View cities = Ui.dialog(SelectedLocationDialog.class).getWindow().getDecorView();
        waitUntil(() -> find(cities, "北京市") != null);
        Ui.tapRow(cities, "北京市");
        Ui.tap(cities, R.id.btn_next);
        // The city picked in the location dialog is written back to the picker.
        assertEquals("北京市", ((TextView) picker.findViewById(R.id.tv_location_name)).getText().toString());

        Ui.tap(picker, R.id.tv_buy);
        CourseBuyActivity buy = next();
        View order = buy.getWindow().getDecorView();
        // The checkout names the chosen period, so a line starting with 第2期： must appear.
        waitUntil(() -> texts(order).stream().anyMatch(t -> t.startsWith("第2期：")));
    }

    @Test
    public void aBoughtPeriodOpensItsPurchase() {
        Members.newMember("15500000003");
        Members.buy("301", "1", "110100");
        View picker = periods();

        // The picker starts on the first period not bought; the bought one says so.
        assertEquals("立即购买", ((TextView) picker.findViewById(R.id.tv_buy)).getText().toString());
        // A bought period's row text is its number, a line break and 已购.
        Ui.tapRow(picker, "1\n已购");
        assertEquals("已经购买", ((TextView) picker.findViewById(R.id.tv_buy)).getText().toString());
        Ui.tap(picker, R.id.tv_buy);
        // Buying an already bought period opens PayLiveSuccessActivity for it instead of the
        // checkout.
        PayLiveSuccessActivity paid = next();
        assertTrue(texts(paid.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("第1期：")));
    }
}
