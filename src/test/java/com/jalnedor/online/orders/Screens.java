/*
 * Helpers shared by the order tests, each following a user's path into a screen. mine launches a
 * fresh main screen on the Mine tab and waits until it is filled. fromMine and fromSettings build
 * on mine, so every call starts from a new main activity. The list, tap and dialog helpers wait
 * through AppTest.waitUntil. unpaidOrder calls the order API directly and blocks until the order
 * number arrives.
 */
package com.jalnedor.online.orders;

import static com.jalnedor.online.AppTest.find;
import static com.jalnedor.online.AppTest.launch;
import static com.jalnedor.online.AppTest.next;
import static com.jalnedor.online.AppTest.texts;
import static com.jalnedor.online.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ways into the screens of these jobs, as a user takes them. */
final class Screens {
    /**
     * Only static helpers are held here, so no instance is ever made.
     */
    private Screens() {
    }

    /** The Mine tab of the main screen, filled (its level info, which also keeps the level list). */
    static View mine() {
        // A new MainActivity is launched on every call, so earlier screens do not carry over.
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Index 3 is used both here and for the adapter page below, so the two must stay in step.
        main.onTabSelect(3, null);
        ViewPager pager = main.findViewById(R.id.view_pager);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3).getView();
        TextView level = page.findViewById(R.id.tv_level_info);
        // The level text gets its full-width comma only once the member info has loaded. Returning
        // earlier would hand back an unfilled page.
        waitUntil(() -> level.getText().toString().contains("，"));
        return page;
    }

    /** Taps an entry of the Mine tab and takes the screen it opens. */
    static <T extends Activity> T fromMine(int entry) {
        // Returns whatever activity the tap started next. The caller picks its type through T.
        mine().findViewById(entry).performClick();
        return next();
    }

    /** Taps a row of the settings screen (Mine → ⚙) and takes the screen it opens. */
    static <T extends Activity> T fromSettings(int row) {
        Activity settings = fromMine(R.id.iv_setting);
        settings.findViewById(row).performClick();
        return next();
    }

    /** Waits until the list shows at least n rows, and gives it. */
    static RecyclerView rows(View root, int n) {
        // Every list screen here uses the shared recyclerview id. Only laid-out children are
        // counted, so n must fit on the screen.
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() >= n);
        return list;
    }

    /** Taps the text as a user does: the tap reaches the nearest view around it that takes taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        // Climbs from the text view to the nearest ancestor that has a click listener. If none has
        // one, the tap lands on the topmost View reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // A condition that is already true, used to let the work queued by the tap run.
        waitUntil(() -> true);
    }


    /** Taps the row of the list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        // Only rows that are laid out can match. The first matching row is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** Lets more than the half second pass in which a screen ignores a second tap (by the wall clock). */
    static void later() {
        try {
            // 600 ms of real time clears the half-second window. An interrupt is turned into a
            // test failure.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the answers of the requests in flight arrive, as a user takes a moment before the next step. */
    static void settle() {
        later();
        waitUntil(() -> true);
    }

    /** Waits until the screen shows the text. */
    static void waitShows(View root, String text) {
        try {
            waitUntil(() -> texts(root).contains(text));
        } catch (AssertionError e) {
            // Replaces the bare timeout with a message listing what the screen did show.
            throw new AssertionError("no " + text + " in " + texts(root));
        }
    }

    /** Taps 课程详情 on an order's detail: the screen of the courses it holds, once it lists n of them. */
    static <T extends Activity> T courseStates(Activity detail, int n) {
        View root = detail.getWindow().getDecorView();
        waitShows(root, "课程详情");
        tap(root, "课程详情");
        T states = next();
        RecyclerView list = states.findViewById(R.id.rv_course_state);
        // Waits for exactly n rows. More rows would keep waiting until the timeout.
        waitUntil(() -> list.getChildCount() == n);
        return states;
    }

    /** Taps the view of the latest dialog. */
    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks the view up in the dialog's window, because a dialog's views are not in any
        // activity's tree.
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /**
     * Places an order that WeChat leaves unpaid, as the checkout does (OrderApi.buyOrder; a camp
     * takes its first issue), and gives its number.
     */
    static String unpaidOrder(String courseId, int buyType, int count) {
        // Fills the request fields with fixed values and the given course, buy type and count.
        OrderBuyRequestBean request = new OrderBuyRequestBean();
        request.setCourseId(courseId);
        request.setBuyType(String.valueOf(buyType));
        request.setCourseCount(String.valueOf(count));
        request.setPayType("1");
        request.setSourceType("13");
        request.setWhatIssue("1");
        request.setCityId("310100");
        // A one-element array serves as a mutable holder that the anonymous callback can write to.
        String[] orderNo = new String[1];
        new OrderApi().buyOrder(request, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                // The order must come back in state 1 before its number is kept.
                assertEquals(1, response.data.getState());
                orderNo[0] = response.data.getOrderNo();
            }

            @Override
            public void onFailure(String msg) {
                // A failed request becomes an AssertionError that carries the server's message.
                throw new AssertionError(msg);
            }
        });
        // Blocks until the callback has stored the order number.
        waitUntil(() -> orderNo[0] != null);
        return orderNo[0];
    }
}
