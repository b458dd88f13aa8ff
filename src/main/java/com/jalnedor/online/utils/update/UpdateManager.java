/*
 * Runs a single shared app-update flow: it builds an update dialog, fetches the latest version
 * from VersionRepository, and compares its version code with the installed one. If the server is
 * newer, it either offers a download or offers to install an APK already cached at
 * ApkUpdateUtils.getApkFile. A download runs a DownloadTask off the main thread, which reports
 * progress to the main-thread handler; once the summed progress reaches the file length, the
 * install button is bound. Callers may call setListener first, must call start(activity), and
 * should call release(activity) when that activity is destroyed; views, context, versionBean and
 * the progress counters are shared across these steps.
 */
package com.jalnedor.online.utils.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.VersionRepository;
import com.jalnedor.online.bean.VersionBean;
import com.jalnedor.online.utils.BackgroundExecutor;
import com.jalnedor.online.utils.DebounceClickListener;
import com.jalnedor.online.utils.ScreenUtils;
import com.jalnedor.online.utils.permission.PermissionListener;
import com.jalnedor.online.utils.permission.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * A process-wide singleton; each start replaces the dialog, views and context of the previous one.
 */
public class UpdateManager {
    /**
     * volatile is needed so the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    private static volatile UpdateManager instance;

    public static final int REQUEST_CODE_INSTALL_PERMISSION = 276;

    /**
     * Set to the started activity in start and cleared in release; the version callback checks it
     * for null before touching any view.
     */
    private Context context;
    private UpdateListener listener;
    /**
     * Held weakly so the singleton does not keep a destroyed activity alive; get() may return null
     * after collection.
     */
    private WeakReference<Activity> activityRef;
    private TextView titleView;
    private TextView contentView;
    private TextView updateButton;
    /**
     * Assigned on the background executor thread in startDownload, so it stays null until that
     * runnable has run.
     */
    private DownloadTask downloadTask;
    private SoftUpdateView progressBar;
    private Dialog dialog;
    /**
     * The latest server response, read later by startDownload for the URL and by the handler for
     * the force-update flag.
     */
    private VersionBean versionBean;
    private TextView cancelButton;
    private TextView versionView;

    private UpdateManager() {
    }

    /**
     * onNoUpdate fires only when the installed code is at least the server code; onDismiss fires
     * on every dialog dismissal, including cancel and back press.
     */
    public interface UpdateListener {
        void onNoUpdate();
        void onDismiss();
    }

    /**
     * The outer null check avoids locking after creation; the inner check stops two racing threads
     * from both constructing.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before checkVersion, because the version callback and the posted prompts write to
     * the views and dialog created here.
     */
    private void createDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_version_update_layout, null);
        dialog = new Dialog(context, R.style.Theme_update_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ScreenUtils.measureScreen(context);
        if (window != null) {
            //设置沉浸模式
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);
            // -1 is MATCH_PARENT, so the transparent window fills the screen and the layout
            // centres its own content.
            window.setLayout(-1, -1);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            wl.dimAmount = 0.8f;
            window.setAttributes(wl);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }




        dialog.setContentView(v);

        cancelButton = (TextView) v.findViewById(R.id.dialog_update_tv_cancel);
        updateButton = (TextView) v.findViewById(R.id.dialog_update_tv_update);
        // Re-enabled on each start, because startDownload disables the button until the download
        // completes.
        updateButton.setEnabled(true);

        contentView = (TextView) v.findViewById(R.id.dialog_update_tv_content);
        titleView = (TextView) v.findViewById(R.id.dialog_update_tv_title);
        versionView = (TextView) v.findViewById(R.id.tv_version);
        progressBar = (SoftUpdateView) v.findViewById(R.id.dialog_update_progressBarUpdate);
        progressBar.setTextVisibility(false);
        // INVISIBLE rather than GONE keeps the bar's layout space, so showing it later does not
        // shift the buttons.
        progressBar.setVisibility(View.INVISIBLE);
        updateButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The download starts only after storage permission is granted; a refusal only
                // shows a toast and leaves the dialog open.
                PermissionListener permissionListener = new PermissionListener() {

                    @Override
                    public void accept() {
                        super.accept();
                        startDownload();
                    }

                    @Override
                    public void refuse() {
                        super.refuse();
                        ToastUtil.showLongToast(activityRef.get(), "没有相关权限,无法更新安装包");
                    }
                };
                PermissionUtils.requestPermissions(activityRef.get(), permissionListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        cancelButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissing also triggers the dismiss listener below, so onDismiss is reported
                // before the download is cancelled.
                dialog.dismiss();
                if (downloadTask != null) {
                    downloadTask.cancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }

            }
        });
    }

    /**
     * Reads the server version and takes one of three outcomes: no update, a download prompt, or
     * an install prompt for an already cached APK.
     */
    private void checkVersion() {
        VersionRepository repository = new VersionRepository();
        repository.fetchLatestVersion(new ResponseCallback<BaseResponse<VersionBean>>() {
            @Override
            public void onResponse(BaseResponse<VersionBean> response) {
                if (response != null && response.data != null && context != null) {
                    versionBean = response.data;
                    String version = versionBean.getVersionName();
                    int appversion = DensityUtils3.getVersionCode(context);
                    String onLineVersion = versionBean.getVersionCode();
                    // An empty server code ends the check with no listener call and no dialog.
                    if (TextUtils.isEmpty(onLineVersion)) {
                        return;
                    }
                    // Example: installed code 12 with server "12" calls onNoUpdate; server "13"
                    // goes on to fill the dialog.
                    if (appversion >= Integer.valueOf(onLineVersion)) {
                        if (listener != null) {
                            listener.onNoUpdate();
                        }
                        return;
                    }
                    versionView.setText("V" + versionBean.getVersionName());
                    titleView.setText(versionBean.getTitle());
                    contentView.setText(versionBean.getContent());
                    // needsUpdate returns false only when the cached APK's versionName equals the
                    // server versionName, so a matching file is installed rather than downloaded
                    // again.
                    boolean needDownload = needsUpdate(context, version);
                    if (needDownload) {
                        showUpdatePrompt(versionBean);
                    } else {
                        showInstallPrompt(versionBean);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Posted to the main-looper handler so the dialog and views are touched on the UI thread,
     * whatever thread the callback uses.
     */
    private void showInstallPrompt(VersionBean versionBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A forced update hides cancel and blocks the back key, so the dialog can only be
                // left by installing.
                if (versionBean.isForceUpdate()) {
                    cancelButton.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                updateButton.setText("安装");
                ApkUpdateUtils.bindInstallButton(activityRef, updateButton, dialog, versionBean.isForceUpdate());
            }
        });
    }

    /**
     * The button keeps its listener from createDialog, so pressing it runs the permission check
     * and then startDownload.
     */
    private void showUpdatePrompt(VersionBean versionBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                if (versionBean.isForceUpdate()) {
                    cancelButton.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Call this on the main thread; it changes views before handing the network work to
     * BackgroundExecutor.
     */
    private void startDownload() {

        if (versionBean != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Disabled to stop repeated taps from starting parallel downloads; the handler re-enables
        // it when progress reaches the file length.
        updateButton.setEnabled(false);
        ApkUpdateUtils.getApkFile(context);
        // Without mounted external storage, no task is created and the button stays disabled.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadTask = new DownloadTask(
                            versionBean.getUrl(),
                            3,
                            ApkUpdateUtils.getApkFile(context),
                            handler,
                            context,
                            dialog
                    );
                    // Cleared before start so a task can run; cancel() is the other path that
                    // changes its state.
                    downloadTask.stopped = false;
                    downloadTask.start();
                }
            });

        } else {
            Toast.makeText(context, "sd卡不存在！", Toast.LENGTH_SHORT).show();
        }

    }

    // 接收下载线程的进度消息，三段进度累加后更新进度条
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Messages with what == 1 carry a segment index 0 to 2 and that segment's step; the three
        // latest steps are summed into the bar.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index = msg.getData().getInt("index");
                int step = msg.getData().getInt("step");
                int fileLength = msg.getData().getInt("fileLength");

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(fileLength);
                    // Each segment field keeps its latest value, so the sum does not count a
                    // segment twice. Example: steps 400, 300 and 300 with fileLength 1000 give a
                    // total of 1000.
                    if (index == 0) {
                        firstStepProgress = step;
                    }
                    if (index == 1) {
                        secondStepProgress = step;
                    }
                    if (index == 2) {
                        thirdStepProgress = step;
                    }
                    totalProgress = firstStepProgress + secondStepProgress + thirdStepProgress;
                    progressBar.setProgress(totalProgress);
                }
                // The install button is bound once the total reaches the file length; the null
                // check covers messages that arrive after release.
                if (totalProgress >= fileLength && updateButton != null) {
                    updateButton.setEnabled(true);
                    ApkUpdateUtils.bindInstallButton(activityRef, updateButton, dialog, versionBean.isForceUpdate());
                }
            }
        }
    };
    /**
     * Only the main-looper handler updates these counters, so they need no synchronization.
     */
    int totalProgress = 0;
    int secondStepProgress = 0;
    int thirdStepProgress = 0;
    int firstStepProgress = 0;


    /**
     * Defaults to true, so a missing, non-APK or unreadable cached file means a download. It is
     * false only when compareTo returns 0; a cached name that compares greater also returns true,
     * because result keeps its default.
     */
    public boolean needsUpdate(Context context, String version) {
        boolean result = true;
        String path = ApkUpdateUtils.getApkFile(context);
        if (!TextUtils.isEmpty(version)
                && path.toLowerCase().endsWith(".apk")) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                if (!TextUtils.isEmpty(versionName)) {
                    // compareTo is a lexicographic String comparison. Example: server "2.1"
                    // against cached "2.0" gives a positive value (download), and "2.1" against
                    // "2.1" gives 0 (install).
                    int v = version.compareTo(versionName);
                    Logger.logInfo("versionName--" + versionName + "--" + v);
                    if (v > 0) {
                        result = true;
                    } else if (v == 0) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The dialog must exist before the asynchronous check can fill it, so createDialog runs first.
     */
    public void start(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activityRef.get();
        createDialog();
        checkVersion();
    }

    /**
     * Called when the activity that started the check is destroyed; a later start by another
     * activity is left running.
     */
    public void release(Activity activity) {
        // A release from an activity other than the one last started is ignored, so it cannot stop
        // a newer flow.
        if (activityRef == null || activityRef.get() != activity) {
            return;
        }
        // Drops pending prompt runnables and progress messages, so none of them run against the
        // views nulled below.
        handler.removeCallbacksAndMessages(null);
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        downloadTask = null;
        context = null;
        dialog = null;
        titleView = null;
        contentView = null;
        updateButton = null;
        progressBar = null;
        cancelButton = null;
        versionView = null;
    }

    /**
     * The listener is not cleared by release and stays attached to later starts.
     */
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

}
