/*
 * Both routes to a new password end on SetPasswordActivity. One starts from the login screen's
 * forgot link, the other from settings after an SMS check. Each test proves the change by logging
 * in with the new password. Taps on the same screen are spaced with later(), so the app's click
 * debounce does not swallow them.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.login.PswLoginFragment;
import com.jalnedor.online.ui.login.SmsLoginFragment;
import com.jalnedor.online.ui.mine.FindPassword;
import com.jalnedor.online.ui.mine.InputSmsCodeActivity;
import com.jalnedor.online.ui.mine.SetPasswordActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Recover a forgotten password, set the password while logged in. */
public class PasswordTest extends AccountTest {

    /** Sets both password fields and confirms; the button waits for both. */
    private static void confirm(SetPasswordActivity screen, String password, String again) {
        // Clearing the second field first proves the confirm button stays off while only one field
        // is filled. later() then lets the screen take another tap, since tests call confirm twice
        // in a row.
        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_password, password);
        type(root, R.id.et_new_password, "");
        assertFalse(root.findViewById(R.id.btn_ensure).isEnabled());
        type(root, R.id.et_new_password, again);
        later();
        click(root, "确定");
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() {
        String phone = "17600000501";
        smsLogin(phone);
        UserManager.logout();

        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(fragment(login, SmsLoginFragment.class).getView(), "密码登录");
        click(fragment(login, PswLoginFragment.class).getView(), "忘记密码");
        FindPassword find = next();
        View root = find.getWindow().getDecorView();
        type(root, R.id.et_phone, phone);
        click(root, "获取验证码");
        waitUntil(() -> "验证码已发送".equals(toast()));
        String code = server().lastSmsCode(phone);
        // One above the sent code, wrapped to four digits (0420 gives 0421, 9999 gives 0000), so
        // the server rejects it.
        type(root, R.id.et_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        later();
        click(root, "下一步");
        waitUntil(() -> "验证码错误".equals(toast()));
        type(root, R.id.et_code, code);
        // A second tap on the same button within 500 ms would be dropped.
        later();
        click(root, "下一步");

        SetPasswordActivity set = next();
        // This title tells the reset route apart from the set route checked in the other test.
        assertEquals("重新设置密码", ((TextView) set.findViewById(R.id.tv_set_psw_title)).getText().toString());
        confirm(set, "new12345", "new54321");
        // Mismatched fields are rejected by the screen before any request is made.
        assertEquals("两次密码不一致", toast());
        confirm(set, "new12345", "new12345");
        waitUntil(() -> "密码设置成功".equals(toast()));
        // On success the screen closes itself.
        assertTrue(set.isFinishing());

        login(phone, "new12345");
        assertEquals(phone, UserManager.currentUser.mobile);
    }

    @Test
    public void aLoggedInMemberSetsThePasswordFromSettings() {
        String phone = "17600000601";
        smsLogin(phone);
        View setting = settings().getWindow().getDecorView();
        setting.findViewById(R.id.rl_account_about).performClick();
        View account = next().getWindow().getDecorView();
        assertTrue(texts(account).contains(phone));
        account.findViewById(R.id.rl_set_password).performClick();

        // The code screen sends its SMS as it opens, so the test waits for the sent toast without
        // tapping anything.
        InputSmsCodeActivity input = next();
        waitUntil(() -> "验证码已发送".equals(toast()));
        String code = server().lastSmsCode(phone);
        // There is no button here: four typed digits are submitted at once. A wrong value brings
        // the error, and the right one opens the next screen.
        type(input.getWindow().getDecorView(), R.id.code_edit, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        waitUntil(() -> "验证码错误".equals(toast()));
        type(input.getWindow().getDecorView(), R.id.code_edit, code);

        SetPasswordActivity set = next();
        assertEquals("请设置密码", ((TextView) set.findViewById(R.id.tv_set_psw_title)).getText().toString());
        confirm(set, "set12345", "set12345");
        waitUntil(() -> "密码设置成功".equals(toast()));

        login(phone, "set12345");
        assertEquals(phone, UserManager.currentUser.mobile);
    }
}
