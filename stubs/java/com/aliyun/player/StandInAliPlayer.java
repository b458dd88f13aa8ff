package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The player behind the AliyunPlayer stand-in. The real player decodes with native code that this
 * machine does not have; this one decodes nothing. It keeps the source and settings and moves
 * through the player states, reporting them on the main thread as the real one does: prepare
 * (loading begin/end, prepared, and start when auto play is on or a start was asked for while
 * preparing), start (with the first rendered frame), pause, seek (with the new position), stop,
 * and an error for a missing source. The duration is the one of the video meta that a VidAuth's
 * play auth carries, as the VOD service hands it out (unknown, 0, for other sources). The position
 * runs with the clock while started and is reported every half second (InfoCode.CurrentPosition);
 * at the end of the duration the player loops or completes.
 */
class StandInAliPlayer implements AliPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private Object source;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private MediaInfo mediaInfo;
    private Surface surface;
    private boolean autoPlay;
    private boolean loop;
    private float speed = 1f;
    private int state = idle;
    private boolean rendered;
    private boolean startWhenPrepared;
    private long position;
    private long startedAt;
    private long duration;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnSnapShotListener onSnapShotListener;
    private OnVerifyTimeExpireCallback onVerifyTimeExpireCallback;

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void setSource(Object newSource) {
        source = newSource;
        mediaInfo = null;
        rendered = false;
        startWhenPrepared = false;
        position = 0;
        duration = 0;
        setState(initalized);
    }

    private boolean hasMedia() {
        if (source instanceof UrlSource) {
            return !TextUtils.isEmpty(((UrlSource) source).getUri());
        }
        if (source instanceof VidAuth) {
            return !TextUtils.isEmpty(((VidAuth) source).getVid());
        }
        return source != null;
    }

    private void reportPosition() {
        if (onInfoListener != null) {
            InfoBean info = new InfoBean();
            info.setCode(InfoCode.CurrentPosition);
            info.setExtraValue(currentPosition());
            onInfoListener.onInfo(info);
        }
    }

    private long currentPosition() {
        if (state == started) {
            long at = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            return duration > 0 ? Math.min(at, duration) : at;
        }
        return position;
    }

    /** The duration (ms) of the video meta in a VidAuth's play auth (Base64 JSON, seconds), else 0. */
    private static long durationOf(Object source) {
        if (!(source instanceof VidAuth) || TextUtils.isEmpty(((VidAuth) source).getPlayAuth())) {
            return 0;
        }
        try {
            byte[] auth = Base64.decode(((VidAuth) source).getPlayAuth(), Base64.DEFAULT);
            JSONObject meta = new JSONObject(new String(auth, StandardCharsets.UTF_8)).getJSONObject("VideoMeta");
            return (long) (meta.optDouble("Duration", 0) * 1000);
        } catch (IllegalArgumentException | JSONException e) {
            return 0;
        }
    }

    /** While started: reports the position, and at the end of the media loops or completes. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) {
                return;
            }
            if (duration > 0 && currentPosition() >= duration) {
                position = loop ? 0 : duration;
                startedAt = SystemClock.uptimeMillis();
                if (!loop) {
                    setState(completion);
                    reportPosition();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                    return;
                }
            }
            reportPosition();
            main.postDelayed(this, 500);
        }
    };

    @Override
    public void setDataSource(VidAuth source) {
        setSource(source);
    }

    @Override
    public void setDataSource(VidSts source) {
        setSource(source);
    }

    @Override
    public void setDataSource(VidMps source) {
        setSource(source);
    }

    @Override
    public void setDataSource(LiveSts source) {
        setSource(source);
    }

    @Override
    public void setDataSource(UrlSource source) {
        setSource(source);
    }

    @Override
    public void updateVidAuth(VidAuth auth) {
        if (source instanceof VidAuth) {
            source = auth;
        }
    }

    /**
     * Ignored here, where the SDK hands the new STS credentials to a VidSts source.
     */
    @Override
    public void updateStsInfo(StsInfo stsInfo) {
    }

    @Override
    public void setSurface(Surface surface) {
        // Kept only; nothing is ever drawn on the surface.
        this.surface = surface;
    }

    @Override
    public void prepare() {
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                // Only a missing source, or an empty url or vid, fails here; a source the real
                // player could not open or decode still prepares.
                if (!hasMedia()) {
                    setState(error);
                    if (onErrorListener != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setMsg("No data source");
                        onErrorListener.onError(errorInfo);
                    }
                    return;
                }
                mediaInfo = new MediaInfo();
                duration = durationOf(source);
                mediaInfo.setDuration((int) duration);
                setState(prepared);
                if (onLoadingStatusListener != null) {
                    onLoadingStatusListener.onLoadingEnd();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay || startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
    }

    @Override
    public void start() {
        if (state == initalized) {
            startWhenPrepared = true;
            return;
        }
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        setState(started);
        if (!rendered) {
            rendered = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        reportPosition();
        main.removeCallbacks(tick);
        main.postDelayed(tick, 500);
    }

    @Override
    public void pause() {
        if (state == started) {
            position = currentPosition();
            setState(paused);
            reportPosition();
        }
    }

    @Override
    public void stop() {
        startWhenPrepared = false;
        if (state == started) {
            position = currentPosition();
        }
        setState(stopped);
    }

    @Override
    public void release() {
        main.removeCallbacksAndMessages(null);
        source = null;
        surface = null;
        state = idle;
    }

    @Override
    public void seekTo(long newPosition, SeekMode mode) {
        position = Math.max(0, newPosition);
        startedAt = SystemClock.uptimeMillis();
        main.post(new Runnable() {
            @Override
            public void run() {
                reportPosition();
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setSpeed(float speed) {
        if (state == started) {
            position = currentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        // Kept only for getConfig; nothing in it changes how this player runs.
        this.config = config;
    }

    @Override
    public void setCacheConfig(CacheConfig config) {
        // Stored but never read; nothing is cached.
        this.cacheConfig = config;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnSnapShotListener(OnSnapShotListener listener) {
        // Stored but never called, as this player takes no snapshots.
        onSnapShotListener = listener;
    }

    @Override
    public void setOnVerifyTimeExpireCallback(OnVerifyTimeExpireCallback callback) {
        // Stored but never asked, where the SDK's player calls it when a source's credentials
        // expire.
        onVerifyTimeExpireCallback = callback;
    }
}
