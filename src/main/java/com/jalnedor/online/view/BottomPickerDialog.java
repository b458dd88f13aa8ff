/*
 * Shows a bottom-anchored, full-screen dialog with one wheel list of strings and reports the
 * chosen row index through a ValueCallback. Callers first store a title, the items and optionally
 * a start index, then call show. The first show triggers onCreate, which inflates the layout,
 * styles the wheel, sets the title and wires the clicks. Every show then loads the stored items
 * into the wheel and, if a start index was given, selects it.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.WheelPicker;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BottomPickerDialog
 * @Description 底部选择器弹窗
 */
public class BottomPickerDialog extends Dialog {

    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private WheelPicker wheelPicker;
    private TextView ensureView;

    private Context context;
    private String title;
    private List<String> items = new ArrayList<>();
    /**
     * A value of -1 means no preset row, and show then leaves the wheel's default selection.
     */
    private int initialPosition = -1;
    private ValueCallback listener;

    public BottomPickerDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }


    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        closeView = rootView.findViewById(R.id.iv_close);
        wheelPicker = rootView.findViewById(R.id.iv_wheel_picker);
        ensureView = rootView.findViewById(R.id.tv_ensure);
    }

    private void setListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // rl_container is the backdrop filling the full-screen window, so tapping outside the
        // content dismisses without calling the listener.
        rootView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 拦截内容区域的点击，避免触发外层的关闭
        rootView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the row index, not the string, so the caller maps it back
                // through its own list; with no listener a confirm only dismisses.
                if (listener != null) {
                    listener.invoke(wheelPicker.getCurrentItemPosition());
                }
                dismiss();
            }
        });
    }

    private void setupPicker() {
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.color_333333));
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_text_primary));
        wheelPicker.setItemTextSize(DensityUtils3.dp2px(context, 16.0F));
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorSize(DensityUtils3.dp2px(context, 1.0F));
        wheelPicker.setIndicatorColor(context.getResources().getColor(R.color.color_common_line));
        wheelPicker.setAtmospheric(true);
        // 设置item之间的间距
        wheelPicker.setItemSpace(DensityUtils3.dp2px(context, 25.0F));
        // The title is read only here, inside onCreate, so a title set after the first show is not
        // displayed.
        titleView.setText(title);
    }

    /**
     * This stores values only and leaves initialPosition as it was, so an index from an earlier
     * setPickerDataWithPosition still applies on the next show.
     */
    public void setPickerData(String title, List<String> items) {
        this.title = title;
        this.items = items;
    }

    public void setPickerDataWithPosition(String title, List<String> items,int positon){
        this.title = title;
        this.items = items;
        this.initialPosition = positon;
    }


    public void setOnConfirmListener(ValueCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.layout_dialog_bottom_picker, null);
        Window window = getWindow();
        if (window != null) {
            //设置对话框位于底部
            window.setGravity(Gravity.BOTTOM);
            //设置动画
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // initViews must run before setupPicker and setListeners, because both use the views it
        // looks up.
        setContentView(rootView);
        initViews();
        setupPicker();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {//设置为全屏,能够透过dialog边界区域的内容就点击不了
            // Filling the whole screen lets the backdrop receive outside taps; the layout is set
            // in onStart, once the window exists for showing.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        super.show();
        // This follows super.show because wheelPicker is only found in onCreate, which the first
        // show triggers.
        wheelPicker.setData(items);
        if (initialPosition!=-1){
            // The selection is posted, so it is applied after the work queued by setData, not
            // straight away.
            wheelPicker.post(new Runnable() {
                @Override
                public void run() {
                    wheelPicker.setSelectedItemPosition(initialPosition);
                }
            });
        }
    }
}
