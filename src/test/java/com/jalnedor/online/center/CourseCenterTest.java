/*
 * Exercises the learning materials on the course centre tab (main tab 1). The articles helper
 * opens that tab, waits for a default article and lets every pending request finish before the
 * article page is used. The category helper switches sub-category and waits until one title
 * appears and another disappears, which proves the list was replaced. Reading, collecting and
 * searching all build on these two helpers, and collection state is checked through the text
 * colour of a row's collection count.
 */
package com.jalnedor.online.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.home.Ui;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.center.CourseCenterSearchActivity;
import com.jalnedor.online.utils.HistoryStore;
import com.jalnedor.online.ui.backui.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The course centre's learning materials: categories, an article read and collected, search. */
public class CourseCenterTest extends AppTest {

    private static View articles(MainActivity main) {
        View center = Ui.mainTab(main, 1);
        // This title belongs to the default category, so its presence means the first list has
        // arrived.
        waitUntil(() -> find(center, "小个子显高的五个穿搭技巧") != null);
        allAnswered(); // the centre's tabs are set twice over, and their lists load again
        // Page 0 of the centre's vp_content holds the articles.
        return Ui.page(center, R.id.vp_content, 0);
    }

    @Test
    public void browseArticlesAndReadOne() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View articles = articles(main);
        // The colour article is not in the default category, so it must not be shown yet.
        assertNull(find(articles, "如何找到你的本命色"));

        // Another sub-category lists its own articles.
        category(articles, "色彩知识", "如何找到你的本命色", "小个子显高的五个穿搭技巧");
        assertFalse(Ui.listTexts(articles).contains("小个子显高的五个穿搭技巧"));

        // An article opens in the web view, at its page.
        Ui.tapRow(articles, "如何找到你的本命色");
        WebViewActivity page = next();
        // The opened URL is baseUrl plus h5/#/article?id=2, so the web view gets the tapped
        // article's id, not a generic page.
        assertEquals(server().baseUrl() + "h5/#/article?id=2", page.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    /** Shows the sub-category's own articles: one title shown, the other's gone. */
    private static void category(View articles, String chip, String shows, String gone) {
        Ui.tapRow(articles, chip);
        // Both conditions are required: a list that only added the new title without dropping the
        // old one would not count as switched.
        waitUntil(() -> find(articles, shows) != null && find(articles, gone) == null);
    }

    /** The colour of the collection count of the article's row, 0 while it isn't shown. */
    private static int collectColor(View articles, String title) {
        View shown = find(articles, title);
        // Returning 0 for an absent row lets callers exclude 0 in their waits, so a row missing
        // during a reload never passes for a colour change.
        return shown == null ? 0 : Ui.row(articles, title).<TextView>findViewById(R.id.tv_collection_count).getCurrentTextColor();
    }

    @Test
    public void collectAnArticle() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View articles = articles(main);
        String title = "如何找到你的本命色";
        category(articles, "色彩知识", title, "小个子显高的五个穿搭技巧");
        // The colour before any tap stands for "not collected".
        int plain = collectColor(articles, title);

        Ui.tap(Ui.row(articles, title), R.id.ll_collection);
        // The colour must differ from plain and be non-zero, so a momentarily missing row cannot
        // satisfy the wait.
        waitUntil(() -> collectColor(articles, title) != plain && collectColor(articles, title) != 0);

        // Loaded again, the list shows it collected; a second tap takes it back.
        category(articles, "穿搭技巧", "小个子显高的五个穿搭技巧", title);
        category(articles, "色彩知识", title, "小个子显高的五个穿搭技巧");
        assertNotEquals(plain, collectColor(articles, title));
        Ui.tap(Ui.row(articles, title), R.id.ll_collection);
        // A second tap must restore the uncollected colour exactly.
        waitUntil(() -> collectColor(articles, title) == plain);
    }

    @Test
    public void searchLearningMaterials() {
        login();
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Ui.tap(Ui.mainTab(main, 1), R.id.ll_search);
        CourseCenterSearchActivity search = next();
        View screen = search.getWindow().getDecorView();
        EditText input = search.findViewById(R.id.et_home_search);

        // An empty query shows the empty-content toast instead of searching.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_content_is_empty), ShadowToast.getTextOfLatestToast());

        // Once the material categories have come, the user searches.
        ViewPager tabs = search.findViewById(R.id.vp_content);
        // The search waits until the adapter has pages; searching before the categories arrive
        // would leave no pages to fill.
        waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        input.setText("示范");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Articles and short videos only (the poster tabs are hidden here), each holding the word.
        View videos = Ui.page(screen, R.id.vp_content, 1);
        // (the page may show its unfiltered list first)
        waitUntil(() -> find(videos, "一衣三穿示范") != null && find(videos, "通勤穿搭三分钟") == null);
        View articles = Ui.page(screen, R.id.vp_content, 0);
        // The article page shows its empty prompt, since no article holds the word.
        waitUntil(() -> find(articles, search.getString(R.string.empty_no_article_prompt)) != null);
        assertNull(find(articles, "小个子显高的五个穿搭技巧"));
        // No poster tab title appears anywhere on the search screen.
        assertNull(find(screen, "海报"));
        // The word is kept in the search history.
        assertEquals(List.of("示范"), new HistoryStore(search, "search_history_file").getHistory("course_center_history"));
    }
}
