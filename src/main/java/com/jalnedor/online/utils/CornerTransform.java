/*
 * Glide calls transform on a loaded bitmap. The bitmap is first center-cropped to the target size,
 * then the corners chosen by position are rounded with radius and the other corners stay square.
 * equals, hashCode and updateDiskCacheKey all cover ID, radius and position. As a result, Glide's
 * memory and disk caches keep a separate result for each radius and corner choice and reuse the
 * matching one.
 */
package com.jalnedor.online.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops and rounds only the corners of a CornerPosition.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.jalnedor.online.utils.CornerTransform";

    /**
     * Which corners are rounded: top-left, top-right, bottom-right, bottom-left.
     */
    public enum CornerPosition {
        /**
         * Both constants round the same two top corners. They differ only by name, but that still
         * gives them different cache keys.
         */
        TOP(true, true, false, false),
        TOP_LEFT_TOP_RIGHT(true, true, false, false);

        final boolean topLeft;
        final boolean topRight;
        final boolean bottomRight;
        final boolean bottomLeft;

        CornerPosition(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
        }
    }

    private final float radius;
    private final CornerPosition position;

    /**
     * @param radius corner radius in px
     */
    public CornerTransform(float radius, CornerPosition position) {
        this.radius = radius;
        this.position = position;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A corner that is left out gets radius 0 and stays square. With radius 8 and TOP,
        // top-left and top-right get 8 and the two bottom corners get 0.
        return TransformationUtils.roundedCorners(pool, cropped,
                position.topLeft ? radius : 0, position.topRight ? radius : 0,
                position.bottomRight ? radius : 0, position.bottomLeft ? radius : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CornerTransform) {
            CornerTransform other = (CornerTransform) o;
            // Floats are compared with ==, so two transforms match only when their radius is
            // exactly the same.
            return radius == other.radius && position == other.position;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same values that equals compares, so equal transforms have equal hashes.
        // For example, radius 8 with TOP hashes the string ID + "8.0TOP".
        return (ID + radius + position).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius goes in as its 4 float bytes, so radius 8 and radius 8.5 produce different
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        messageDigest.update(position.name().getBytes(StandardCharsets.UTF_8));
    }
}
