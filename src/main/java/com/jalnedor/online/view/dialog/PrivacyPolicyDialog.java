/*
 * Shows a non-cancellable bottom dialog whose title and body depend on the type set before
 * showing. TYPE_AGREEMENT, the default, fills the content TextView with the welcome agreement
 * through AgreementSpanUtils; TYPE_PRIVACY_UPDATE fills it with the privacy-update notice. The
 * user leaves by refuse or agree, and each dismisses the dialog and then calls the matching
 * PrivacyListener method.
 */
package com.jalnedor.online.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalnedor.online.R;
import com.jalnedor.online.utils.AgreementSpanUtils;

/**
 * @说明 隐私协议
 */
public class PrivacyPolicyDialog extends Dialog {
    /**
     * These are the values onStart recognises; any other type leaves the title and body as they
     * were inflated from the layout.
     */
    public static final int TYPE_AGREEMENT = 1;
    public static final int TYPE_PRIVACY_UPDATE = 2;
    private Context context;
    private PrivacyListener listener;
    private TextView contentView;
    private TextView titleView;
    private int type = TYPE_AGREEMENT;//默认隐私协议

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    /**
     * Caches the title and content views that onStart fills, and wires the two buttons.
     */
    private void bindViews(View v) {
        contentView = v.findViewById(R.id.tv_content);
        titleView = v.findViewById(R.id.tv_title);
        v.findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });

        v.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    /**
     * Read in onStart, so it must be set before show(); a change made while the dialog is showing
     * applies on the next start.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_privacy_policy_dialog, null);
        // With back and outside taps disabled, the user closes the dialog through one of the two
        // buttons, so a choice is always reported.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(v);
        // This must run in onCreate, because onStart dereferences titleView and contentView right
        // after.
        bindViews(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        // The text is set in onStart rather than onCreate, so the type set before each show is the
        // one applied.
        if (type == TYPE_AGREEMENT) {
            titleView.setText("用户服务协议及隐私协议");
            AgreementSpanUtils.showWelcomeAgreement(contentView);
        } else if (type == TYPE_PRIVACY_UPDATE) {
            titleView.setText("隐私协议更新授权");
            AgreementSpanUtils.showPrivacyUpdateNotice(contentView);
        }
    }

    /**
     * One of these methods is called once per button press, after the dialog has been dismissed.
     */
    public interface PrivacyListener {
        void onAgree();

        void onRefuse();
    }
}
