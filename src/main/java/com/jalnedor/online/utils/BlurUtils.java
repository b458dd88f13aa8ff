package com.jalnedor.online.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs in place: the input bitmap is overwritten and returned.
 */
public class BlurUtils {

    /**
     * 图片高斯模糊
     *
     * @param bitmap 待模糊的图片
     * @param r      模糊半径
     * @return 模糊后的图片
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int r) {
        // Create the Renderscript instance that will do the work.
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Set the blur radius
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element
                .U8_4(rs));
        script.setInput(input);
        // The intrinsic blur accepts a radius from above 0 up to 25; values outside that range
        // throw.
        script.setRadius(r); // 0-25
        // Start the ScriptIntrinisicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap

        output.copyTo(bitmap);
        // The RenderScript context is destroyed on every call; a new one is created each time.
        rs.destroy();
        return bitmap;
    }


}
