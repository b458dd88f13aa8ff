/*
 * One shared key, so the screen that sets a result and the caller that reads it use the same
 * string.
 */
package com.jalnedor.online.utils.constant;

/**
 * Keys of the extras that screens hand back to their callers.
 */
public class ResponseConstants {
    public static final String KEY_DATA = "data";
}
