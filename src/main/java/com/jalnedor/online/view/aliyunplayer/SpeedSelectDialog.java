/*
 * Bottom dialog offering 1x, 1.5x and 2x. Tapping an option records selectedSpeed and dismisses
 * the dialog, tapping cancel just dismisses it, and the dismiss listener then reports
 * selectedSpeed. Highlighting is applied once, in onCreate, so setCurrentSpeed has to be called
 * before the dialog is first shown.
 */
package com.jalnedor.online.view.aliyunplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;

/**
 * 竖屏时选择播放倍速的底部弹窗。关闭时回调选中的倍速（Float），未选择时回调 -1
 */
public class SpeedSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private float currentSpeed = 1.0f;
    /**
     * Set only in onClick and never reset, so it keeps its value across showings of the same
     * instance.
     */
    private float selectedSpeed = -1.0f;
    private ValueCallback onSpeedSelectedListener;

    private TextView speed1Text, speed15Text, speed2Text;

    public SpeedSelectDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setOnSpeedSelectedListener(ValueCallback listener) {
        this.onSpeedSelectedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_select_dialog, null);
        speed1Text = view.findViewById(R.id.tv_speed_1);
        speed15Text = view.findViewById(R.id.tv_speed_1_5);
        speed2Text = view.findViewById(R.id.tv_speed_2);
        speed1Text.setOnClickListener(this);
        speed15Text.setOnClickListener(this);
        speed2Text.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Exact float comparison, so only a current speed of exactly 1.0, 1.5 or 2.0 gets
        // highlighted.
        highlight(speed1Text, 1.0f);
        highlight(speed15Text, 1.5f);
        highlight(speed2Text, 2.0f);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        // Cancel, back and outside taps all end here, so the listener hears once per showing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onSpeedSelectedListener != null) {
                    onSpeedSelectedListener.invoke(selectedSpeed);
                }
            }
        });
    }

    private void highlight(TextView speedText, float speed) {
        speedText.setTextColor(context.getResources().getColor(speed == currentSpeed ? R.color.color_FF5C77 : R.color.color_333333));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Runs on every showing and pins the window to the bottom at full screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Removing the decor padding lets the content reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_speed_1) {
            selectedSpeed = 1.0f;
        } else if (id == R.id.tv_speed_1_5) {
            selectedSpeed = 1.5f;
        } else if (id == R.id.tv_speed_2) {
            selectedSpeed = 2.0f;
        }
        dismiss();
    }
}
