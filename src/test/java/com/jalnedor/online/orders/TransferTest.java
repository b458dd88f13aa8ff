/*
 * Covers transferring a course between members through the settings screens, with Robolectric on a
 * tall screen qualifier. transferToStudent is the shared path: it picks the newest copy of the
 * course on the send screen's first tab, steps through the contract form's two validation toasts,
 * enters the student's account and waits for the nickname, then confirms and returns the send
 * screen. The revoke test continues on that screen's second tab. The receive test logs in as the
 * student afterwards and accepts the course from the receive screen. Tab lists are reached through
 * the ViewPager adapter's fragments, and toasts are matched by waiting on the latest one.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.giftcourse.InputSendInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Transferring a course to another member (Mine → ⚙ → 转让课程) and revoking it; the other
 * member receiving it (Mine → ⚙ → 接收课程).
 */
@Config(qualifiers = "h1200dp")
public class TransferTest extends AppTest {
    /**
     * Course name matched in rows; the member's list can hold more than one copy of it.
     */
    private static final String COURSE = "线上+线下私教课";
    private static final String STUDENT = "13900139000";

    /**
     * Tests tap a tab, such as "待接收" or "已完成", before they read its list.
     */
    private static RecyclerView tab(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.vp_content);
        return Screens.rows(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView(), 1);
    }

    private static void toast(String text) {
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Fills the contract form rows of the screen by their labels. */
    private static void fill(Activity screen, String... labelsAndValues) {
        // Rows are matched by their label text and not by position. labelsAndValues must alternate
        // label and value: labels missing from the form are skipped, and an odd count reads past
        // the array.
        ViewGroup form = screen.findViewById(R.id.ll_form);
        // The loop waits for rows first, because an empty form would make it do nothing and let
        // the test go on with nothing filled.
        waitUntil(() -> form.getChildCount() > 0);
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.tv_form_text)).getText().toString();
            for (int k = 0; k < labelsAndValues.length; k += 2) {
                if (label.equals(labelsAndValues[k])) {
                    ((EditText) row.findViewById(R.id.et_form_input)).setText(labelsAndValues[k + 1]);
                }
            }
        }
    }

    /** The member transfers their newest copy of the course to the student; gives the transfer screen. */
    private static Activity transferToStudent() {
        Activity send = Screens.fromSettings(R.id.rl_gift_course);
        RecyclerView courses = tab(send, 0);
        waitUntil(() -> texts(courses).contains(COURSE));
        // the newest copy, the last of the list
        View row = null;
        // If no row matched, row would stay null and the click below would throw, but the wait
        // above rules that case out.
        for (int i = 0; i < courses.getChildCount(); i++) {
            if (texts(courses.getChildAt(i)).contains(COURSE)) {
                row = courses.getChildAt(i);
            }
        }
        row.findViewById(R.id.btn_select_send).performClick();
        Activity input = next();
        TextView confirm = input.findViewById(R.id.btn_confirm);
        // The empty fill only waits for the form. The first confirm then fails the name rule, and
        // the second fails the account rule, one rule at a time.
        fill(input);
        confirm.performClick();
        toast("请输入真实姓名");
        fill(input, "真实姓名", "林美", "身份证号", "310101199005010022");
        confirm.performClick();
        toast("请输入接收账号");
        ((EditText) input.findViewById(R.id.et_receive_account)).setText(STUDENT);
        // Waits for the nickname that the account lookup shows before confirming.
        Screens.waitShows(input.findViewById(R.id.tv_nick_name), "周同学");
        confirm.performClick();
        toast("成功");
        // A successful transfer finishes the input screen, which leaves the send screen in front
        // for the callers.
        assertTrue(input.isFinishing());
        return send;
    }

    @Test
    public void transferACourseAndRevokeIt() {
        login();
        Activity send = transferToStudent();
        Screens.tap(send.getWindow().getDecorView(), "待接收");
        RecyclerView waiting = tab(send, 1);
        // The waiting tab identifies the transfer by its receiving-account line.
        waitUntil(() -> texts(waiting).contains("接收账号：" + STUDENT));
        View row = waiting.getChildAt(0);
        assertTrue(texts(row).toString(), texts(row).contains(COURSE));
        row.findViewById(R.id.btn_cancel).performClick();
        toast("撤回转让成功");
        // Either result counts, because an emptied list may be hidden instead of showing no rows.
        waitUntil(() -> !texts(waiting).contains("接收账号：" + STUDENT) || waiting.getVisibility() != View.VISIBLE);
    }

    @Test
    public void receiveATransferredCourse() {
        login();
        // a copy of the course of the member's own, to give
        server().markPaid(Screens.unpaidOrder("501", 1, 1));
        transferToStudent();

        // The student logs in on the same app, and the transfer now waits on their receive screen.
        login(STUDENT, PASSWORD);
        Activity receive = Screens.fromSettings(R.id.rl_receive_course);
        RecyclerView waiting = tab(receive, 0);
        Screens.waitShows(waiting, COURSE);
        click(waiting.getChildAt(0), "接收课程");
        Activity accept = next();
        assertEquals("接收课程", ((TextView) accept.findViewById(R.id.title)).getText().toString());
        fill(accept, "真实姓名", "周同", "身份证号", "110101199508120011");
        accept.findViewById(R.id.btn_confirm).performClick();
        // Confirming before cb_agree is ticked gives the agreement toast.
        toast("请阅读并同意《隐私政策》和《E签宝服务协议》");
        ((CheckBox) accept.findViewById(R.id.cb_agree)).setChecked(true);
        Screens.later();
        accept.findViewById(R.id.btn_confirm).performClick();
        toast("接收成功");

        // then the receiver's own contract of the transfer, to sign
        Activity contract = next();
        Screens.waitShows(contract.getWindow().getDecorView(), "签署合同");
        // The receive screen stays behind the contract, so its "已完成" tab can still be read; it
        // names the sending account PHONE.
        Screens.tap(receive.getWindow().getDecorView(), "已完成");
        RecyclerView done = tab(receive, 1);
        Screens.waitShows(done, "转让账号：" + PHONE);
    }

    @Test
    public void aMistypedNumberAfterAFoundOneLeavesNoRecipient() {
        login();
        // Opens the input screen directly with the arguments as passed, skipping the course list.
        InputSendInfoActivity.launch(RuntimeEnvironment.getApplication(), 3, "", "0");
        Activity input = next();
        fill(input, "真实姓名", "林美", "身份证号", "310101199005010022");
        EditText account = input.findViewById(R.id.et_receive_account);
        account.setText(STUDENT);
        Screens.waitShows(input.findViewById(R.id.tv_nick_name), "周同学");
        account.setText("13900139001"); // no member has it
        allAnswered();
        // Clears earlier toasts so that the wait below matches only the toast from this click.
        ShadowToast.reset();
        input.findViewById(R.id.btn_confirm).performClick();
        toast("请输入接收账号");
        // The nickname found for the first number is cleared once the number changes.
        assertEquals("", ((TextView) input.findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
