/*
 * Searches from the home tab's box, first with the box empty and then with a word, and checks the
 * result pager: page 0 lists courses and page 1 short videos. Each page must hold its matches and
 * leave out a known non-match. A course row then opens its detail with its id in the intent.
 * Results load from the test server asynchronously, so each page is awaited before it is read.
 */
package com.jalnedor.online.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.home.HomeSearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home page's search, with its course and short-video results. */
public class HomeSearchTest extends AppTest {

    @Test
    public void searchCoursesAndShortVideos() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        EditText search = Ui.mainTab(main, 0).findViewById(R.id.et_search);

        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty box shows a toast and opens no screen, so the next() below takes the search
        // made with a word.
        assertEquals(main.getString(R.string.search_content_is_empty), ShadowToast.getTextOfLatestToast());

        search.setText("穿搭");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeSearchResultActivity results = next();
        View screen = results.getWindow().getDecorView();

        // Courses whose name holds the word, and only those.
        View courses = Ui.page(screen, R.id.vp_content, 0);
        waitUntil(() -> find(courses, "形象穿搭入门") != null);
        // listTexts scrolls through the whole list, so the absence holds for rows off screen too.
        assertFalse(Ui.listTexts(courses).contains("色彩搭配进阶"));

        // Short videos whose title holds the word.
        View videos = Ui.page(screen, R.id.vp_content, 1);
        waitUntil(() -> find(videos, "通勤穿搭三分钟") != null);
        assertFalse(Ui.listTexts(videos).contains("一衣三穿示范"));

        // A course of the results opens its detail.
        Ui.tapRow(courses, "形象穿搭入门");
        CourseDetailActivity detail = next();
        // The detail gets the course id as an intent extra; 201 is the id the purchase tests also
        // use for this course.
        assertEquals("201", detail.getIntent().getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));
    }
}
