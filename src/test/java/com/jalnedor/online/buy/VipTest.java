package com.jalnedor.online.buy;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.vip.VipCenterHomeActivity;

import org.junit.Test;

import java.time.LocalDate;

/** E4: opening and renewing VIP membership in the 会员中心, reached from the Mine tab's VIP badge. */
public class VipTest extends BuyTestBase {

    @Test
    public void opensMembershipThroughWeChatThenRenewsIt() {
        tap(mineTab(newMember("13760000041").get()).findViewById(R.id.img_user_vip));
        VipCenterHomeActivity vip = next();
        TextView button = vip.findViewById(R.id.btn_open_vip);
        TextView end = vip.findViewById(R.id.tv_vip_end_time);
        waitUntil(() -> shown(vip).contains("999.00") && button.getText().toString().equals("开通会员"));

        tap(button);
        toast("支付失败");
        assertEquals("开通会员", button.getText().toString());

        weChatPays();
        tap(button);
        waitUntil(() -> button.getText().toString().equals("续费会员"));
        LocalDate until = LocalDate.parse(end.getText().toString().substring("会员到期：".length(), "会员到期：".length() + 10));
        assertEquals(LocalDate.now().plusDays(365), until);

        tap(button);
        waitUntil(() -> !end.getText().toString().contains(until.toString()));
        assertEquals("会员到期：" + until.plusDays(365), end.getText().toString().substring(0, 15));
    }
}
