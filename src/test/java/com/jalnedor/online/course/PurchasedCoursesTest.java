/*
 * Checks the 已购课程 tab, page 2 of MainActivity, for courses bought through the BuyTestBase helpers.
 * It covers the texts of each course row, the status filter, the screens a row opens, and two
 * lifecycle cases of the bought-course detail. The h1600dp qualifier makes the screen 1600dp tall
 * for every test here.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.buy.BuyTestBase;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.BuyDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The 已购课程 tab lists the member's courses by kind, with each one's status. */
@Config(qualifiers = "h1600dp")
public class PurchasedCoursesTest extends BuyTestBase {

    @Test
    public void listsTheCoursesByKindAndStatus() {
        newMember("13760000081");
        buy("402", "形象顾问阶段课");
        buy("401", "形象管理线下课");
        buy("201", "形象穿搭入门");
        View page = tab(launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2);
        waitUntil(() -> texts(page).contains("形象顾问阶段课") && texts(page).contains("形象管理线下课")
                && texts(page).contains("形象穿搭入门"));
        String shown = texts(page).toString();
        // texts joins a page's texts in screen order, so each check matches one row's texts as a
        // run, in order.
        assertTrue(shown, shown.contains("形象管理线下课, 待预约, 课程来源：购买课程, 约课, 填写报名表, 现场课"));
        assertTrue(shown, shown.contains("形象顾问阶段课, 共2阶段 已学0阶段, 待预约, 课程来源：购买课程"));
        assertTrue(shown, shown.contains("形象穿搭入门, 线上课, 共3讲 已学0%"));

        pick(page.findViewById(R.id.filter_course), "待上课");
        waitUntil(() -> !texts(page).contains("形象顾问阶段课"));
        // No course is 待上课, so the filter leaves only the 暂无课程 empty text.
        assertTrue(texts(page).toString(), texts(page).contains("暂无课程") && !texts(page).contains("形象管理线下课"));
        pick(page.findViewById(R.id.filter_course), "待预约");
        waitUntil(() -> texts(page).contains("形象顾问阶段课") && texts(page).contains("形象管理线下课"));

        tapRow(page, "形象管理线下课");
        Activity detail = next();
        waitUntil(() -> shown(detail).contains("待预约"));
        assertTrue(shown(detail), shown(detail).contains("课程详情") && shown(detail).contains("现场课"));

        tapRow(page, "形象顾问阶段课");
        Activity stages = next();
        waitUntil(() -> shown(stages).contains("第二阶段"));
        // The staged course opens a list of its stages, each 待预约, with only the first offering 约课.
        assertTrue(shown(stages), shown(stages).contains("第一阶段, 待预约, 约课, 第二阶段, 待预约"));
    }

    @Test
    public void theDetailOfABoughtCourseIsShownOnceWhenItsScreenIsRecreatedAndNotWhenItWasLeft() {
        newMember("13760000089");
        buy("401", "形象管理线下课");
        View page = tab(launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2);
        waitUntil(() -> texts(page).contains("形象管理线下课"));
        tapRow(page, "形象管理线下课");
        // nextController gives the next started activity as a controller, so it can be recreated
        // and destroyed.
        ActivityController<BuyDetailActivity> detail = nextController();
        waitUntil(() -> shown(detail.get()).contains("待预约"));

        detail.recreate();
        allAnswered();
        assertTrue(shown(detail.get()), shown(detail.get()).contains("形象管理线下课"));
        // After the recreation, fl_container holds a single fragment, not one from each activity.
        assertEquals(1, detail.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_container).count());

        // The member leaves the detail before its answer comes: the answer shows nothing.
        ShadowToast.reset();
        TestScheduler requests = new TestScheduler();
        // Requests on the IO scheduler wait in the TestScheduler until triggerActions, which lets
        // the screen be destroyed before its answer comes.
        RxJavaHooks.setOnIOScheduler(io -> requests);
        try {
            tapRow(page, "形象管理线下课");
            ActivityController<BuyDetailActivity> left = nextController();
            left.pause().stop().destroy();
            requests.triggerActions();
            allAnswered();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Reset in finally, so that later tests run their requests on the real IO scheduler
            // again.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void theOnlineFilterPicksFromItsOwnCategoriesAfterTheLiveTabStoredItsOwn() {
        newMember("13760000082");
        buy("201", "形象穿搭入门");
        ViewPager kinds = tab(launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2)
                .findViewById(R.id.vp_content);
        kinds.setCurrentItem(1, false);
        View online = ((FragmentStatePagerAdapter) kinds.getAdapter()).getItem(1).getView();
        waitUntil(() -> texts(online).contains("形象穿搭入门"));
        pick(online.findViewById(R.id.filter_course), "色彩搭配");
        waitUntil(() -> !texts(online).contains("形象穿搭入门"));

        // setCurrentItem with false switches pages without a smooth scroll.
        kinds.setCurrentItem(2, false); // the live tab's page is made beside it and stores its categories
        allAnswered();
        kinds.setCurrentItem(1, false);
        // 形象穿搭 is one of the online page's own categories; picking it brings the course back, so
        // the page did not take the categories the live page stored.
        pick(online.findViewById(R.id.filter_course), "形象穿搭");
        waitUntil(() -> texts(online).contains("形象穿搭入门"));
    }
}
