/*
 * Previews a course: a looping, autoplaying video of one section, or a placeholder image when the
 * course has no section data. The caller sets the listener and course before show(). onCreate
 * binds views and listeners once, and every onStart redraws from the current course. The video
 * source comes through listener.loadMediaInfo, whose callback hands play auth to the player.
 * Progress is reported once when the first loop restarts, as the full duration, and again on close
 * or confirm when the current position passes the saved time. loopCount together with setCourse
 * decides whether that first-loop report fires again.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidAuth;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.bean.course.NoActiveCourse;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;

/**
 * @Describe 课程视频播放
 */
public class CourseVideoDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = CourseVideoDialog.class.getSimpleName();

    /**
     * Times passed to reportProgress come straight from the player's position and duration values.
     * loadMediaInfo must call back with a MediaInfoBean, or nothing plays.
     */
    public interface CourseVideoListener {
        void reportProgress(String courseId, String sectionId, int time, int totalTime);

        void loadMediaInfo(String mediaId, ValueCallback callback);

        void close();

        void confirm();
    }

    private Context context;
    private CourseVideoListener listener;

    /**
     * Must be set before show(), because refreshContent, the info listener and saveProgress all
     * dereference it.
     */
    private NoActiveCourse course;
    /**
     * The previous course; setCourse uses it only to compare course ids.
     */
    private NoActiveCourse oldCourse;


    private ImageView closeImage;
    private ImageView courseCoverImage;
    private TextView courseNameText;
    private TextView sectionCountText;
    private TextView confirmText;

    private AliyunVodPlayerView vodPlayerView;
    private ImageView playerCoverImage;
    /**
     * -1 means the first-loop report has not fired for the current course. The first LoopingStart
     * raises it to 0, so later loops stay silent until setCourse resets it.
     */
    private int loopCount = -1;


    public CourseVideoDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }


    private void bindViews(View contentView) {
        vodPlayerView = contentView.findViewById(R.id.view_video);
        playerCoverImage = contentView.findViewById(R.id.iv_cover);
        // 将全屏按钮隐藏
        View fullscreen = vodPlayerView.findViewById(R.id.fullscreen);
        // The null checks let binding go on if the player layout lacks these ids.
        if (fullscreen != null) {
            fullscreen.setVisibility(View.GONE);
        }
        View totalView = vodPlayerView.findViewById(R.id.total);
        if (totalView != null) {
            // This cast expects the total view's parent to be a LinearLayout; other layout params
            // would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)totalView.getLayoutParams();
            if (layoutParams != null) {
                // 14 dp is converted to pixels for the device density.
                layoutParams.rightMargin = DensityUtils3.dp2px(context, 14.0F);
            }
        }

        // 初始化相关按钮
        closeImage = contentView.findViewById(R.id.iv_close);
        courseCoverImage = contentView.findViewById(R.id.iv_course_cover);
        courseNameText = contentView.findViewById(R.id.tv_course_name);
        sectionCountText = contentView.findViewById(R.id.tv_class_count);
        confirmText = contentView.findViewById(R.id.tv_active_course);
    }

    /**
     * 加载视频
     */
    private void loadVideo(final String mediaId) {
        // Without a listener no media info is fetched and the player stays empty.
        if (listener != null) {
            listener.loadMediaInfo(mediaId, new ValueCallback() {
                @Override
                public void invoke(Object args) {
                    // A null or non-MediaInfoBean result is ignored, leaving the player without a
                    // source.
                    if (args instanceof MediaInfoBean) {
                        MediaInfoBean infoBean = (MediaInfoBean)args;
                        VidAuth vidAuth = new VidAuth();
                        vidAuth.setVid(mediaId);
                        vidAuth.setPlayAuth(infoBean.playAuth);
                        vidAuth.setCoverPath(infoBean.videoMeta.coverURL);
                        vodPlayerView.setAutoPlay(true);
                        // Looping makes the player emit LoopingStart each time playback wraps, and
                        // that event drives the one-time progress report.
                        vodPlayerView.setLoop(true);
                        vodPlayerView.setAuthInfo(vidAuth);
                    }
                }
            });
        }
    }

    private void setListeners() {
        closeImage.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        vodPlayerView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // LoopingStart arrives when the video has reached its end and starts again,
                // meaning one full play.
                if (infoBean.getCode() == InfoCode.LoopingStart) {
                    if (loopCount < 0) {
                        // The counter rises before the section check, so a course without section
                        // data still uses up the first-loop slot. Example: -1 becomes 0 and a
                        // report is sent; at the next loop it is 0, so nothing is sent.
                        loopCount++;
                        if (course.courseSectionData == null) {
                            return;
                        }
                        if (vodPlayerView.isPlaying()) {
                            // 播放一次
                            CourseSectionItemBean itemBean = course.courseSectionData;
                            if (listener != null) {
                                // The duration is sent as both the watched time and the total,
                                // marking the section as fully watched.
                                listener.reportProgress(itemBean.courseId, itemBean.id, vodPlayerView.getDuration(), vodPlayerView.getDuration());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every onStart, so a course set between shows is displayed the next time the dialog
     * opens.
     */
    private void refreshContent() {
        sectionCountText.setText(course.sectionCount + "课时");
        courseNameText.setText("课程：" + course.name);
        ImageLoader2.loadUrlRoundedRadius(context, courseCoverImage, course.imageUrl, 5);

        // With section data the video view replaces the cover and loading starts. Otherwise the
        // player is hidden and a fixed placeholder image is shown.
        if (course.courseSectionData != null) {
            playerCoverImage.setVisibility(View.GONE);
            vodPlayerView.setVisibility(View.VISIBLE);
            // 播放视频
            loadVideo(course.courseSectionData.mediaId);
        } else {
            vodPlayerView.setVisibility(View.GONE);
            playerCoverImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadResourceSimple(context, playerCoverImage, R.mipmap.icon_without_see);
        }
    }

    /**
     * 保存播放进度
     */
    private void saveProgress() {
        if (listener != null) {
            CourseSectionItemBean itemBean = course.courseSectionData;
            if (itemBean != null) {
                int curPos = (int)vodPlayerView.getCurrentPosition();
                if (itemBean.time < curPos) {
                    listener.reportProgress(itemBean.courseId, itemBean.id, curPos, vodPlayerView.getDuration());
                }
            }
        }
        // The player is destroyed whether or not anything was reported.
        vodPlayerView.destroy();
    }

    public CourseVideoDialog setListener(CourseVideoListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Swaps in the new course and resets loopCount when this is the first course, or when both the
     * old and new courses have section data and different course ids. Example: if A is followed by
     * B, both with sections, loopCount goes back to -1 and B's first loop is reported. If the same
     * id is set again, loopCount stays 0. If the old course had no section data, loopCount is left
     * unchanged.
     */
    public CourseVideoDialog setCourse(NoActiveCourse course) {
        this.oldCourse = this.course;
        this.course = course;
        if (oldCourse == null) {
            loopCount = -1;
            return this;
        }
        if (oldCourse.courseSectionData == null) {
            return this;
        }
        if (course != null && course.courseSectionData != null) {
            if (!TextUtils.equals(oldCourse.courseId, course.courseId)) {
                loopCount = -1;
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            // Progress is saved before dismissing, so it is read while the player is still alive,
            // then close fires after the dismiss.
            saveProgress();
            dismiss();
            if (listener != null) {
                listener.close();
            }
        } else if (viewId == R.id.tv_active_course) {
            // On confirm, saving and the confirm callback both happen before dismiss, the reverse
            // of the close order.
            saveProgress();
            if (listener != null) {
                listener.confirm();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化界面
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_course_video_play_dialog, null);
        // Back and outside taps are disabled, so leaving always goes through a button that saves
        // progress and destroys the player.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);

        bindViews(contentView);

        // Must follow bindViews, because it uses the view fields bindViews assigns.
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshContent();

        Window window = getWindow();
        if (window != null) {
            // 拉伸背景
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置内边距为0
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }
}
