/*
 * Each shareBy method and loadShareInfo sends one ShareRepository request with a
 * ShareCardCallback. When a card arrives, ShareDialog opens, and picking a target sends the card's
 * title, description and url as plain text through the system chooser. The two picture methods
 * open the dialog first and get the bitmap only after a target is picked, from Glide for a url or
 * by decoding base64. shareImage then inserts the bitmap into MediaStore and shares its content
 * uri.
 */
package com.jalnedor.online.utils.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.api2.ShareRepository;
import com.jalnedor.online.bean.share.ShareBean;
import com.jalnedor.online.bean.share.ShareToType;
import com.jalnedor.online.view.dialog.ShareDialog;

/**
 * Shares courses, videos, articles, coupons, gifted courses, the app invite and posters. Each
 * share card is fetched from the server and offered in the share sheet; the chosen target
 * (WeChat friend or moments) is reached through the system share screen, which lists WeChat when
 * it is installed. No WeChat SDK is linked.
 */
public class ShareHelper {

    public static void shareByCourse(Context context, String courseId) {
        // Each call makes a new repository and callback, so separate shares keep no state in
        // common; the callback holds the context until the response comes.
        new ShareRepository().fetchShareStatsByType(courseId, new ShareCardCallback(context));
    }

    public static void shareByUuid(Context context, String videoId) {
        new ShareRepository().fetchShareImage(videoId, new ShareCardCallback(context));
    }

    public static void shareByCategory(Context context, String articleId) {
        new ShareRepository().fetchShareDetail(articleId, new ShareCardCallback(context));
    }

    public static void shareByOrder(Context context, String couponId) {
        new ShareRepository().fetchShareLink(couponId, new ShareCardCallback(context));
    }

    /**
     * Gives a course of a paid order to a friend.
     */
    public static void shareByIds(Context context, String courseId, String orderNo) {
        new ShareRepository().fetchShareByPair(courseId, orderNo, new ShareCardCallback(context));
    }

    /**
     * Invites a friend to the app.
     */
    public static void loadShareInfo(Context context) {
        new ShareRepository().fetchShareHome(new ShareCardCallback(context));
    }

    /**
     * Shares the picture at imageUrl.
     */
    public static void showShareImageDialog(final Context context, final String imageUrl) {
        showShareDialog(context, new ShareDialog.OnShareTypeSelectedListener() {
            @Override
            public void onShareTypeSelected(ShareToType type) {
                // The picture is fetched only after a target is picked, so closing the dialog
                // costs no download; Glide.with(context) ties the load to the context's lifecycle.
                Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareImage(context, resource);
                    }

                    // There is nothing to release, because the bitmap goes to shareImage as soon
                    // as it is ready and the target keeps no reference to it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ToastUtil.showShortToast(context, "图片加载失败");
                    }
                });
            }
        });
    }

    /**
     * Shares a picture given as base64, with or without a "data:image/...;base64," prefix.
     */
    public static void showShareThumbDialog(final Context context, final String base64) {
        showShareDialog(context, new ShareDialog.OnShareTypeSelectedListener() {
            @Override
            public void onShareTypeSelected(ShareToType type) {
                // Everything up to and including the first comma is dropped, e.g.
                // "data:image/png;base64,AAAA" becomes "AAAA". With no comma, indexOf gives -1 and
                // substring(0) keeps the whole string.
                String data = base64.substring(base64.indexOf(',') + 1);
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null when the bytes are not in an image format it can
                // read.
                if (bitmap == null) {
                    ToastUtil.showShortToast(context, "图片加载失败");
                    return;
                }
                shareImage(context, bitmap);
            }
        });
    }

    private static void showShareDialog(Context context, ShareDialog.OnShareTypeSelectedListener listener) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setOnShareTypeSelectedListener(listener);
        dialog.show();
    }

    /**
     * Sends the card as text: title, description and link, one a line.
     */
    private static void shareCard(Context context, ShareBean share) {
        // Null or empty fields are skipped, so a card with only a url sends just that one line.
        StringBuilder text = new StringBuilder();
        appendLine(text, share.title);
        appendLine(text, share.description);
        appendLine(text, share.url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, share.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // createChooser shows the target list every time instead of using a saved default app.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static void appendLine(StringBuilder text, String line) {
        if (line != null && !line.isEmpty()) {
            // A newline goes only between lines, never before the first, e.g. title "A" and url
            // "u" give "A\nu".
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
    }

    /**
     * The picture goes into the shared Pictures collection, whose uri any target app may read.
     */
    private static void shareImage(Context context, Bitmap bitmap) {
        // insertImage stores the bitmap as a new Pictures entry titled "share" and returns its
        // content uri as a string, or null when the insert fails. Every share adds another entry.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        if (uri == null) {
            ToastUtil.showShortToast(context, "图片保存失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Offers a fetched card in the share sheet; a failure shows the server's message.
     */
    private static class ShareCardCallback implements ResponseCallback<BaseResponse<ShareBean>> {
        private final Context context;

        ShareCardCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(BaseResponse<ShareBean> response) {
            // A response with no data counts as a failure and shows the message that came with it.
            final ShareBean share = response.data;
            if (share == null) {
                ToastUtil.showShortToast(context, response.msg);
                return;
            }
            showShareDialog(context, new ShareDialog.OnShareTypeSelectedListener() {
                @Override
                public void onShareTypeSelected(ShareToType type) {
                    shareCard(context, share);
                }
            });
        }

        @Override
        public void onFailure(String msg) {
            // The message from the repository is shown as it is.
            ToastUtil.showShortToast(context, msg);
        }
    }
}
