/*
 * Opens the message centre from the Mine services grid using AccountTest's helpers, reads a
 * notice, and then marks everything read. Unread state shows in two places: the dot beside each
 * tab name and the status view on each row. Opening the notice must clear the 公告 dot while the
 * list stays on screen. 全部已读 must then clear every tab's dot and the row's mark.
 */
package com.jalnedor.online.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.R;
import com.jalnedor.online.account.AccountTest;
import com.jalnedor.online.ui.message.MessageHomeActivity;
import com.jalnedor.online.ui.message.MessageListFragment;
import com.jalnedor.online.ui.message.notice.NoticeMsgDetailActivity;

import org.junit.Test;

import java.util.List;

/** Read messages and notices in the message centre, reached from the Mine services grid. */
public class MessageCentreTest extends AccountTest {

    /** Whether the tab with that name shows its unread dot. */
    private static boolean dot(View root, String tab) {
        // The dot is the second child of the parent that holds the tab's text.
        return ((ViewGroup) find(root, tab).getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /**
     * The row is the ancestor of the title's view that sits directly under the RecyclerView.
     */
    private static View row(View list, String title) {
        View item = find(list, title);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    @Test
    public void theMemberReadsANoticeThenMarksAllRead() {
        login();
        service(mineTab(), "消息中心");
        MessageHomeActivity home = next();
        View root = home.getWindow().getDecorView();
        View all = fragment(home, MessageListFragment.class).getView();
        waitUntil(() -> find(all, "年度形象大会开票") != null);
        assertTrue(texts(all).toString(), texts(all).containsAll(List.of("约课提醒", "场次变更")));
        waitUntil(() -> dot(root, "公告"));
        View notice = row(all, "年度形象大会开票");
        assertEquals(View.VISIBLE, notice.findViewById(R.id.view_msg_status).getVisibility());

        notice.performClick();
        // The detail is launched from the intent the tap started, so it runs through its
        // lifecycle; the 公告 dot is then expected to clear.
        NoticeMsgDetailActivity detail = launch(nextStarted());
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("年度形象大会开票", "年度形象大会门票火热发售中。")));
        waitUntil(() -> !dot(root, "公告"));

        click(root, "全部已读");
        waitUntil(() -> !dot(root, "全部"));
        assertFalse(dot(root, "系统消息") || dot(root, "任务消息"));
        // The row is looked up again on each poll, so the check reads whatever row is bound now.
        waitUntil(() -> row(all, "年度形象大会开票").findViewById(R.id.view_msg_status).getVisibility() != View.VISIBLE);
    }
}
