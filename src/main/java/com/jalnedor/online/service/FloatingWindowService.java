/*
 * Plays a course section in an overlay window that floats above other apps. start packs the
 * course, section index and start position into an intent. onStartCommand checks them, then
 * showWindow adds the draggable window and play creates the player and asks CoursePlayer for play
 * authorization. position is shared state: it begins as the passed progress, the player keeps it
 * current, and backToCourse hands it to the detail screen. Every path that closes the window ends
 * in stopSelf, and onDestroy then releases the player and removes the window.
 */
package com.jalnedor.online.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidAuth;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.course.detail.CoursePlayer;

/**
 * 悬浮窗播放：在其他应用之上的小窗口里从给定进度继续播放课程的一节，
 * 可拖动；点击回到课程详情并从当前进度播放，关闭按钮结束播放。
 */
public class FloatingWindowService extends Service {
    /**
     * Intent extra keys shared by start and onStartCommand; changing only one side loses that
     * value.
     */
    private static final String EXTRA_COURSE = "course";
    private static final String EXTRA_SECTION_INDEX = "sectionIndex";
    private static final String EXTRA_PROGRESS = "progress";

    /**
     * Set in showWindow and reused by the drag listener to move floatView and by onDestroy to
     * remove it.
     */
    private WindowManager windowManager;
    /**
     * Non-null while the window is shown; onStartCommand uses it to ignore further starts, and
     * onDestroy uses it to decide whether there is a window to remove.
     */
    private View floatView;
    /**
     * Created in play and nulled in onDestroy; callbacks that can run later check it for null
     * before touching it.
     */
    private AliPlayer player;
    private CourseListBean.CourseItemBean course;
    private int sectionIndex;
    /**
     * Playback position in milliseconds: first the passed progress, then each position the player
     * reports, so it always holds the spot to resume from.
     */
    private long position;

    /**
     * @param progress 开始播放的位置（毫秒）
     */
    public static void start(Context context, CourseListBean.CourseItemBean course, int sectionIndex, long progress) {
        Intent intent = new Intent(context, FloatingWindowService.class);
        intent.putExtra(EXTRA_COURSE, course);
        intent.putExtra(EXTRA_SECTION_INDEX, sectionIndex);
        intent.putExtra(EXTRA_PROGRESS, progress);
        // A plain started service: nothing binds to it, and calling start again while the window
        // is showing has no effect, because onStartCommand returns early.
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a window already on screen ends here, so a second start neither
        // replaces the course nor restarts playback.
        if (intent == null || floatView != null) {
            return START_NOT_STICKY;
        }
        course = (CourseListBean.CourseItemBean) intent.getSerializableExtra(EXTRA_COURSE);
        // A missing index reads as -1, which the range check below rejects.
        sectionIndex = intent.getIntExtra(EXTRA_SECTION_INDEX, -1);
        position = intent.getLongExtra(EXTRA_PROGRESS, 0);
        // Worked range: with three sections only indexes 0, 1 and 2 pass. Anything else stops the
        // service before a window or player exists, so onDestroy has nothing to release.
        if (course == null || course.sections == null || sectionIndex < 0 || sectionIndex >= course.sections.size()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The window must exist before play runs, because play looks up the SurfaceView inside
        // floatView.
        showWindow();
        play();
        // Not sticky: if the system kills the service it is not recreated, because the course and
        // progress existed only in the intent.
        return START_NOT_STICKY;
    }

    private void showWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null);
        // 200 x 112 dp gives a frame of about 16:9. From Android O on, app overlays must use
        // TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE sends keys,
        // and touches outside the window, to the app underneath, and TRANSLUCENT allows
        // transparent pixels.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                DensityUtils3.dp2px(this, 200f), DensityUtils3.dp2px(this, 112f),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With this gravity, x and y are offsets from the top-left corner; the drag listener
        // changes exactly these two values.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = DensityUtils3.dp2px(this, 16f);
        params.y = DensityUtils3.dp2px(this, 100f);
        // DragListener gets this same params object, edits it in place and hands it back to
        // updateViewLayout.
        floatView.setOnTouchListener(new DragListener(params));
        floatView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        // Once added, the view stays on screen until onDestroy removes it.
        windowManager.addView(floatView, params);
    }

    private void play() {
        // The player is created before the surface callback is registered, so surfaceCreated finds
        // a player unless onDestroy has already run.
        player = AliPlayerFactory.createAliPlayer(this);
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // The player reports its current position through info events; keeping it here
                // lets backToCourse resume from the exact spot.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    position = infoBean.getExtraValue();
                }
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Seeking after prepare starts playback at the saved position; a progress of 90000
                // begins 90 seconds in. Accurate mode lands on that exact time rather than on a
                // nearby keyframe.
                player.seekTo(position, IPlayer.SeekMode.Accurate);
                player.start();
            }
        });
        SurfaceView surfaceView = floatView.findViewById(R.id.sv_video);
        // The video surface can be created and destroyed separately from the player. These
        // callbacks attach and detach it, and the null checks cover a player that was already
        // released.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurface(null);
                }
            }
        });
        // Read now, so the callback uses the section chosen at start time.
        final String mediaId = course.sections.get(sectionIndex).mediaId;
        // CoursePlayer supplies a MediaInfoBean. Its playAuth, paired with the section's media id,
        // forms the VidAuth source, and prepare then leads to onPrepared above.
        CoursePlayer.getInstance().playSectionWithCallback(course, sectionIndex, new ValueCallback() {
            @Override
            public void invoke(Object data) {
                MediaInfoBean mediaInfo = (MediaInfoBean) data;
                // The answer can arrive after the service was destroyed, when player is null; it
                // is then dropped.
                if (player == null || mediaInfo == null) {
                    return;
                }
                VidAuth vidAuth = new VidAuth();
                vidAuth.setVid(mediaId);
                vidAuth.setPlayAuth(mediaInfo.playAuth);
                player.setDataSource(vidAuth);
                player.prepare();
            }
        });
    }

    /**
     * 回到课程详情，从当前进度继续播放
     */
    private void backToCourse() {
        // position is a long in milliseconds, narrowed to int for the detail screen. The service
        // then stops, which tears down the floating player.
        CourseDetailActivity.launchCourseAtSection(this, course.id, sectionIndex, (int) position);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Stop comes before release, and the field is cleared so that late player or surface
        // callbacks see null and do nothing.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // floatView is null when onStartCommand rejected its input, and windowManager is then
        // unset as well; this check covers both.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }

    /**
     * 拖动窗口；没有移动的点击回到课程
     */
    private class DragListener implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        /**
         * Minimum distance in pixels a finger must travel before a touch counts as a drag; smaller
         * jitter still counts as a tap.
         */
        private final int touchSlop = ViewConfiguration.get(FloatingWindowService.this).getScaledTouchSlop();
        /**
         * Finger position and window offset captured at ACTION_DOWN. Each move is applied relative
         * to these values rather than to the previous event, so errors do not add up.
         */
        private float downRawX, downRawY;
        private int downX, downY;
        /**
         * Once true it stays true until the next ACTION_DOWN, so a drag that ends near its start
         * still does not open the course.
         */
        private boolean moved;

        DragListener(WindowManager.LayoutParams params) {
            this.params = params;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    moved = false;
                    // Returning true on down is what lets the view receive the later MOVE and UP
                    // events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Worked case with a slop of 16 px: a drift of 10 px is ignored, while a drift
                    // of 20 px marks a drag and moves the window the full 20 px, not just 4.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        // Raw screen coordinates are used because the window itself moves;
                        // coordinates relative to the view would shift under the finger.
                        params.x = downX + (int) dx;
                        params.y = downY + (int) dy;
                        windowManager.updateViewLayout(floatView, params);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap with no drag reopens the course detail.
                    if (!moved) {
                        backToCourse();
                    }
                    return true;
                default:
                    // Other actions, such as cancel, are not consumed and leave moved unchanged.
                    return false;
            }
        }
    }
}
