/*
 * Tests BaseListFragment's paging with a fragment whose loader never answers by itself. Each
 * request is logged as "size:maxId" and its callback is kept in pending, so a test answers it
 * later with onData or onError. The fragment is added to a bare AppCompatActivity, which starts
 * the first request. page builds the map the callback expects, with maxId and dataList keys, and
 * footer reads the view type of the adapter's last item to tell the loading, end and failed
 * footers apart.
 */
package com.jalnedor.online.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The paged lists: first page on open, next pages by maxId, pull to refresh, and the empty and end states. */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {
    /** AutoLoadMoreAdapter's footer view types. */
    private static final int LOADING = Integer.MAX_VALUE - 3;
    /**
     * These values must equal AutoLoadMoreAdapter's own, or every footer comparison fails.
     */
    private static final int LOAD_FINISH = Integer.MAX_VALUE - 2;
    private static final int LOAD_FAILED = Integer.MAX_VALUE - 1;

    public static class PagedFragment extends BaseListFragment<String> {
        /**
         * Each load appends one entry, and the tests compare the whole list to check both the
         * count and the order of requests.
         */
        final List<String> requests = new ArrayList<>();
        /**
         * Only the latest callback is kept, so a test must answer each request before the next
         * load replaces it.
         */
        DataCallback pending;

        @Override
        public BaseQuickAdapter createAdapter(List<String> dataList) {
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, dataList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        public ContentLoader getDataProvider() {
            // Records the request and returns without data, which leaves the fragment waiting.
            return (size, maxId, callback) -> {
                requests.add(size + ":" + maxId);
                pending = callback;
            };
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getContext());
        }
    }

    private static PagedFragment opened() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PagedFragment fragment = new PagedFragment();
        // commitNow runs the transaction at once, so the fragment's view and its first request
        // exist by the time opened returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Map<String, Object> page(String maxId, int from, int count) {
        List<String> rows = new ArrayList<>();
        // For example, page("12", 0, 10) gives "row 0" to "row 9" with maxId "12".
        for (int i = from; i < from + count; i++) {
            rows.add("row " + i);
        }
        Map<String, Object> page = new HashMap<>();
        page.put("maxId", maxId);
        page.put("dataList", rows);
        return page;
    }

    private static int footer(PagedFragment fragment) {
        // The footer is the adapter's last item, so its position is getItemCount() - 1.
        return fragment.loadMoreAdapter.getItemViewType(fragment.loadMoreAdapter.getItemCount() - 1);
    }

    @Test
    public void pagesFollowMaxIdUntilTheServerHasNoMore() {
        PagedFragment fragment = opened();
        // The first load asks for 10 rows from maxId 0, and the empty view stays shown until data
        // arrives.
        assertEquals(Arrays.asList("10:0"), fragment.requests);
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());

        fragment.pending.onData(page("12", 0, 10));
        assertEquals(10, fragment.dataList.size());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        // A full page of 10 rows with a maxId leaves the loading footer, since more rows may
        // follow.
        assertEquals(LOADING, footer(fragment));

        fragment.loadData(false, true);
        // A failed next page keeps the 10 rows and shows the failed footer.
        fragment.pending.onError(new Exception("timeout"));
        assertEquals(10, fragment.dataList.size());
        assertEquals(LOAD_FAILED, footer(fragment));

        fragment.loadData(false, true);
        // The retry asks again from the last good maxId, 12. Its 3 rows fill indexes 10 to 12, and
        // maxId -1 ends paging.
        fragment.pending.onData(page("-1", 10, 3));
        assertEquals(Arrays.asList("10:0", "10:12", "10:12"), fragment.requests);
        assertEquals("row 12", fragment.dataList.get(12));
        assertEquals(LOAD_FINISH, footer(fragment));
    }

    @Test
    public void aPullReloadsTheFirstPageAndKeepsTheRowsUntilItArrives() {
        PagedFragment fragment = opened();
        fragment.pending.onData(page("12", 0, 10));

        // A pull reloads from maxId 0, and when it fails the old 10 rows stay.
        fragment.pullDownView.start();
        assertEquals(Arrays.asList("10:0", "10:0"), fragment.requests);
        fragment.pending.onError(new Exception("timeout"));
        assertEquals(10, fragment.dataList.size());

        fragment.pullDownView.start();
        // A successful reload replaces the rows instead of adding to them: dataList holds "row 20"
        // to "row 29", 10 rows in all.
        fragment.pending.onData(page("30", 20, 10));
        assertEquals("row 20", fragment.dataList.get(0));
        assertEquals(10, fragment.dataList.size());

        fragment.pullDownView.start();
        // An empty reload clears the list and shows the empty view in its place.
        fragment.pending.onData(page("-1", 0, 0));
        assertEquals(Collections.emptyList(), fragment.dataList);
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test
    public void aFooterHiddenBeforeAFullPageComesBackLoadingAndTheEndLoadsTheNextPage() {
        PagedFragment fragment = opened();
        // Even with the footer hidden before the first page, a full page of 10 brings the loading
        // footer back.
        fragment.loadMoreAdapter.hideFooter();
        fragment.pending.onData(page("12", 0, 10));
        assertEquals(LOADING, footer(fragment));

        // Flung to the end, the list asks for the next page.
        fragment.recyclerView.scrollToPosition(10);
        // Idling first lets the scroll settle. The five-second idle after the fling lets it run to
        // the end and start the load.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.recyclerView.fling(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one further request follows, using the page's maxId of 12.
        assertEquals(Arrays.asList("10:0", "10:12"), fragment.requests);
    }

    @Test
    public void aFullPageWithoutMaxIdIsTheLast() {
        PagedFragment fragment = opened();
        Map<String, Object> last = page("-1", 0, 10);
        // Without a maxId key, even a full page of 10 rows ends paging and shows the finish
        // footer.
        last.remove("maxId");
        fragment.pending.onData(last);
        assertEquals(LOAD_FINISH, footer(fragment));
    }
}
