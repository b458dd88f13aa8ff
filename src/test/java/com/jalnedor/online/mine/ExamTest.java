/*
 * Two exam jobs from the Mine tab. The exam list shows unsat sessions with a start action that
 * opens the exam as an H5 URL, and passed ones with their check-in time. The certificate form,
 * opened from the message centre, comes back with a review note and takes a new camera photo that
 * goes to the server's upload path. It then checks the ID number and the street address in turn
 * before finishing. Relaunched from the same intent, it is read-only and shows the saved photo.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.view.UploadPhotoShowView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;

/** My exams (我的考试); complete the exam-certificate info (信息完善) a message asks for. */
public class ExamTest extends MineTestBase {

    @Test
    public void startAnExamNotTakenYet() {
        row(mineTab(), "我的考试").performClick();
        Activity exams = next();
        View screen = root(exams);
        shows(screen, "未考试", "已考试", "签到场次：上海第0期", "开始考试");
        click(screen, "开始考试");
        assertEquals(server().h5Url() + "#/exam?id=1", nextStarted().getStringExtra(WebViewActivity.EXTRA_URL));

        // A passed exam has nothing to start.
        ((ViewPager) exams.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        // The passed exam's check-in time is fifteen days back at 16:00:00, built from today so
        // the check holds on any day.
        shows(screen, "签到时间：" + LocalDate.now().minusDays(15) + " 16:00:00");
    }

    @Test
    public void completeTheExamCertificateInfoFromTheMessage() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo();
        row(mineTab("13700137000", PASSWORD), "消息中心").performClick();
        View messages = root(next());
        shows(messages, "考试信息完善");
        row(messages, "考试信息完善").performClick();
        Activity form = next();
        // The form opens already filled, carrying the review note about the ID number.
        shows(root(form), "身份证号有误，请重新填写", "吴同", "13700137000", "提交信息");

        // A new 证件照 from the camera goes up to OSS.
        UploadPhotoShowView photo = form.findViewById(R.id.upload_avatar_view);
        // The old photo is deleted before the photo view is tapped; the view then offers a choice
        // dialog, whose 拍照 entry takes the camera path.
        photo.findViewById(R.id.iv_delete).performClick();
        photo.findViewById(R.id.iv_photo).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // getImageUrl is waited on until it is no longer null, and it then holds the uploaded URL.
        waitUntil(() -> photo.getImageUrl() != null);
        String uploaded = photo.getImageUrl();
        assertTrue(uploaded, uploaded.startsWith(server().baseUrl() + "standin/upload/"));

        // Submitting is refused field by field, first the ID number, then the detailed address,
        // with a settle between taps so that each one counts.
        click(root(form), "提交信息");
        toast("请填写您的身份证号");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("310101199203080026");
        settle();
        click(root(form), "提交信息");
        toast("请填写详情的收证书地址：街道、门牌号");
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("上海市静安区南京西路300号");
        settle();
        click(root(form), "提交信息");
        waitUntil(form::isFinishing);

        // Sent for review: the info can only be looked at now.
        Activity again = launch(form.getIntent());
        shows(root(again), "310101199203080026");
        assertFalse(texts(root(again)).contains("提交信息"));
        // The ID field is disabled and the submit action is gone, so nothing can be sent twice.
        assertFalse(again.findViewById(R.id.et_id_card).isEnabled());
        UploadPhotoShowView saved = again.findViewById(R.id.upload_avatar_view);
        assertEquals(uploaded, saved.getImageUrl());
        waitUntil(() -> loaded(saved.findViewById(R.id.iv_photo)));
    }
}
