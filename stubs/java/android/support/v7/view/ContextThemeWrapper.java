/*
 * Extends the platform ContextThemeWrapper, unlike the support library's class, which extends
 * ContextWrapper and applies the theme itself.
 */
package android.support.v7.view;

import android.content.Context;

/**
 * Stand-in for the support library's ContextThemeWrapper, which JiaoZiVideoPlayer 6.2.12 checks
 * for when it looks for the activity behind a context. No context of this app is one.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
