/*
 * Runs the course-change flows from the settings of one member, MEMBER, whose changes the server
 * lists. They cover paying a price difference with WeChat pay answered through
 * WxPayHelper.setPayAnswer, a change with no difference that first shows a tips dialog, filling in
 * and agreeing to the e-contract, and uploading and viewing contract photos. contractAsked()
 * advances the main looper three seconds at a time until an activity has started, matching the
 * delay after payment.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.ui.dialog.ChangeCourseTipsDialog;
import com.jalnedor.online.ui.mine.change_course.ChangeCourseActivity;
import com.jalnedor.online.ui.mine.change_course.UploadContractActivity;
import com.jalnedor.online.ui.mine.contract.ContractLaunchActivity;
import com.jalnedor.online.utils.pay.WxPayHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/** Change a course (更换课程), pay the difference or take the change without one, sign the e-contract; upload the contract of a change. */
public class ChangeCourseTest extends MineTestBase {
    /**
     * Every change test opens settings as this member; the rows asserted in the lists depend on
     * what the server holds for it.
     */
    private static final String MEMBER = "13700137000";

    @After
    public void unpaid() {
        // Sets the pay answer back to ERR_COMM after each test, so one that made payment succeed
        // cannot make a later test's payment succeed.
        WxPayHelper.setPayAnswer(WxPayHelper.ERR_COMM);
    }

    @Test
    public void changeACoursePayTheDifferenceAndSignTheContract() {
        settings(MEMBER).findViewById(R.id.rl_change_course).performClick();
        View list = root(next());
        shows(list, "更换课程：色彩搭配进阶");
        list.findViewById(R.id.btn_right).performClick();
        View detail = root(next());
        shows(detail, "形象穿搭入门", "色彩搭配进阶", "100.00");

        // The user backs out of WeChat pay, then pays.
        WxPayHelper.setPayAnswer(WxPayHelper.ERR_USER_CANCEL);
        click(detail, "确定");
        toast("取消支付");
        settle();
        // The paying answer marks the order paid on the server with the prepayid the app passed to
        // WeChat pay, then reports ERR_OK, so the app's next check finds the order paid.
        WxPayHelper.setPayAnswer(params -> {
            server().markPaid(params.get("prepayid"));
            return WxPayHelper.ERR_OK;
        });
        click(detail, "确定");
        // Paid: 3 s later the app asks for the contract to sign.
        ContractLaunchActivity sign = contractAsked();
        View form = root(sign);
        shows(form, "真实姓名", "身份证号", "联系地址");

        // An empty form is refused with the name message before anything else is checked.
        sign.findViewById(R.id.btn_confirm).performClick();
        toast("请输入真实姓名");
        LinearLayout fields = sign.findViewById(R.id.ll_form);
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_form_input)).setText("吴同");
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_form_input)).setText("310101199203080026");
        settle();
        sign.findViewById(R.id.btn_confirm).performClick();
        // Filled fields are not enough; the agreement box must be ticked too.
        toast("请阅读并同意《隐私政策》和《E签宝服务协议》");
        ((CheckBox) sign.findViewById(R.id.cb_agree)).setChecked(true);
        settle();
        sign.findViewById(R.id.btn_confirm).performClick();
        // Confirming opens WebViewActivity on the h5 contract page, which carries the contract id
        // in its query.
        String signPage = nextStarted().getStringExtra(WebViewActivity.EXTRA_URL);
        assertTrue(signPage, signPage.startsWith(server().h5Url() + "#/contract?id="));

        // Signed: the change is done.
        ChangeCourseActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), ChangeCourseActivity.class));
        ((ViewPager) again.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        shows(root(again), "形象穿搭入门", "色彩搭配进阶");
        // The change time is checked only for a four-digit year beginning with 20.
        assertTrue(texts(root(again)).stream().anyMatch(t -> t.startsWith("更换时间：20")));
    }

    @Test
    public void changeACourseWithoutADifferenceAfterItsTips() {
        settings(MEMBER).findViewById(R.id.rl_change_course).performClick();
        View list = root(next());
        shows(list, "更换课程：形象穿搭入门");
        row(list, "更换课程：形象穿搭入门").findViewById(R.id.btn_right).performClick();
        View detail = root(next());
        // Both sides show the covers of their courses.
        shows(detail, "色彩搭配进阶", "形象穿搭入门", "线上课");
        ImageView before = ((ViewGroup) detail.findViewById(R.id.ll_before_container)).getChildAt(0).findViewById(R.id.iv_cover);
        ImageView after = ((ViewGroup) detail.findViewById(R.id.ll_after_container)).getChildAt(0).findViewById(R.id.iv_cover);
        waitUntil(() -> loaded(before) && loaded(after));

        // No difference to pay: the tips page of the courses given up, then the change's order.
        click(detail, "确定");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof ChangeCourseTipsDialog);
        // The tips dialog's WebView loads the confirmation page for the course given up, passed as
        // ids.
        assertEquals(server().h5Url() + "#/replacementConfirmation?ids=202",
                shadowOf((WebView) tips.findViewById(R.id.web_view)).getLastLoadedUrl());
        tips.findViewById(R.id.btn_confirm).performClick();
        shows(root(contractAsked()), "真实姓名", "身份证号", "联系地址");
    }

    /** The contract that the app asks for 3 s after the change's order was paid (or needed no payment). */
    private static ContractLaunchActivity contractAsked() {
        waitUntil(() -> {
            // Each try first idles three seconds of main-looper time, so the delayed start can
            // run. peek leaves the activity in place for next() to take.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return next();
    }

    @Test
    public void uploadTheContractOfAChangeAgainAfterItWasRejected() throws IOException {
        // Granting camera and storage up front keeps the photo path from stopping at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo();
        settings(MEMBER).findViewById(R.id.rl_change_course).performClick();
        View list = root(next());
        shows(list, "更换课程：形象顾问阶段课", "驳回", "查看失败原因", "上传合同/声明");
        click(list, "查看失败原因");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("合同照片不清晰"));
        ShadowDialog.getLatestDialog().dismiss();

        // Without the rejected photo nothing can be sent.
        click(list, "上传合同/声明");
        Activity upload = next();
        RecyclerView grid = upload.findViewById(R.id.rv_contract);
        shows(root(upload), "上传合同/声明");
        // The grid holds the rejected photo and the tile to add one.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        click(root(upload), "上传合同");
        // With the only photo deleted, nothing is sent, and the app asks for a contract.
        toast("请上传合同");

        // A new photo from the camera, in place of the rejected one, goes up to OSS and is sent.
        settle();
        click(list, "上传合同/声明");
        upload = next();
        RecyclerView photos = upload.findViewById(R.id.rv_contract);
        photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // After the delete, the first cell is the add tile; tapping it takes a camera photo, which
        // is uploaded before the count is back to 2.
        photos.getChildAt(0).performClick();
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        String uploaded = ((UploadContractActivity) upload).getList().get(0).getPath();
        // The photo's path is a URL on the server's upload bucket, so it was uploaded before it
        // was listed.
        assertTrue(uploaded, uploaded.startsWith(server().baseUrl() + "standin/upload/"));
        settle();
        click(root(upload), "上传合同");
        toast("上传成功");
        // A successful upload closes the upload screen.
        assertTrue(upload.isFinishing());

        View after = root(launch(new Intent(RuntimeEnvironment.getApplication(), ChangeCourseActivity.class)));
        shows(after, "审核中", "查看合同/声明");
        click(after, "查看合同/声明");
        UploadContractActivity view = next();
        shows(root(view), "查看合同/声明");
        // Viewing the contract lists just the uploaded photo, with no add tile.
        assertEquals(1, view.getList().size());
        assertEquals(uploaded, view.getList().get(0).getPath());
        RecyclerView listed = view.findViewById(R.id.rv_contract);
        waitUntil(() -> loaded(listed.getChildAt(0).findViewById(R.id.iv_image)));
    }

    @Test
    public void aPictureDeletedFromNineBringsBackTheTileToAddOne() {
        ArrayList<String> nine = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            nine.add(server().baseUrl() + "standin/upload/contract" + i + ".jpg");
        }
        UploadContractActivity.startWithRecordAndImages(RuntimeEnvironment.getApplication(), "202", nine);
        UploadContractActivity upload = next();
        RecyclerView grid = upload.findViewById(R.id.rv_contract);
        // Nine pictures fill the grid, so there is no add tile.
        assertEquals(9, grid.getAdapter().getItemCount()); // nine pictures fill the grid: no tile
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting one picture leaves eight, and the add tile comes back as the ninth item, of
        // type 2.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(2, upload.getList().get(8).getItemType());
    }
}
