/*
 * Exercises the short-video page of the home tab. It collects and then un-collects a video,
 * checking that the server keeps each state by launching the main screen anew. It then plays a
 * video and shares it. Collected state is read only through the like count's text colour, compared
 * with the colour taken before the first tap. The play test reads static state of the
 * JZVideoPlayer library (its Wi-Fi prompt flag and its current player), so the order of taps and
 * waits matters.
 */
package com.jalnedor.online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.view.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/** Short videos in the home feed: play, collect (and un-collect), share. */
public class VideoFeedTest extends AppTest {

    /**
     * Looks the page up again at the end, since the view found before the home's reloads may no
     * longer be the one on screen.
     */
    private static View videoFeed(MainActivity main) {
        View home = Ui.mainTab(main, 0);
        waitUntil(() -> find(home, "精选短视频") != null);
        View feed = Ui.page(home, R.id.vp_content, 1);
        waitUntil(() -> find(feed, "通勤穿搭三分钟") != null);
        allAnswered(); // the home's tabs are set twice over, and their lists load again
        return Ui.page(home, R.id.vp_content, 1);
    }

    @Test
    public void collectAShortVideo() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View row = Ui.row(videoFeed(main), "通勤穿搭三分钟");
        TextView likes = row.findViewById(R.id.tv_like_count);
        // The count starts as a plain integer, and one tap should raise it by one.
        int before = Integer.parseInt(likes.getText().toString());
        int plain = likes.getCurrentTextColor();

        Ui.tap(row, R.id.ll_course_like);
        // Waiting for any change first lets the assertion below report a wrong value instead of
        // timing out.
        waitUntil(() -> !likes.getText().toString().equals(String.valueOf(before)));
        assertEquals(String.valueOf(before + 1), likes.getText().toString());

        // The server keeps it: the feed, loaded again, shows the video as collected.
        MainActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View reloaded = Ui.row(videoFeed(again), "通勤穿搭三分钟");
        TextView shown = reloaded.findViewById(R.id.tv_like_count);
        assertNotEquals(plain, shown.getCurrentTextColor());

        // Tapped again, it is un-collected, on the server too.
        Ui.tap(reloaded, R.id.ll_course_like);
        // Returning to the colour seen before the first tap means the video is un-collected.
        waitUntil(() -> shown.getCurrentTextColor() == plain);
        MainActivity third = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView last = Ui.row(videoFeed(third), "通勤穿搭三分钟").findViewById(R.id.tv_like_count);
        assertEquals(plain, last.getCurrentTextColor());
    }

    @Test
    public void playAndShareAShortVideo() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View row = Ui.row(videoFeed(main), "通勤穿搭三分钟");
        // The app has settled: the material centre's tab, whose hidden pages stop any video as
        // they are made, has loaded too.
        ViewPager tabs = main.findViewById(R.id.view_pager);
        View center = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView();
        waitUntil(() -> find(center, "小个子显高的五个穿搭技巧") != null);

        // Play: the row's player starts; leaving the tab stops it.
        JZVideoPlayer player = row.findViewById(R.id.view_video);
        // Read before starting, because the flag is static in the player library and stays set
        // once the prompt has been shown, even by another test.
        boolean asks = !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED;
        player.startButton.performClick();
        if (asks) { // not on Wi-Fi: the player asks once, and the user goes on
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The condition holds at once; the call only lets the start's posted work run.
        waitUntil(() -> true);
        assertSame(player, JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        ((View) find(main.findViewById(R.id.bottom_navigation), "素材中心").getParent()).performClick();
        // Switching to the 素材中心 tab releases the player, so the manager holds none.
        assertNull(JZVideoPlayerManager.getCurrentJzvd());

        // Share: the card comes from the server and is offered in the share sheet.
        Ui.tap(row, R.id.ll_video_share);
        Ui.dialog(ShareDialog.class).findViewById(R.id.share_to_wx).performClick();
        // Sharing starts a chooser, and the send intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must begin with the title and carry a link naming video id 2 and the member's
        // inviter code.
        assertTrue(text, text.startsWith("通勤穿搭三分钟") && text.contains("#/video?id=2&inviter=M10001"));
    }
}
