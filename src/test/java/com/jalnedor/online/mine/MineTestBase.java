/*
 * Shared steps for the Mine tests, built on AppTest. mineTab logs in, launches the main screen,
 * keeps it in the static main field and waits for the service grid; settings goes one step further
 * through the gear. The finders row, shows and toast look things up by their shown texts and wait.
 * On failure they rethrow with what was actually shown. settle, answer and photo prepare timing,
 * dialog input and a camera picture.
 */
package com.jalnedor.online.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.mine.SettingActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The way in to the Mine jobs: the Mine tab of the main screen, and the settings screen behind its
 * gear. A tall screen, so that the lists show several rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class MineTestBase extends AppTest {
    /** The main screen that mineTab last showed. */
    static MainActivity main;

    /** Logs the member in and shows the Mine tab, once its service grid is filled. */
    static View mineTab(String phone, String password) {
        login(phone, password);
        main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tab 3 is the Mine tab; waiting for 交付报告 makes sure the service grid is filled before any
        // row is searched.
        View page = tab(main, 3);
        waitUntil(() -> texts(page).contains("交付报告"));
        return page;
    }

    static View mineTab() {
        // The default member PHONE with the shared password.
        return mineTab(PHONE, PASSWORD);
    }

    /** Opens the settings screen from the gear of the member's Mine tab. */
    static SettingActivity settings(String phone) {
        mineTab(phone, PASSWORD).findViewById(R.id.iv_setting).performClick();
        return next();
    }

    static SettingActivity settings() {
        return settings(PHONE);
    }

    /** The row of a list on the screen that shows the text. */
    static View row(View screen, String text) {
        // Collects every visible child of every RecyclerView, depth first in layout order, and
        // returns the first whose texts include the text; with duplicates, the one earliest in the
        // tree wins.
        List<View> rows = new ArrayList<>();
        rows(screen, rows);
        for (View row : rows) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // The error lists every text on the screen, so a failure shows what was there instead.
        throw new AssertionError("no row shows " + text + ": " + texts(screen));
    }

    private static void rows(View view, List<View> out) {
        // Only VISIBLE groups are walked, so rows on hidden or gone views are never matched.
        // Children of a RecyclerView are still descended into, so nested lists add their rows
        // after the outer row.
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group instanceof RecyclerView) {
                    out.add(group.getChildAt(i));
                }
                rows(group.getChildAt(i), out);
            }
        }
    }

    static View root(Activity activity) {
        // The activity's decor view; dialogs have their own windows, which is why tests search a
        // dialog's decor view separately.
        return activity.getWindow().getDecorView();
    }

    /** Waits until the view shows all the texts. */
    static void shows(View view, String... wanted) {
        try {
            // containsAll ignores order and repeats, so each text need appear once anywhere among
            // the view's texts.
            waitUntil(() -> texts(view).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(view), e);
        }
    }

    /**
     * Lets a second pass (one second, in which answers that nothing on screen waits for arrive,
     * and after which a tap on the same screen counts again).
     */
    static void settle() {
        // Wall-clock time is used, not the looper's clock, so the full second really passes while
        // waitUntil polls.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for a toast with the given text. */
    static void toast(String text) {
        try {
            // Only the latest toast is compared, so a toast replaced by a newer one before it is
            // seen is missed.
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Types into the latest dialog's input and taps its confirm view. */
    static void answer(int input, String text, int confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(input)).setText(text);
        dialog.findViewById(confirm).performClick();
        // The main looper is idled so that whatever the confirm posts runs before the caller
        // checks toasts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A photo in the device's pictures folder, where the camera saves. */
    static void photo() throws IOException {
        // Writes a 200 by 300 bitmap as JPEG at quality 90 into photo.jpg in the pictures folder,
        // making the folder first; each call overwrites the file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
