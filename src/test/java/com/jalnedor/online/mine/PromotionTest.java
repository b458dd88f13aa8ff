/*
 * Reads promotion data from the Mine tab. The lead list shows three content kinds, and a course
 * row opens its visitors. The share list's article opens the people reached. Filtering that screen
 * by the wheel's position 1 leaves nobody, so both the name and its 已报名 tag vanish.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** See my promotion leads (我的推广) and who my shares reached (我的分享). */
public class PromotionTest extends MineTestBase {

    @Test
    public void seeMyPromotionLeadsAndTheirVisitors() {
        row(mineTab(), "我的推广").performClick();
        View leads = root(next());
        shows(leads, "我的推广", "课程", "文章", "短视频", "形象穿搭入门", "￥199.00");

        row(leads, "形象穿搭入门").performClick();
        View visitors = root(next());
        shows(visitors, "周同学", "手机号：13900139000");
    }

    @Test
    public void seeWhoMySharesReachedBySignUp() {
        row(mineTab(), "我的分享").performClick();
        View articles = root(next());
        shows(articles, "小个子显高的五个穿搭技巧");
        row(articles, "小个子显高的五个穿搭技巧").performClick();
        Activity shares = next();
        View screen = root(shares);
        shows(screen, "周同", "手机号：13900139000", "所属地区：北京市", "已报名");

        // Only those who have not signed up: nobody.
        shares.findViewById(R.id.filter_share_common).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((WheelPicker) filter.findViewById(R.id.iv_wheel_picker)).setSelectedItemPosition(1);
        // The wheel is set to position 1 before the ensure tap applies the filter.
        filter.findViewById(R.id.tv_ensure).performClick();
        // Waiting for the name to go lets the reload finish before the status tag is checked.
        waitUntil(() -> !texts(screen).contains("周同"));
        assertFalse(texts(screen).contains("已报名"));
    }
}
