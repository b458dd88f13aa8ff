/*
 * Tests an online course's detail screen: playing sections, reporting progress, trial limits,
 * collecting and sharing. The open helper starts the detail for a course id, waits for its 目录 tab
 * and switches to it. Playback is driven through AliyunVodPlayerView, and time is advanced on the
 * main looper. Bought course 201 reports watch progress either when the user moves to another
 * section or when the screen closes. Unbought course 202 plays only its trial, and its collection
 * icon is checked by the drawable resource it was created from.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.home.Ui;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;
import com.jalnedor.online.view.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** An online course: its sections played, collected, shared, bought. */
public class CourseDetailTest extends AppTest {

    /**
     * The helper waits for 目录 before clicking it, so section rows exist for tapRow afterwards.
     */
    private static CourseDetailActivity open(String courseId) {
        CourseDetailActivity.launchCourse(RuntimeEnvironment.getApplication(), courseId);
        CourseDetailActivity detail = next();
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> find(screen, "目录") != null);
        click(screen, "目录");
        return detail;
    }

    @Test
    public void watchTheSectionsOfABoughtCourse() {
        Members.newMember("15500000013");
        Members.buy("201", null, null);
        CourseDetailActivity detail = open("201");
        View screen = detail.getWindow().getDecorView();
        AliyunVodPlayerView player = detail.findViewById(R.id.view_video);
        // Start is tapped only once the player is prepared; before that the tap would not start
        // playback.
        waitUntil(() -> player.getPlayerState() == IPlayer.prepared);

        Ui.tap(player, R.id.start);
        assertEquals(IPlayer.started, player.getPlayerState());
        // just over a minute of the first section's ten: moving on reports it, and 目录 shows it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        Ui.tapRow(screen, "第二课 上下装比例");
        waitUntil(() -> player.getPlayerState() == IPlayer.started);
        // 61 seconds of a 600-second section is about 10.2%, which shows as 已学习10% once the move
        // to another section reports it.
        waitUntil(() -> texts(Ui.row(screen, "第一课 认识身形")).contains("已学习10%"));
        TextView second = Ui.row(screen, "第二课 上下装比例").findViewById(R.id.tv_desc);
        TextView first = Ui.row(screen, "第一课 认识身形").findViewById(R.id.tv_desc);
        // The playing section's description is coloured differently from the other rows.
        assertNotEquals(first.getCurrentTextColor(), second.getCurrentTextColor());
    }

    @Test
    public void closingTheCourseReportsHowFarItsSectionWasWatched() {
        Members.newMember("15500000541");
        Members.buy("201", null, null);
        CourseDetailActivity.launchCourse(RuntimeEnvironment.getApplication(), "201");
        // A controller is built from the started intent so the screen can later run through pause,
        // stop and destroy.
        ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class, nextStarted()).setup();
        AliyunVodPlayerView player = screen.get().findViewById(R.id.view_video);
        waitUntil(() -> player.getPlayerState() == IPlayer.prepared);
        Ui.tap(player, R.id.start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // closed after a minute of the first section's ten: opened again, 目录 shows it
        screen.pause().stop().destroy();
        allAnswered();
        View again = open("201").getWindow().getDecorView();
        waitUntil(() -> texts(Ui.row(again, "第一课 认识身形")).contains("已学习10%"));
    }

    @Test
    public void aCourseNotBoughtPlaysItsTrialOnly() {
        Members.newMember("15500000011");
        CourseDetailActivity detail = open("202");
        View screen = detail.getWindow().getDecorView();
        AliyunVodPlayerView player = detail.findViewById(R.id.view_video);
        waitUntil(() -> player.getPlayerState() == IPlayer.prepared);

        Ui.tapRow(screen, "第二课 四季色彩");
        // A section outside the trial shows a buy prompt and leaves the player prepared, not
        // started.
        assertEquals("购买课程即可观看学习", ShadowToast.getTextOfLatestToast());
        assertEquals(IPlayer.prepared, player.getPlayerState());

        Ui.tap(screen, R.id.tv_buy);
        CourseBuyActivity buy = next();
        View order = buy.getWindow().getDecorView();
        // The checkout shows the course's title, 色彩搭配进阶, once its order loads.
        waitUntil(() -> find(order, "色彩搭配进阶") != null);
    }

    @Test
    public void collectAndShareACourse() {
        Members.newMember("15500000012");
        CourseDetailActivity detail = open("202");
        ImageView icon = detail.findViewById(R.id.iv_collection);
        // Icons are compared by the drawable resource they were created from, which shows the
        // collected state of the course.
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_course_collection);

        // Collected, and so when the course is opened again; then taken back.
        Ui.tap(detail.getWindow().getDecorView(), R.id.iv_collection);
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_course_collection_check);
        // The course opened again must show collected, so the state comes from the server.
        CourseDetailActivity again = open("202");
        ImageView shown = again.findViewById(R.id.iv_collection);
        waitUntil(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() == R.drawable.icon_course_collection_check);
        Ui.tap(again.getWindow().getDecorView(), R.id.iv_collection);
        waitUntil(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() == R.drawable.icon_course_collection);

        Ui.tap(again.getWindow().getDecorView(), R.id.iv_share);
        Ui.dialog(ShareDialog.class).findViewById(R.id.share_to_pyq).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the course title and contains the course link with an
        // inviter parameter.
        assertTrue(text, text.startsWith("色彩搭配进阶") && text.contains("#/course?id=202&inviter="));
    }
}
