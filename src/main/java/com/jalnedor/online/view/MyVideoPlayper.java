/*
 * A JZVideoPlayerStandard player that swaps in its own layout and, on init, sets the shared static
 * media interface to the IjkMediaPlayerManager instance. It has the same setup as MyJzvdPlayer but
 * none of its control changes.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.jalnedor.online.R;

public class MyVideoPlayper extends JZVideoPlayerStandard {
    public MyVideoPlayper(Context context) {
        super(context);
    }

    public MyVideoPlayper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_custom_video_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        JZVideoPlayer.setMediaInterface(IjkMediaPlayerManager.getInstance());
    }
}
