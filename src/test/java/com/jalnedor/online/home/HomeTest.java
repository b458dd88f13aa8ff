/*
 * Browses the home tab once its lists load, then opens courses three ways: from a list row to the
 * online detail, from the banner's current slide, and from a live course row. For the banner, the
 * test reads which item the visible slide is bound to through the banner adapter's real data. It
 * compares that item's objectId with the id the opened detail receives, so the check holds
 * whichever slide is showing. Each opened screen is taken with next(), in the order the taps start
 * them.
 */
package com.jalnedor.online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.BuyCourseLiveDetailActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The home page, its course lists, and a course opened from it. */
public class HomeTest extends AppTest {

    @Test
    public void browseTheHomePageAndOpenACourse() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View home = Ui.mainTab(main, 0);
        waitUntil(() -> find(home, "形象穿搭入门") != null);
        // Classifies, tag tabs, and the courses of the first tag: bought ones say so, others show the price.
        assertTrue(texts(home).toString(), texts(home).containsAll(List.of("形象穿搭", "色彩搭配", "推荐课程", "精选短视频", "已购", "¥299.00")));
        // The tag section's own heading stays hidden.
        assertFalse(texts(home).contains("课程标签"));

        // An online course opens its detail, with the course's own sections in the menu.
        Ui.tapRow(home, "形象穿搭入门");
        CourseDetailActivity detail = next();
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> find(screen, "目录") != null);
        // The 目录 tab shows the course's sections only after it is opened, so they are awaited.
        click(screen, "目录");
        waitUntil(() -> find(screen, "第二课 上下装比例") != null);
        // The sell price is shown as a bare number, without the currency sign.
        assertEquals("199.00", ((TextView) detail.findViewById(R.id.tv_sell_price)).getText().toString());

        // A course banner opens its course: the one the banner shown names.
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The ViewPager2's first child is its internal RecyclerView, whose view holders are the
        // slides.
        RecyclerView slides = (RecyclerView) banner.getViewPager2().getChildAt(0);
        RecyclerView.ViewHolder[] slide = new RecyclerView.ViewHolder[1];
        // The holder at the current item may not be bound yet, so it is polled; the assignment
        // inside the condition keeps the holder that was found.
        waitUntil(() -> (slide[0] = slides.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem())) != null);
        // getRealData maps the adapter position to the banner's own data, which matters if the
        // banner loops and positions run past the list.
        HomeBean.HomeBannerItem shown = (HomeBean.HomeBannerItem) banner.getAdapter().getRealData(slide[0].getAdapterPosition());
        slide[0].itemView.performClick();
        CourseDetailActivity fromBanner = next();
        assertEquals(shown.objectId, fromBanner.getIntent().getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));

        // A live course opens the live course screen.
        Ui.tapRow(home, "21天形象蜕变直播营");
        BuyCourseLiveDetailActivity live = next();
        waitUntil(() -> find(live.getWindow().getDecorView(), "21天形象蜕变直播营") != null);
    }
}
