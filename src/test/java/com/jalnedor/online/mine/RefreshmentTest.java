/*
 * Applies for retraining from settings. An empty reason is refused with a toast; a real reason
 * succeeds, and the course row then shows review without the apply action. For the stage course,
 * the stage detail lists its stages and one stage is applied for on its own.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.refreshment.StageRefreshmentDetailActivity;

import org.junit.Test;

/** Apply for retraining (复训) of a course, and of one stage of a stage course. */
public class RefreshmentTest extends MineTestBase {

    @Test
    public void applyForRetrainingOfACourseAndOfAStage() {
        settings().findViewById(R.id.rl_refreshment_apply).performClick();
        Activity courses = next();
        View list = root(courses);
        shows(list, "形象管理线下课", "申请复训");

        // No reason: refused before any request.
        click(list, "申请复训");
        // answer types into the reason dialog's input and taps its confirm, here with an empty
        // reason.
        answer(R.id.et_input, "", R.id.tv_confirm);
        toast("请输入申请原因");

        click(list, "申请复训");
        answer(R.id.et_input, "想再上一次实操", R.id.tv_confirm);
        toast("申请成功");
        // Reloaded: the application is under review and can't be sent again.
        waitUntil(() -> texts(list).contains("审核中"));
        assertFalse(texts(list).contains("申请复训"));

        // A stage course applies per stage.
        click(list, "阶段明细");
        StageRefreshmentDetailActivity stages = next();
        View stageList = root(stages);
        waitUntil(() -> texts(stageList).contains("第二阶段"));
        assertTrue(texts(stageList).contains("形象顾问阶段课"));
        click(stageList, "申请复训");
        answer(R.id.et_input, "第一阶段没跟上", R.id.tv_confirm);
        toast("申请成功");
        waitUntil(() -> texts(stageList).contains("审核中"));
        // The apply action is still shown after one stage goes under review, because another stage
        // of the course still offers it.
        assertTrue(texts(stageList).contains("申请复训"));
    }
}
