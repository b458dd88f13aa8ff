/*
 * Shows a bottom-anchored, full-width dialog with two text links and an agree button. Each link
 * starts WebViewActivity with a "title" extra and a "skip" extra holding an H5 URL from ApiUrls.
 * The agree button dismisses the dialog and then notifies the AgreeListener given to setListener.
 * Back or a tap outside closes it without any callback.
 */
package com.jalnedor.online.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.ui.backui.WebViewActivity;

/**
 * 协议弹窗
 */
public class AgreementDialog extends Dialog {
    /**
     * Used to inflate the layout and to start WebViewActivity from the link clicks.
     */
    private Context context;
    private AgreeListener listener;

    public AgreementDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    /**
     * Called from onCreate on the freshly inflated view, so the clicks are wired before the
     * content is shown.
     */
    private void bindViews(View v) {
        v.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.serviceRuleKey));
                context.startActivity(intent);
            }
        });

        v.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.signRuleKey));
                context.startActivity(intent);
            }
        });

        v.findViewById(R.id.tv_agree_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; with none set, agreeing just closes the dialog.
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's XML layout params are dropped; onStart sizes
        // the window instead.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_login_agreement_dialog, null);
        bindViews(v);
        // Cancelling by back or an outside touch skips onAgree, so callers get no answer in that
        // case.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Window settings are applied in onStart, so they are applied again each time the dialog
        // is shown. Bottom gravity, no decor padding and a transparent background let the layout
        // span the full width at the bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Callback for the agree button; it is invoked after dismiss().
     */
    public interface AgreeListener {
        void onAgree();
    }
}
