/*
 * Holds the shared helpers of the app tests. server() starts BackendStandIn lazily and keeps it
 * for the JVM. login() goes through the real login screen. launch, next and nextStarted turn the
 * intents the app starts into running activities. find, click, texts and loaded read and tap the
 * view tree. allAnswered and waitUntil pump the main looper while OkHttp answers arrive on other
 * threads, and the @After hook drains every open request before the next test.
 */
package com.jalnedor.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.gy.library.net.HttpClientManager;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.login.LoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.BackendStandIn;

/**
 * Base of the job tests: the app (StandInApp) against one backend stand-in for the whole run.
 * ServiceManager keeps its services, with their base URL, for the process, so every test shares
 * the one server and its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public abstract class AppTest {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";

    private static BackendStandIn server;

    /**
     * Synchronized, so the app's onCreate and the tests all get the same single server. The
     * checked IOException is rethrown unchecked so callers need no throws clause.
     */
    public static synchronized BackendStandIn server() {
        if (server == null) {
            try {
                server = BackendStandIn.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /**
     * Logs the member in as a user does on the login screen (password mode, agreement ticked),
     * and takes the MainActivity start that follows.
     */
    public static void login(String phone, String password) {
        LoginActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The agreement icon is tapped first, as the login screen expects.
        screen.findViewById(R.id.iv_agree).performClick();
        screen.loginByPassword(phone, password);
        // nextStarted takes the MainActivity intent off the queue without launching it, so the
        // next test does not see it.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    public static void login() {
        login(PHONE, PASSWORD);
    }

    /** Switches the main screen to a tab (2 已购课程, 3 我的): its page. */
    protected static View tab(MainActivity main, int index) {
        ViewPager tabs = main.findViewById(R.id.view_pager);
        tabs.setCurrentItem(index, false);
        return ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(index).getView();
    }

    /**
     * Answers still on their way land in the test that asked for them: a late one would otherwise
     * reach the next test's screens (a login screen opened, a playing video released).
     */
    @After
    public void answersLandInTheirOwnTest() {
        allAnswered();
    }

    /** Waits until every request the app has made is answered and its answer handled. */
    public static void allAnswered() {
        Dispatcher calls;
        try {
            // The OkHttp client is private in HttpClientManager and read through reflection; if
            // the field is renamed this fails with an AssertionError rather than passing silently.
            Field client = HttpClientManager.class.getDeclaredField("client");
            client.setAccessible(true);
            calls = ((OkHttpClient) client.get(HttpClientManager.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Needs three rounds in a row with no running call, because handling one answer on the
        // main looper can start another request. Any round that finds a call resets the count to
        // zero.
        for (int quiet = 0; quiet < 3; ) {
            waitUntil(() -> calls.runningCallsCount() == 0);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling delivers the answers the 30 ms sleep let arrive, and runs whatever their
            // handlers post.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 s, polling every 20 ms and running the main looper between checks so
        // posted answers get handled.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs what the last check let through; waitUntil(() -> true) therefore just
        // idles the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity as Android would, from the intent another screen started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The activity class comes from the intent's explicit component name, and the caller's
            // T must match it, since the cast is unchecked. setup() takes it to resumed and
            // visible.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that the app starts, and hands back its intent without starting it. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call takes one start; the
        // array lets the lambda hand the intent out.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity that the app starts, and starts it. */
    public static <T extends Activity> T next() {
        Intent started = nextStarted();
        // Only explicit intents can be launched, since launch reads the class from the component.
        assertNotNull(started.getComponent());
        return launch(started);
    }

    /** Clicks the shown view whose text is the given one, as a user taps it. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        click(view);
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view whose text is the given one, or null. */
    public static View find(View view, String text) {
        // Invisible or gone views hide their whole subtree, so only texts a user could see match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Match is on the exact trimmed text; the search is depth-first and returns the first
        // match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the image view shows the picture that Glide loaded into it (from its URL). */
    public static boolean loaded(ImageView view) {
        // Glide keeps its current request on the view under this tag id; no tag, or a request
        // still running or failed, gives false.
        Object request = view.getTag(R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete();
    }

    /** The texts shown on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank and whitespace-only texts are skipped, and each text is trimmed before it is
            // collected.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
