package com.jalnedor.online.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** N7: an agent's special sessions (我的专场) and their QR codes. */
public class SpecialSessionTest extends MineTestBase {

    @Test
    public void seeMySpecialSessionsAndSaveTheQrCodeOfOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        row(mineTab(), "我的专场").performClick();
        View screen = root(next());
        shows(screen, "上海周末班", "上海第0期", "已结束", "联系人：林美");

        row(screen, "上海第0期").findViewById(R.id.btn_special_qr_code).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qr) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView image = qr.findViewById(R.id.iv_qrcode);
        waitUntil(() -> image.getDrawable() != null);
        qr.findViewById(R.id.ll_download).performClick();
        toast("保存成功");
    }
}
