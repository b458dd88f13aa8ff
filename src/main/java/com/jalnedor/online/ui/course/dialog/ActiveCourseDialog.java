/*
 * Shows a full-window activation prompt that the back key and outside taps cannot close, with a
 * close button and an activate button. onCreate inflates the layout and routes both buttons to
 * onClick. onClick tells them apart by view id, dismisses the dialog, then notifies the optional
 * listener. onStart widens the window to fill the screen, removes its padding and makes its
 * background transparent, so only the inflated layout shows.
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

/**
 * @Describe 激活课程弹窗
 */
public class ActiveCourseDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept from the constructor because onCreate needs it to inflate the layout.
     */
    private Context context;
    /**
     * Optional; when it is null the buttons still dismiss the dialog but report nothing.
     */
    private ActiveCourseListener listener;

    public ActiveCourseDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Both buttons share this dialog as their listener, so onClick must dispatch on the view id.
     */
    private void bindClickListeners(View contentView) {
        // 关闭
        contentView.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        // 立即激活
        contentView.findViewById(R.id.tv_active_now).setOnClickListener(this);
    }

    public void setListener(ActiveCourseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In both branches dismiss() runs before the callback, so the listener always sees a
        // dialog that is already closing.
        if (viewId == R.id.iv_close_dialog) {
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (viewId == R.id.tv_active_now) {
            dismiss();
            if (listener != null) {
                listener.onActiveClick();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With back and outside taps disabled, the only way out is through the two buttons, and
        // each of them reports to the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 初始化界面
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_active_course_dialog, null);
        setContentView(contentView);

        // 绑定监听
        bindClickListeners(contentView);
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
            // A fully transparent colour replaces the window background from the theme, so no
            // default frame is drawn around the layout.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    /**
     * Both callbacks run after the dialog has been dismissed.
     */
    public interface ActiveCourseListener {
        void onCloseClick();

        void onActiveClick();
    }
}
