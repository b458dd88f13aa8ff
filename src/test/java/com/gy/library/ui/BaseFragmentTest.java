/*
 * Adds a logging BaseFragment to a real activity to check the order of its set-up hooks and that
 * the created content view is wrapped by the fragment's root view. It also checks that tapping the
 * error view retries and switches to the loading layout, and that onFirstVisible fires only for a
 * fragment that has been added and resumed.
 */
package com.gy.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gy.library.widget.LoadErrorView;
import com.gy.library.widget.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens' base fragment: the content view inside its root view, its set-up hooks, and retrying a failed load. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Records every hook in call order; content is the view it returns, and retries and
     * firstVisible count onRetry and onFirstVisible calls.
     */
    public static class HookFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        TextView content;
        int retries;
        int firstVisible;

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Logs whether context is already set when the content view is built.
            calls.add("createContentView:" + (context != null));
            content = new TextView(inflater.getContext());
            return content;
        }

        @Override
        public void initViews() {
            calls.add("initViews:" + (rootView != null));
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
        public void initContent() {
            calls.add("initContent");
        }

        @Override
        public void initExtras() {
            calls.add("initExtras");
        }

        @Override
        protected void onRetry() {
            retries++;
        }

        @Override
        protected void onFirstVisible() {
            firstVisible++;
        }
    }

    /**
     * commitNow adds the fragment synchronously, so its views exist and its hooks have run when
     * this returns.
     */
    private static HookFragment added() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HookFragment fragment = new HookFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void theContentSitsInTheRootViewAfterTheHooksRanInOrder() {
        HookFragment fragment = added();
        // initContent and initExtras run after setView here, unlike the activity, where initExtras
        // comes second.
        assertEquals(Arrays.asList("createContentView:true", "initViews:true", "initData", "initListeners",
                "setView", "initContent", "initExtras"), fragment.calls);
        // The fragment's view is the root view, and the content view is its direct child.
        assertSame(fragment.getRootView(), fragment.getView());
        assertSame(fragment.getRootView(), fragment.content.getParent());
    }

    @Test
    public void aTapOnTheErrorShowsTheLoadingLayoutAndRetries() {
        HookFragment fragment = added();
        fragment.showLoadState(10000);
        LoadErrorView error = child(fragment.getRootView(), LoadErrorView.class);
        assertEquals(View.GONE, fragment.content.getVisibility());

        error.performClick();
        assertEquals(1, fragment.retries);
        assertNull(child(fragment.getRootView(), LoadErrorView.class));
        assertEquals(View.VISIBLE, fragment.content.getVisibility());
        // Unlike the activity, a retry in the fragment puts up the loading layout while the new
        // request runs.
        assertNotNull(child(fragment.getRootView(), LoadingLayout.class));

        // Showing a load state takes the loading layout away before the error view is added.
        fragment.showLoadState(10002);
        assertNull(child(fragment.getRootView(), LoadingLayout.class));
        assertNotNull(child(fragment.getRootView(), LoadErrorView.class));
    }

    @Test
    public void aShownFragmentIsFirstVisibleOnceItResumes() {
        // hosts call onResume by hand on a page the pager has not attached yet
        HookFragment early = new HookFragment();
        early.onResume();
        assertEquals(0, early.firstVisible);

        // Added through a transaction, the fragment resumes once and counts exactly one first
        // visibility.
        assertEquals(1, added().firstVisible);
    }
}
