/*
 * Turns a string into a black-and-white QR code with ZXing, can place a logo at its center, and
 * saves the result as a JPEG file. getQrCodeAsync derives the file path from the MD5 hex of the
 * content inside the directory picked by getQrCodeDirectory. It reuses an existing file or creates
 * one on a new thread through generateQrCodeFile, then passes the path to the callback.
 * generateQrCodeFile encodes the bit matrix, converts it to pixels, and calls mergeLogoIntoBitmap
 * only when a logo is supplied.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.gy.library.util.Md5Util;
import com.jalnedor.online.network.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    /**
     * Returns null when the base is null or has zero width or height, and returns the base
     * unchanged when the logo is null or empty, so callers treat null as failure.
     */
    private static Bitmap mergeLogoIntoBitmap(Bitmap originBitmap, Bitmap logoBitmap) {
        if (originBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return originBitmap;
        }
        int bitSize = originBitmap.getWidth();
        int bitSizeHeight = originBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        if (bitSize == 0 || bitSizeHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return originBitmap;
        }
        // The ratio scales the logo to a fifth of the base width. For example, a 500 px code with
        // a 200 px logo gives 500 / 5 / 200 = 0.5.
        float ratio = 1F * bitSize / 5F / (float) logoWidth;
        Bitmap newBitmap = Bitmap.createBitmap(bitSize, bitSizeHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(originBitmap, 0, 0, null);
            //设置缩放
            canvas.scale(ratio, ratio, bitSize / 2, bitSizeHeight / 2);
            // The logo is placed centered in unscaled coordinates, and the scale about the center
            // shrinks it in place. Continuing the example, it is drawn at 150 and ends up spanning
            // 200 to 300, which is 100 px, centered.
            canvas.drawBitmap(logoBitmap, (bitSize - logoWidth) / 2,
                    (bitSizeHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing exception makes this method return null, which generateQrCodeFile
            // reports as false.
            newBitmap = null;
            e.getStackTrace();
        }
        return newBitmap;
    }

    /**
     * 生成二维码文件
     */
    public static boolean generateQrCodeFile(String qrContent, int codeWidth, int codeHeight, Bitmap logoBitmap, String qrCodeFilePath) {
        // Null or empty content returns false without creating or touching the file.
        if (qrContent == null || "".equals(qrContent)) {
            return false;
        }
        try {
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Error correction level H keeps the code decodable with part of it covered, which
            // leaves room for a centered logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维码矩阵信息，参数分别为：要编码的内容、编码类型、生成图片宽度、生成图片高度、设置参数
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);
            // 开始利用二维码数据创建Bitmap图片，分别设为黑白
            int[] pixels = new int[codeWidth * codeHeight];

            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all other pixels opaque white.
                        pixels[y * codeWidth + x] = 0xff000000;
                    } else {
                        pixels[y * codeWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap qrCodeBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            if (logoBitmap != null) {
                qrCodeBitmap = mergeLogoIntoBitmap(qrCodeBitmap, logoBitmap);
            }
            // The bitmap is written as JPEG at quality 100. The result is false when the logo
            // merge returned null or compress reports failure.
            return qrCodeBitmap != null && qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(qrCodeFilePath));
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 异步生成二维码文件
     */
    public static void getQrCodeAsync(final Context context, final String content, final int width, final int height,
                                      final ValueCallback callback) {
        // The name depends only on the content, so one cached file serves every request for that
        // content. Width and height are not part of the name, so an existing file is returned
        // whatever size is asked for.
        final String name = Md5Util.md5Hex(content);
        final String filePath = getQrCodeDirectory(context) + File.separator + "qr_" + name + ".jpg";
        File imageFile = new File(filePath);
        // A missing file is generated on a new thread, and the callback runs on that thread only
        // when generation succeeds. An existing file triggers the callback at once on the caller's
        // thread.
        if (!imageFile.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (generateQrCodeFile(content, width, height, null, filePath)) {
                        callback.invoke(filePath);
                    }
                }
            }).start();
        } else {
            callback.invoke(filePath);
        }
    }

    /**
     * 返回二维码保存目录路径
     */
    public static String getQrCodeDirectory(Context context) {
        // The app-specific external files directory is used when external storage is mounted and
        // that directory is available. Otherwise the internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

}
