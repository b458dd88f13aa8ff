/*
 * Wraps an AliyunRenderView in a video player widget with its own controls: play and pause, a seek
 * bar with time labels, loading and error overlays, speed choice, a section list and a fullscreen
 * toggle. Callers pass one of several source kinds through the set and playWith methods. Each of
 * those drops the previous source, stops the player and prepares the new one. Player events come
 * back through static holder classes that keep only a weak reference to the view and forward to
 * its private handle methods, which keep playerState, playPosition and the controls in step. Two
 * java.util.Timer pairs drive the UI, posting their work back to the view's thread.
 */
package com.jalnedor.online.view.aliyunplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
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
import com.bin.david.form.utils.DensityUtils;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.BackgroundExecutor;
import com.jalnedor.online.utils.FileUtils;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.TimeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own click, seek-bar and touch listener, so every control registered in
 * inflateViews is routed into onClick and the seek-bar callbacks below, which tell the controls
 * apart by view id.
 */
public class AliyunVodPlayerView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private static final String TAG = AliyunVodPlayerView.class.getSimpleName();

    /**
     * These are the modes setScreenMode acts on. Any other value is stored and closes the speed
     * and section panels but changes nothing else.
     */
    private static final int PORTRAIT_MODE = 0;
    private static final int FULLSCREEN_MODE = 2;

    private ViewGroup flContainer;
    private ViewGroup bottomLayout;
    private ViewGroup topLayout;
    private ViewGroup loadingLayout;
    private ViewGroup surfaceContainer;
    private ImageView startButton;
    private ProgressBar loadingProgress;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private TextView replayText;
    private LinearLayout retryLayout;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView errorText;
    private TextView retryButton;
    private ImageView floatingPlayButton;
    private ImageView thumbView;

    /**
     * After a set or playWith call, at most one of these five source fields is non-null, because
     * each of those calls runs clearSources first. hasDataSource tests all five.
     */
    private VidAuth vidAuth;
    private UrlSource urlSource;
    private VidSts vidSts;
    private VidMps vidMps;
    /**
     * Filled from the renderer in handlePrepared, so it is null until the first prepare completes.
     * It is also the key written into finishedMediaMap.
     */
    private MediaInfo mediaInfo;

    private LiveSts liveSts;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnInfoListener infoListener;
    /**
     * Optional outside handler that receives the renderer's credential expiry checks. When it is
     * null, both checks answer Valid.
     */
    private AliPlayer.OnVerifyTimeExpireCallback verifyExpireCallback = null;
    /**
     * Start position given to playWithVidAuth, in the same unit as playPosition. Pressing start
     * seeks here instead of just resuming while playback has not yet passed it.
     */
    private long startPosition = 0;

    /**
     * Last state reported by the player through StateChangedHolder. resetPlayback and
     * pauseIfPlaying also set it directly to stopped. Most UI decisions branch on it.
     */
    private int playerState = IPlayer.idle;

    /**
     * Updated from CurrentPosition info events in handleInfo. getCurrentPosition returns this
     * cached value rather than querying the renderer.
     */
    private long playPosition = 0;
    private long bufferedPosition = 0;
    /**
     * Duration captured in handlePrepared. pauseIfPlaying treats a value of 0 or less as a stream
     * with no known length.
     */
    private long videoDuration;

    /**
     * Marks media whose loading has ended. handleLoadingEnd adds the current mediaInfo, which is a
     * null key before the first prepare, and resetPlayback removes the renderer's current entry.
     */
    private Map<MediaInfo, Boolean> finishedMediaMap = new HashMap<>();
    /**
     * Stays -1 until setScreenMode is first called, so updateControlsVisibility takes the
     * non-fullscreen branch by default.
     */
    private int screenMode = -1;
    /**
     * Records whether the overlay controls are showing, so that a tap on the video knows whether
     * to hide or show them.
     */
    private boolean controlsVisible = true;

    //播放速度
    private TextView speedText;
    private LinearLayout speedContainer;
    private TextView speed1Text;
    private TextView speed15Text;
    private TextView speed2Text;
    /**
     * Current playback rate. updateSpeedColors highlights only 1.0, 1.5 and 2.0, while a value
     * chosen in the speed dialog is stored as given.
     */
    private float speed = 1.0f;

    //目录
    private TextView sectionText;
    private LinearLayout sectionContainer;
    private RecyclerView sectionRecyclerView;
    private TextView sectionTitleText;

    /**
     * The adapter is built over this same list object. setSectionList must therefore change its
     * contents in place and notify, not replace the reference.
     */
    private List<String> sectionNames = new ArrayList<>();
    private SectionAdapter sectionAdapter = new SectionAdapter(sectionNames);
    private BeforeStartListener beforeStartListener;
    private FloatingPlayListener floatingPlayListener;

    /**
     * Each timer and task pair is cancelled and replaced on every schedule call, because a
     * cancelled java.util.Timer cannot accept new tasks.
     */
    private Timer hideTimer;
    private HideControlsTask hideTask;
    protected Timer progressTimer;
    protected ProgressUpdateTask progressTask;

    /**
     * Created in the constructor and set to null in destroy. The null checks in the public methods
     * turn them into no-ops after destroy.
     */
    private AliyunRenderView renderView;

    /**
     * Visibility switches read by updateControlsVisibility and setScreenMode. Changing one takes
     * effect only on the next call to either of those.
     */
    private boolean showFloating = false;
    private boolean showSpeed = true;
    private boolean showSection = true;
    private boolean showFullScreen = true;

    /**
     * Runs on the Timer's background thread. It only checks the state there and posts the UI work
     * to the view's thread.
     */
    public class ProgressUpdateTask extends TimerTask {
        @Override
        public void run() {
            if (playerState == IPlayer.started || playerState == IPlayer.paused) {
                post(new Runnable() {
                    public void run() {
                        long position = getCurrentPosition();
                        long duration = getDuration();
                        // Avoids dividing by zero before the duration is known: with duration 0
                        // the divisor becomes 1, and a position of 0 then gives progress 0.
                        long divisor = duration == 0 ? 1 : duration;
                        // Percent of the way through. For example, position 30000 of duration
                        // 120000 gives 3000000 / 120000 = 25.
                        int progress = (int) (position * 100 / divisor);
                        updateProgress(progress, position, duration);
                    }
                });
            }
        }
    }

    /**
     * Does nothing for a timer or task that was never created. Cancelling both the timer and its
     * task stops any further runs.
     */
    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    public void startProgressTimer() {
        // Cancelling first keeps a single polling timer alive when this is called again after a
        // seek or a new prepare.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressUpdateTask();
        // The first run is immediate, then it repeats every 300 ms until cancelled.
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * Fires once on the hide timer's thread. hideControls does its own posting to the UI thread.
     */
    public class HideControlsTask extends TimerTask {

        @Override
        public void run() {
            hideControls();
        }
    }

    public void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    /**
     * The state is recorded before the refresh, because updateControls picks icons and overlays
     * from playerState.
     */
    private void handleStateChanged(int newState) {
        playerState = newState;
        updateControls();
    }

    /**
     * Each holder reaches the view only through a WeakReference, so the player's listener
     * registration does not keep the view alive. Once the view has been collected, callbacks are
     * simply dropped.
     */
    public static class PreparedHolder implements IPlayer.OnPreparedListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public PreparedHolder(AliyunVodPlayerView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onPrepared() {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handlePrepared();
            }
        }
    }

    /**
     * Forwards player errors to handleError, which writes the message into the retry overlay.
     */
    private static class ErrorHolder implements IPlayer.OnErrorListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public ErrorHolder(AliyunVodPlayerView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleError(errorInfo);
            }
        }
    }

    /**
     * Maps the three loading callbacks onto the loading overlay. Begin shows it, progress sets the
     * spinner's percent, and end hides it through updateControls.
     */
    private static class LoadingStatusHolder implements IPlayer.OnLoadingStatusListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public LoadingStatusHolder(AliyunVodPlayerView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onLoadingBegin() {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleLoadingBegin();
            }
        }

        @Override
        public void onLoadingProgress(int percent, float kbps) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                // Only the percent reaches the progress bar; the kbps rate is not used.
                view.updateLoadingProgress(percent);
            }
        }

        @Override
        public void onLoadingEnd() {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleLoadingEnd();
            }
        }
    }

    /**
     * Keeps playerState in step with the player, so the controls follow every reported state
     * change.
     */
    private static class StateChangedHolder implements IPlayer.OnStateChangedListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public StateChangedHolder(AliyunVodPlayerView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onStateChanged(int i) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleStateChanged(i);
            }
        }
    }

    /**
     * Completion goes to handleCompletion, which stops polling and pins the bar at the end before
     * calling the outside listener.
     */
    private static class CompletionHolder implements IPlayer.OnCompletionListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public CompletionHolder(AliyunVodPlayerView userControlView) {
            viewWeakReference = new WeakReference<>(userControlView);
        }

        @Override
        public void onCompletion() {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleCompletion();
            }
        }
    }

    /**
     * The first rendered frame hides the cover image, so the cover stays up until video is
     * actually on screen.
     */
    private static class RenderingStartHolder implements IPlayer.OnRenderingStartListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public RenderingStartHolder(AliyunVodPlayerView userControlView) {
            viewWeakReference = new WeakReference<>(userControlView);
        }

        @Override
        public void onRenderingStart() {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.hideCover();
            }
        }
    }

    private static class InfoListenerHolder implements IPlayer.OnInfoListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public InfoListenerHolder(AliyunVodPlayerView userControlView) {
            viewWeakReference = new WeakReference<>(userControlView);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleInfo(infoBean);
            }
        }
    }

    /**
     * Only the two position codes are cached. Every info event, including those two, is then
     * passed on to the outside listener if one is set.
     */
    private void handleInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            playPosition = infoBean.getExtraValue();
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            bufferedPosition = infoBean.getExtraValue();
        }
        if (infoListener != null) {
            infoListener.onInfo(infoBean);
        }
    }

    /**
     * After a seek lands, the controls are refreshed and polling restarts, since
     * onStartTrackingTouch stopped polling during the drag.
     */
    private static class SeekCompleteHolder implements IPlayer.OnSeekCompleteListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public SeekCompleteHolder(AliyunVodPlayerView userControlView) {
            viewWeakReference = new WeakReference<>(userControlView);
        }

        @Override
        public void onSeekComplete() {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleSeekComplete();
            }
        }
    }

    /**
     * Receives the snapshot bitmap with its size. Width and height are passed on but not used when
     * saving.
     */
    private static class SnapShotListenerHolder implements IPlayer.OnSnapShotListener {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public SnapShotListenerHolder(AliyunVodPlayerView userControlView) {
            viewWeakReference = new WeakReference<>(userControlView);
        }

        @Override
        public void onSnapShot(Bitmap bitmap, int width, int height) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleSnapShot(bitmap, width, height);
            }
        }
    }

    private void handleSnapShot(Bitmap bitmap, int width, int height) {
        // File writing and media registration run off the UI thread. Only the toast goes back to
        // the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pathDir = FileUtils.getMediaDir(getContext()) + "snapShot" + File.separator;
                final String path = FileUtils.saveSnapshot(bitmap, pathDir);
                // From Android Q on, the saved PNG is added to the gallery through FileUtils.
                // Older versions ask the media scanner to index the saved path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils.saveImageToGallery(getContext().getApplicationContext(), path, "image/png");
                } else {
                    MediaScannerConnection.scanFile(getContext().getApplicationContext(), new String[]{path},
                            new String[]{"image/png"}, null);
                }

                Log.e("AliyunVodPlayer", "snapShot has Saved " + path);
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(getContext(), "图片已保存");
                    }
                });
            }
        });
    }

    /**
     * Answers the player's expiry checks for VidAuth and STS credentials by asking the view, which
     * in turn asks the outside callback. With no view or no callback, the credentials are reported
     * as Valid.
     */
    private static class VerifyExpireCallbackHolder implements AliPlayer.OnVerifyTimeExpireCallback {
        private WeakReference<AliyunVodPlayerView> viewWeakReference;

        public VerifyExpireCallbackHolder(AliyunVodPlayerView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public AliPlayer.Status onVerifyAuth(VidAuth auth) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                return view.checkAuthExpire(auth);
            }
            return AliPlayer.Status.Valid;
        }

        @Override
        public AliPlayer.Status onVerifySts(StsInfo stsInfo) {
            AliyunVodPlayerView view = viewWeakReference.get();
            if (view != null) {
                return view.checkStsExpire(stsInfo);
            }
            return AliPlayer.Status.Valid;
        }
    }

    /**
     * Called before a new source is stored, so that hasDataSource reflects only the latest source.
     */
    private void clearSources() {
        vidAuth = null;
        vidSts = null;
        urlSource = null;
        vidMps = null;
        liveSts = null;
    }

    /**
     * The outside listeners set here run after the view's own handling of the same event.
     */
    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOutOnVerifyTimeExpireCallback(AliPlayer.OnVerifyTimeExpireCallback callback) {
        verifyExpireCallback = callback;
    }

    /**
     * The player SDK needs no set-up of its own before playing: each view makes its player through
     * AliPlayerFactory when it is built, so there is nothing to do here.
     */
    public static void initSdk(Context context) {
    }

    public AliyunVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * Views are inflated before the render view is made, because addRenderView places it into
     * surfaceContainer, which is found during inflation.
     */
    private void init(Context context) {
        inflateViews(context);
        initRenderView();
    }

    private void initRenderView() {
        // Every player callback is registered here, once, each through a weak holder. No other
        // shown code registers them, so a replacement renderView would have no listeners.
        renderView = new AliyunRenderView(getContext());
        addRenderView(renderView);
        renderView.setKeepScreenOn(true);
        renderView.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW);
        renderView.setOnPreparedListener(new PreparedHolder(this));
        renderView.setOnErrorListener(new ErrorHolder(this));
        renderView.setOnLoadingStatusListener(new LoadingStatusHolder(this));
        renderView.setOnStateChangedListener(new StateChangedHolder(this));
        renderView.setOnCompletionListener(new CompletionHolder(this));
        renderView.setOnRenderingStartListener(new RenderingStartHolder(this));
        renderView.setOnInfoListener(new InfoListenerHolder(this));
        renderView.setOnSeekCompleteListener(new SeekCompleteHolder(this));
        renderView.setOnSnapShotListener(new SnapShotListenerHolder(this));
        renderView.setOnVerifyTimeExpireCallback(new VerifyExpireCallbackHolder(this));
    }

    /**
     * Binds every control and sends all of their clicks to onClick. The surface also receives the
     * touch listener.
     */
    private void inflateViews(Context context) {
        inflate(context, R.layout.jz_custom_video_view, this);
        flContainer = findViewById(R.id.fl_container);
        surfaceContainer = findViewById(R.id.surface_container);
        thumbView = findViewById(R.id.thumb);
        bottomLayout = findViewById(R.id.layout_bottom);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        floatingPlayButton = findViewById(R.id.floating_play);
        speedContainer = findViewById(R.id.ll_speed_container);
        speed1Text = findViewById(R.id.tv_speed_1);
        speed15Text = findViewById(R.id.tv_speed_1_5);
        speed2Text = findViewById(R.id.tv_speed_2);
        speedText = findViewById(R.id.tv_speed);
        sectionText = findViewById(R.id.tv_section);
        sectionContainer = findViewById(R.id.ll_section_container);
        sectionTitleText = findViewById(R.id.tv_section_title);
        sectionRecyclerView = findViewById(R.id.vp_section);
        seekBar = findViewById(R.id.bottom_seek_progress);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        loadingLayout = findViewById(R.id.layout_loading);
        loadingProgress = findViewById(R.id.loading);
        topLayout = findViewById(R.id.layout_top);
        backButton = findViewById(R.id.back);
        retryLayout = findViewById(R.id.retry_layout);
        errorText = findViewById(R.id.error_text);
        retryButton = findViewById(R.id.retry_btn);
        replayText = findViewById(R.id.replay_text);

        surfaceContainer.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        floatingPlayButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        replayText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        surfaceContainer.setOnTouchListener(this);
        speed1Text.setOnClickListener(this);
        speed15Text.setOnClickListener(this);
        speed2Text.setOnClickListener(this);
        sectionText.setOnClickListener(this);

        // 初始化RecyclerView
        setupRecyclerView();
    }

    /**
     * Seek precision comes from the app-wide player setting: accurate mode lands on the exact
     * position, while inaccurate mode lets the player stop at a nearby one.
     */
    private void seekRenderer(long position) {
        if (AppConfig.playerSettings.accurateSeek) {
            renderView.seek(position, IPlayer.SeekMode.Accurate);
        } else {
            renderView.seek(position, IPlayer.SeekMode.Inaccurate);
        }
    }

    /**
     * Defers to the outside callback when one is set. Otherwise the credentials count as still
     * valid.
     */
    private AliPlayer.Status checkAuthExpire(VidAuth auth) {
        if (verifyExpireCallback != null) {
            AliPlayer.Status status = verifyExpireCallback.onVerifyAuth(auth);
            return status;
        }

        return AliPlayer.Status.Valid;
    }

    private AliPlayer.Status checkStsExpire(StsInfo stsInfo) {
        if (verifyExpireCallback != null) {
            AliPlayer.Status status = verifyExpireCallback.onVerifySts(stsInfo);
            return status;
        }
        return AliPlayer.Status.Valid;
    }

    /**
     * Each load method sets the source and then prepares it. The live and VidSts variants skip
     * both steps when the renderer is gone.
     */
    private void loadAuthSource(VidAuth authId) {
        renderView.setDataSource(authId);
        renderView.prepare();
    }

    private void loadLiveSource(LiveSts liveSts) {
        if (renderView != null) {
            renderView.setDataSource(liveSts);
            renderView.prepare();
        }
    }

    private void loadUrlSource(UrlSource source) {
        // URIs beginning with artc get these delay and buffer values written into the player
        // config before the source is set. Other URLs keep the current config.
        if (source != null && source.getUri().startsWith("artc")) {
            PlayerConfig config = renderView.getPlayerConfig();
            config.mMaxDelayTime = 1000;
            config.mHighBufferDuration = 10;
            config.mStartBufferDuration = 10;
            renderView.setPlayerConfig(config);
        }
        // URL sources always autoplay after prepare, overriding any earlier setAutoPlay(false).
        // The other source kinds keep whatever autoplay setting was last made.
        renderView.setAutoPlay(true);
        renderView.setDataSource(source);
        renderView.prepare();
    }

    private void loadMpsSource(VidMps vidMps) {
        renderView.setDataSource(vidMps);
        renderView.prepare();
    }

    private void loadVidSts(VidSts vidSts) {
        if (renderView != null) {
            renderView.setDataSource(vidSts);
            renderView.prepare();
        }
    }

    /**
     * Resumes right after the seek, so seekTo also starts playback that was paused.
     */
    private void seekAndPlay(long position) {
        seekRenderer(position);
        renderView.resume();
    }

    /**
     * Clears the cached positions and stops the player, so a new source or a replay starts from
     * zero rather than from the old position.
     */
    private void resetPosition() {
        playPosition = 0;
        bufferedPosition = 0;
        resetPlayback();
    }

    private void resetProgressUi() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText(TimeUtils.formatTime(0));
        // The total time comes from the renderer's duration; handlePrepared calls this after the
        // duration is available.
        totalTimeText.setText(TimeUtils.formatTime(getDuration()));
    }

    /**
     * With no listener set, starting is always allowed. A listener that returns false blocks the
     * start click entirely.
     */
    private boolean checkBeforeStart() {
        if (beforeStartListener != null) {
            return beforeStartListener.canStart();
        }
        return true;
    }

    /**
     * Polling stops first so a late tick cannot overwrite the full bar. The current-time label
     * copies the total label to show the end.
     */
    private void handleCompletion() {
        cancelProgressTimer();
        seekBar.setProgress(100);
        currentTimeText.setText(totalTimeText.getText());
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    /**
     * Refreshes the controls with the current playerState, stops polling, and writes the player's
     * message into the retry overlay.
     */
    private void handleError(ErrorInfo errorInfo) {
        updateControls();
        cancelProgressTimer();
        showError(errorInfo.getMsg());
    }

    private void handleLoadingBegin() {
        showLoading();
    }

    private void handleLoadingEnd() {
        // Records the current media as loaded. Before the first prepare, mediaInfo is null and the
        // HashMap stores the entry under the null key.
        finishedMediaMap.put(mediaInfo, true);
        updateControls();
    }

    private void updateLoadingProgress(int percent) {
        loadingProgress.setProgress(percent);
    }

    private void hideCover() {
        thumbView.setVisibility(View.GONE);
    }

    private void addRenderView(AliyunRenderView view) {
        // -1 is MATCH_PARENT for both width and height, so the render view fills the surface
        // container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        surfaceContainer.addView(view, params);
    }

    /**
     * Reads the duration once and keeps it both in videoDuration and on the media info, where it
     * is narrowed to int.
     */
    private void handlePrepared() {
        mediaInfo = renderView.getMediaInfo();
        videoDuration = renderView.getDuration();
        mediaInfo.setDuration((int) videoDuration);
        // The UI is reset and polling started before the outside listener runs, so that listener
        // sees progress at zero and ticks already scheduled.
        resetProgressUi();
        startProgressTimer();
        updateControlsVisibility();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    private void handleSeekComplete() {
        updateControls();
        startProgressTimer();
    }

    /**
     * Find the AppCompatActivity from a context.
     */
    public static AppCompatActivity findAppCompatActivity(Context context) {
        // Unwraps only appcompat's ContextThemeWrapper, not other ContextWrapper types. Returns
        // null when the chain ends anywhere else.
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * Find the window from a context.
     */
    public static Window findWindow(Context context) {
        // Prefers the AppCompat lookup and then falls back to the broader walk in findActivity.
        if (findAppCompatActivity(context) != null) {
            return findAppCompatActivity(context).getWindow();
        }

        return findActivity(context).getWindow();
    }

    /**
     * Find the activity from a context.
     */
    public static Activity findActivity(Context context) {
        // Follows any ContextWrapper chain down through its base contexts until an Activity is
        // found. Returns null when the chain ends without one.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * A vertical list backed by the shared section list that setSectionList fills.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        sectionRecyclerView.setLayoutManager(layoutManager);
        sectionRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Sets GONE only when the hide animation ends, so the view stays visible while it animates
     * out.
     */
    private void animateHide(final View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_speed_hide);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * Makes the view visible as the animation starts, so the show animation can be seen.
     */
    private void animateShow(final View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_speed_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * Highlights the chosen rate in the accent color and the others in white. A speed other than
     * 1.0, 1.5 or 2.0 leaves the colors unchanged.
     */
    private void updateSpeedColors(float selectedSpeed) {
        if (selectedSpeed == 1.0f) {
            speed1Text.setTextColor(getResources().getColor(R.color.color_FF5C77));
            speed15Text.setTextColor(getResources().getColor(R.color.white));
            speed2Text.setTextColor(getResources().getColor(R.color.white));
        } else if (selectedSpeed == 1.5f) {
            speed1Text.setTextColor(getResources().getColor(R.color.white));
            speed15Text.setTextColor(getResources().getColor(R.color.color_FF5C77));
            speed2Text.setTextColor(getResources().getColor(R.color.white));
        } else if (selectedSpeed == 2.0f) {
            speed1Text.setTextColor(getResources().getColor(R.color.white));
            speed15Text.setTextColor(getResources().getColor(R.color.white));
            speed2Text.setTextColor(getResources().getColor(R.color.color_FF5C77));
        }
    }

    /**
     * Both panels close on every mode change. The rest of the work happens only when the context
     * itself is an Activity; inside a wrapped context, only the mode is recorded.
     */
    public void setScreenMode(int mode) {
        screenMode = mode;

        animateHide(sectionContainer);
        animateHide(speedContainer);

        Context context = getContext();
        if (context instanceof Activity) {
            if (mode == FULLSCREEN_MODE) {
                // Fullscreen sets match-parent layout params, forces landscape, hides the action
                // bar and system bars, then shows the top bar and the section button and hides the
                // floating button.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                enterFullScreen(context);
                topLayout.setVisibility(View.VISIBLE);
                floatingPlayButton.setVisibility(View.GONE);
                sectionText.setVisibility(VISIBLE);
            } else if (mode == PORTRAIT_MODE) {
                // Portrait restores the system UI before locking the orientation, then gives the
                // view a fixed 210 dp height at full width.
                exitFullScreen(context);
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = DensityUtils.dp2px(getContext(), 210.0f);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                topLayout.setVisibility(View.GONE);
                sectionText.setVisibility(View.GONE);
                if (showFloating) {
                    floatingPlayButton.setVisibility(View.VISIBLE);
                } else {
                    floatingPlayButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only while started or paused; in other states the controls keep their current
     * visibility. Fullscreen shows the top bar and section button, portrait the floating button,
     * each gated by its show flag.
     */
    private void updateControlsVisibility() {
        if (playerState == IPlayer.started || playerState == IPlayer.paused) {
            speedText.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
            fullscreenButton.setVisibility(showFullScreen ? View.VISIBLE : View.GONE);
            if (screenMode == FULLSCREEN_MODE) {
                topLayout.setVisibility(View.VISIBLE);
                sectionText.setVisibility(showSection ? View.VISIBLE : View.GONE);
            } else {
                floatingPlayButton.setVisibility(showFloating ? View.VISIBLE : View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            controlsVisible = true;
        }
    }

    /**
     * Returns true when it consumed the back press by leaving fullscreen, so the caller should not
     * also handle it.
     */
    public boolean handleBackPressed() {
        if (screenMode == FULLSCREEN_MODE) {
            setScreenMode(PORTRAIT_MODE);
            return true;
        }
        return false;
    }

    private void showError(String str) {
        retryLayout.setVisibility(View.VISIBLE);
        errorText.setText(str);
    }

    /**
     * Used outside fullscreen. In fullscreen, the inline speed panel is shown instead.
     */
    private void showSpeedDialog() {
        SpeedSelectDialog dialog = new SpeedSelectDialog(getContext());
        dialog.setCurrentSpeed(speed);
        dialog.setOnSpeedSelectedListener(new ValueCallback() {
            @Override
            public void invoke(Object params) {
                if (params instanceof Float) {
                    float speedValue = (Float) params;
                    // -1 means no speed was picked
                    if (speedValue != -1.0f) {
                        speed = speedValue;
                        renderView.setSpeed(speed);
                        updateSpeedColors(speed);
                    }
                    // Playback resumes after the dialog reports back, whether or not a speed was
                    // picked.
                    resumePlayback();
                }
            }
        });
        dialog.show();
    }

    /**
     * Hides whichever action bar the activity has, without animation. It then sets full-screen and
     * immersive system UI flags on the window, and from Android Q on lets content extend into the
     * display cutout's short edges.
     */
    @SuppressLint("RestrictedApi")
    public static void enterFullScreen(Context context) {
        AppCompatActivity appCompatActivity = findAppCompatActivity(context);
        if (appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                Logger.logErrorWithTag(TAG, "hideSupportActionBar");
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            } else {
                android.app.ActionBar nativeActionBar = appCompatActivity.getActionBar();
                if (nativeActionBar != null) {
                    nativeActionBar.hide();
                }
            }
        }
        Window window = findWindow(context);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Reverses enterFullScreen's bars: shows the action bar again, clears the full-screen flag and
     * resets system UI visibility. The cutout mode set on entry is left as it is.
     */
    @SuppressLint("RestrictedApi")
    public static void exitFullScreen(Context context) {
        AppCompatActivity appCompatActivity = findAppCompatActivity(context);
        if (appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                Logger.logErrorWithTag(TAG, "showSupportActionBar");
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.show();
            } else {
                android.app.ActionBar nativeActionBar = appCompatActivity.getActionBar();
                if (nativeActionBar != null) {
                    nativeActionBar.show();
                }
            }
        }

        Window window = findWindow(context);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void resumePlayback() {
        if (renderView == null) {
            return;
        }
        renderView.resume();
    }

    /**
     * Stops the player and resets positions, then prepares the same source again and resumes.
     */
    public void replay() {
        if (renderView != null) {
            resetPosition();
            renderView.prepare();
            resumePlayback();
        }
    }

    /**
     * Reads the cached position before prepare, then seeks back to it so playback continues where
     * it failed. For example, a failure at 45000 prepares again and seeks to 45000.
     */
    public void retry() {
        long position = getCurrentPosition();
        if (renderView != null) {
            renderView.prepare();
            seekRenderer(position);
        }
    }

    public void start() {
        if (renderView != null) {
            renderView.start();
        }
    }

    /**
     * Removes the renderer's current media from finishedMediaMap. It then sets playerState to
     * stopped at once, without waiting for the state callback, and stops the renderer.
     */
    public void resetPlayback() {
        MediaInfo stopMediaInfo = renderView != null && finishedMediaMap != null ? renderView.getMediaInfo() : null;
        if (finishedMediaMap != null) {
            finishedMediaMap.remove(stopMediaInfo);
        }
        if (renderView != null) {
            playerState = IPlayer.stopped;
            renderView.stop();
        }
    }

    public void seekTo(long position) {
        if (renderView == null) {
            return;
        }
        seekAndPlay(position);
    }

    /**
     * Returns the value cached from info events. It is 0 right after any source change or replay.
     */
    public long getCurrentPosition() {
        return playPosition;
    }

    /**
     * Narrowed to int. Returns 0 once the renderer has been destroyed.
     */
    public int getDuration() {
        if (renderView != null) {
            return (int) renderView.getDuration();
        }
        return 0;
    }

    public PlayerConfig getPlayerConfig() {
        return renderView != null ? renderView.getPlayerConfig() : null;
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * Works like the other source setters but also stores the start position. Loading does not
     * seek; the seek happens when the user presses start.
     */
    public void playWithVidAuth(VidAuth vidAuth, long position) {
        if (renderView == null) {
            return;
        }
        clearSources();
        resetPosition();
        this.vidAuth = vidAuth;
        startPosition = position;
        loadAuthSource(vidAuth);
    }

    /**
     * Hands fresh credentials to the renderer without clearing the stored source or resetting
     * positions.
     */
    public void loadAuth(VidAuth vidAuth) {
        if (renderView != null) {
            renderView.loadAuth(vidAuth);
        }
    }

    /**
     * A progress of 0 leaves the bar and current-time label untouched, while the total is always
     * refreshed. For example, position 200 of duration 120000 computes 0, so only the total
     * updates.
     */
    public void updateProgress(int progress, long position, long duration) {
        if (progress != 0) {
            seekBar.setProgress(progress);
            currentTimeText.setText(TimeUtils.formatTime(position));
        }
        totalTimeText.setText(TimeUtils.formatTime(duration));
    }

    public boolean hasDataSource() {
        return vidAuth != null || vidMps != null || vidSts != null || liveSts != null || urlSource != null;
    }

    /**
     * Hides the start button and replay text so they do not show through the loading overlay.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        replayText.setVisibility(View.INVISIBLE);
    }

    /**
     * Always hides the loading overlay, then chooses from playerState. Started gives the pause
     * icon and schedules auto-hide. Error shows the retry panel. Completion shows the replay icon
     * and text. Any other state shows the play icon.
     */
    public void updateControls() {
        loadingLayout.setVisibility(View.INVISIBLE);
        if (playerState == IPlayer.started) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayText.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.GONE);
            scheduleHideControls();
        } else if (playerState == IPlayer.error) {
            startButton.setVisibility(View.INVISIBLE);
            replayText.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
        } else if (playerState == IPlayer.completion) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayText.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayText.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.GONE);
        }
    }

    public void loadStsInfo(StsInfo stsInfo) {
        if (renderView != null) {
            renderView.loadSts(stsInfo);
        }
    }

    public boolean isPlayerInitialized() {
        if (renderView != null) {
            return renderView.isReady();
        }
        return false;
    }

    /**
     * Based on the last reported state, not on a query to the renderer.
     */
    public boolean isPlaying() {
        return playerState == IPlayer.started;
    }

    public void pause() {
        if (renderView != null) {
            renderView.pause();
        }
    }

    /**
     * Order matters: resetPlayback needs the renderer, so the renderer is destroyed and nulled
     * only after playback has stopped and both timers are cancelled.
     */
    public void destroy() {
        resetPlayback();
        cancelProgressTimer();
        cancelHideTimer();
        if (renderView != null) {
            renderView.destroy();
            renderView = null;
        }
        if (finishedMediaMap != null) {
            finishedMediaMap.clear();
        }
    }

    public void pauseIfPlaying() {
        if (renderView == null) {
            return;
        }
        // Only started or prepared playback is paused or stopped; other states just refresh the
        // controls below.
        if (playerState == IPlayer.started || playerState == IPlayer.prepared) {
            // a stream without a known duration is stopped instead of paused
            if (videoDuration <= 0) {
                // The state is set directly so the controls treat the player as stopped right
                // away.
                playerState = IPlayer.stopped;
                renderView.stop();
            } else {
                renderView.pauseIfPlaying();
            }
        }
        // Runs in every case, so the controls reappear after a pause.
        updateControlsVisibility();
    }

    /**
     * Same as playWithVidAuth without a start position. startPosition keeps whatever value it had
     * before.
     */
    public void setAuthInfo(VidAuth vidAuth) {
        if (renderView == null) {
            return;
        }

        clearSources();
        resetPosition();
        this.vidAuth = vidAuth;
        loadAuthSource(vidAuth);
    }

    public void setAutoPlay(boolean autoPlay) {
        if (renderView != null) {
            renderView.setAutoPlay(autoPlay);
        }
    }

    public void setBeforeStartListener(BeforeStartListener listener) {
        beforeStartListener = listener;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        if (renderView != null) {
            renderView.setCacheConfig(cacheConfig);
        }
    }

    /**
     * The cover stays hidden while playing and is shown in any other state.
     */
    public void setCoverResource(int resId) {
        if (thumbView != null) {
            thumbView.setImageResource(resId);
            thumbView.setVisibility(isPlaying() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * An empty or null URL leaves the cover unchanged.
     */
    public void setCoverUri(String url) {
        if (thumbView != null && !TextUtils.isEmpty(url)) {
            ImageLoader2.loadUrlPlaceholder(getContext(), thumbView, url);
            thumbView.setVisibility(isPlaying() ? View.GONE : View.VISIBLE);
        }
    }

    public void setFloatingPlayListener(FloatingPlayListener listener) {
        floatingPlayListener = listener;
    }

    public void setLiveStsDataSource(LiveSts liveSts) {
        if (renderView == null) {
            return;
        }

        clearSources();
        resetPosition();
        this.liveSts = liveSts;
        loadLiveSource(liveSts);
    }

    /**
     * Goes through loadUrlSource, so the artc-specific config and forced autoplay apply.
     */
    public void setLocalSource(UrlSource urlSource) {
        if (renderView == null) {
            return;
        }

        clearSources();
        resetPosition();
        this.urlSource = urlSource;

        loadUrlSource(urlSource);
    }

    public void setLoop(boolean loop) {
        if (renderView != null) {
            renderView.setLoop(loop);
        }
    }

    public void setPlayerConfig(PlayerConfig config) {
        if (renderView != null) {
            renderView.setPlayerConfig(config);
        }
    }

    public void setVidMps(VidMps vidMps) {
        if (renderView == null) {
            return;
        }

        clearSources();
        resetPosition();
        this.vidMps = vidMps;
        loadMpsSource(vidMps);
    }

    public void setVidSts(VidSts vidSts) {
        if (renderView == null) {
            return;
        }

        clearSources();
        resetPosition();
        this.vidSts = vidSts;
        loadVidSts(vidSts);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start || id == R.id.thumb) {
            Logger.logErrorWithTag(TAG, "click start");
            if (!checkBeforeStart()) {
                return;
            }
            // After completion, the start button replays. It returns early because replay handles
            // the player itself, skipping updateControls.
            if (IPlayer.completion == playerState) {
                replay();
                return;
            } else if (isPlaying()) {
                pauseIfPlaying();
            } else {
                // Resumes from the stored start position only when it lies ahead of the current
                // position. For example, startPosition 60000 with playPosition 0 seeks to 60000,
                // while at 70000 a start click just resumes.
                if (startPosition > 0 && startPosition > playPosition) {
                    seekTo(startPosition);
                } else {
                    resumePlayback();
                }
            }
            updateControls();
        } else if (id == R.id.surface_container) {
            Logger.logErrorWithTag(TAG, "click surface_container");
            // A tap on the video first closes an open speed panel, then an open section panel, and
            // only then toggles the controls.
            if (speedContainer.isShown()) {
                animateHide(speedContainer);
            } else if (sectionContainer.isShown()) {
                animateHide(sectionContainer);
            } else {
                if (controlsVisible) {
                    cancelHideTimer();
                    hideControls();
                } else {
                    updateControlsVisibility();
                    scheduleHideControls();
                }
            }
        } else if (id == R.id.tv_speed) {
            // Fullscreen uses the inline speed panel, while portrait opens a dialog.
            if (screenMode == FULLSCREEN_MODE) {
                animateShow(speedContainer);
            } else {
                showSpeedDialog();
            }
        } else if (id == R.id.tv_section) {
            animateShow(sectionContainer);
        } else if (id == R.id.tv_speed_1) {
            // Each fixed speed applies at once, updates the highlight and closes the panel.
            speed = 1.0f;
            updateSpeedColors(speed);
            renderView.setSpeed(speed);
            animateHide(speedContainer);
        } else if (id == R.id.tv_speed_1_5) {
            speed = 1.5f;
            updateSpeedColors(speed);
            renderView.setSpeed(speed);
            animateHide(speedContainer);
        } else if (id == R.id.tv_speed_2) {
            speed = 2.0f;
            updateSpeedColors(speed);
            renderView.setSpeed(speed);
            animateHide(speedContainer);
        } else if (id == R.id.fullscreen) {
            // Fullscreen clicks are ignored before playback is under way, after completion and on
            // error.
            if (playerState == IPlayer.completion || playerState == IPlayer.prepared || playerState == IPlayer.error || playerState == IPlayer.initalized) {
                return;
            }
            if (screenMode == FULLSCREEN_MODE) {
                setScreenMode(PORTRAIT_MODE);
            } else {
                setScreenMode(FULLSCREEN_MODE);
            }
        } else if (id == R.id.floating_play) {
            if (floatingPlayListener != null) {
                floatingPlayListener.onFloatingPlayClick();
            }
        } else if (id == R.id.back) {
            Logger.logErrorWithTag(TAG, "click back");
            if (screenMode == FULLSCREEN_MODE) {
                setScreenMode(PORTRAIT_MODE);
            }
        } else if (id == R.id.retry_btn) {
            Logger.logErrorWithTag(TAG, "click retry_btn");
            retry();
        } else if (id == R.id.replay_text) {
            replay();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label as it moves; the seek itself waits for
        // onStopTrackingTouch. For example, progress 40 of duration 200000 shows 80000.
        if (fromUser) {
            long duration = getDuration();
            currentTimeText.setText(TimeUtils.formatTime(progress * duration / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling so timer ticks do not move the thumb during the drag. It also asks every
        // ancestor not to intercept touches, so a scrolling parent cannot take the gesture.
        cancelProgressTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startProgressTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // Seeks only while started or paused; otherwise the bar moves but the player does not.
        // Progress 40 of a 200000 duration seeks to 80000.
        if (playerState == IPlayer.started || playerState == IPlayer.paused) {
            long position = (seekBar.getProgress() * getDuration()) / 100;
            seekTo(position);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelHideTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    scheduleHideControls();
                    break;
            }
        }
        // Returns false so the touch still goes on to click handling.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses playback, or stops it for a stream without a known duration.
        if (!hasWindowFocus) {
            pauseIfPlaying();
        }
    }

    /**
     * Restarts the 5 second countdown each time, so repeated calls keep the controls up longer.
     */
    public void scheduleHideControls() {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTask = new HideControlsTask();
        hideTimer.schedule(hideTask, 5000);
    }

    /**
     * The state is checked on the calling thread. The visibility changes are posted to the UI
     * thread, because this runs from the timer thread.
     */
    public void hideControls() {
        if (playerState == IPlayer.started) {
            post(new Runnable() {
                public void run() {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    topLayout.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                    floatingPlayButton.setVisibility(View.INVISIBLE);
                    controlsVisible = false;
                }
            });
        }
    }

    public void setShowFullScreen(boolean showFullScreen) {
        this.showFullScreen = showFullScreen;
    }

    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
    }

    /**
     * Replaces the list contents in place and updates the title with the new count.
     */
    public void setSectionList(List<String> sectionList) {
        sectionNames.clear();
        sectionNames.addAll(sectionList);
        sectionAdapter.notifyDataSetChanged();
        sectionTitleText.setText("目录（共" + sectionNames.size() + "节）");
    }

    /**
     * Passes the playing section's index to the adapter.
     */
    public void setCurPlaySection(int position) {
        if (sectionAdapter != null) {
            sectionAdapter.setCurrentSection(position);
        }
    }

    public void setSectionSelectListener(SectionSelectListener sectionSelectListener) {
        if (sectionAdapter != null) {
            sectionAdapter.setSectionSelectListener(sectionSelectListener);
        }
    }

    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    public void setShowFloating(boolean showFloating) {
        this.showFloating = showFloating;
    }

    /**
     * Called when the floating play button is tapped.
     */
    public interface FloatingPlayListener {
        void onFloatingPlayClick();
    }

    /**
     * Asked on each start or cover tap. Returning false cancels that tap.
     */
    public interface BeforeStartListener {
        boolean canStart();
    }
}
