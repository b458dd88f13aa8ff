/*
 * Checks the update flow that opening the main screen starts. Storage write permission, install
 * rights and mounted external storage are set before launch, so none of them is missing when the
 * check runs. The test finds the offered dialog and starts the download. It then compares the
 * saved file byte for byte with what the server serves, and finally checks the install intent.
 */
package com.jalnedor.online.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.utils.update.ApkUpdateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The update check on every start of the main screen: offer, download, hand to the installer. */
public class UpdateTest extends AccountTest {

    /**
     * Searches every dialog shown so far for the one still showing the version text, since other
     * dialogs may come first; it returns null until that dialog appears, so waitUntil can poll it.
     */
    private static View updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("V1.1.0")) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws IOException {
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch(new Intent(app, MainActivity.class));

        waitUntil(() -> updateDialog() != null);
        View dialog = updateDialog();
        assertTrue(texts(dialog).containsAll(List.of("发现新版本", "体验优化", "以后再说")));
        click(dialog, "立即更新");
        // The 安装 button appearing in the same dialog marks the end of the download.
        waitUntil(() -> find(dialog, "安装") != null);
        // the three parts make up the file the server serves
        try (InputStream served = new URL(server().baseUrl() + "files/app.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(ApkUpdateUtils.getApkFile(app))));
        }

        click(dialog, "安装");
        // The install goes out as an ACTION_VIEW intent for an APK, with a data URI under the
        // app's file provider authority.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jalnedor.online.provider", install.getData().getAuthority());
    }
}
