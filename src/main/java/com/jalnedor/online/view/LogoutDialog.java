/*
 * Asks the user to confirm logging out, in a full-window dialog that the back key and outside
 * touches cannot close. onCreate inflates the layout and wires both buttons. Cancel only
 * dismisses. Confirm dismisses and then calls the listener set through setLogoutListener, if any.
 * The listener is read at click time, so it can be set at any point before the confirm button is
 * pressed.
 */
package com.jalnedor.online.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jalnedor.online.R;

public class LogoutDialog extends Dialog {

    private Context context;

    private View rootView;
    private View.OnClickListener logoutListener;

    public LogoutDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void bindListeners() {
        rootView.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialog.this.dismiss();
            }
        });

        rootView.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialog.this.dismiss();
                // The dialog is dismissed before the listener runs, and the listener receives the
                // confirm button as its view.
                if (logoutListener != null) {
                    logoutListener.onClick(view);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_logout, null);
        setContentView(rootView);

        bindListeners();

        Window window = getWindow();
        if (window != null) {
            // With a transparent window background and a full-screen window, the inflated layout
            // draws its own backdrop and card.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Non-cancelable in both ways, so only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setLogoutListener(View.OnClickListener logoutListener) {
        this.logoutListener = logoutListener;
    }
}
