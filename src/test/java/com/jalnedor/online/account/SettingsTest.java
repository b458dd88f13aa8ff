/*
 * Covers the settings and about screens: logout, cache clearing, the agreement pages and hotline,
 * and the hidden debug dialog that changes server addresses. Rows are tapped through row(), which
 * waits first, because several taps land on one screen in a row. The debug test swaps RxJava's
 * computation scheduler for a TestScheduler and restores it in finally. That way the app's closing
 * countdown never fires, and later tests get the normal scheduler back.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.mine.AboutActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Log out, settings housekeeping, about and agreements, point the app at another server. */
public class SettingsTest extends AccountTest {

    /**
     * Waits out the click debounce, then taps the row; every row tap in these tests goes through
     * here.
     */
    private static void row(Activity screen, int id) {
        later();
        screen.findViewById(id).performClick();
    }

    /** Opens the web page the app started and returns the URL its web view loaded. */
    private static String page(String title) {
        // Robolectric records started activities without running them, so the intent is launched
        // here to read the title and the loaded URL.
        WebViewActivity web = launch(nextStarted());
        assertTrue(texts(web.getWindow().getDecorView()).contains(title));
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        smsLogin("17600000901");
        // Kept so that, after logout, the test can show the server no longer accepts it.
        String token = UserManager.token;
        Activity settings = settings();
        row(settings, R.id.tv_logout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        waitUntil(() -> !UserManager.isLoggedIn());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("user_token", null));
        // The old token now gets code 10005, so the logout ended the session on the server and not
        // just in the app.
        assertTrue(callServer("GET", "api/member/myInfo", null, token).contains("\"code\":\"10005\""));
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutAndTheAgreements() throws IOException {
        login();
        Activity settings = settings();
        // A 4096-byte file in the cache directory gives the clearing something to remove.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        row(settings, R.id.rl_clear_cache);
        assertEquals("清理完成", toast());
        assertFalse(junk.exists());
        // After clearing, the size label reads 0B.
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        row(settings, R.id.rl_thread_share_info);
        assertEquals(server().h5Url() + "#/sharedList", page("第三方信息共享清单"));

        row(settings, R.id.rl_about_us);
        Activity about = next();
        assertTrue(texts(about.getWindow().getDecorView()).contains("400-800-1234"));
        row(about, R.id.ll_service_rule);
        assertEquals(server().h5Url() + "#/serviceAgree", page("用户协议"));
        row(about, R.id.ll_sign_rule);
        assertEquals(server().h5Url() + "#/concealAgree", page("隐私协议"));
        // The hotline opens the dialer with the number filled in; it does not place a call.
        row(about, R.id.tv_contact_hot_line);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /**
     * The dialog saves the address, logs out and closes the app three seconds later by
     * System.exit: the test holds the clock of that countdown, so it stops at that edge.
     */
    @Test
    public void theDebugDialogPointsTheNextStartAtAnotherServer() {
        login();
        Activity about = launch(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        // TestScheduler time moves only when the test advances it, which it never does, so the
        // three-second close cannot reach System.exit during the test.
        TestScheduler countdown = new TestScheduler();
        // Every computation scheduler the app asks for becomes this one until the hook is reset.
        RxJavaHooks.setOnComputationScheduler(scheduler -> countdown);
        try {
            about.findViewById(R.id.iv_debug).performLongClick();
            Dialog env = ShadowDialog.getLatestDialog();
            assertTrue(texts(env.getWindow().getDecorView()).toString(),
                    texts(env.getWindow().getDecorView()).contains("当前的环境地址为 " + server().baseUrl() + "\n注：修改地址重启App后会生效"));
            click(env.getWindow().getDecorView(), "修改环境地址");
            View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            String other = "http://127.0.0.2:1/";
            // Two addresses separated by a comma: the API base first, then the H5 base, which end
            // up under separate keys.
            type(input, R.id.et_input, other + ",http://127.0.0.2:1/h5/");
            input.findViewById(R.id.tv_confirm).performClick();

            assertEquals("App将在3秒后关闭", toast());
            assertFalse(UserManager.isLoggedIn());
            SharedPreferences common = RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE);
            assertEquals(other, common.getString(ApiUrls.MODIFY_BASE_API_URL_KEY, null));
            assertEquals("http://127.0.0.2:1/h5/", common.getString(ApiUrls.MODIFY_ONLINE_URL_KEY, null));
        } finally {
            // null restores RxJava's default computation scheduler for the other tests.
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }
}
