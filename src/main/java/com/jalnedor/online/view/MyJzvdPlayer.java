package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.jalnedor.online.R;

/**
 * Player with a custom layout that hides fullscreen, clarity and retry, uses the Ijk media engine,
 * and tells a listener when controls show or hide.
 */
public class MyJzvdPlayer extends JZVideoPlayerStandard {
    public MyJzvdPlayer(Context context) {
        super(context);
    }

    public MyJzvdPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_custom;
    }

    @Override
    public void w0(int currentState, int textureViewRotation, int textureViewShowState, int backButtonShowType, int shareShowState, int titleTextSize, int retryShowState) {
        // The retry state passed on is always GONE, whatever the caller asked for.
        super.w0(currentState, textureViewRotation, textureViewShowState, backButtonShowType, shareShowState, titleTextSize, View.GONE);
        findViewById(R.id.fullscreen).setVisibility(View.GONE);
        findViewById(R.id.clarity).setVisibility(View.GONE);
    }

    /**
     * The media engine is set during setup, before playback can start.
     */
    @Override
    public void o(Context context) {
        super.o(context);
        JZVideoPlayer.setMediaInterface(IjkMediaPlayerManager.getInstance());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void w(int width, int height) {
        super.w(width, height);

    }

    @Override
    public void k0() {
        super.k0();
    }

    /**
     * The paired hide/show overrides forward control visibility so an outer UI can follow it.
     */
    @Override
    public void n0() {
        super.n0();
        if (controlListener != null) {
            controlListener.onHide();
        }
    }

    @Override
    public void o0() {
        super.o0();
        if (controlListener != null) {
            controlListener.onShow();
        }
    }

    @Override
    public void p0() {
        super.p0();
        if (controlListener != null) {
            controlListener.onHide();
        }
    }

    @Override
    public void q0() {
        super.q0();
        if (controlListener != null) {
            controlListener.onShow();
        }
    }

    @Override
    public void S(int state, long position, long duration) {
        super.S(state, position, duration);
    }

    @Override
    public void t0() {
        super.t0();
        // Posted, so onHide runs after the super call's own view changes have been applied.
        post(new Runnable() {
            @Override
            public void run() {
                if (controlListener != null) {
                    controlListener.onHide();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the bottom bar is visible, parents are told not to intercept touches, so dragging
        // the seek bar is not taken over by a scrolling parent.
        if (findViewById(R.id.layout_bottom).getVisibility() == VISIBLE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }


    public interface PlaybackControlListener {

        void onShow();

        void onHide();
    }

    private PlaybackControlListener controlListener;

    public void setChangeControlListener(PlaybackControlListener playbackControlListener) {
        this.controlListener = playbackControlListener;
    }
}
