/*
 * Walks the Mine tab into two document screens. The certificate list opens a detail whose image
 * must load before it is saved to the downloads folder. The delivery report list has a button
 * whose PDF is not shown in the app: it is handed to another app as a view intent.
 */
package com.jalnedor.online.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** View my graduation certificates (结业证) and delivery reports (交付报告). */
public class CertificatesTest extends MineTestBase {

    @Test
    public void viewAndSaveAGraduationCertificate() {
        // Permission and the downloads folder are set up first because the test expects the save
        // to succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        mineTab().findViewById(R.id.ll_my_license).performClick();
        View list = root(next());
        shows(list, "形象管理线下课结业证书", "学习2天");

        row(list, "形象管理线下课结业证书").performClick();
        Activity detail = next();
        shows(root(detail), "结业证书");
        ImageView image = detail.findViewById(R.id.iv_image);
        // The save button is tapped only once the image has a drawable, so there is a picture to
        // save.
        waitUntil(() -> image.getDrawable() != null);
        detail.findViewById(R.id.btn_save_pic).performClick();
        toast("保存成功");
    }

    @Test
    public void openADeliveryReport() {
        row(mineTab(), "交付报告").performClick();
        View list = root(next());
        shows(list, "形象管理交付报告");
        click(row(list, "形象管理交付报告"), "查看报告");
        // The test takes the next started intent and checks that it is a plain view of the PDF's
        // URL under the server's base URL.
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(server().baseUrl() + "files/report/1.pdf", pdf.getDataString());
    }
}
