/*
 * Supplies images for HTML text shown in one TextView. getDrawable returns an empty
 * FitBitmapDrawable at once and starts a Glide load in the background. When the image arrives, the
 * callback stores its bitmap in that drawable and sizes its bounds to the TextView width, keeping
 * the image's aspect ratio. It then sets the same text again so the layout uses the new size.
 */
package com.jalnedor.online.view.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalnedor.online.R;

public class HtmlImageGetter implements Html.ImageGetter {
    TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    private void loadImage(String source, FitBitmapDrawable fitBitmapDrawable, Context context) {
        // Integer.MIN_VALUE is Glide's original-size value, so the image is decoded at full size;
        // RGB_565 uses 2 bytes per pixel instead of 4. Results are cached on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.ic_default_big).error(R.mipmap.ic_default_big);
        Glide.with(context).load(source).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Only bitmap-backed drawables are used; any other Drawable type leaves the
                // returned drawable empty with zero bounds.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    fitBitmapDrawable.bitmap = bitmap;
                    // If the TextView has not been laid out, its width is 0, so the image's own
                    // width is used instead.
                    int width = HtmlImageGetter.this.textView.getWidth();
                    if (width == 0) {
                        width = drawable.getIntrinsicWidth();
                    }
                    // 按 TextView 宽度等比缩放高度
                    int height = (int) (((drawable.getIntrinsicHeight() * 1.0f) / drawable.getIntrinsicWidth()) * width);
                    String sizeLog = "width:" + drawable.getIntrinsicWidth() + ";height:" + drawable.getIntrinsicHeight() + ":" + HtmlImageGetter.this.textView.getWidth();
                    String boundsLog = "w:" + width + ";h:" + height;
                    fitBitmapDrawable.setBounds(0, 0, width, height);
                    HtmlImageGetter.this.textView.invalidate();
                    // invalidate only redraws. Setting the same text again re-runs layout, so the
                    // image's line takes the new bounds' height.
                    HtmlImageGetter.this.textView.setText(HtmlImageGetter.this.textView.getText());
                }
            }
        });
    }

    @Override
    @SuppressLint({"CheckResult"})
    public Drawable getDrawable(String source) {
        // A new drawable has empty bounds, so its image takes no space in the text until the load
        // callback sizes it.
        FitBitmapDrawable fitBitmapDrawable = new FitBitmapDrawable();
        loadImage(source, fitBitmapDrawable, this.textView.getContext());
        return fitBitmapDrawable;
    }
}
