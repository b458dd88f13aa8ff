/*
 * Saves a Bitmap as a JPEG in an images folder under the download directory, once the storage
 * write permission is granted. saveBitmapWithPermission asks PermissionUtils for that permission.
 * On accept, saveWithToast calls saveToFile, which does the file work through BackgroundExecutor
 * and reports true or false through a ValueCallback; saveWithToast then shows a success or failure
 * toast on the main thread. A refusal shows a toast saying the storage permission is missing.
 */
package com.jalnedor.online.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.gy.library.util.ToastUtil;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.permission.PermissionListener;
import com.jalnedor.online.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImageSaver {

    /**
     * Passes an empty name, so saveToFile names the file by the current time.
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        saveBitmapWithPermission(activity, bitmap, "");
    }

    /**
     * The Activity is held weakly; if it is collected before the permission is granted, nothing
     * is saved.
     */
    public static void saveBitmapWithPermission(Activity activity, Bitmap bitmap, String fileName) {

        // 使用弱引用持有Activity
        final WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);

        PermissionUtils.requestPermissions(activityWeakReference.get(), new PermissionListener() {
            @Override
            public void accept() {
                super.accept();
                Context context = activityWeakReference.get();
                if (context == null) {
                    return;
                }
                // Only reached while the Activity is still referenced. The write itself then runs
                // off the main thread.
                saveWithToast(context, bitmap, fileName);
            }

            @Override
            public void refuse() {
                super.refuse();
                Context context = activityWeakReference.get();
                ToastUtil.showLongToast(context, "没有手机存储权限，无法保存图片");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void saveWithToast(final Context context, final Bitmap bitmap, final String fileName) {
        saveToFile(context, bitmap, fileName, new ValueCallback() {
            @Override
            public void invoke(final Object result) {
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result that is not a Boolean shows no toast.
                        if (result instanceof Boolean) {
                            if ((Boolean) result) {
                                ToastUtil.showLongToast(context, "保存成功");
                            } else {
                                ToastUtil.showLongToast(context, "保存失败");
                            }
                        }
                    }
                });
            }
        });
    }

    private static void saveToFile(final Context context, final Bitmap bitmap, final String fileName, final ValueCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 首先保存图片
                String storePath = FileUtils.getDownloadDir() + File.separator + "images";
                File appDir = new File(storePath);
                if (!appDir.exists()) {
                    // mkdir creates only the final images folder, so the download directory itself
                    // must already exist.
                    appDir.mkdir();
                }
                String saveName = fileName;
                // A null or empty name becomes the current time in milliseconds with a .jpg
                // suffix. An existing file with the chosen name is deleted first, so a repeated
                // name overwrites it.
                if (TextUtils.isEmpty(fileName)) {
                    saveName = System.currentTimeMillis() + ".jpg";
                }
                File file = new File(appDir, saveName);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    // The JPEG is written at quality 60. The return value of compress decides the
                    // callback result, while an IOException from opening, flushing or closing the
                    // stream reports false.
                    FileOutputStream fos = new FileOutputStream(file);
                    // 通过io流的方式来压缩保存图片
                    boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    fos.flush();
                    fos.close();

                    // 通知系统图库更新
                    Uri uri = Uri.fromFile(file);
                    // The media scanner broadcast is sent even when compress returned false.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    if (isSuccess) {
                        callback.invoke(true);
                    } else {
                        callback.invoke(false);
                    }
                } catch (IOException e) {
                    callback.invoke(false);
                    e.printStackTrace();
                }
            }
        });
    }

}
