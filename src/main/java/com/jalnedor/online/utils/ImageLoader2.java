/*
 * Wraps Glide loads of a url or drawable into an ImageView, each with one fixed set of options:
 * none, a placeholder and error image, a circle crop, a center crop with all corners or some
 * corners rounded, or no cross-fade. Radii are converted with DensityUtils3.dp2px before they
 * reach a transformation. loadImage and loadRoundImage both forward to loadUrlRoundedRadius, so
 * all three give the same result.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;

/**
 * Glide loads for the app's image views. Radii are given in dp.
 */
public class ImageLoader2 {

    public static void loadUrlDefault(Context context, ImageView imageView, String url) {
        // Glide.with(context) ties the request to the lifecycle of the context's activity when it
        // has one, so the load stops when that activity is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the default picture while loading and when the url fails.
     */
    public static void loadUrlPlaceholder(Context context, ImageView imageView, String url) {
        // The same mipmap serves as both placeholder and error image, so a failed url looks the
        // same as one still loading.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_default_big).error(R.mipmap.ic_default_big);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Cropped to a circle, for avatars.
     */
    public static void loadUrlRounded(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadUrlRoundedRadius(Context context, ImageView imageView, String url, int radius) {
        // A radius of 0 is square corners: RoundedCorners takes only a positive radius.
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils3.dp2px(context, radius)))
                : new RequestOptions().centerCrop();
        // CenterCrop is listed before RoundedCorners, so the corners are cut after the image has
        // been cropped to the view.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int radius) {
        loadUrlRoundedRadius(context, imageView, url, radius);
    }

    public static void loadRoundImage(Context context, ImageView imageView, String url, int radius) {
        loadUrlRoundedRadius(context, imageView, url, radius);
    }

    /**
     * Rounds only the corners of the given position.
     */
    public static void loadUrlRoundedCorners(Context context, ImageView imageView, String url, int radius, CornerTransform.CornerPosition position) {
        // The radius is converted to pixels here, so CornerTransform receives px rather than dp.
        RequestOptions options = new RequestOptions().transform(new CornerTransform(DensityUtils3.dp2px(context, radius), position));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Shows the picture at once, without the cross-fade.
     */
    public static void loadUrlNoTransition(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    public static void loadResourceSimple(Context context, ImageView imageView, @DrawableRes int resId) {
        Glide.with(context).load(resId).into(imageView);
    }
}
