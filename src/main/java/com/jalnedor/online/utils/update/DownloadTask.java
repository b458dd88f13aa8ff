/*
 * start has to run off the main thread, because it opens a connection and waits for the length
 * before any thread starts. It sizes the target file to the full length first, so each thread can
 * seek to its own offset and write in place. The threads then run independently and share only the
 * stopped flag. cancel sets that flag, and so does a thread that fails while it is still false;
 * either way every read loop ends after its current chunk.
 */
package com.jalnedor.online.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk at url into apkPath with threadCount threads, each fetching its own byte range.
 * Every thread reports its progress to the handler as message 1 with "index" (the thread), "step"
 * (bytes it has written) and "fileLength". A failed download toasts and closes the dialog.
 */
public class DownloadTask {

    public boolean stopped;

    private final String url;
    private final int threadCount;
    private final String apkPath;
    private final Handler handler;
    private final Context context;
    private final Dialog dialog;

    public DownloadTask(String url, int threadCount, String apkPath, Handler handler, Context context, Dialog dialog) {
        this.url = url;
        this.threadCount = threadCount;
        this.apkPath = apkPath;
        this.handler = handler;
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Asks for the file length on the calling thread, then starts the range threads.
     */
    public void start() {
        final int fileLength;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // getContentLength returns -1 when the server sends no length, and also for lengths
            // past the int range; both fall into the same failure path as any other IOException.
            fileLength = connection.getContentLength();
            connection.disconnect();
            if (fileLength <= 0) {
                throw new IOException("no content length");
            }
            try (RandomAccessFile file = new RandomAccessFile(apkPath, "rw")) {
                // Preallocating the whole length lets the ranges finish in any order; an existing
                // file at apkPath is resized to the new length.
                file.setLength(fileLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            fail();
            return;
        }
        // threadCount must be positive, or this division throws. With 10 bytes and 3 threads,
        // blockSize is 3 and the ranges are 0-2, 3-5 and 6-9, the last one taking the remainder.
        int blockSize = fileLength / threadCount;
        for (int i = 0; i < threadCount; i++) {
            final int index = i;
            final int begin = i * blockSize;
            final int end = i == threadCount - 1 ? fileLength - 1 : begin + blockSize - 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(index, begin, end, fileLength);
                }
            }).start();
        }
    }

    public void cancel() {
        stopped = true;
    }

    private void download(int index, int begin, int end, int fileLength) {
        HttpURLConnection connection = null;
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "rw")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HTTP byte ranges include both ends, which is why each end is begin + blockSize - 1.
            connection.setRequestProperty("Range", "bytes=" + begin + "-" + end);
            file.seek(begin);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int step = 0;
            int read;
            // stopped is checked before each read, so cancel takes effect after the chunk in
            // progress. step counts only this thread's bytes, e.g. 8192, then 16384.
            while (!stopped && (read = in.read(buffer)) != -1) {
                file.write(buffer, 0, read);
                step += read;
                sendProgress(index, step, fileLength);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An error after cancel is expected and not reported; the first error sets stopped, so
            // the other threads leave their loops as well.
            if (!stopped) {
                stopped = true;
                fail();
            }
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on both the normal path and the
                // error path.
                connection.disconnect();
            }
        }
    }

    private void sendProgress(int index, int step, int fileLength) {
        // Sends one message per chunk written, with what set to 1 and the counts in a Bundle, so a
        // large range produces many messages.
        Message message = handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putInt("index", index);
        data.putInt("step", step);
        data.putInt("fileLength", fileLength);
        message.setData(data);
        handler.sendMessage(message);
    }

    private void fail() {
        // Posted to the handler so that the toast and the dismiss run on the handler's thread, not
        // on a download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
}
