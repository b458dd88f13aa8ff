/*
 * Shows a loading dialog with the transparent style: an image plays a LoadingDrawable animation,
 * and an optional caption sits with it. A touch outside the content closes the dialog. The
 * drawable is created with the dialog, put on the inflated image in onCreate, started in onStart
 * and stopped in dismiss, so it animates only while the dialog is shown.
 */
package com.gy.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.R;

public class CancelableLoadingDialog extends Dialog {

    private ImageView loadingImage;
    private TextView loadingText;

    private LoadingDrawable loadingDrawable;
    private Context context;

    public CancelableLoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
        loadingDrawable = new LoadingDrawable(context);
        this.context = context;
    }

    /**
     * Works only after onCreate has found the text view, and only for non-empty text. Calls made
     * before the dialog is first shown find the field still null and are dropped.
     */
    public void setLoadingText(String loadingText) {
        if (!TextUtils.isEmpty(loadingText) && this.loadingText != null){
            this.loadingText.setText(loadingText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingDrawable.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, R.layout.vw_loading, null);
        // Lets a tap outside the dialog's content dismiss it, which also stops the drawable
        // through the dismiss override.
        setCanceledOnTouchOutside(true);

        loadingImage = (ImageView) view.findViewById(R.id.img_loading);
        loadingText = (TextView) view.findViewById(R.id.txt_loading);
        loadingImage.setImageDrawable(loadingDrawable);

        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadingDrawable.start();
    }

    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener listener){
        clickListener = listener;
    }
}
