package com.jalnedor.online.view;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rounded rectangle with the given radius.
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {
    private float radius;

    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // outline in the view's own coordinates: full view width, full view height
        Rect globalVisibleRect = new Rect();
        view.getGlobalVisibleRect(globalVisibleRect);
        // The width and the height are always the full view size, whatever part is on screen.
        globalVisibleRect.bottom = globalVisibleRect.top + view.getHeight();
        Rect rect = new Rect(0, 0, view.getWidth(), globalVisibleRect.bottom - globalVisibleRect.top - 0);
        outline.setRoundRect(rect, radius);
    }
}
