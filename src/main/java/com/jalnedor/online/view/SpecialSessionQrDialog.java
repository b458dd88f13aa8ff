/*
 * Shows, in a full-screen dialog that cannot be cancelled by back or outside touch, a QR code
 * image loaded from the URL given to the constructor. It offers close, save and share actions, and
 * each one ends by dismissing the dialog. onCreate sets up the window, inflates the layout and
 * wires the buttons. show starts the image load after the superclass call, which relies on
 * onCreate having already set qrCodeImage on the first show.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.ImageSaver;
import com.jalnedor.online.utils.share.ShareHelper;

public class SpecialSessionQrDialog extends Dialog {

    private Context context;

    private View contentView;

    private ImageView qrCodeImage;

    /**
     * Used both as the image URL to load and as the content handed to the share helper.
     */
    private String qrCodeContent;

    public SpecialSessionQrDialog(@NonNull Context context, String qrCodeContent) {
        super(context);
        this.context = context;
        this.qrCodeContent = qrCodeContent;
    }

    private void initViews() {
        qrCodeImage = contentView.findViewById(R.id.iv_qrcode);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpecialSessionQrDialog.this.dismiss();
            }
        });

        contentView.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image view must hold a BitmapDrawable when tapped; if the image has not
                // loaded into one yet, the cast throws.
                ImageSaver.saveBitmap(getOwnerActivity(), ((BitmapDrawable) qrCodeImage.getDrawable()).getBitmap());
                SpecialSessionQrDialog.this.dismiss();
            }
        });

        contentView.findViewById(R.id.ll_share_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.showShareImageDialog(context, qrCodeContent);
                SpecialSessionQrDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE); //要在setContentView之前调用
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Back and outside touches are ignored, so only the close, download or share buttons
        // dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sepcial_session_qrcode, null);
        setContentView(contentView);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Loading after super.show() means onCreate has already run and qrCodeImage is set; every
        // show reloads the image.
        ImageLoader2.loadUrlPlaceholder(context, qrCodeImage, qrCodeContent);
    }
}
