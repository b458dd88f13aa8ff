/*
 * Builds a TextView's text from segments, each with its own colour, size in sp and optional click
 * handling. append adds a segment to three static lists shared by every caller. reset clears those
 * lists and returns the single instance. apply or applyWithClick joins the segments and sets spans
 * over each segment's range. Calls should run as reset, then the appends, then apply, without
 * interleaving with another build, because the lists are not held per instance.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.util.ArrayList;

public class SpanTextBuilder {
    private static final SpanTextBuilder instance = new SpanTextBuilder();

    private static ArrayList<String> texts = new ArrayList<>();
    private static ArrayList<Integer> colors = new ArrayList<>();
    private static ArrayList<Float> sizes = new ArrayList<>();

    /**
     * Clears the shared lists. Without this, segments left from an earlier build would be
     * prepended to the next text.
     */
    public static SpanTextBuilder reset() {
        texts.clear();
        colors.clear();
        sizes.clear();
        return instance;
    }

    /**
     * The three lists are matched by index. A segment covers the characters from the summed
     * lengths of the segments before it to that sum plus its own length. For example, texts "ab"
     * and "cde" give ranges 0 to 2 and 2 to 5.
     */
    public static void applySpans(Context context, TextView textView, ArrayList<String> texts, ArrayList<Integer> colors, ArrayList<Float> sizes, SpanClickListener listener) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            stringBuffer.append(text);
        }
        SpannableString ssb = new SpannableString(stringBuffer.toString());
        if (null != listener) {
            int start = 0;
            for (int i = 0; i < texts.size(); i++) {
                String text = texts.get(i);
                int end = start + text.length();
                // Click spans are added only when a listener is given, and each one reports its
                // segment index.
                SpanClickSpan spanTextClickAction = new SpanClickSpan(listener, i);
                ssb.setSpan(spanTextClickAction, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
        ArrayList<ForegroundColorSpan> foregroundColorSpanArrayList = new ArrayList<>();
        for (int i = 0; i < colors.size(); i++) {
            Integer color = colors.get(i);
            foregroundColorSpanArrayList.add(new ForegroundColorSpan(color));
        }
        int foregroundStart = 0;
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            int end = foregroundStart + text.length();
            ForegroundColorSpan foregroundColorSpan = foregroundColorSpanArrayList.get(i);
            ssb.setSpan(foregroundColorSpan, foregroundStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foregroundStart = end;
        }
        ArrayList<AbsoluteSizeSpan> foregroundSizeSpanArrayList = new ArrayList<>();
        for (int i = 0; i < colors.size(); i++) {
            foregroundSizeSpanArrayList.add(new AbsoluteSizeSpan(spToPx(context, sizes.get(i))));
        }
        int sizeStart = 0;
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            int end = sizeStart + text.length();
            AbsoluteSizeSpan absoluteSizeSpan = foregroundSizeSpanArrayList.get(i);
            ssb.setSpan(absoluteSizeSpan, sizeStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeStart = end;
        }
        textView.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb);
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Scales by the display's scaledDensity and rounds by adding 0.5 before truncating. For
        // example, 15 sp at a scale of 1.5 gives 22.5 + 0.5 = 23 pixels.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Always returns the shared instance, whichever object it was called on.
     */
    public SpanTextBuilder append(String text, @ColorInt Integer color, Float textSize) {
        texts.add(text);
        colors.add(color);
        sizes.add(textSize);
        return instance;
    }

    public void apply(Context context, TextView textView) {
        applySpans(context, textView, texts, colors, sizes, null);
    }

    public void applyWithClick(Context context, TextView textView, SpanClickListener listener) {
        applySpans(context, textView, texts, colors, sizes, listener);
    }
}
