/*
 * A clickable RelativeLayout that inflates a small loading layout and runs the frame animation on
 * its image. The image in that layout must hold an AnimationDrawable, which initViews casts and
 * starts at once. show and hide toggle visibility and post the matching start or stop to the
 * image's queue. show also hides the soft keyboard for this view's window.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.library.R;

public class SmallLoadingView extends RelativeLayout {

    private ImageView loadingImage = null;
    private TextView loadingText;
    private AnimationDrawable animationDrawable;


    private Animation animation;

    public SmallLoadingView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every constructor calls this. setClickable makes the view consume taps instead of passing
     * them to views beneath it.
     */
    private void initViews() {
        setClickable(true);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the whole inflated tree.
        View loadingView = inflater.inflate(R.layout.small_loading_view, this, true);
        loadingView.requestFocus();
        loadingImage = (ImageView) loadingView.findViewById(R.id.loading_image);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_txt);

        // 获取本实例中的AnimationDrawable对象
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();

        // Starts right away, so a newly created view animates before show is ever called.
        animationDrawable.start();
    }

    public void show() {
        setVisibility(VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (loadingImage.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(VISIBLE);
        }
        // 使用post将start操作延迟
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
            }
        });
    }

    /**
     * Does nothing only if the text view was not found in the layout.
     */
    public void setLoadProgressText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    public SmallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmallLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
