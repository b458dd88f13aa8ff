/*
 * Checks the Mine tab against the backend. The counters are compared with myInfoExt, fetched by
 * callServer under the same token. The services grid is checked against the member's flags, first
 * for the prepared member and then for a newly registered phone. The invite test follows the
 * grid's share entry through the share dialog to the system chooser.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Mine page: header, level, counters and the services grid; invite friends from it. */
public class MineTest extends AccountTest {

    /**
     * Text of the view with that id under root; a view that is not a TextView fails on the cast.
     */
    private static String shownText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMinePageShowsTheMemberAndTheServicesItsFlagsAllow() {
        login();
        View mine = mineTab();
        waitUntil(() -> texts(mine).contains("林小美"));
        // The counters are read from the server rather than fixed values, which keeps the test
        // valid whatever earlier tests changed.
        JsonObject ext = JsonParser.parseString(callServer("GET", "api/member/myInfoExt", null, UserManager.token))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("账号：" + PHONE, shownText(mine, R.id.tv_me_level));
        assertEquals(ext.get("myMemberCount").getAsString(), shownText(mine, R.id.tv_mine_student));
        assertEquals(ext.get("myCourseCount").getAsString(), shownText(mine, R.id.tv_mine_student_course));
        assertEquals(ext.get("myOrderCount").getAsString(), shownText(mine, R.id.tv_studnet_order_count));
        assertEquals("当前积分" + ext.get("currentScore").getAsString() + "，距下一等级还差" + ext.get("diffScore").getAsString(),
                shownText(mine, R.id.tv_level_info));
        // an agent who may learn and apply, without VIP
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.containsAll(List.of("学习推广", "我的专场", "赠送门票", "达人合作", "消息中心", "分享好友")));
        // The camp entry needs VIP, which this member lacks.
        assertFalse(shown.contains("训练营"));

        mine.findViewById(R.id.tv_level_desc).performClick();
        // The started intent is launched by hand, so the web screen can be inspected.
        WebViewActivity rules = launch(nextStarted());
        assertTrue(texts(rules.getWindow().getDecorView()).contains("等级规则"));
        assertEquals(server().h5Url() + "#/levelRule", shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A newly registered phone has none of the flags that gate these entries.
        smsLogin("17600001101");
        List<String> plain = texts(mineTab());
        assertTrue(plain.contains("消息中心"));
        for (String gated : List.of("学习推广", "我的专场", "赠送门票", "达人合作", "训练营")) {
            assertFalse(gated, plain.contains(gated));
        }
    }

    @Test
    public void inviteFriendsSharesTheInviteCardThroughTheShareSheet() {
        login();
        service(mineTab(), "分享好友");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信好友"));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wx).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT; its text carries the H5 invite
        // link with the member's inviter code.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("邀请你一起学习\n在线课堂\n" + server().h5Url() + "#/invite?inviter=M10001",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
