/*
 * A bottom-sheet dialog around RulerView for entering a numeric value such as a body measurement.
 * Chained setters store the range, tick count, initial value, integer-only mode, title and unit,
 * and onStart pushes all of them to the ruler each time the dialog is shown. Each scale change
 * writes the formatted number into resultView, and confirm sends that text with the unit appended
 * to the RulerInputListener before dismissing.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;
import com.jalnedor.online.view.RulerView;

/**
 * 尺子控件Dialog
 */
public class RulerDialog extends Dialog implements View.OnClickListener {
    /**
     * 整数和小数范围
     */
    private int integerPart;
    /**
     * Range values reach the ruler only when neither is -1. Left unset, both are the int default
     * 0.
     */
    private int decimalPart;
    /**
     * 刻度
     */
    private int indicateCount = 2;
    /**
     * 初始值
     */
    private String initialValue;
    /**
     * 是否获取整数
     */
    private boolean selectInteger = false;
    /**
     * 标题和单位
     */
    private String unit, unitText;

    /**
     * Used only to inflate the dialog layout.
     */
    private Context context;

    public RulerDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    private RulerView rulerView;
    private TextView titleView, resultView, unitView, confirmView;
    private ImageView closeView;
    private RulerInputListener listener;

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title_dialog);
        closeView = view.findViewById(R.id.iv_close_dialog);
        resultView = view.findViewById(R.id.tv_result);
        unitView = view.findViewById(R.id.tv_unit);
        rulerView = view.findViewById(R.id.ruler_view);
        confirmView = view.findViewById(R.id.btn_confirm_dialog);
        rulerView.setGravity(Gravity.TOP);
        // resultView always holds the ruler's latest value, and confirm reads it from there.
        rulerView.setOnScaleListener(new RulerView.RulerScaleListener() {
            @Override
            public void onScaleChanged(float scale) {
                // Whole values drop their trailing ".0", e.g. 60.0 shows as "60", while 10.05 stays
                // "10.05".
                String text = String.valueOf(scale).replaceAll("\\.0$", "");
                // The displayed text is the value that confirm sends, so this formatting is what
                // the listener receives.
                resultView.setText(text);
            }
        });
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public RulerDialog setIntegerPart(int integerPart) {
        this.integerPart = integerPart;
        return this;
    }

    public RulerDialog setDecimalPart(int decimalPart) {
        this.decimalPart = decimalPart;
        return this;
    }

    public RulerDialog setListener(RulerInputListener listener) {
        this.listener = listener;
        return this;
    }

    public RulerDialog setIndicateCount(int indicateCount) {
        this.indicateCount = indicateCount;
        return this;
    }

    public RulerDialog setInitialValue(String initialValue) {
        this.initialValue = initialValue;
        return this;
    }

    public RulerDialog setSelectInteger(boolean selectInteger) {
        this.selectInteger = selectInteger;
        return this;
    }

    /**
     * The title text is stored in the field unit, which onStart shows in titleView. The unit
     * suffix is stored separately in unitText by setUnit.
     */
    public RulerDialog setTitle(String unit) {
        this.unit = unit;
        return this;
    }

    public RulerDialog setUnit(String unit) {
        this.unitText = unit;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_dialog) {
            dismiss();
        } else if (id == R.id.btn_confirm_dialog) {
            if (listener != null) {
                // The displayed number and unit are joined with no separator. For example, "60"
                // and "kg" give "60kg".
                String result = resultView.getText() + unitText;
                listener.onConfirm(result);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ruler_view_dialog, null);
        bindViews(view);
        bindListeners();
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // An empty title keeps the layout's own title.
        if (!TextUtils.isEmpty(unit)) {
            titleView.setText(unit);
        }
        unitView.setText(unitText);
        if (integerPart != -1 && decimalPart != -1) {
            rulerView.setScaleRange(integerPart, decimalPart);
        }
        // The initial value may carry the unit. For example, "60kg" with unit "kg" becomes "60",
        // which parses to 60.0. What is left must parse as a float, or Float.parseFloat throws a
        // NumberFormatException.
        if (!TextUtils.isEmpty(initialValue)) {
            if (!TextUtils.isEmpty(unitText) && initialValue.contains(unitText)) {
                String value = initialValue.replace(unitText, "");
                rulerView.setCurrentValue(Float.parseFloat(value));
            } else {
                rulerView.setCurrentValue(Float.parseFloat(initialValue));
            }
        }
        // The tick count and integer-only mode are applied after the range and value, on every
        // start.
        rulerView.setIndicateCount(indicateCount);
        rulerView.setSelectInteger(selectInteger);
    }

    public interface RulerInputListener {
        void onConfirm(String text);
    }
}
