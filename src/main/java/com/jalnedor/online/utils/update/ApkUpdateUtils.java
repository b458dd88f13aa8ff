/*
 * Prepares the location of a downloaded update APK, drives its installation and saves streamed
 * video bodies to disk. A dialog button bound by bindInstallButton leads to installWithPermission,
 * which on Android 8.0 and later checks for, or requests, the unknown-sources install permission
 * before installApk. installApk resolves the file through getApkFile, which picks a directory with
 * getStorageDir and the free-space helpers. On Android 11 and later external storage is treated as
 * unusable, so there the APK always lives under the app's cache directory.
 */
package com.jalnedor.online.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gy.library.util.ToastUtil;
import com.jalnedor.online.utils.constant.AppConstants;
import com.jalnedor.online.utils.permission.PermissionListener;
import com.jalnedor.online.utils.permission.PermissionUtils;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class ApkUpdateUtils {
    private static final int BUFFER_SIZE = 20 * 1024;
    public static final String APK_FILE_NAME = "jsmOnline_update.apk";
    private static String APP_DIR_NAME = "com.jalnedor.online";

    public static boolean isExternalStorageUsable() {
        // From Android 11 (R) the method reports false whatever the mount state, which sends
        // getApkFile to the cache directory.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return false;
        }
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部可用容量
     *
     * @return MB单位
     */
    public static long getExternalAvailableMb() {
        // -1 marks unmounted external storage, and getStorageDir relies on that value to fall back
        // to internal storage.
        long sdCardSizeMb = -1;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdCardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Bytes are converted to whole megabytes with integer division: 1,000,000 free blocks
            // of 4096 bytes give 4,096,000,000 bytes, then 4,000,000 KB, then 3906 MB.
            sdCardSizeMb = (availCount * blockSize) / 1024L / 1024L;
        }
        return sdCardSizeMb;
    }

    /**
     * 获取内存可用容量
     *
     * @return MB单位
     */
    public static long getInternalAvailableMb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return (availableBlocks * blockSize) / 1024L / 1024L;
    }

    /**
     * 获取应用存储路径：
     * 如果有外存，路径为：/mnt/sdcard/${APP_DIR_NAME}/
     * 如果没有外存，路径为：/data/data/${PACKAGE_NAME}/files/${APP_DIR_NAME}/
     */
    public static String getStorageDir(Context context) {
        String dir = null;
        // External storage wins whenever it is mounted, even with zero megabytes free, because
        // only the -1 sentinel is tested.
        if (getExternalAvailableMb() != -1) {
            dir = Environment.getExternalStorageDirectory() + File.separator + APP_DIR_NAME;
        } else if (getInternalAvailableMb() != -1) {
            dir = context.getFilesDir().getPath() + File.separator + APP_DIR_NAME;
        }

        return dir;
    }

    /**
     * 安装apk
     */
    private static void installApk(Context context) {
        try {
            final String apkPath = getApkFile(context);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The intent is started from an application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(apkPath);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0及其以上版本添加的临时读写权限
                // The authority string must match a FileProvider declared for the app, and the
                // read grant lets the installer open the content URI.
                uri = FileProvider.getUriForFile(context, "com.jalnedor.online.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing installer activity is caught here, and other exceptions propagate to
            // the caller.
            Toast.makeText(context,"安装失败,请卸载当前版本，重新到应用市场下载新版本安装",Toast.LENGTH_SHORT).show();
        }
    }

    private static void installWithPermission(WeakReference<Activity> activityRef) {
        // Installation always runs with the application context. The Activity from the weak
        // reference is used only to request the permission and to show the settings dialog.
        final Context appContext = activityRef.get().getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断是否有安装未知应用权限
            boolean haveInstallPermission = appContext.getPackageManager().canRequestPackageInstalls();
            if(haveInstallPermission){
                installApk(appContext);
            }else{
                PermissionUtils.requestPermissions(activityRef.get(), new PermissionListener() {
                    @Override
                    public void accept() {
                        super.accept();
                        installApk(appContext);
                    }

                    @Override
                    public boolean noAsk() {
                        // In the noAsk case, the settings dialog's button opens this app's
                        // unknown-sources screen for a result with request code
                        // UpdateManager.REQUEST_CODE_INSTALL_PERMISSION. Nothing here installs
                        // after that, so any follow-up install has to come from the Activity's
                        // result handling.
                        PermissionUtils.showGotoSettingDialog(activityRef.get(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //注意这个是8.0新API
                                Uri packageURI = Uri.parse("package:" + appContext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                activityRef.get().startActivityForResult(intent, UpdateManager.REQUEST_CODE_INSTALL_PERMISSION);
                            }
                        });

                        return true;
                    }

                    @Override
                    public void refuse() {
                        super.refuse();
                        ToastUtil.showLongToastApp("安装失败,请卸载当前版本，重新到应用市场下载新版本安装");
                    }
                }, "android.permission.REQUEST_INSTALL_PACKAGES");
            }

        } else {
            installApk(appContext);
        }
    }


    /**
     * 绑定安装方法到Button上
     *
     * @param activityRef      当前Activity引用
     * @param tvInstall 安装按钮，显示“安装”
     * @param currDialog       当前对话框，点击“安装”时自动关闭对话框
     * @param stayDialogFlag   安装时是否自动关闭对话框  ture：不关闭，false：关闭
     */
    public static void bindInstallButton(WeakReference<Activity> activityRef,final TextView tvInstall,
                                         final Dialog currDialog,final boolean stayDialogFlag) {
        tvInstall.setText("安装");
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With stayDialogFlag true the dialog stays open, so the button can be tapped
                // again to retry the installation.
                if (stayDialogFlag == false && currDialog != null && currDialog.isShowing()) {
                    currDialog.dismiss();
                }

                installWithPermission(activityRef);
            }
        });
    }


    /**
     * Streams the response body to VIDEO_DIR/<videoNameSuffix>.mp4 in 2048-byte chunks and returns
     * that file. It returns null when any read, write or close throws IOException.
     */
    public static File saveAsMp4(ResponseBody body,String videoNameSuffix) {
        File temp_file = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        byte[] fileReader = new byte[2048];
        int photoIndex;
        try {
            // The inner finally closes both streams before the outer catch runs, so a failure in
            // either copying or closing gives null.
            try {
                temp_file = new File(AppConstants.VIDEO_DIR);
                if (!temp_file.exists()) {
                    // mkdir creates only the last directory level, so the parent of VIDEO_DIR must
                    // already exist.
                    temp_file.mkdir();
                }
                temp_file = new File(temp_file, videoNameSuffix + ".mp4");
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(temp_file);
                while (true) {
                    photoIndex = inputStream.read(fileReader);
                    if (photoIndex == -1) {
                        break;
                    } else {
                        outputStream.write(fileReader, 0, photoIndex);
                    }
                }
                outputStream.flush();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return temp_file;
    }

    /**
     * 返回apk文件路径，文件不存在时先创建
     */
    public static String getApkFile(Context context) {
        String apkFile = null;
        String storageDir = getStorageDir(context);
        // On Android 11 and later this branch is never taken, which gives
        // <cacheDir>/com.jalnedor.online/jsmOnline_update.apk.
        if (isExternalStorageUsable()) {
            apkFile = storageDir + File.separator + APK_FILE_NAME;
        } else {
            apkFile = context.getCacheDir().getAbsolutePath() + File.separator + APP_DIR_NAME
                    + File.separator + APK_FILE_NAME;
        }

        File file = new File(apkFile);
        File fileDir = file.getParentFile();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // An empty placeholder file is created when the file is absent. A failure to create it is
        // only printed, and the path is still returned.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }
}
