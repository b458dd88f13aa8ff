/*
 * Collects the view helpers that the home, course and message tests use against Robolectric. They
 * select pages of ViewPagers and return their fragment views, read every row of a RecyclerView,
 * tap rows and views as a user would, and find dialogs once they show. Most helpers idle the main
 * looper after acting, so posted work such as fragment transactions and click handlers has run
 * before the caller reads the screen. lastTap is shared by every tap call, across tests, to keep
 * taps spaced past the screens' 500 ms guard.
 */
package com.jalnedor.online.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/** What the job tests of the home, centre and course screens share: lists, tabs and pages. */
public final class Ui {
    /**
     * Wall-clock time of the previous tap. It starts at 0, so the first tap never sleeps.
     */
    private static long lastTap;

    private Ui() {
    }

    /** The page of a main tab (0 home, 1 centre), once it is selected. */
    public static View mainTab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Switched without a smooth scroll, so the page becomes current at once.
        pager.setCurrentItem(index, false);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Selects a page of a pager found under root by id and returns that page's fragment view. */
    public static View page(View root, int pagerId, int index) {
        ViewPager pager = root.findViewById(pagerId);
        pager.setCurrentItem(index, false);
        // Idling lets the pager attach the page's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PagerAdapter adapter = pager.getAdapter();
        // instantiateItem returns the fragment the pager already holds for that index when there
        // is one.
        Fragment page = (Fragment) adapter.instantiateItem(pager, index);
        return page.getView();
    }

    /** The page that a pager found under root by id shows now. */
    public static View shownPage(View root, int pagerId) {
        ViewPager pager = root.findViewById(pagerId);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView();
    }

    /** The texts of every row of the page's list (R.id.recyclerview), scrolled through to its end. */
    public static Set<String> listTexts(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        Set<String> out = new LinkedHashSet<>();
        // The count is read again on each pass, so rows that arrive while scrolling are included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling one row at a time binds each row in turn. The set keeps the order rows
            // were first seen and drops texts read on more than one pass.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            out.addAll(AppTest.texts(list));
        }
        return out;
    }

    /** Taps the list row (the item view of a RecyclerView) that shows the text, as a user does. */
    public static void tapRow(View root, String text) {
        View view = AppTest.find(root, text);
        assertNotNull("no row shows " + text, view);
        // Walks up from the text's view to the row itself, the child whose parent is the
        // RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text. */
    public static View row(View root, String text) {
        View view = AppTest.find(root, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps a view by id inside the given view (a row, a screen), more than half a second after the
     * last tap: the screens ignore a second click within 500 ms (of System.currentTimeMillis).
     */
    public static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        // Worked example: a last tap at 1000 with the time now 1200 gives 1000 + 510 - 1200 = 310
        // ms to sleep. Using 510 rather than 500 leaves a small margin.
        long wait = lastTap + 510 - System.currentTimeMillis();
        try {
            Thread.sleep(Math.max(0, wait));
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting the tap come early.
            throw new AssertionError(e);
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of that kind shown last, once it shows (other dialogs may come after it). */
    public static <T extends Dialog> T dialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        AppTest.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Every showing match overwrites found[0], so the last match in shown order is
                // returned.
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The content of the showing dialog that shows the text, once it shows. */
    public static View dialogWith(String text) {
        View[] found = new View[1];
        AppTest.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only showing dialogs count; the last one holding the text is returned.
                if (dialog.isShowing() && AppTest.find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
