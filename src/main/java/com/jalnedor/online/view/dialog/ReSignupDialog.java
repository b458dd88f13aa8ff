/*
 * Shows a full-screen, non-cancellable confirmation dialog with a message, a cancel button and a
 * confirm button. setMessage only stores the text, and show() copies it into its TextView. Confirm
 * dismisses and then forwards the click to the listener from setEnsureListenner; cancel only
 * dismisses.
 */
package com.jalnedor.online.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;

public class ReSignupDialog extends Dialog {
    private Context context;
    private String message;
    private TextView messageView;
    private View.OnClickListener ensureListener;
    private View contentView;

    public ReSignupDialog(@NonNull Context context) {
        // No theme is passed, so the context's default dialog theme is used.
        super(context);
        this.context = context;
    }

    private void bindViews() {
        // contentView is set in onCreate just before this call, so this must not run earlier.
        messageView = contentView.findViewById(R.id.tv_message_diolag);
    }

    private void bindButtons() {
        contentView.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ensureListener != null) {
                    // The confirm view is passed on as the clicked view, after the dialog has been
                    // dismissed.
                    ensureListener.onClick(v);
                }
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_re_signup, null);
        setContentView(contentView);
        bindViews();
        bindButtons();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Both dimensions MATCH_PARENT plus a transparent background make the window cover the
            // screen, leaving placement to the layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setEnsureListenner(View.OnClickListener listenner) {
        ensureListener = listenner;
    }

    /**
     * The first super.show() runs onCreate, which sets messageView, so the text can only be set
     * after it; a null message shows as empty text.
     */
    @Override
    public void show() {
        super.show();
        messageView.setText(message);
    }
}
