/*
 * Runs real-name verification from the Mine grid through each check the form makes, in order: the
 * name, then the presence of a code, then the code as checked by the server. A wrong code is
 * reported in a dialog rather than a toast. After success, the screen opens read-only, with the
 * stored ID number and no action buttons.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.RealAuthActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Real-name verification from the Mine services grid. */
public class RealAuthTest extends AccountTest {

    @Test
    public void theMemberVerifiesNameAndIdByCodeAndThenSeesItReadOnly() {
        String phone = "17600000801";
        smsLogin(phone);
        service(mineTab(), "实名认证");
        RealAuthActivity auth = next();
        View root = auth.getWindow().getDecorView();
        // The phone field is filled in from the logged-in member.
        assertEquals(phone, ((TextView) root.findViewById(R.id.et_input_real_phone_in_auth)).getText().toString());
        click(root, "真实认证");
        assertEquals("请输入姓名", toast());
        type(root, R.id.et_input_real_name_in_auth, "周小林");
        type(root, R.id.et_input_real_id_in_auth, "11010119900101123X");
        click(root, "真实认证");
        assertEquals("请输入验证码", toast());

        click(root, "发送短信验证码");
        waitUntil(() -> server().lastSmsCode(phone) != null);
        // The send button's label switching to its waiting countdown shows the send went through.
        waitUntil(() -> ((TextView) root.findViewById(R.id.tv_send_sms_code)).getText().toString().startsWith("等待"));
        String code = server().lastSmsCode(phone);
        // One above the sent code, wrapped to four digits, so the server rejects it.
        type(root, R.id.et_input_sms_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(root, "真实认证");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码错误"));
        // The dialog is dismissed so the form can be used again.
        ShadowDialog.getLatestDialog().dismiss();
        type(root, R.id.et_input_sms_code, code);
        click(root, "真实认证");
        waitUntil(() -> "认证成功".equals(toast()));
        assertTrue(auth.isFinishing());
        // The ID number reaches UserManager after the screen closes, so it is awaited.
        waitUntil(() -> "11010119900101123X".equals(UserManager.currentUser.idCardNo));

        View again = launch(new Intent(RuntimeEnvironment.getApplication(), RealAuthActivity.class)).getWindow().getDecorView();
        assertFalse(again.findViewById(R.id.et_input_real_name_in_auth).isEnabled());
        assertEquals("11010119900101123X", ((TextView) again.findViewById(R.id.et_input_real_id_in_auth)).getText().toString());
        assertFalse(texts(again).contains("发送短信验证码"));
        assertFalse(texts(again).contains("真实认证"));
    }
}
