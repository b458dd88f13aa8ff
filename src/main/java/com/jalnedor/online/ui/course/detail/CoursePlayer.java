/*
 * Singleton that decides whether a course section may be played and then fetches the media's play
 * credentials. playSectionInView plays into an AliyunVodPlayerView, and playSectionWithCallback
 * delivers the MediaInfoBean to a callback without a view. Both go through playSection, which
 * applies access rules for each course kind and ends in a toast, an activation dialog or
 * preparePlay. playMediaById skips those rules and goes straight to fetchAndPlay. Two pieces of
 * state are shared across calls: playerViewRef, replaced on every entry, and loadingDialog, shown
 * on the current activity for view-based playback and closed by dismissLoading.
 */
package com.jalnedor.online.ui.course.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.aliyun.player.source.VidAuth;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.LoadingDialog;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.CourseActivationManager;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;

import java.lang.ref.WeakReference;

/**
 * 课程视频播放相关的逻辑
 */
public class CoursePlayer {

    //是否有可播放的媒体id
    private boolean hasMediaId(CourseSectionItemBean sectionInfo) {
        // False for a null section or an empty mediaId.
        if (sectionInfo != null) {
            return isNotEmpty(sectionInfo.mediaId);
        }
        return false;
    }

    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }


    /**
     * Double-checked locking on the volatile field creates a single instance even if it is first
     * requested from several threads.
     */
    public static CoursePlayer getInstance() {
        if (instance == null) {
            synchronized (CoursePlayer.class) {
                if (instance == null) {
                    instance = new CoursePlayer();
                }
            }
        }
        return instance;
    }

    private static volatile CoursePlayer instance;

    private OnlineApi courseApi;
    private LoadingDialog loadingDialog;

    /**
     * courseApi is always null at this point; fetchAndPlay also creates it lazily.
     */
    private CoursePlayer() {
        if (courseApi == null)
            courseApi = new OnlineApi();
    }

    //检查某集课是否能够播放
    private void playSection(CourseListBean.CourseItemBean courseInfo, AliyunVodPlayerView playerView, int pos, boolean showTip, ValueCallback playCallback) {
        //不能播
        if (pos < 0) {
            return;
        }
        //根据position 判断得到播放的目标id
        CourseSectionItemBean sectionInfo = courseInfo.sections.get(pos);
        if (!hasMediaId(sectionInfo)) {
            //空播放
            return;
        }
        // Needs at least one target, a view or a callback, for the fetched media.
        if (playerView == null && playCallback == null)
            return;
        // The reference is replaced before the access checks, so a call that ends in a toast still
        // stops a previously stored view from being played into.
        playerViewRef = new WeakReference<>(playerView);
        // Camp courses play when see is set, or when bought and watch is set; otherwise a toast is
        // shown, but only if showTip is true.
        if (courseInfo.camp) {
            if (sectionInfo.see) {
                //准备播放
                preparePlay(sectionInfo, showTip, playCallback);
                return;
            }
            if (courseInfo.buy) {
                if (sectionInfo.watch) {
                    preparePlay(sectionInfo, showTip, playCallback);
                } else {
                    if (showTip)
                        ToastUtil.showLongToastApp("购买课程暂未开启观看");
                }
            } else {
                if (showTip)
                    ToastUtil.showLongToastApp("购买课程即可观看学习");
            }
        } else {
            // Courses whose oto equals STATUS_1 always toast and stop when status is STATUS_5 and
            // see is false. Otherwise activation or see starts playback, and anything else opens
            // the activation confirmation for the course id.
            if (courseInfo.oto == CourseMode.STATUS_1.type) {
                if (courseInfo.status == CourseStatus.STATUS_5.pos && !sectionInfo.see) {
                    ToastUtil.showLongToastApp("退款中的课程暂不支持观看");
                    return;
                }
                if (courseInfo.activation || sectionInfo.see) {
                    preparePlay(sectionInfo, showTip, playCallback);
                } else {
                    //未激活，提示激活
                    CourseActivationManager.getInstance().showConfirmDialog(courseInfo.id);
                }
            } else {
                // All other courses play when free, bought or see is set.
                if (courseInfo.free || courseInfo.buy || sectionInfo.see) {
                    preparePlay(sectionInfo, showTip, playCallback);
                } else {
                    if (showTip)
                        ToastUtil.showLongToastApp("购买课程即可观看学习");
                }
            }

        }
    }

    private void preparePlay(CourseSectionItemBean sectionInfo, boolean showTip, ValueCallback playCallback) {
        // The loading dialog is shown only for view-based playback, where no callback was given.
        if (playCallback == null) {
            showLoading();
        }
        // The section's time is passed as the start position for playback.
        fetchAndPlay(sectionInfo.mediaId, sectionInfo.time, showTip, playCallback);
    }

    /**
     * The dialog is nulled after dismissal, so the next showLoading builds a new one on whatever
     * activity is current then; exceptions are printed and swallowed.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A weak reference keeps the singleton from holding the view alive; once the view is
     * collected, get returns null, the view step is skipped, and the callback still fires.
     */
    private WeakReference<AliyunVodPlayerView> playerViewRef;

    //无播放器视图，通过回调返回媒体信息
    public void playSectionWithCallback(CourseListBean.CourseItemBean courseInfo, int pos, ValueCallback playCallback) {
        // Tips are always shown on this path.
        playSection(courseInfo, null, pos, true, playCallback);
    }

    //在播放器视图中播放
    public void playSectionInView(CourseListBean.CourseItemBean courseInfo, AliyunVodPlayerView playerView, int pos, boolean showTip) {
        playSection(courseInfo, playerView, pos, showTip, null);
    }

    //播放单个视频
    public void playMediaById(String mediaId, ValueCallback playCallback) {
        if (playCallback == null) {
            return;
        }
        // Clears the stored view so media fetched here never plays into a view left by an earlier
        // section call; playback starts at 0.
        playerViewRef = new WeakReference<>(null);
        if (!isNotEmpty(mediaId))
            return;
        fetchAndPlay(mediaId, 0, true, playCallback);
    }

    //获取视频信息并播放
    public void fetchAndPlay(String mediaId, long time, boolean interactive, ValueCallback playCallback) {
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        courseApi.fetchMediaInfo(mediaId, new ResponseCallback<BaseResponse<MediaInfoBean>>() {
            @Override
            public void onResponse(BaseResponse<MediaInfoBean> response) {
                // interactive is the showTip flag. The loading dialog is dismissed only when it is
                // false; a dialog shown for a showTip call stays up until the player view reports
                // it is prepared.
                if (!interactive)
                    dismissLoading();
                // On success, a VidAuth is built from the media id, the playAuth and the cover URL
                // and played at time; the callback receives the bean whether or not a view exists.
                // Any other code toasts the response message.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    //开始播放
                    AliyunVodPlayerView playerView = playerViewRef.get();
                    MediaInfoBean mediaInfoBean = response.data;
                    if (playerView != null) {
                        VidAuth vidAuth = new VidAuth();
                        vidAuth.setVid(mediaId);
                        vidAuth.setPlayAuth(mediaInfoBean.playAuth);
                        vidAuth.setCoverPath(mediaInfoBean.videoMeta.coverURL);
                        playerView.playWithVidAuth(vidAuth, time);
                        if (interactive)
                            playerView.seekTo(time);
                    }
                    if (playCallback != null) {
                        playCallback.invoke(mediaInfoBean);
                    }
                } else {
                    ToastUtil.showLongToastApp(response.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure, the dialog is closed when the call is not interactive or has no
                // callback, and the error text is always toasted.
                if (!interactive || playCallback == null)
                    dismissLoading();
                ToastUtil.showLongToastApp(error);
            }
        });
    }

    //显示加载 loading
    public void showLoading() {
        try {
            // An existing dialog is reused. A new one is built only on ActivityStack's current
            // activity, and only if it is neither finishing nor destroyed; otherwise nothing is
            // shown.
            if (loadingDialog == null) {

                Activity currentActivity = ActivityStack.getInstance().currentActivity();
                if (currentActivity.isFinishing()) {
                    return;
                }
                if (currentActivity.isDestroyed()) {
                    return;
                }
                loadingDialog = new LoadingDialog(currentActivity);
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
