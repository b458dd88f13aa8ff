/*
 * Drives BaseActivity through Robolectric with a subclass that logs each hook it receives. The
 * tests check the order of the set-up hooks, that ActivityStack tracks created and destroyed
 * activities, and how the root view swaps its content for the error and loading views and back.
 * They also check that a WebView set up by the activity sends tel: links to the dialler.
 */
package com.gy.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gy.library.R;
import com.gy.library.util.ActivityStack;
import com.gy.library.widget.LoadErrorView;
import com.gy.library.widget.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens' base activity: its set-up hooks, the activity stack, and the load states of its root view. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Appends each hook's name to calls, so a test can compare the whole order at once. retries
     * counts the taps that reached onRetry.
     */
    public static class HookActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        int retries;

        @Override
        public int getLayoutId() {
            // This layout has a view with id title, so initViews logging true proves the layout
            // was set before that hook ran.
            return R.layout.view_toast;
        }

        @Override
        protected void parseIntent(Intent intent) {
            calls.add("parseIntent:" + intent.getStringExtra("id"));
        }

        @Override
        public void initExtras() {
            calls.add("initExtras");
        }

        @Override
        public void initViews() {
            calls.add("initViews:" + (findViewById(R.id.title) != null));
        }

        @Override
        public void initData() {
            calls.add("initData");
        }

        @Override
        public void initListeners() {
            calls.add("initListeners");
        }

        @Override
        public void setView() {
            calls.add("setView");
        }

        @Override
        public void onRetry() {
            retries++;
        }
    }

    /**
     * Looks only at direct children and returns the first of the type, or null; the load views are
     * added straight to the root view.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Only visible direct TextView children count, so a hidden retry hint does not show up in the
     * list.
     */
    private static List<String> shownTexts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void creationRunsTheHooksInOrderAndTheStackFollowsTheActivities() {
        ActivityController<HookActivity> first = Robolectric.buildActivity(HookActivity.class,
                new Intent().putExtra("id", "7")).setup();
        // parseIntent receives the launching intent, here carrying id 7, before any other hook;
        // setView comes last.
        assertEquals(Arrays.asList("parseIntent:7", "initExtras", "initViews:true", "initData", "initListeners", "setView"),
                first.get().calls);
        assertSame(first.get(), ActivityStack.getInstance().currentActivity());

        ActivityController<HookActivity> second = Robolectric.buildActivity(HookActivity.class).setup();
        assertSame(second.get(), ActivityStack.getInstance().currentActivity());
        // finishOthers finishes every tracked activity but the given one; only first turns
        // finishing here.
        ActivityStack.getInstance().finishOthers(second.get());
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());

        first.destroy();
        ActivityStack.getInstance().finishAll();
        assertTrue(second.get().isFinishing());
        second.destroy();
        // Once destroyed, second is no longer the current activity, so the stack drops destroyed
        // activities.
        assertNotSame(second.get(), ActivityStack.getInstance().currentActivity());
    }

    @Test
    public void aFailedLoadReplacesTheContentUntilOneTapRetries() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        // The root view's first child is the title bar and the second is the page content, which
        // the error view hides.
        View content = activity.rootView.getChildAt(1);
        assertEquals(R.id.title_bar_layout, activity.rootView.getChildAt(0).getId());

        activity.showLoadState(10000);
        LoadErrorView error = child(activity.rootView, LoadErrorView.class);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(Arrays.asList("加载失败", "点击重新加载"), shownTexts(error));

        // The second tap does not retry again: one tap calls onRetry once, takes the error view
        // out and shows the content.
        error.performClick();
        error.performClick();
        assertEquals(1, activity.retries);
        assertNull(child(activity.rootView, LoadErrorView.class));
        assertEquals(View.VISIBLE, content.getVisibility());

        activity.showLoadState(10001);
        assertEquals(Arrays.asList("网络不可用，请检查网络设置", "点击重新加载"),
                shownTexts(child(activity.rootView, LoadErrorView.class)));
        // With a custom message (empty state 10002) only that text is visible, without the retry
        // hint shown for 10000 and 10001.
        activity.showLoadStateWithMessage(10002, "暂无订单");
        assertEquals(Arrays.asList("暂无订单"), shownTexts(child(activity.rootView, LoadErrorView.class)));
        activity.resetLoadingState();
        assertNull(child(activity.rootView, LoadErrorView.class));
    }

    @Test
    public void theLoadingLayoutCoversTheContentOnceUntilReset() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        activity.rootView.showLoadingLayoutWithText("数据加载中...");
        // A second call while loading is shown neither adds another layout nor replaces the first
        // text.
        activity.rootView.showLoadingLayoutWithText("again");
        LoadingLayout loading = child(activity.rootView, LoadingLayout.class);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(Arrays.asList("数据加载中..."), shownTexts(loading));
        int children = activity.rootView.getChildCount();

        activity.resetLoadingState();
        assertNull(child(activity.rootView, LoadingLayout.class));
        // Reset removes exactly the one loading child, so the count drops by one.
        assertEquals(children - 1, activity.rootView.getChildCount());
    }

    @Test
    public void aTelLinkOpensTheDiallerAndOtherLinksLoad() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.initWebView(webView);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

        // false lets the WebView load ordinary links itself; true for tel: means the page is not
        // loaded and an ACTION_DIAL intent with the same URI is started instead.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.example/hotel/12"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4001234567"));
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
