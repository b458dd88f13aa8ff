/*
 * Checks the poster and share-link actions on the course centre tab's course page (index 2) and
 * live page (index 3). The tab helper waits for the centre's 海报 tab to exist and then for a given
 * row on the chosen page. opened returns the URL of the next WebViewActivity, and copied reads
 * back what the clipboard holds. Ended lives add a warning to the copy dialog and need a
 * confirmation before their poster opens.
 */
package com.jalnedor.online.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.home.Ui;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.backui.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Make a poster, copy a live stream's share link (live and ended). */
public class PosterTest extends AppTest {

    private static View tab(MainActivity main, int index, String shows) {
        View center = Ui.mainTab(main, 1);
        // The 海报 tab title shows only once the centre's tabs are set, so the pages can then be
        // looked up.
        waitUntil(() -> find(center, "海报") != null);
        View page = Ui.page(center, R.id.vp_content, index);
        waitUntil(() -> find(page, shows) != null);
        return page;
    }

    private static String opened() {
        WebViewActivity page = next();
        // next() takes the activity the preceding tap started, so opened must be called right
        // after the tap that opens the web view.
        return page.getIntent().getStringExtra(WebViewActivity.EXTRA_URL);
    }

    private static String copied() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This reads the first item of the primary clip; getPrimaryClip returns null when nothing
        // has been copied, so the call then fails.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void makeACoursePoster() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View row = Ui.row(tab(main, 2, "形象穿搭入门"), "形象穿搭入门");
        Ui.tap(row, R.id.tv_create_poster);
        // The course row's poster opens the H5 poster page with poster id 1 and an inviter
        // parameter.
        assertEquals(server().h5Url() + "#/poster?id=1&inviter=M10001", opened());
    }

    @Test
    public void makeALivePosterAndCopyItsLink() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View page = tab(main, 3, "开营直播");
        View row = Ui.row(page, "开营直播");

        Ui.tap(row, R.id.btn_copy_url);
        // Copying shows a confirmation dialog, which is dismissed before the clipboard is checked.
        Ui.tap(Ui.dialogWith("链接已复制"), R.id.btn_confirm);
        // Only the prefix up to invite= is compared; the failure message prints what was copied.
        assertTrue(copied(), copied().startsWith(server().h5Url() + "#/live?id=30111&invite="));

        Ui.tap(row, R.id.btn_create_poster);
        assertEquals(server().h5Url() + "#/poster?id=2&inviter=M10001", opened());
    }

    @Test
    public void anEndedLiveSaysSoBeforeItsPosterAndLink() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View page = tab(main, 3, "开营直播");
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The ended live is the second row, so the list scrolls to bind it before it is looked up.
        list.scrollToPosition(1);
        waitUntil(() -> find(page, "结营直播") != null);
        View row = Ui.row(page, "结营直播");

        Ui.tap(row, R.id.btn_copy_url);
        // For an ended live the copy dialog adds a note that the live has ended, but it still
        // copies that live's link.
        Ui.tap(Ui.dialogWith("链接已复制（当前直播已结束）"), R.id.btn_confirm);
        assertTrue(copied().startsWith(server().h5Url() + "#/live?id=30101&invite="));

        // The poster of an ended live is made only once the user has read so.
        Ui.tap(row, R.id.btn_create_poster);
        // The poster page opens only after the 当前直播已结束 dialog is confirmed with dialog_sure.
        Ui.tap(Ui.dialogWith("当前直播已结束"), R.id.dialog_sure);
        assertEquals(server().h5Url() + "#/poster?id=3&inviter=M10001", opened());
    }
}
