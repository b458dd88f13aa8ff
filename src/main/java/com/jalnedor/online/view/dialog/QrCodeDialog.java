/*
 * Shows a centred, full-width, non-cancellable dialog holding an ImageView. On each start it
 * passes the string given to setQrCodeContent to ImageLoader2.loadUrlPlaceholder. The close icon
 * dismisses the dialog and then invokes the ValueCallback with null.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;

public class QrCodeDialog extends Dialog {
    private Context context;
    /**
     * Invoked with null when the close icon is pressed; it carries no value.
     */
    private ValueCallback callback;
    private String qrCodeContent;
    private ImageView closeButton;
    private ImageView qrCodeView;

    public QrCodeDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    private void bindViews(View v) {
        closeButton = v.findViewById(R.id.iv_close);
        qrCodeView = v.findViewById(R.id.iv_qrcode);
    }

    /**
     * Needs closeButton, so onCreate calls it after bindViews.
     */
    private void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.invoke(null);
                }
            }
        });
    }

    /**
     * With null content, loading is skipped and the image view keeps what the layout gave it.
     */
    private void loadQrCode() {
        if (qrCodeContent != null) {
            ImageLoader2.loadUrlPlaceholder(context, qrCodeView, qrCodeContent);
        }
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * Read in onStart, so setting it before show() is enough; a later change applies on the next
     * start.
     */
    public void setQrCodeContent(String content) {
        qrCodeContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_check_gift_receive_dialog, null);
        bindViews(v);
        setCloseListener();
        setContentView(v);

        // Back and outside taps do nothing, so the close icon is the user's way out and the
        // callback always runs when they leave.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Loading in onStart rather than onCreate picks up content changed between shows.
        loadQrCode();
    }
}
