/*
 * Shows a bottom picker that offers capturing something new or choosing from the album, for photos
 * or videos depending on the PickerType given at construction. onCreate inflates the layout, wires
 * the camera, album and cancel buttons to onClick, and relabels the camera button by type. onClick
 * maps the pressed button and the type to a PickerAction, passes it to the optional listener and
 * dismisses. onStart sizes the window to full width and content height with a transparent
 * background.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;

/**
 * 相机、拍照选择框
 *
 */

public class TakePhotoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnPickerActionListener listener;
    /**
     * Stays null when the one-argument constructor is used. In onClick null is treated like
     * PHOTO_PICKER, and onCreate then leaves the camera label as the layout defines it.
     */
    private PickerType pickerType;

    public TakePhotoDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    public TakePhotoDialog(@NonNull Context context, PickerType type) {
        super(context, R.style.bottomDialog);
        this.context = context;
        this.pickerType = type;
    }

    public void setOnPickerActionListener(OnPickerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // tvCamera yields OPEN_VIDEO for VIDEO_PICKER and OPEN_CAMERA for any other type. tvPhoto
        // yields OPEN_VIDEO_ALBUM or OPEN_ALBUM by the same test. Both dismiss even when no
        // listener is set, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.tvCamera:
                if (listener != null) {
                    if (pickerType == PickerType.VIDEO_PICKER){
                        listener.onPickerAction(PickerAction.OPEN_VIDEO);
                    }else {
                        listener.onPickerAction(PickerAction.OPEN_CAMERA);
                    }
                }
                dismiss();
                break;
            case R.id.tvPhoto:
                if (listener != null) {
                    if (pickerType==PickerType.VIDEO_PICKER){
                        listener.onPickerAction(PickerAction.OPEN_VIDEO_ALBUM);
                    }else {
                        listener.onPickerAction(PickerAction.OPEN_ALBUM);
                    }

                }
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_take_photo, null);
        TextView tvCamera = view.findViewById(R.id.tvCamera);
        tvCamera.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvPhoto)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvCancel)).setOnClickListener(this);
        // Only the camera button's text depends on the type; the album button keeps its layout
        // text for both pickers.
        if (pickerType==PickerType.VIDEO_PICKER){
            tvCamera.setText("摄像机");
        }else if (pickerType==PickerType.PHOTO_PICKER){
            tvCamera.setText("相机");
        }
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
            // Full width with content height; the bottom gravity set in onCreate keeps the sheet
            // at the screen's lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background leaves only the inflated layout's own background
            // visible. It is reapplied on each show together with the layout size.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public interface OnPickerActionListener {
        void onPickerAction(PickerAction action);
    }

    /**
     * One action for each pair of button and picker type; cancel has no action.
     */
    public enum PickerAction {
        OPEN_CAMERA,
        OPEN_ALBUM,
        OPEN_VIDEO,
        OPEN_VIDEO_ALBUM
    }

    public enum PickerType{
        PHOTO_PICKER,
        VIDEO_PICKER
    }
}
