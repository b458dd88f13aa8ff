/*
 * Covers the streamer cooperation screen, a two-tab pager with a WeChat tab and a Douyin tab. On
 * each tab the test cancels the existing cooperation through the confirm dialog, applies again
 * with a new ID on the form screen, and checks that the list shows the new entry. The cancel
 * helper holds the shared confirm-and-wait sequence.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Apply as WeChat Channels promoter (微信达人) or Douyin partner (抖音合作), and cancel a cooperation. */
public class StreamerTest extends MineTestBase {

    @Test
    public void applyAndCancelWeChatAndDouyinCooperations() {
        row(mineTab(), "达人合作").performClick();
        Activity streamers = next();
        View screen = root(streamers);
        shows(screen, "微信达人", "抖音合作", "视频号ID：finder_demo", "合作中");

        // The existing cooperation must be cancelled first, so that the apply button for a new one
        // is offered.
        cancel(screen, "视频号ID：finder_demo");
        click(screen, "申请视频号主播");
        Activity wx = next();
        ((EditText) wx.findViewById(R.id.et_video_id)).setText("finder_new");
        click(root(wx), "确定");
        toast("申请成功");
        // After a successful apply the ID field is locked. The list screen underneath then shows
        // the new ID with its review state.
        assertFalse(wx.findViewById(R.id.et_video_id).isEnabled());
        shows(screen, "视频号ID：finder_new", "审核中");

        ((ViewPager) streamers.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        shows(screen, "抖音号：douyin_demo", "合作商家：在线课堂");
        cancel(screen, "抖音号：douyin_demo");
        settle();
        click(screen, "申请抖音主播");
        Activity douyin = next();
        ((EditText) douyin.findViewById(R.id.et_aweme_id)).setText("douyin_new");
        click(root(douyin), "确定");
        toast("申请成功");
        shows(screen, "抖音号：douyin_new");
    }

    /** Cancels the cooperation of the row that shows the text, after the confirmation. */
    private static void cancel(View screen, String row) {
        // Finds the row by its text and taps its own 取消合作 button, then expects the confirm dialog
        // with the question text.
        click(row(screen, row), "取消合作");
        Dialog confirm = ShadowDialog.getLatestDialog();
        shows(confirm.getWindow().getDecorView(), "确定取消合作吗？");
        confirm.findViewById(R.id.dialog_sure).performClick();
        toast("取消合作成功");
        // Returns only once the cancelled row's text has left the screen, so callers can look for
        // the apply button straight away.
        waitUntil(() -> !texts(screen).contains(row));
    }
}
