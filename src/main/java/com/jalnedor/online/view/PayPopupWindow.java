/*
 * Shows a full-screen popup offering two payment options and a cancel button. The constructor
 * stores the context and listener, inflates and sizes the content, then wires the clicks. Both
 * payment rows pass their own view to the shared listener, so the caller tells them apart by view
 * id, and then the popup dismisses. Cancel uses a debounced listener and only dismisses. showAtTop
 * anchors the popup at the top of the parent's window.
 */
package com.jalnedor.online.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.DebounceClickListener;

public class PayPopupWindow extends PopupWindow {
    private Context context;
    private LinearLayout wechatPayLayout;
    private LinearLayout aliPayLayout;
    private TextView cancelView;

    private View contentView;

    /**
     * Must be non-null, because both payment rows call it without a check.
     */
    private View.OnClickListener payClickListener;


    public PayPopupWindow(Context context, View.OnClickListener payClickListener) {
        this.context = context;
        this.payClickListener = payClickListener;
        initHook();
        initViews();
        bindListeners();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.pop_pay, null);
        wechatPayLayout =  contentView.findViewById(R.id.li_pop_pay_wx);
        aliPayLayout =  contentView.findViewById(R.id.li_pop_pay_ali);
        cancelView = contentView.findViewById(R.id.tv_pop_pay_cancel);
        setContentView(contentView);

        //设置弹窗的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The context is cast to Activity to get the screen height, so any other Context type
        // throws ClassCastException here. With clipping disabled, the full-screen-height popup may
        // extend beyond the normal window bounds.
        setHeight(DensityUtils3.getScreenHeight(((Activity) context)));
        // Focusable lets the back key dismiss the popup; outside-touch dismissal also depends on
        // the background drawable set below.
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        //设置点击菜单外弹窗消失
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
    }

    private void bindListeners() {
        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first and gets the tapped row, so it can read the row's id
                // before the popup closes.
                payClickListener.onClick(view);
                dismiss();
            }
        });

        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payClickListener.onClick(view);
                dismiss();
            }
        });

        // The debounced listener ignores repeated fast taps on cancel.
        cancelView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtTop(View parent){
        // Offset 0,0 with top gravity, together with the screen-high size, makes the translucent
        // background cover the whole screen.
        showAtLocation(parent, Gravity.TOP,0,0);
    }

    private void initHook() {
    }
}
