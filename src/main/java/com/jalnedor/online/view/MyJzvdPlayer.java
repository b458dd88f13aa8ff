/*
 * A JZVideoPlayerStandard player with its own layout that hides the retry, fullscreen and clarity
 * controls. It tells an optional PlaybackControlListener when the control overlay is shown or
 * hidden. The four changeUiTo* overrides and dissmissControlView call the parent first and then
 * notify the listener. Touch dispatch keeps a scrolling parent from taking gestures while the
 * bottom bar is visible.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.jalnedor.online.R;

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
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // The parent's retry value is replaced by GONE and two more controls are hidden on every
        // call, so they stay hidden whatever state the player moves to. Both ids must exist in the
        // custom layout.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, View.GONE);
        findViewById(R.id.fullscreen).setVisibility(View.GONE);
        findViewById(R.id.clarity).setVisibility(View.GONE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // setMediaInterface is static on JZVideoPlayer, so initialising this view sets the media
        // interface for all players to the IjkMediaPlayerManager instance.
        JZVideoPlayer.setMediaInterface(IjkMediaPlayerManager.getInstance());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);

    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        // "Clear" states hide the overlay and "show" states reveal it; a null listener means no
        // one is notified.
        if (controlListener != null) {
            controlListener.onHide();
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (controlListener != null) {
            controlListener.onShow();
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (controlListener != null) {
            controlListener.onHide();
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (controlListener != null) {
            controlListener.onShow();
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // The listener is notified on a later turn of the message queue rather than inline, after
        // the parent's dismiss call has returned.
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
        // Checked on each event. While the bottom bar is visible, the parent may not intercept, so
        // a drag is not taken by a scrolling container; otherwise normal interception is restored.
        // getParent() must be non-null, which holds while the view is attached.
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

    /**
     * Null until setChangeControlListener is called, and every notification site checks for that.
     */
    private PlaybackControlListener controlListener;

    public void setChangeControlListener(PlaybackControlListener playbackControlListener) {
        this.controlListener = playbackControlListener;
    }
}
