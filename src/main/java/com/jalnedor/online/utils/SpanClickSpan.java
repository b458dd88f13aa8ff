/*
 * Each span carries a fixed index and forwards every tap on its text to the listener with that
 * index, so one listener can serve many segments of the same text.
 */
package com.jalnedor.online.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Clickable segment that reports its own index to the listener.
 */
public class SpanClickSpan extends ClickableSpan {
    private final SpanClickListener listener;
    private final int index;

    public SpanClickSpan(SpanClickListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(index);
    }
}
