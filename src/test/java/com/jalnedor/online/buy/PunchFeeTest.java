package com.jalnedor.online.buy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.webpay.WebJsBridge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** E6: paying a punch (打卡) fee that an H5 page asks for (goto_buy_punch_cost), by balance or WeChat. */
public class PunchFeeTest extends BuyTestBase {

    @Test
    public void paysThePunchFeeByBalanceOrWeChatAndReloadsThePage() {
        login();
        WebViewLauncher.open(RuntimeEnvironment.getApplication(), server().h5Url() + "#/punch?id=P7", "打卡");
        WebViewActivity page = next();
        ShadowWebView web = shadowOf(page.getWebView());
        WebJsBridge js = (WebJsBridge) web.getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME);
        int reloads = web.getReloadInvocations();

        pay(js, 99999900, R.id.tv_pay_balance);
        toast("余额不足，请先充值");
        pay(js, 100, R.id.tv_pay_balance);
        toast("支付成功");
        assertEquals(reloads + 1, web.getReloadInvocations());

        pay(js, 100, R.id.tv_pay_wx);
        toast("支付失败");
        weChatPays();
        pay(js, 100, R.id.tv_pay_wx);
        toast("支付成功");
        assertEquals(reloads + 2, web.getReloadInvocations());
    }

    /** The page's script asks for the fee, and the user picks the pay style in the dialog. */
    private static void pay(WebJsBridge js, int amount, int style) {
        js.openPage("{\"action\":\"goto_buy_punch_cost\",\"value\":{\"punchId\":\"P7\",\"amount\":" + amount + "}}");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(style).performClick();
    }
}
