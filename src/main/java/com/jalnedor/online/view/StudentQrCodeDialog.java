/*
 * Shows the current user's student QR code in a full-screen dialog that back and outside touches
 * cannot cancel. Each show asks MineRepository for the code's image URL and loads it into the
 * image view; a failed request shows the error text as a long toast. The download button saves the
 * displayed bitmap under a name built from the user's nickname through ImageSaver's
 * permission-aware save, then dismisses. Close only dismisses.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.ImageSaver;
import com.jalnedor.online.utils.UserManager;

public class StudentQrCodeDialog extends Dialog {

    private Context context;

    private View contentView;

    private ImageView qrCodeImage;

    public StudentQrCodeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentQrCodeDialog.this.dismiss();
            }
        });

        contentView.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image view must already hold a BitmapDrawable, which means the QR image has
                // loaded; otherwise the cast throws.
                Bitmap bitmap = ((BitmapDrawable) qrCodeImage.getDrawable()).getBitmap();
                // The file name is the nickname followed by "学生证.jpg", for example "abc学生证.jpg";
                // UserManager.currentUser must be non-null here.
                ImageSaver.saveBitmapWithPermission(getOwnerActivity(), bitmap, UserManager.currentUser.nickName + "学生证.jpg");
                StudentQrCodeDialog.this.dismiss();
            }
        });

        // Assigned after the listeners are set, which is safe only because they read it later, at
        // click time.
        qrCodeImage = contentView.findViewById(R.id.iv_qrcode);
    }

    private void loadQrCode() {
        // A new repository is created for each load, and the response's data string is used
        // directly as the image URL.
        MineRepository mineRepository = new MineRepository();
        mineRepository.getMyQrcode(new ResponseCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> response) {
                ImageLoader2.loadUrlPlaceholder(context, qrCodeImage, response.data);
            }

            @Override
            public void onFailure(String error) {
                // On failure, the image view keeps whatever it held before, and the dialog stays
                // open.
                ToastUtil.showLongToast(context, error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 要在setContentView之前调用
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Neither back nor an outside touch closes the dialog; only the close and download buttons
        // do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_student_qrcdoe, null);
        setContentView(contentView);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // The request runs after super.show(), so onCreate has already set qrCodeImage; each show
        // sends a new request.
        loadQrCode();
    }
}
