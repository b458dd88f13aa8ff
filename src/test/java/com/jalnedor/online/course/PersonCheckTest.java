/*
 * Follows the personal image diagnosis course through the UI. It is found from the home search and
 * offered for sale; after Members.buy records course 601 as bought, its contents play and its
 * diagnosis form can be filled. Each missing answer is reported by a toast in the form's order,
 * until the confirmed form opens a report built from the answers. The lower form rows exist only
 * once the RecyclerView has scrolled to them, so the test scrolls before tapping. A second test
 * pauses and resumes the detail screen to check that refetching it does not duplicate the
 * contents.
 */
package com.jalnedor.online.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.home.Ui;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.dialog.LocationPickerDialog;
import com.jalnedor.online.ui.course.dialog.RulerDialog;
import com.jalnedor.online.ui.course.personcheck.detail.PersonCheckDetailActivity;
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckResultActivity;
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckSubmitActivity;
import com.jalnedor.online.ui.home.HomeSearchResultActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The personal image diagnosis: found, bought, the form filled, the report seen. */
public class PersonCheckTest extends AppTest {

    /**
     * Opens the screen through its own start() on the application context, so it fetches its state
     * afresh, for instance after a purchase made behind the app's back.
     */
    private static PersonCheckDetailActivity detail() {
        PersonCheckDetailActivity.start(RuntimeEnvironment.getApplication());
        return next();
    }

    /** Taps 提交 and returns what the form says. */
    private static String submit(View form) {
        // Returns the latest toast; a tap that shows none would return an earlier toast's text.
        Ui.tap(form, R.id.btn_submit);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theContentsShowEachSectionOnceWhenTheScreenComesBack() {
        Members.newMember("15500000542");
        // The purchase comes before the screen opens, so the first fetch already shows the
        // contents of a bought course.
        Members.buy("601", null, null);
        PersonCheckDetailActivity.start(RuntimeEnvironment.getApplication());
        // Built from the started intent with buildActivity, so the controller can pause and resume
        // the same activity.
        ActivityController<PersonCheckDetailActivity> screen = Robolectric.buildActivity(PersonCheckDetailActivity.class, nextStarted()).setup();
        View contents = Ui.page(screen.get().getWindow().getDecorView(), R.id.vp_content, 2);
        waitUntil(() -> find(contents, "诊断说明") != null);
        allAnswered();

        screen.pause().resume(); // the detail is fetched again, and the contents set again
        allAnswered();
        // Had the resumed fetch added its sections again, the title would appear twice in page 2.
        assertEquals(1, Collections.frequency(texts(contents), "诊断说明"));
    }

    @Test
    public void diagnoseThePersonalImage() {
        Members.newMember("15500000004");

        // Found by the home search, the course opens the diagnosis screen; not bought, it is for sale.
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        EditText search = Ui.mainTab(main, 0).findViewById(R.id.et_search);
        search.setText("诊断");
        // IME_ACTION_SEARCH is what the keyboard's search key sends, so the search starts without
        // a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeSearchResultActivity results = next();
        View courses = Ui.page(results.getWindow().getDecorView(), R.id.vp_content, 0);
        waitUntil(() -> find(courses, "个人形象诊断") != null);
        Ui.tapRow(courses, "个人形象诊断");
        PersonCheckDetailActivity intro = next();
        TextView action = intro.findViewById(R.id.btn_buy);
        waitUntil(() -> "￥599.00 立即购买".equals(action.getText().toString()));
        Ui.tap(intro.getWindow().getDecorView(), R.id.btn_buy);
        CourseBuyActivity checkout = next();
        assertNotNull(checkout);

        // Bought, the screen offers the diagnosis form.
        Members.buy("601", null, null);
        PersonCheckDetailActivity bought = detail();
        TextView diagnose = bought.findViewById(R.id.btn_buy);
        waitUntil(() -> "立即诊断".equals(diagnose.getText().toString()));
        // Its contents play, with the play auth the server gives the buyer.
        View contents = Ui.page(bought.getWindow().getDecorView(), R.id.vp_content, 2);
        AliyunVodPlayerView player = contents.findViewById(R.id.view_video);
        // The player must be prepared with the buyer's play auth before the contents row is
        // tapped, and only that tap moves it to started.
        waitUntil(() -> player.getPlayerState() == IPlayer.prepared);
        Ui.tapRow(contents, "诊断说明");
        waitUntil(() -> player.getPlayerState() == IPlayer.started);
        Ui.tap(bought.getWindow().getDecorView(), R.id.btn_buy);
        PersonCheckSubmitActivity formScreen = next();
        View form = formScreen.getWindow().getDecorView();
        RecyclerView answers = form.findViewById(R.id.rv_submit);
        // The form has six rows; the later ones are bound only when scrolled to.
        waitUntil(() -> answers.getAdapter().getItemCount() == 6);

        // Each missing answer is named, in the form's order, as the member fills it in.
        assertEquals("请输入姓名", submit(form));
        ((EditText) form.findViewById(R.id.et_name)).setText("林诊断");
        assertEquals("请输入年龄", submit(form));
        Ui.tap(form, R.id.et_birthday);
        Ui.tap(Ui.dialog(BottomPickerDialog.class).getWindow().getDecorView(), R.id.tv_ensure);
        assertEquals("请输入身高", submit(form));
        Ui.tap(form, R.id.et_height);
        View ruler = Ui.dialog(RulerDialog.class).getWindow().getDecorView();
        // Dragged a twentieth of a centimetre past 160, the ruler shows that, then settles on 160.
        View scale = ruler.findViewById(R.id.ruler_view);
        // A twentieth of a centimetre is 0.05 × 16 dp, turned into pixels by the density. At
        // density 2 the finger moves 1.6 px left, from x 100 to 98.4. The drag assumes that the
        // ruler starts at 160 and that a leftward move raises the value.
        float to = 100 - 0.05f * 16 * scale.getResources().getDisplayMetrics().density;
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 10, 0));
        String dragged = ((TextView) ruler.findViewById(R.id.tv_result)).getText().toString();
        // An unsettled 160.05 also starts with 160.0, so this accepts the value shown during the
        // drag.
        assertTrue(dragged, dragged.startsWith("160.0"));
        // On release the ruler settles back on 160, which the report later shows as 160.0cm.
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
        Ui.tap(ruler, R.id.btn_confirm_dialog);
        Ui.tap(form, R.id.et_weight);
        // The weight ruler is confirmed without a drag, so its starting value is sent, which the
        // report shows as 100.0斤.
        Ui.tap(Ui.dialog(RulerDialog.class).getWindow().getDecorView(), R.id.btn_confirm_dialog);
        assertEquals("请输入职业", submit(form));
        ((EditText) form.findViewById(R.id.et_job)).setText("设计师");
        assertEquals("请选择城市", submit(form));
        Ui.tap(form, R.id.et_city);
        View cities = Ui.dialog(LocationPickerDialog.class).getWindow().getDecorView();
        Ui.tapRow(cities, "上海");
        Ui.tapRow(cities, "上海市");
        // The pictures to choose from are further down.
        for (int row = 2; row < 6; row++) {
            answers.scrollToPosition(row);
            waitUntil(() -> true);
        }
        assertEquals("请选择脸型", submit(form));
        for (String choice : new String[]{"鹅蛋脸", "冷白皮", "深棕"}) {
            // The choice's index plus 2 gives its row: 鹅蛋脸 on row 2, 冷白皮 on row 3, 深棕 on row 4;
            // 沙漏型 is on row 5.
            answers.scrollToPosition(List.of("鹅蛋脸", "冷白皮", "深棕").indexOf(choice) + 2);
            waitUntil(() -> find(form, choice) != null);
            Ui.tapRow(form, choice);
        }
        assertEquals("请选择体型", submit(form));
        answers.scrollToPosition(5);
        waitUntil(() -> find(form, "沙漏型") != null);
        Ui.tapRow(form, "沙漏型");

        // Confirmed, the report is made from the answers.
        Ui.tap(form, R.id.btn_submit);
        // Submitting a complete form only asks for confirmation; the report opens after 确定生成报告吗？
        // is accepted.
        Ui.tap(Ui.dialogWith("确定生成报告吗？"), R.id.dialog_sure);
        PersonCheckResultActivity report = next();
        View shown = report.getWindow().getDecorView();
        waitUntil(() -> find(shown, "林诊断") != null);
        // The form sends the weight in jin (the ruler's 50kg as 100), and the report reads it so.
        assertNotNull(find(shown, "年龄：30    身高：160.0cm    体重：100.0斤"));
        assertNotNull(find(shown, "职业：设计师    城市：上海市"));
        assertNotNull(find(shown, "【鹅蛋脸】"));
    }
}
