/*
 * From 学习推广, opens a marketing course and checks its sections, and that its first video reaches
 * the player with a five-minute duration. It then switches the list's pager to the Q&A videos and
 * opens one, which must reach the started state after its play auth is fetched.
 */
package com.jalnedor.online.mine;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.IPlayer;
import com.jalnedor.online.R;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;

import org.junit.Test;

/** Watch the learning (营销课程) and Q&A (问答视频) videos of 学习推广. */
public class LearningVideoTest extends MineTestBase {

    @Test
    public void watchALearningCourseAndAQuestionVideo() {
        row(mineTab(), "学习推广").performClick();
        Activity list = next();
        View screen = root(list);
        shows(screen, "营销课程", "问答视频", "推广话术入门");

        row(screen, "推广话术入门").performClick();
        Activity course = next();
        shows(root(course), "推广话术入门", "开场白", "常见问题");
        // The first section's video (5 minutes) is handed to the player.
        AliyunVodPlayerView player = course.findViewById(R.id.view_video);
        // 300_000 ms is five minutes; any other duration means that section's video was not handed
        // over.
        waitUntil(() -> player.getDuration() == 300_000);

        ((ViewPager) list.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        // The list activity stays underneath, and its pager, switched to page 1, now shows the Q&A
        // videos.
        shows(screen, "课程可以退款吗？");
        row(screen, "课程可以退款吗？").performClick();
        // The video's play auth is fetched, handed to the player, and it plays.
        AliyunVodPlayerView video = next().findViewById(R.id.ali_vod_video);
        waitUntil(() -> video.getPlayerState() == IPlayer.started);
    }
}
