/*
 * Shows a full-window dialog with a title, a text field and cancel/confirm buttons, and hands the
 * typed text to a ValueCallback on confirm. The setters only store title, hint and initial text.
 * onStart applies them, so they must be set before show to appear. Empty values leave whatever the
 * layout defines. Both buttons dismiss the dialog, and only confirm reports text.
 */
package com.jalnedor.online.ui.mine.refreshment.input;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;

public class InputReasonDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ValueCallback callback;

    private TextView cancelButton;
    private TextView confirmButton;
    private EditText inputView;
    private TextView titleView;

    private String title;
    private String hint;
    private String initialText;

    public InputReasonDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    private void bindViews(final View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        inputView = rootView.findViewById(R.id.et_input);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        confirmButton = rootView.findViewById(R.id.tv_confirm);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInitialText(String text) {
        this.initialText = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            dismiss();
            if (this.callback != null) {
                String inputText = this.inputView.getText().toString();
                this.callback.invoke(inputText);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per dialog instance, so the views are looked up and the click
        // listeners attached only once.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_reason_dialog, null);
        bindViews(rootView);
        bindListeners();

        setContentView(rootView);
        // Back presses and outside touches are both disabled, so the two buttons are the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            // 设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(0));
            // 设置窗口居中显示
            window.setGravity(Gravity.CENTER);
            // 外层无内边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置内容宽高
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // onStart runs on every show, so these values are reapplied each time. A setter called
        // while the dialog is showing takes effect on the next show. A null or empty value skips
        // the call rather than clearing the view.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }
        if (!TextUtils.isEmpty(this.hint)) {
            this.inputView.setHint(this.hint);
        }
        if (!TextUtils.isEmpty(this.initialText)) {
            this.inputView.setText(this.initialText);
        }
    }
}
