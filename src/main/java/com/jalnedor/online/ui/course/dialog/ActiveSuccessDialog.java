/*
 * Shows a full-window success message with one "go learn" button that dismisses the dialog and
 * then invokes an optional callback with the clicked view. Unlike the activation prompt, the back
 * key and outside taps also close it, and those paths never invoke the callback. onStart applies
 * the same full-screen, zero-padding, transparent window setup.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;

/**
 * @Describe 激活成功
 */
public class ActiveSuccessDialog extends Dialog {
    private Context context;

    /**
     * Optional; when it is null the button only dismisses the dialog.
     */
    private ValueCallback callback;

    public ActiveSuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * 继续学习的逻辑
     */
    private void bindGotoLearn(View contentView) {
        contentView.findViewById(R.id.tv_goto_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    // The argument passed is the clicked button view, not any activation result.
                    callback.invoke(v);
                }
            }
        });
    }

    /**
     * Returns this, so a caller can chain it between construction and show().
     */
    public ActiveSuccessDialog setCallback(ValueCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化界面
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_active_success_dialog, null);
        // Cancelling this way dismisses the dialog without running the button's callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView);

        // 继续学习
        bindGotoLearn(contentView);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // 拉伸背景
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置内边距为0
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER);
            // A transparent background removes the theme's window frame around the layout.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }
}
