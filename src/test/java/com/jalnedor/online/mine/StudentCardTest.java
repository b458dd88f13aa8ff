/*
 * Opens the student-card dialog from the Mine tab, waits for the member's QR image, saves it, and
 * checks that a file appears under the public Downloads folder.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ImageView;

import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Show my student card QR (学生证) from the Mine page, and save it. */
public class StudentCardTest extends MineTestBase {

    @Test
    public void showAndSaveMyStudentCardQrCode() {
        // Grants the write permission and creates the Downloads folder that the saved file is
        // checked under.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();

        mineTab().findViewById(R.id.ll_my_study_card).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ImageView qr = card.findViewById(R.id.iv_qrcode);
        // The member's QR image, from the address the server gives (a 1x1 picture here).
        waitUntil(() -> qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() == 1);

        card.findViewById(R.id.ll_download).performClick();
        toast("保存成功");
        // The image is expected under an images subfolder of Downloads, named from the member's
        // name followed by 学生证.jpg.
        assertTrue(new File(downloads, "images/林小美学生证.jpg").isFile());
    }
}
