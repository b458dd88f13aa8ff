package com.jalnedor.online.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** M5: watch the learning (营销课程) and Q&A (问答视频) videos of 学习推广. */
public class LearningVideoTest extends MineTestBase {

    @Test
    public void watchALearningCourseAndAQuestionVideo() {
        row(mineTab(), "学习推广").performClick();
        Activity list = next();
        View screen = root(list);
        shows(screen, "营销课程", "问答视频", "推广话术入门");

        row(screen, "推广话术入门").performClick();
        shows(root(next()), "推广话术入门", "开场白", "常见问题");

        ((ViewPager) list.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        shows(screen, "课程可以退款吗？");
        row(screen, "课程可以退款吗？").performClick();
        next();
        // The video's play auth is fetched and the player gets ready.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> loading == null || !loading.isShowing());
    }
}
