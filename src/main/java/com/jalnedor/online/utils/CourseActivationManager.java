/*
 * Process-wide singleton that tracks at most one course the server reports as not activated, held
 * in pendingCourse with hasPendingCourse as its flag. checkActivation fetches that course and
 * shows a video dialog. Confirming there, or in the confirm dialog opened by switchCourse, calls
 * the unlock endpoint; success clears the pending state, fetches it again and shows a success
 * dialog. Closing either dialog attaches a floating view while a course is pending, and a click on
 * that view either reopens the video dialog or notifies registered callbacks. Dialogs open on
 * whatever activity is on top of ActivityStack when they are created.
 */
package com.jalnedor.online.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.bean.course.NoActiveCourse;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.course.dialog.ActiveCourseDialog;
import com.jalnedor.online.ui.course.dialog.ActiveSuccessDialog;
import com.jalnedor.online.ui.course.dialog.CourseVideoDialog;
import com.jalnedor.online.view.floatview.FloatViewListener;
import com.jalnedor.online.view.floatview.FloatViewManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 课程激活状态管理
 */
public class CourseActivationManager {

    private OnlineApi repository;

    /**
     * Set only when the server returns a course with activation false; fetchNoActiveCourse and
     * clearPendingCourse change hasPendingCourse together with it.
     */
    private NoActiveCourse pendingCourse;

    private boolean hasPendingCourse = false;

    /**
     * Filled by addCallback; the float view's click handler acts only on entries that are
     * CourseDetailActivity instances.
     */
    private Set<ValueCallback> callbacks = new HashSet<>();

    public static final String TAG = "u";


    private void unlockCourse(String targetCourseId) {
        // The API object is created by whichever network method runs first and is then shared.
        if (repository == null) repository = new OnlineApi();
        // The activity is taken before the request, so the toasts appear on the screen that
        // started the unlock even if another screen is on top when the response arrives.
        Activity activity = ActivityStack.getInstance().currentActivity();
        repository.fetchBooleanByKey(targetCourseId, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                // On success the fetch runs without a dialog, so if the server still reports an
                // inactive course it becomes pending again without prompting, while the success
                // dialog refers to the course just unlocked.
                if (response.data) {
                    clearPendingCourse();
                    fetchNoActiveCourse(false);
                    showUnlockDialog(targetCourseId);
                } else {
                    ToastUtil.showShortToast(activity, response.msg);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showShortToast(activity, reason);
            }
        });

    }

    private void fetchNoActiveCourse(boolean withDialog) {
        if (repository == null) repository = new OnlineApi();
        repository.fetchNoActiveCourse(new ResponseCallback<BaseResponse<NoActiveCourse>>() {
            @Override
            public void onResponse(BaseResponse<NoActiveCourse> response) {
                // Only code 10000 counts as a valid answer. Any other code, a null or already
                // activated course, or a failed request clears the pending state and hides the
                // floating view.
                if (TextUtils.equals(response.code, "10000")) {
                    NoActiveCourse noActiveCourse = response.data;
                    if (noActiveCourse != null && !noActiveCourse.activation) {
                        pendingCourse = noActiveCourse;
                        hasPendingCourse = true;
                        if (withDialog) showActivationDialog();
                    } else {
                        clearPendingCourse();
                    }
                } else {
                    clearPendingCourse();
                }
            }

            @Override
            public void onFailure(String reason) {
                clearPendingCourse();
            }
        });
    }


    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches this class, and
         * class initialization creates it once even across threads.
         */
        private static CourseActivationManager instance = new CourseActivationManager();
    }

    public static CourseActivationManager getInstance() {
        return CourseActivationManager.SingletonHolder.instance;
    }

    private void fetchMediaInfo(String mediaId, ValueCallback valueCallback, Context context) {
        if (repository == null) repository = new OnlineApi();
        repository.fetchMediaInfo(mediaId, new ResponseCallback<BaseResponse<MediaInfoBean>>() {
            @Override
            public void onResponse(BaseResponse<MediaInfoBean> response) {
                // A null data field is still passed on, so the callback must accept null; on
                // failure only a toast is shown and the callback is not invoked.
                if (response != null) {
                    MediaInfoBean mediaInfoBean = response.data;
                    if (valueCallback != null) valueCallback.invoke(mediaInfoBean);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showLongToast(context, reason);
            }
        });
    }

    private void reportWatchProgress(String courseId, String sectionId, int startSeconds, int totalSeconds) {
        int percent = 0;
        // Nothing is reported unless both values are positive. Playback past the end is clamped,
        // and the percent is truncated: 45 of 120 seconds gives 37.5, reported as 37.
        if (totalSeconds > 0 && startSeconds > 0) {
            if (startSeconds > totalSeconds) startSeconds = totalSeconds;
            percent = (int) (startSeconds * 1f / totalSeconds * 100);
            ReportEvent.ReportEventFactory factory = new ReportEvent.ReportEventFactory();
            // 推送信息
            ReportManager.getInstance().report(factory.createLearningReport(courseId, sectionId, percent, startSeconds));
        }

    }


    /**
     * 展示解锁成功对话框
     */
    private void showUnlockDialog(String courseId) {
        Activity activity = ActivityStack.getInstance().currentActivity();
        // No dialog is shown over an activity that is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        ActiveSuccessDialog successDialog = new ActiveSuccessDialog(activity);
        successDialog.setCallback(new ValueCallback() {
            @Override
            public void invoke(Object o) {
                // On a course detail screen the button calls onDone on it and closes the dialog;
                // on any other screen it opens the detail screen of the unlocked course.
                if (activity instanceof CourseDetailActivity) {
                    ((CourseDetailActivity) activity).onDone();
                    successDialog.dismiss();
                } else {
                    CourseDetailActivity.launchCourse(activity, courseId);
                }
            }
        });
        successDialog.show();
    }


    private void showActivationDialog() {
        // There is nothing to show unless an inactive course is pending.
        if (pendingCourse == null || pendingCourse.activation) return;
        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity.isFinishing() || activity.isDestroyed()) return;
        CourseVideoDialog videoDialog = new CourseVideoDialog(activity);
        videoDialog.setCourse(pendingCourse)
                .setListener(new CourseVideoDialog.CourseVideoListener() {
                    @Override
                    public void reportProgress(String courseId, String sectionId, int startSeconds, int totalSeconds) {
                        reportWatchProgress(courseId, sectionId, startSeconds, totalSeconds);
                    }

                    @Override
                    public void loadMediaInfo(String mediaId, ValueCallback valueCallback) {
                        fetchMediaInfo(mediaId, valueCallback, activity);
                    }

                    @Override
                    public void close() {
                        // Closing the video dialog leaves the floating view, if a course is
                        // pending, as the way back to it.
                        attachFloatView(activity);
                    }

                    @Override
                    public void confirm() {
                        // pendingCourse is read when confirm is pressed, not when the dialog was
                        // opened.
                        unlockCourse(pendingCourse.courseId);
                    }
                })
                .show();
    }

    public void attachFloatView(Activity activity) {
        // With nothing pending, the float view is neither attached nor given a listener.
        if (hasPendingCourse) {
            FloatViewManager.getInstance().attach(activity);
            FloatViewManager.getInstance().setListener(new FloatViewListener() {
                @Override
                public void onFloatClick() {
                    // With no registered callbacks the click reopens the video dialog. Otherwise
                    // only CourseDetailActivity callbacks that have window focus receive true, and
                    // if none has focus the click does nothing.
                    if (callbacks.isEmpty()) {
                        showActivationDialog();
                    } else {
                        for (ValueCallback vc : callbacks) {
                            if (vc instanceof CourseDetailActivity) {
                                if (((CourseDetailActivity) vc).hasWindowFocus()) {
                                    vc.invoke(true);
                                }
                            }
                        }

                    }
                }
            });
        }
    }


    public void checkActivation() {
        fetchNoActiveCourse(true);
    }


    /**
     * Resets both fields together and hides the float view; every branch of fetchNoActiveCourse
     * that does not store a course ends here.
     */
    public void clearPendingCourse() {
        pendingCourse = null;
        hasPendingCourse = false;
        FloatViewManager.getInstance().hide();
    }


    public void bindFloatView(Activity activity) {
        FloatViewManager.getInstance().bind(activity);
    }

    public boolean isPendingCourse() {
        return hasPendingCourse;
    }

    public void addCallback(ValueCallback valueCallback) {
        callbacks.add(valueCallback);
    }

    public void showConfirmDialog(String targetCourseId) {
        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity.isFinishing() || activity.isDestroyed()) return;
        ActiveCourseDialog dialog = new ActiveCourseDialog(activity);
        dialog.setListener(new ActiveCourseDialog.ActiveCourseListener() {
            @Override
            public void onActiveClick() {
                unlockCourse(targetCourseId);
            }

            @Override
            public void onCloseClick() {
                attachFloatView(activity);
            }
        });
        dialog.show();
    }


    public void switchCourse(NoActiveCourse noActiveCourse) {
        // If the tapped course is null or active, the pending course's detail opens when one is
        // pending, else nothing happens. With nothing pending, the confirm dialog is for the
        // tapped course; if the tapped course equals the pending one it is confirmed too; if it
        // differs (pending A, tapped B), A's detail screen opens instead.
        if (noActiveCourse == null || noActiveCourse.activation) {
            if (pendingCourse != null && !pendingCourse.activation) {
                Activity activity = ActivityStack.getInstance().currentActivity();
                CourseDetailActivity.launchCourse(activity, pendingCourse.courseId);
            }
            return;
        }

        if (pendingCourse == null || pendingCourse.activation) {
            showConfirmDialog(noActiveCourse.courseId);
        } else {
            Activity activity = ActivityStack.getInstance().currentActivity();
            if (TextUtils.equals(pendingCourse.courseId, noActiveCourse.courseId)) {
                showConfirmDialog(noActiveCourse.courseId);
            } else {
                CourseDetailActivity.launchCourse(activity, pendingCourse.courseId);
            }
        }
    }

    public void removeCallback(ValueCallback valueCallback) {
        callbacks.remove(valueCallback);
    }

    private CourseActivationManager() {

    }
}
