/*
 * Shows a share sheet anchored to the bottom of the screen. onCreate inflates the layout and sends
 * clicks from its buttons and areas to onClick. onClick reports the chosen ShareToType to the
 * listener set through setOnShareTypeSelectedListener and then closes the dialog. If no listener
 * is set, a choice only closes the dialog. onStart stretches the window to fill the screen, so the
 * view registered as the blank area sits around the sheet and closes it when tapped.
 */
package com.jalnedor.online.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.bean.share.ShareToType;

/**
 * 底部分享弹框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * May stay null; every case in onClick checks it before calling, so the dialog works without a
     * listener.
     */
    private OnShareTypeSelectedListener listener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    public void setOnShareTypeSelectedListener(OnShareTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both share choices notify the listener first and then dismiss, while cancel and the
        // blank area only dismiss. Ids without a case, such as share_content, do nothing here, but
        // having a click listener still makes that view take its own taps.
        switch (v.getId()) {
            case R.id.share_to_wx: { // 分享到微信
                if (listener != null) {
                    listener.onShareTypeSelected(ShareToType.WX);
                }
                dismiss();
                break;
            }
            case R.id.share_to_pyq: {// 分享到朋友圈
                if (listener != null) {
                    listener.onShareTypeSelected(ShareToType.WX_PYQ);
                }
                dismiss();
                break;
            }
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.rl_container: { // 空白区域
                dismiss();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_layout_bottom_share, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 分享到微信
        view.findViewById(R.id.share_to_wx).setOnClickListener(this);

        // 分享到朋友圈
        view.findViewById(R.id.share_to_pyq).setOnClickListener(this);

        // 分享内容区域
        view.findViewById(R.id.share_content).setOnClickListener(this);

        // 空白区域
        view.findViewById(R.id.rl_container).setOnClickListener(this);


        // Gravity and the enter/exit animation are set on the window before setContentView, during
        // creation.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }

        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Runs in onStart, so the full-screen size is applied again every time the dialog is
            // shown.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Only delegates to Dialog.show, which triggers onCreate on first show and onStart each time.
     */
    @Override
    public void show(){
        super.show();

    }

    public interface OnShareTypeSelectedListener {
        /**
         * 分享方式选中
         *
         * @param type 分享方式
         */
        void onShareTypeSelected(ShareToType type);
    }
}
