/*
 * Drives the login screens under Robolectric and checks what each login leaves behind: UserManager
 * holds a token, and the same token is stored under user_token in the account preferences. The
 * tests share UserManager's static state, so each one logs out, logs in or ends the session first,
 * as its case needs. The no-network case swaps every RxJava request for a failing one through
 * RxJavaHooks and resets the hooks in a finally block, so a failed wait cannot leave later
 * requests failing.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalnedor.online.R;
import com.jalnedor.online.StartActivity;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.StartLoginActivity;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.login.PswLoginFragment;
import com.jalnedor.online.ui.login.SmsLoginFragment;
import com.jalnedor.online.utils.UserManager;
import com.jalnedor.online.view.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.UnknownHostException;

import rx.Observable;
import rx.plugins.RxJavaHooks;

/**
 * Quick login, SMS login, password login, and the envelope rules they rest on: a token in
 * an answer is stored, another code shows its message, 10005 logs out and opens the login screen,
 * a request without a network says so.
 */
public class LoginTest extends AccountTest {

    /**
     * Reads the same preferences file and key the app writes the token to; it gives null when
     * nothing is stored, which the expired-session test expects after the logout.
     */
    private static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("user_token", null);
    }

    @Test
    public void quickLoginSignsInAsAGuestOfThisDevice() {
        // Logged out, the launcher activity leads to the login choice screen instead of straight
        // to MainActivity, and next() is then expected to be a StartLoginActivity.
        UserManager.logout();
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartLoginActivity choice = next();
        click(choice.getWindow().getDecorView(), "快捷登录");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(UserManager.isLoggedIn());
        assertEquals(UserManager.token, storedToken());
        // A guest has no phone, so the nickname prefix is the sign that the quick login made or
        // reused a guest member.
        assertTrue(UserManager.currentUser.nickName.startsWith("游客"));
        // the next start goes straight to the main screen
        launch(new Intent(app, StartActivity.class));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void smsLoginChecksItsInputAndRegistersANewPhone() {
        String phone = "17600000301";
        LoginActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View sms = fragment(screen, SmsLoginFragment.class).getView();
        // Seven digits fail the phone check before any code is requested, so the toast comes at
        // once, with no wait.
        type(sms, R.id.et_phone, "1760000");
        click(sms, "获取验证码");
        assertEquals("请输入正确的手机号", toast());

        type(sms, R.id.et_phone, phone);
        click(sms, "获取验证码");
        // The test cannot read an SMS, so it waits until the server has recorded a code for this
        // phone and uses that one.
        waitUntil(() -> server().lastSmsCode(phone) != null);
        String code = server().lastSmsCode(phone);
        // Two digits fail the app's own length check, so no request is made and the toast is
        // immediate.
        type(sms, R.id.et_code, "12");
        click(sms, "登录");
        assertEquals("请输入正确的验证码", toast());

        type(sms, R.id.et_code, code);
        click(sms, "登录");
        // A valid code still stops at the agreement dialog while the agreement is not ticked;
        // tapping iv_agree ticks it for the tries that follow.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        screen.findViewById(R.id.iv_agree).performClick();
        // Builds a wrong code that differs from the sent one: the code plus one, wrapped at 10000
        // and padded to four digits. For example, 0417 becomes 0418 and 9999 becomes 0000. The
        // server answers 验证码错误.
        type(sms, R.id.et_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(sms, "登录");
        waitUntil(() -> "验证码错误".equals(toast()));

        // The right code is typed again; the test relies on a wrong try leaving the sent code
        // usable.
        type(sms, R.id.et_code, code);
        // (login screens opened by a previous test's late answers on its ended session are dropped)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        click(sms, "登录");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(phone, UserManager.currentUser.mobile);
        assertEquals(UserManager.token, storedToken());
    }

    @Test
    public void passwordLoginNeedsBothFieldsAndShowsTheServersError() {
        // the last member left on 我的; a login opens the main screen on 首页
        login();
        // Choosing 我的 on the bottom navigation records it as the last tab. The final check then
        // shows that a fresh login still opens page 0.
        MainActivity last = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((View) find(last.findViewById(R.id.bottom_navigation), "我的").getParent()).performClick();
        UserManager.logout();
        LoginActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(fragment(screen, SmsLoginFragment.class).getView(), "密码登录");
        View psw = fragment(screen, PswLoginFragment.class).getView();
        View login = psw.findViewById(R.id.btn_login);
        type(psw, R.id.et_phone, PHONE);
        // Too short a password keeps the login button disabled; the longer one enables it without
        // any request being made.
        type(psw, R.id.et_code, "abc");
        assertFalse(login.isEnabled());

        type(psw, R.id.et_code, "wrong-password");
        assertTrue(login.isEnabled());
        screen.findViewById(R.id.iv_agree).performClick();
        click(psw, "登录");
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertFalse(UserManager.isLoggedIn());

        // without a network the request fails, and the member is told so
        RxJavaHooks.setOnObservableStart((request, send) -> (Observable.OnSubscribe<Object>) member -> member.onError(new UnknownHostException()));
        try {
            click(psw, "登录");
            waitUntil(() -> "没有可用网络".equals(toast()));
        } finally {
            RxJavaHooks.reset();
        }
        assertFalse(UserManager.isLoggedIn());

        type(psw, R.id.et_code, PASSWORD);
        click(psw, "登录");
        MainActivity main = next();
        // Page 0 of view_pager is 首页, so this checks that the tab remembered from before the
        // logout was not restored.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(PHONE, UserManager.currentUser.mobile);
        assertNotNull(storedToken());
        assertEquals(UserManager.token, storedToken());
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensLogin() {
        smsLogin("17600000201");
        // the session ends on the server (signed out from another device)
        callServer("POST", "api/user/logout", null, UserManager.token);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(UserManager.isLoggedIn());
        assertEquals(null, storedToken());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLoginScreenKeepsItsModeWhenItIsRecreated() {
        // The ActivityController is kept so the screen can be recreated the way a configuration
        // change does it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        click(fragment(screen.get(), SmsLoginFragment.class).getView(), "密码登录");
        screen.recreate();
        assertTrue(fragment(screen.get(), PswLoginFragment.class).isVisible());
        click(fragment(screen.get(), PswLoginFragment.class).getView(), "验证码登录");
        assertTrue(fragment(screen.get(), SmsLoginFragment.class).isVisible());
        // After the switches across a recreation, fl_container holds exactly two fragments, one
        // SMS and one password fragment, so recreation added no duplicate of either.
        assertEquals(2, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_container).count());
    }
}
