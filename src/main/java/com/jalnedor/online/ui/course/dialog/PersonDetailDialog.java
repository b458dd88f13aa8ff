/*
 * A bottom-sheet dialog that shows one PersonCheckDetail: its name as the title, its HTML
 * introduction with inline images, a buy button whose label depends on whether the item is bought,
 * and a QR button visible only when diagYn is true. The detail is drawn in onStart, so setDetail
 * must come before show(). Each button tap dismisses the dialog and then notifies the
 * PersonDetailListener.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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
import com.jalnedor.online.bean.course.personcheck.detail.PersonCheckDetail;
import com.jalnedor.online.view.html.HtmlImageGetter;

/**
 * 体检详情Dialog
 */
public class PersonDetailDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public PersonDetailDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    private PersonDetailListener listener;

    private TextView titleView, qrButton, payButton;
    private ImageView closeView;
    private TextView detailView;
    /**
     * Read only by renderDetail in onStart, so setting a new detail while the dialog is showing
     * has no effect until it is shown again.
     */
    private PersonCheckDetail detail;

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        closeView = view.findViewById(R.id.iv_close);
        detailView = view.findViewById(R.id.tv_detail_info);
        qrButton = view.findViewById(R.id.btn_show_qr_dialog);
        payButton = view.findViewById(R.id.btn_pay_now);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }


    /**
     * A null detail, or an empty name or introduction, leaves the layout's own text in place.
     */
    private void renderDetail() {
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.diagName)) {
                titleView.setText(detail.diagName);
            }
            if (!TextUtils.isEmpty(detail.diagIntroduce)) {
                // HtmlImageGetter is given the target TextView so it can load the images inside
                // the introduction.
                detailView.setText(Html.fromHtml(detail.diagIntroduce, new HtmlImageGetter(detailView), null));
            }
            if (detail.isBuy) {
                payButton.setText("已购买");
            } else {
                // The price label comes from sellPriceStr exactly as stored; no formatting is done
                // here.
                payButton.setText("￥" + detail.sellPriceStr + " 立即购买");
            }
            qrButton.setVisibility(detail.diagYn ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(PersonDetailListener listener) {
        this.listener = listener;
    }

    public void setDetail(PersonCheckDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_pay_now) {
            // Both actions dismiss first and then call the listener, which may be null, in which
            // case the tap only closes the dialog.
            dismiss();
            if (listener != null) {
                listener.onPayClick();
            }
        } else if (id == R.id.btn_show_qr_dialog) {
            dismiss();
            if (listener != null) {
                listener.onShowQrClick();
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found on the inflated tree before setContentView, so the binding order here
        // does not depend on the window.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_person_detail_info_dialog, null);
        bindViews(view);
        bindListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Removes decor padding and sets a transparent background so the layout spans the full
            // width at the bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        renderDetail();
    }

    /**
     * Both callbacks fire after the dialog has been dismissed.
     */
    public interface PersonDetailListener {
        void onShowQrClick();

        void onPayClick();
    }
}
