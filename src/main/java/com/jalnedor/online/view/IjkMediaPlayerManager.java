/*
 * Adapts an IjkMediaPlayer to the JZ video player's media interface. prepare releases any previous
 * player, starts a new background HandlerThread and, on that thread, builds and configures a fresh
 * native player from currentDataSource and dataSourceObjects, then starts asynchronous
 * preparation. The player's callbacks then arrive here and are passed on to whichever Jzvd is
 * current. The control methods (start, pause, seekTo, volume, surface, position queries) all act
 * on the shared mediaPlayer field and do nothing while it is null. getInstance lazily creates one
 * shared instance, but the public constructor can still create others.
 */
package com.jalnedor.online.view;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;

import java.lang.reflect.Method;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Bridges IjkMediaPlayer callbacks to the player UI; every callback is reposted to JZMediaManager.instance().mainThreadHandler so UI
 * work never runs on the player's thread.
 */
public class IjkMediaPlayerManager extends JZMediaInterface implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnTimedTextListener {

    private static final String TAG = "JZIjkMediaPlayer";

    /**
     * Set on the first getInstance call; the null check and the assignment are not synchronized.
     */
    public static IjkMediaPlayerManager instance;

    /**
     * Assigned on handlerThread inside prepare's runnable and read by the control methods on the
     * caller's thread. It stays null until the first prepare runnable runs.
     */
    IjkMediaPlayer mediaPlayer;

    /**
     * Bound to the looper of the current handlerThread; each prepare replaces both the thread and
     * this handler.
     */
    public Handler handler;
    public HandlerThread handlerThread;

    public static IjkMediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkMediaPlayerManager();
        }
        return instance;
    }

    public IjkMediaPlayerManager() {
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 before any player exists, and getDuration does the same, so a progress display
        // starts from zero.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        // The buffered percentage is passed unchanged to the current player view's
        // setBufferProgress.
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true tells the player the error was handled; the UI gets the same what and
        // extra codes through Jzvd.onError.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    // Rendering-start is handled separately and only acts while the current player's currentState is 1 or
                    // 2; any other state ignores the first frame.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (JZVideoPlayerManager.getCurrentJzvd().currentState == 1 ||
                                JZVideoPlayerManager.getCurrentJzvd().currentState == 2) {
                            JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                        }
                    } else {
                        JZVideoPlayerManager.getCurrentJzvd().onInfo(what, extra);
                    }
                }
            }
        });
        // Returning false reports the info event as not consumed; the UI has already been
        // scheduled to handle it.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Playback starts as soon as preparation finishes. For video, the UI's onPrepared only
        // follows later, from the rendering-start event in onInfo.
        iMediaPlayer.start();

        // Audio-only sources never emit a video rendering-start info event, so this fires onPrepared()
        // directly; the check is a substring match on the lowercased URL, so any URL containing
        // "mp3" or "wav" also takes this path.
        if (currentDataSource.toString().toLowerCase().contains("mp3")
                || currentDataSource.toString().toLowerCase().contains("wav")) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i2, int i3) {
        // The size is read from the player, not from the width and height arguments, and stored on
        // the shared JZMediaManager before the post, so the main-thread onVideoSizeChanged sees
        // the new values.
        JZMediaManager.instance().currentVideoWidth = iMediaPlayer.getVideoWidth();
        JZMediaManager.instance().currentVideoHeight = iMediaPlayer.getVideoHeight();

        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void prepare() {
        // Any previous native player is released first; the old HandlerThread is quit before a
        // new one is created.
        release();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // Each prepare gets its own thread named "JZVD". Creating and configuring the player
        // happens in the posted runnable, so prepare returns before mediaPlayer is replaced.
        handlerThread = new HandlerThread("JZVD");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer = new IjkMediaPlayer();
                    // A value of 0 turns off MediaCodec hardware decoding and OpenSL ES audio, so
                    // the player decodes in software and plays audio through AudioTrack.
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    // framedrop 1 lets the player drop frames when decoding falls behind, and
                    // max-fps caps the output at 30 frames per second.
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "http-detect-range-support", 0);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);//set a player option.
                    // probesize limits stream probing to 10240 bytes before playback starts.
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
                    // Caps the player's buffer at 1024 * 1024 = 1,048,576 bytes.
                    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024);
                    mediaPlayer.setOnPreparedListener(IjkMediaPlayerManager.this);
                    mediaPlayer.setOnCompletionListener(IjkMediaPlayerManager.this);
                    mediaPlayer.setOnBufferingUpdateListener(IjkMediaPlayerManager.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(IjkMediaPlayerManager.this);
                    mediaPlayer.setOnErrorListener(IjkMediaPlayerManager.this);
                    mediaPlayer.setOnInfoListener(IjkMediaPlayerManager.this);
                    mediaPlayer.setOnVideoSizeChangedListener(IjkMediaPlayerManager.this);
                    // dataSourceObjects is read by position: index 1 holds the loop flag and index
                    // 2 an optional header map. A non-Boolean value at index 1 throws during the
                    // unboxing cast, and the catch below takes it.
                    if (dataSourceObjects.length > 1) {
                        mediaPlayer.setLooping((boolean) dataSourceObjects[1]);
                    }
                    // invoked reflectively so that an optional header map can be passed along
                    Method method = IjkMediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
                    // With fewer than three elements the reflective call passes null as the header
                    // map.
                    if (dataSourceObjects.length > 2) {
                        method.invoke(mediaPlayer, currentDataSource.toString(), dataSourceObjects[2]);
                    } else {
                        method.invoke(mediaPlayer, currentDataSource.toString(), null);
                    }

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    // The surface is attached after prepareAsync; this needs JZMediaManager.textureView to already hold
                    // a SurfaceTexture, otherwise the exception is only printed and playback never
                    // prepares.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setSurface(new Surface(JZMediaManager.textureView.getSurfaceTexture()));
                } catch (Exception e) {
                    // Any exception from the setup above, including the reflective call and the
                    // cast, is only printed; nothing is reported to the player UI.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void release() {
        // The field is not cleared here, so it keeps pointing at the released player until the
        // next prepare runnable replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void seekTo(long time) {
        try {
            if (mediaPlayer != null) {
                // The long position is narrowed to int, so positions above Integer.MAX_VALUE
                // milliseconds wrap around. An IllegalStateException from a player in the wrong
                // state is printed and ignored.
                mediaPlayer.seekTo((int) time);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            // If the prepare runnable has not yet created the player, the surface is dropped;
            // prepare attaches the texture view's surface itself.
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
