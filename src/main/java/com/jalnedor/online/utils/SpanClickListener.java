/*
 * Passes only the segment's index, so the listener maps it back to its own data.
 */
package com.jalnedor.online.utils;

/**
 * Tap on the index-th text segment of a span-built text.
 */
public interface SpanClickListener {
    void onClick(int index);
}
