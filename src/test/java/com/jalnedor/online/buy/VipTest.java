/*
 * Drives the VIP centre end to end for a fresh member, using helpers inherited from BuyTestBase.
 * The first test opens the centre from the Mine tab's VIP badge and lets one payment fail. It then
 * lets WeChat pay, checks that the end date is a year away, and renews to push that date a further
 * 365 days. The second test buys the membership and finds it as a row on the third page of the
 * purchased-courses tab, where it opens the VIP course detail.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.detail.VipCourseDetailActivity;
import com.jalnedor.online.ui.mine.vip.VipCenterHomeActivity;

import org.junit.Test;

import java.time.LocalDate;

/**
 * Opening and renewing VIP membership in the 会员中心, reached from the Mine tab's VIP badge;
 * the membership bought, among the purchased courses.
 */
public class VipTest extends BuyTestBase {

    @Test
    public void opensMembershipThroughWeChatThenRenewsIt() {
        tap(mineTab(newMember("13760000041").get()).findViewById(R.id.img_user_vip));
        VipCenterHomeActivity vip = next();
        TextView button = vip.findViewById(R.id.btn_open_vip);
        TextView end = vip.findViewById(R.id.tv_vip_end_time);
        // Waits for the price and the 开通会员 label, so the taps below act on a loaded centre and not
        // on a blank one.
        waitUntil(() -> shown(vip).contains("999.00") && button.getText().toString().equals("开通会员"));

        tap(button);
        // Before weChatPays is called the payment fails, so the label must still read 开通会员.
        toast("支付失败");
        assertEquals("开通会员", button.getText().toString());

        weChatPays();
        tap(button);
        waitUntil(() -> button.getText().toString().equals("续费会员"));
        // The end text starts with the five-character prefix 会员到期：, and the ten characters after
        // it are a yyyy-MM-dd date that LocalDate.parse reads.
        LocalDate until = LocalDate.parse(end.getText().toString().substring("会员到期：".length(), "会员到期：".length() + 10));
        assertEquals(LocalDate.now().plusDays(365), until);

        tap(button);
        // Renewal comes back asynchronously, so the test waits for the old date to disappear
        // before comparing.
        waitUntil(() -> !end.getText().toString().contains(until.toString()));
        // The prefix is 5 characters and the date 10, so the first 15 characters are exactly
        // prefix plus date. The renewal must extend from the previous end date, not from today.
        assertEquals("会员到期：" + until.plusDays(365), end.getText().toString().substring(0, 15));
    }

    @Test
    public void theBoughtMembershipOpensFromThePurchasedCourses() {
        MainActivity main = newMember("13760000042").get();
        tap(mineTab(main).findViewById(R.id.img_user_vip));
        VipCenterHomeActivity vip = next();
        TextView button = vip.findViewById(R.id.btn_open_vip);
        waitUntil(() -> shown(vip).contains("999.00") && button.getText().toString().equals("开通会员"));
        weChatPays();
        tap(button);
        waitUntil(() -> button.getText().toString().equals("续费会员"));

        ViewPager kinds = tab(main, 2).findViewById(R.id.vp_content);
        // The second argument, false, selects the page without smooth scrolling.
        kinds.setCurrentItem(2, false);
        View page = ((FragmentStatePagerAdapter) kinds.getAdapter()).getItem(2).getView();
        waitUntil(() -> texts(page).contains("年度会员"));
        // The membership row must say 线上线下课 and show no 已学 progress. The failure message lists
        // every text on the page.
        assertTrue(texts(page).toString(), texts(page).contains("线上线下课") && !texts(page).toString().contains("已学"));
        tapRow(page, "年度会员");
        VipCourseDetailActivity detail = next();
        waitUntil(() -> shown(detail).contains("全年会员权益") && shown(detail).contains("课程八折"));
        assertTrue(shown(detail), shown(detail).contains("年度会员"));
    }
}
