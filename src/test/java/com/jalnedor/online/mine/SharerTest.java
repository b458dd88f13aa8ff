/*
 * Sharer flow from the Mine tab's sharer icon, which is tapped only once it is visible. Applying
 * without a WeChat id is refused; with one it succeeds, and the current user's sharerStatus
 * becomes 1. The icon then opens the bind detail, where unbinding succeeds and finishes the
 * screen. Relaunching and unbinding again fails because nothing is bound.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.SharePersonBindDetailActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;

/** Become a WeChat sharer (分享员) from the Mine page's sharer icon, then unbind. */
public class SharerTest extends MineTestBase {

    @Test
    public void becomeASharerAndUnbind() {
        View mine = mineTab();
        View icon = mine.findViewById(R.id.iv_apply_share);
        waitUntil(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        Activity apply = next();
        shows(root(apply), "申请分享员");
        click(root(apply), "申请成为分享员");
        toast("请输入微信号");

        ((EditText) apply.findViewById(R.id.et_wx_account)).setText("lin_wx");
        // Waits out the tap window so the second apply tap counts.
        settle();
        click(root(apply), "申请成为分享员");
        toast("申请成功");
        // The Mine page sees the bind go through (refreshMemberBind) and the member is a sharer.
        waitUntil(() -> UserManager.currentUser.sharerStatus == 1);

        // After the window passes, the same icon now opens the bind detail instead of the
        // application.
        settle();
        icon.performClick();
        SharePersonBindDetailActivity bound = next();
        shows(root(bound), "分享员", "微信号：lin_wx");
        click(root(bound), "解除绑定");
        toast("解绑成功");
        assertTrue(bound.isFinishing());

        // Nothing is bound any more.
        SharePersonBindDetailActivity again = launch(bound.getIntent());
        // The relaunch from the same intent tries to unbind again and gets the failure toast.
        click(root(again), "解除绑定");
        toast("解绑失败");
    }
}
