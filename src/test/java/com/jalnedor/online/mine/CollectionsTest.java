/*
 * Opens the collections screen from the Mine tab and checks its three pager pages. It opens an
 * article as an H5 URL in the web view screen and then uncollects it. Pages are switched without
 * animation so the new page shows at once.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;

import org.junit.Test;

/** My collections (我的收藏) of courses, articles and short videos. */
public class CollectionsTest extends MineTestBase {

    @Test
    public void seeMyCollectionsOpenAnArticleAndRemoveIt() {
        row(mineTab("13700137000", PASSWORD), "我的收藏").performClick();
        Activity collect = next();
        View screen = root(collect);
        ViewPager pages = collect.findViewById(R.id.vp_content);
        shows(screen, "课程", "文章", "短视频", "形象穿搭入门");

        pages.setCurrentItem(1, false);
        shows(screen, "如何找到你的本命色");
        row(screen, "如何找到你的本命色").performClick();
        // The article opens by its H5 route with id 2, read from the started intent rather than
        // from a page.
        assertEquals(server().h5Url() + "#/article?id=2", nextStarted().getStringExtra(WebViewActivity.EXTRA_URL));

        // Tapping the row's collection toggle removes it; the test waits until the title is gone
        // from the screen.
        row(screen, "如何找到你的本命色").findViewById(R.id.ll_collection).performClick();
        waitUntil(() -> !texts(screen).contains("如何找到你的本命色"));

        pages.setCurrentItem(2, false);
        shows(screen, "通勤穿搭三分钟");
    }
}
