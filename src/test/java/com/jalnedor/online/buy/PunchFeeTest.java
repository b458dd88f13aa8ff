/*
 * Drives the app side of the H5 punch page by calling the page's JavaScript bridge object
 * directly, as the page's script would. The fee test requests payments with different amounts and
 * pay styles and counts the web view's reloads, which happen only after a successful payment. The
 * recording test makes a take through the record dialog and overwrites the file with known bytes.
 * It then saves the take and fetches the URL the app passes back to the page, checking that the
 * upload holds those bytes.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.utils.FileUtils;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.dialog.RecordAudioDialog;
import com.jalnedor.online.webpay.WebJsBridge;

import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/**
 * What the H5 punch (打卡) page asks the app for: paying a punch fee (goto_buy_punch_cost), by
 * balance or WeChat; a voice recording (goto_audio_record), uploaded, whose URL the page gets.
 */
public class PunchFeeTest extends BuyTestBase {

    @Test
    public void paysThePunchFeeByBalanceOrWeChatAndReloadsThePage() {
        login();
        ShadowWebView web = punchPage();
        // The bridge is registered under the activity's bridge name; calling it directly skips
        // running real JavaScript.
        WebJsBridge js = (WebJsBridge) web.getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME);
        // Reloads are counted from this starting value, since opening the page may already have
        // caused some.
        int reloads = web.getReloadInvocations();

        // The very large amount fails on the balance, and that failure does not reload the page.
        pay(js, 99999900, R.id.tv_pay_balance);
        toast("余额不足，请先充值");
        pay(js, 100, R.id.tv_pay_balance);
        toast("支付成功");
        // Only the successful balance payment has reloaded the page, once.
        assertEquals(reloads + 1, web.getReloadInvocations());

        // WeChat answers with failure until weChatPays is called; the later success brings the
        // total to two reloads.
        pay(js, 100, R.id.tv_pay_wx);
        toast("支付失败");
        weChatPays();
        pay(js, 100, R.id.tv_pay_wx);
        toast("支付成功");
        assertEquals(reloads + 2, web.getReloadInvocations());
    }

    @Test
    public void recordsAVoiceTakeAndHandsThePageTheUrlThatServesIt() throws Exception {
        // Both permissions are granted before the request, so no permission prompt stands in the
        // way of the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        ShadowWebView web = punchPage();
        ((WebJsBridge) web.getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME)).openPage("{\"action\":\"goto_audio_record\"}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecordAudioDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog recorder = ShadowDialog.getLatestDialog();
        // The two clicks start and finish the take, after which the dialog shows 录制完成.
        recorder.findViewById(R.id.iv_start_record).performClick();
        recorder.findViewById(R.id.fl_record_button).performClick();
        assertTrue(texts(recorder.getWindow().getDecorView()).contains("录制完成"));

        // what the microphone gave, in the file that the recorder made
        File[] takes = new File(FileUtils.getMediaDir(RuntimeEnvironment.getApplication()), "recorder").listFiles();
        // Exactly one take must exist, so the overwrite below hits the file that the save uploads.
        assertEquals(1, takes.length);
        // A fixed seed gives the same 3200 bytes on every run, and the first six are then replaced
        // by the AMR header.
        byte[] take = new byte[3200];
        new Random(18).nextBytes(take);
        System.arraycopy("#!AMR\n".getBytes(), 0, take, 0, 6);
        Files.write(takes[0].toPath(), take);
        // Saving uploads the file, which now holds the known bytes.
        recorder.findViewById(R.id.iv_save).performClick();

        // the page gets the take's URL: getAppUrl('4', "<url>")
        waitUntil(() -> web.getLastLoadedUrl().startsWith("javascript:getAppUrl('4',"));
        String call = web.getLastLoadedUrl();
        // Cuts off the call prefix and the closing parenthesis, leaving the quoted URL, which
        // JSONTokener reads as a JSON string.
        String url = (String) new JSONTokener(call.substring("javascript:getAppUrl('4',".length(), call.length() - 1)).nextValue();
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(url, take, served.readAllBytes());
        }
    }

    /** The H5 punch page, opened as the app opens a page. */
    private static ShadowWebView punchPage() {
        // Page id P7 matches the punchId that the fee requests carry.
        WebViewLauncher.open(RuntimeEnvironment.getApplication(), server().h5Url() + "#/punch?id=P7", "打卡");
        WebViewActivity page = next();
        return shadowOf(page.getWebView());
    }

    /** The page's script asks for the fee, and the user picks the pay style in the dialog. */
    private static void pay(WebJsBridge js, int amount, int style) {
        // The request JSON the script would send: the action, and a value holding the punch id and
        // the amount.
        js.openPage("{\"action\":\"goto_buy_punch_cost\",\"value\":{\"punchId\":\"P7\",\"amount\":" + amount + "}}");
        // Waits for the pay dialog, then clicks the chosen style's button inside it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(style).performClick();
    }
}
