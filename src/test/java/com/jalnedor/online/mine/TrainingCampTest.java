/*
 * Checks that a VIP member's training-camp list opens a live room as an outside view intent, and
 * that a member without VIP has no training-camp entry at all.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

/** A VIP member's training camps and live rooms (训练营). */
public class TrainingCampTest extends MineTestBase {

    @Test
    public void enterTheLiveRoomOfATrainingCamp() {
        // Logs in as a different member from the default, one who has training camps.
        row(mineTab("13700137000", PASSWORD), "训练营").performClick();
        View list = root(next());
        shows(list, "会员月度直播");
        click(row(list, "会员月度直播"), "进入直播间");
        Intent room = nextStarted();
        assertEquals(Intent.ACTION_VIEW, room.getAction());
        // The room is opened through the H5 base URL with a live route and the camp's id, not
        // through an in-app screen.
        assertEquals(server().h5Url() + "#/live?id=x1", room.getDataString());
    }

    @Test
    public void aMemberWhoIsNoVipSeesNoTrainingCamps() {
        View mine = mineTab("13900139000", PASSWORD);
        // The whole Mine page is searched, so the entry must be absent, not merely hidden below
        // the fold.
        assertFalse(texts(mine).contains("训练营"));
    }
}
