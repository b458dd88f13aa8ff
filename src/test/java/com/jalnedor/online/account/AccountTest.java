/*
 * Shared helpers for the account tests, which drive the real screens and a local backend reached
 * through server(). smsLogin walks the SMS form from start to finish and ends on the main screen.
 * mineTab, service and settings navigate onward from there. callServer acts on the backend
 * directly with a member's token, to set up or check state the app cannot show. Helpers that tap
 * one screen twice rely on later() to get past the app's click debounce. toast() reads whichever
 * toast came last, so each check must follow the action that raised it.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.login.SmsLoginFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of the account and message job tests: members of their own, made the way the app makes
 * them (SMS login of a new phone registers it).
 */
public abstract class AccountTest extends AppTest {

    /** Logs the phone in by SMS code on the login screen (a new phone is registered). */
    public static void smsLogin(String phone) {
        LoginActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View sms = fragment(screen, SmsLoginFragment.class).getView();
        type(sms, R.id.et_phone, phone);
        click(sms, "获取验证码");
        // The code is read back from the server once it has recorded one for this phone, so the
        // test never has to guess it.
        waitUntil(() -> server().lastSmsCode(phone) != null);
        type(sms, R.id.et_code, server().lastSmsCode(phone));
        // The agreement is ticked before the final tap, because a login without it raises the
        // agreement dialog instead of logging in (see LoginTest).
        screen.findViewById(R.id.iv_agree).performClick();
        click(sms, "登录");
        // Fails unless the login started the main screen, so callers may assume a signed-in member
        // afterwards.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Launches the main screen, shows its Mine tab and returns the tab's view. */
    public static View mineTab() {
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Index 3 is the Mine page; false skips the scroll animation, so the page is current at
        // once.
        pager.setCurrentItem(3, false);
        View mine = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3).getView();
        // The services grid fills only after its data arrives, so the wait needs both the list and
        // at least one child before any label can be found.
        waitUntil(() -> mine.findViewById(R.id.rv_mine_local_service) != null
                && ((RecyclerView) mine.findViewById(R.id.rv_mine_local_service)).getChildCount() > 0);
        return mine;
    }

    /** Taps the entry of the Mine tab's services grid that shows the label. */
    public static void service(View mine, String label) {
        View item = find(mine, label);
        assertNotNull("no service " + label, item);
        // The label's own view may be nested inside the item, so the loop climbs to the direct
        // child of the RecyclerView, which is the view that takes the item's click. The label must
        // therefore belong to a grid item.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /** Mine tab, then the gear: the settings screen. */
    public static <T extends Activity> T settings() {
        mineTab().findViewById(R.id.iv_setting).performClick();
        return next();
    }

    /**
     * Calls the backend stand-in as another client of the same account would (not the app):
     * answers the envelope's JSON.
     */
    public static String callServer(String method, String path, String form, String token) {
        try {
            // The path is appended as it is, so callers pass it without a leading slash, e.g.
            // api/user/logout.
            HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            http.setRequestMethod(method);
            // Sent in a header named token; LoginTest and SettingsTest pass a token whose session
            // has ended to see how the server answers it.
            http.setRequestProperty("token", token);
            if (form != null) {
                // setDoOutput must come before getOutputStream. Without a form no body is sent and
                // the method stays as given, e.g. GET.
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP error statuses, which surfaces here as an
            // UncheckedIOException. So only success answers come back, with the envelope's own
            // error code inside the JSON body (10005 in SettingsTest).
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text of the last toast, a plain one or one with the app's own toast view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's own toast view carries its text on the view, which getTextOfLatestToast does
        // not report, so a TextView view is read first.
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the first fragment of the given type among those the activity's fragment manager
     * holds, and fails the test when none is attached.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Sets the text directly, with no key events; text watchers on the field still run, and that
     * is what enables or disables buttons in the password tests.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Lets BaseActivity take a second click: it drops one within 500 ms of the last, by
     * System.currentTimeMillis, which is the real clock here.
     */
    public static void later() {
        try {
            // 600 ms clears the 500 ms window with 100 ms to spare.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
