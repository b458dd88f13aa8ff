/*
 * Turns a View click into a ClickHandler call tagged with a fixed integer id, so one handler can
 * serve several views and branch on that id.
 */
package com.jalnedor.online.click;

import android.view.View;

public final class ClickDispatcher implements android.view.View.OnClickListener {
    final ClickHandler handler;
    final int viewId;

    public ClickDispatcher(ClickHandler handler, int viewId) {
        this.handler = handler;
        this.viewId = viewId;
    }

    @Override
    public void onClick(View view) {
        handler.onViewClick(viewId, view);
    }

    public interface ClickHandler {
        void onViewClick(int viewId, View view);
    }
}
