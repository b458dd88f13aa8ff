/*
 * Drives account deletion end to end against the server: a member logs in by SMS and tops up, so a
 * balance remains. The test then walks from settings through SMS verification, the balance-waiver
 * screen and the agreement to confirmation. Each step waits on the UI or server state that the
 * previous step produced. At the end it checks both sides: the app returns to login with its
 * account preferences empty, and the server refuses the old token.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonParser;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.mine.unregister.SettlementBalanceActivity;
import com.jalnedor.online.ui.mine.unregister.SubmitUnregisterActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Unregister the account: SMS code, the balance left, the agreement, the account gone. */
public class UnregisterTest extends AccountTest {

    @Test
    public void aMemberWithBalanceLeftUnregisters() {
        String phone = "17600001001";
        smsLogin(phone);
        // The token is kept before unregistering so the last check can show that the server
        // rejects it once the account is gone.
        String token = UserManager.token;
        // a top-up of 100.00 paid in WeChat, so the balance is left over
        String pay = callServer("POST", "api/order/orderOnlineForMoney", "pid=1&os=Android", token);
        // The prepay id from the order response is marked paid on the server directly, so the
        // top-up completes without going through WeChat.
        server().markPaid(JsonParser.parseString(pay).getAsJsonObject().getAsJsonObject("data").get("prepayid").getAsString());

        Activity settings = settings();
        later();
        settings.findViewById(R.id.rl_unregister_account).performClick();
        View code = next().getWindow().getDecorView();
        assertTrue(texts(code).contains("176****1001"));
        click(code, "获取验证码");
        waitUntil(() -> server().lastSmsCode(phone) != null);
        String sent = server().lastSmsCode(phone);
        View nextStep = code.findViewById(R.id.hint_text);
        assertFalse(nextStep.isEnabled());
        // A code that is surely wrong: the sent code plus one, kept to four digits, so 9999
        // becomes 0000 and 0123 becomes 0124.
        type(code, R.id.code_edit, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        // The next-step button only enables once a code is typed, so the test waits for that
        // before clicking.
        waitUntil(nextStep::isEnabled);
        nextStep.performClick();
        waitUntil(() -> "验证码错误".equals(toast()));
        type(code, R.id.code_edit, sent);
        nextStep.performClick();

        SettlementBalanceActivity balance = next();
        click(balance.getWindow().getDecorView(), "放弃余额，继续注销");
        SubmitUnregisterActivity submit = next();
        View root = submit.getWindow().getDecorView();
        View confirm = find(root, "确认注销");
        assertFalse(confirm.isEnabled());
        root.findViewById(R.id.iv_agree_select).performClick();
        waitUntil(confirm::isEnabled);
        confirm.performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(submit.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(callServer("GET", "api/member/myInfo", null, token).contains("\"code\":\"10005\""));
    }
}
