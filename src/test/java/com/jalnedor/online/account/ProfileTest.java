/*
 * Edits the profile from the Mine tab's edit button. First it checks the nickname screen's input
 * filter and the result it hands back. Then it picks an avatar from the gallery, uploads it and
 * saves the profile. A PNG of seeded noise is written to the pictures folder beforehand, so the
 * gallery has something to offer. Storage permission is granted before the picker opens.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.AccountInfoActivity;
import com.jalnedor.online.ui.mine.SetNickNameActivity;
import com.jalnedor.online.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * View and edit the profile: the nickname; the avatar from the gallery, uploaded to OSS.
 */
public class ProfileTest extends AccountTest {

    /** A photo in the device's pictures folder, big enough for the gallery's 200 KB floor. */
    private static void putPhotoInGallery() throws IOException {
        // Random pixels barely compress: 400 x 400 x 3 bytes is 480,000 bytes raw, so the PNG
        // stays well above 200 KB. The fixed seed makes the file identical on every run.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ImageIO.write(image, "png", new File(dir, "me.png"));
    }

    @Test
    public void theMemberChangesNicknameAndAvatar() throws IOException {
        String phone = "17600000701";
        smsLogin(phone);
        mineTab().findViewById(R.id.iv_userinfo_edit).performClick();
        AccountInfoActivity info = next();
        View root = info.getWindow().getDecorView();
        assertTrue(texts(root).contains(phone));

        root.findViewById(R.id.ll_nick_name).performClick();
        Intent toNick = nextStarted();
        SetNickNameActivity nick = launch(toNick);
        EditText name = nick.findViewById(R.id.et_name);
        name.append("!");
        assertEquals("只能输入汉字,英文，数字", toast());
        // The default nickname ends with the phone's last four digits (…0701 gives 0701), and the
        // rejected character left it unchanged.
        assertEquals("学员0701", name.getText().toString());
        name.setText("小美_2024");
        nick.findViewById(R.id.tv_finish).performClick();
        // Robolectric does not carry a result from one activity back to another, so the nickname
        // screen's result is fed to the account screen by hand.
        shadowOf(info).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertTrue(texts(root).contains("小美_2024"));

        putPhotoInGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        later();
        root.findViewById(R.id.ll_head_icon).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // the photo goes up to OSS (the stand-in) and is saved as the member's avatar
        waitUntil(() -> loaded(info.findViewById(R.id.img_header)));
        // Spaces the save tap from the avatar tap on this screen, for the click debounce.
        later();
        root.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> "用户信息更新成功".equals(toast()));
        // Awaited separately, because the toast alone does not show that UserManager's member was
        // updated.
        waitUntil(() -> UserManager.currentUser.headUrl != null);
        assertEquals("小美_2024", UserManager.currentUser.nickName);
        String avatar = UserManager.currentUser.headUrl;
        // The avatar URL sits under the upload path of the server's base URL, which shows the
        // upload went there.
        assertTrue(avatar, avatar.startsWith(server().baseUrl() + "standin/upload/"));
        ImageView header = mineTab().findViewById(R.id.img_header);
        waitUntil(() -> loaded(header));
    }
}
