/*
 * Offers a bottom, full-width choice between two payment styles, plus a cancel button. All three
 * views route to one onClick. That handler reports PayStyle.WX or PayStyle.BALANCE to the
 * PayStyleListener and then dismisses. Cancel dismisses with no callback.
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

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.PayStyle;

/**
 * 支付方式
 */
public class PayWayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PayStyleListener listener;

    public PayWayDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    public void setListener(PayStyleListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches by view id; an id with no case does nothing. For the two pay options the listener
     * is called before dismiss(), and a null listener just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_pay_wx:
                if (listener != null) {
                    listener.onPayStyleSelected(PayStyle.WX);
                }
                dismiss();
                break;

            case R.id.tv_pay_balance:
                if (listener != null) {
                    listener.onPayStyleSelected(PayStyle.BALANCE);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_pay_way_dialog, null);
        v.findViewById(R.id.tv_pay_balance).setOnClickListener(this);
        v.findViewById(R.id.tv_pay_wx).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Gravity and animation are set once, at creation; width and background are set in
        // onStart.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        setContentView(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MATCH_PARENT width with a transparent background lets the inflated layout fill the
        // screen width without the default dialog frame.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Receives the chosen payment style; it is not called on cancel or when the dialog is
     * cancelled by back or an outside tap.
     */
    public interface PayStyleListener {
        void onPayStyleSelected(PayStyle payStyle);
    }
}
