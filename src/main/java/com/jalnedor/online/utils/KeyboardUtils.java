/*
 * Shows or hides the soft keyboard for an EditText, using the input method service and the
 * activity's window.
 */
package com.jalnedor.online.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *  键盘工具类
 */
public class KeyboardUtils {

    /**
     * A null context returns quietly. Any other failure, such as a null editText, is printed and
     * swallowed, and hiding is skipped when the input method manager reports itself inactive.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        try {
            if (context == null) return;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出键盘
     */
    public static void showKeyboard(Activity context, EditText editText) {
        if (context == null){
            return;
        }

        // Focus is enabled and requested before the window's soft input mode changes, so the
        // keyboard has a focused field to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); // 弹出键盘
    }
}
