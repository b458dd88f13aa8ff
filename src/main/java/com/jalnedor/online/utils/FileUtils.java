/*
 * Works out where the app keeps its files and moves picture bytes between app storage, the shared
 * Pictures collection and content uris. saveImageToGallery and getPathAsync both stream through
 * copy, which reads 8 KB chunks until end of stream and leaves closing to the caller's
 * try-with-resources. getPathAsync queries and copies on BackgroundExecutor, then switches to the
 * main thread before invoking the callback. Its callback value is either a String path or the
 * IOException, so receivers must check the type.
 */
package com.jalnedor.online.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.jalnedor.online.network.ValueCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App directories, and saving or copying picture files.
 */
public class FileUtils {

    /**
     * The app's own media directory on external storage (internal when there is none), with a
     * trailing separator.
     */
    public static String getMediaDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback keeps
        // dir non-null, so callers can append a file name directly to the result.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDownloadDir() {
        // Unlike getMediaDir, this path has no trailing separator.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * Writes the bitmap as a PNG named by the current time into dir, and returns its path, or null
     * when it can't be written.
     */
    public static String saveSnapshot(Bitmap bitmap, String dir) {
        File parent = new File(dir);
        // If the directory can't be made, the FileOutputStream below throws and the method returns
        // null.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // Names come from the millisecond clock, so two snapshots in the same millisecond get the
        // same name and the second overwrites the first.
        File file = new File(parent, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the picture file at path into the shared Pictures collection.
     */
    public static void saveImageToGallery(Context context, String path, String mimeType) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        // The display name reuses the source file's name, and the MIME type comes from the caller
        // rather than from the file.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // RELATIVE_PATH is a MediaStore column from API 29, so this placement under Pictures
        // applies on Android 10 and later.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert gives null when the provider refuses the row; nothing is copied and the caller is
        // not told.
        if (uri == null) {
            return;
        }
        // A copy error is only logged, and the row inserted above stays in the collection.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the content behind uri into the app's cache on a background thread and hands the copy's
     * path, or the IOException of a failed copy, to the callback on the main thread.
     */
    public static void getPathAsync(final Context context, final Uri uri, final ValueCallback callback) {
        // The provider query and the copy both can block, so they run off the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Taking getName of the display name keeps only its last segment, e.g. "a/b.jpg"
                // becomes "b.jpg", so the copy lands directly in the cache directory and replaces
                // any file of that name.
                File file = new File(context.getCacheDir(), new File(queryName(context, uri)).getName());
                Object copied;
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                    copied = file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deletes the partial copy so a failed attempt leaves no truncated file
                    // behind.
                    file.delete();
                    copied = e;
                }
                final Object path = copied;
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(path);
                    }
                });
            }
        });
    }

    private static String queryName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // A null cursor or an empty result falls through to a timestamp name with no
            // extension.
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        return name != null ? name : System.currentTimeMillis() + "";
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
