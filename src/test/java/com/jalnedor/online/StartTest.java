/*
 * Runs the whole start like a device: logs out, launches the manifest's launcher activity, follows
 * it to the login choice, taps quick login and reaches MainActivity. Each of its four tabs is then
 * selected and waited on until the backend data shows. show() prints each screen's visible texts
 * and renders the whole window, at 1080×1920, to a PNG. NATIVE graphics mode makes the drawing
 * produce real pixels.
 */
package com.jalnedor.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.StartLoginActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start, as Android does it: the Application, then the launcher activity from the manifest;
 * nobody is logged in, so the login choice; quick login; the main screen with its four tabs filled
 * from the backend stand-in. Prints the texts of each screen and writes a PNG of each
 * (target/screens), which is what tools/start.sh shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void fromTheLauncherToTheMainScreenWithItsFourTabs() throws IOException {
        UserManager.logout(); // a first start: nobody logged in (other tests of this JVM log in)
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the launcher activity is the one
        // the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = launch(launcher);
        assertEquals(StartActivity.class, start.getClass());

        StartLoginActivity login = next();
        show("start", login, login.getWindow().getDecorView());
        // Taps the visible text 快捷登录, and the click's posted work is run.
        click(login.getWindow().getDecorView(), "快捷登录");

        MainActivity main = next();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] tabs = {"home", "center", "course", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i, false);
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
            // More than three texts means the tab's data from the server has arrived and been
            // shown.
            waitUntil(() -> texts(page).size() > 3);
            List<String> shown = show(tabs[i], main, page);
            assertTrue(shown.toString(), shown.size() > 3);
        }
    }

    private static List<String> show(String name, Activity activity, View content) throws IOException {
        // Runs the main looper once so posted updates reach the views before they are read.
        waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        List<String> shown = texts(content);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : shown) {
            System.out.println("  " + text);
        }
        int width = 1080, height = 1920;
        // Measured and laid out at a fixed phone size so every PNG has the same dimensions
        // whatever the test window is.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir system property can redirect the output; otherwise it goes to
        // target/screens, created if missing.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shown;
    }
}
