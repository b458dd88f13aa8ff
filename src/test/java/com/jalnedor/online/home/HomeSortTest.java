/*
 * Opens the category screen by tapping a classify on the home tab and walks its two top pages:
 * page 0 holds the online classifies in an inner pager, page 1 the live ones. The inner pager is
 * read through Ui.shownPage rather than by index, so the test sees the page the screen chose to
 * show. A course there opens its detail. A live course opens the live detail screen, with its id
 * in a different extra.
 */
package com.jalnedor.online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.BuyCourseLiveDetailActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.home.HomeSortActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Course categories, reached from a classify of the home page. */
public class HomeSortTest extends AppTest {

    @Test
    public void browseCourseCategories() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View home = Ui.mainTab(main, 0);
        waitUntil(() -> find(home, "色彩搭配") != null);
        Ui.tapRow(home, "色彩搭配");
        HomeSortActivity sort = next();
        View screen = sort.getWindow().getDecorView();

        // The online tab opens on the tapped classify, which lists only its own courses.
        View tabs = Ui.page(screen, R.id.vp, 0);
        waitUntil(() -> find(tabs, "色彩搭配进阶") != null);
        // shownPage takes whichever page is current, which is how the test shows that the screen
        // opened on the tapped classify.
        View online = Ui.shownPage(tabs, R.id.vp_content);
        assertNotNull(find(online, "色彩搭配进阶"));
        // A course of another classify must be absent from this page.
        assertNull(find(online, "形象穿搭入门"));
        Ui.tapRow(online, "色彩搭配进阶");
        CourseDetailActivity detail = next();
        assertEquals("202", detail.getIntent().getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));

        // The live tab has the live classifies; a live course opens the live course screen.
        View live = Ui.page(screen, R.id.vp, 1);
        waitUntil(() -> find(live, "21天形象蜕变直播营") != null);
        assertNull(find(live, "形象穿搭入门"));
        Ui.tapRow(live, "21天形象蜕变直播营");
        BuyCourseLiveDetailActivity course = next();
        // The live screen carries its id in PARAM_COURSE_ID, not EXTRA_COURSE_ID.
        assertEquals("301", course.getIntent().getStringExtra(BuyCourseLiveDetailActivity.PARAM_COURSE_ID));
    }
}
