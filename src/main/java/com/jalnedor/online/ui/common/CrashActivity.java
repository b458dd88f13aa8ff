/*
 * Shows a crash screen that writes the crash text passed in the "error" extra to a log file and
 * then uploads that file, retrying a failed step once before giving up. onCreate starts the chain
 * through saveLogToFile, which hands the file path to uploadLog. Failures from both steps go to
 * handleAttemptResult and share one attempt counter. crashReported marks that the chain has
 * finished, and uploadRequested records that the user pressed the report button while it was still
 * running. A hidden six-tap gesture on jumpEnd leaves the app by finishing every activity and
 * killing the process.
 */
package com.jalnedor.online.ui.common;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.Logger;
import com.jalnedor.online.R;
import com.jalnedor.online.StartActivity;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.mine.UploadImgBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CrashActivity extends BaseActivity {

    /**
     * Set once the save/upload chain ends, on success or after the retry limit, and checked by
     * upError to decide between navigating on and waiting.
     */
    private boolean crashReported = false;
    /**
     * Set by upError so the thank-you toast is shown only if the user asked to report before the
     * chain finished.
     */
    private boolean uploadRequested = false;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private int attemptCount = 0;
    /**
     * Counts taps on jumpEnd; it is never reset, so every tap after the sixth also restarts.
     */
    private int jumpClickCount = 0;

    public void jumpEnd(View view) {
        jumpClickCount++;
        // Taps one to five do nothing; the sixth tap and any later one call restartApp.
        if (jumpClickCount >= 6) {
            restartApp();
        }
    }

    private void restartApp() {
        // Brings up the launcher as a new task before the process is killed, so the user lands on
        // the home screen rather than a blank screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);

        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        setTitleText("异常错误页");
        // A missing extra becomes an empty string so saveLogToFile still writes and uploads a log.
        String error = getIntent().getStringExtra("error");
        if (error == null) {
            error = "";
        }
        saveLogToFile(error);
    }

    private void handleAttemptResult(int uploadFlag, String content) {
        dismissLoadingDialog();
        attemptCount++;
        // Save failures and upload failures both count here, so the first failure of either kind
        // gets one retry and the second failure ends the chain.
        if (attemptCount >= 2) {
            crashReported = true;
            if (uploadRequested) {
                Toast.makeText(context, "感谢您的配合", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A flag of 0 repeats the file write with the raw crash text, and any other flag repeats
        // the upload of an already-written file path.
        if (0 == uploadFlag) {
            saveLogToFile(content);
        } else {
            uploadLog(content);
        }
    }

    private void retrySave(String content) {
        handleAttemptResult(0, content);
    }

    private void saveLogToFile(String content) {
        showLoadingDialog();
        FileOutputStream fos = null;
        try {
            String random = UUID.randomUUID().toString().replace("-", "");
            // The name is "crash-", a timestamp to the second, "-", the 32 hex digits of a UUID
            // with its four hyphens removed, and ".log", so two crashes in the same second still
            // get different files.
            String fileName = "crash-" + dateFormat.format(new Date()) + "-" + random + ".log";
            String state = Environment.getExternalStorageState();
            // Without mounted external storage nothing is written, and the call counts as a failed
            // attempt.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String dirPath = DensityUtils3.appDir + "/log/";
                File dir = new File(dirPath);
                if (!dir.exists()) dir.mkdirs();
                fos = new FileOutputStream(dirPath + fileName);
                fos.write(content.getBytes());
                fos.close();
                //上传日志到服务器
                uploadLog(dirPath + fileName);
            } else {
                retrySave(content);
            }
        } catch (Exception e) {
            // Any exception while creating the directory or writing the file also uses up one
            // attempt through retrySave.
            retrySave(content);
            Log.e("dove", "an error occured while writing file...", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onUploadSuccess() {
        // A successful upload ends the chain at once, whatever the attempt count is.
        crashReported = true;
        dismissLoadingDialog();
        if (uploadRequested) {
            Toast.makeText(context, "感谢您的配合", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param filePath 日志文件路径
     */
    private void uploadLog(final String filePath) {
        showLoadingDialogWithMessage("正在上传....");
        new MineRepository().uploadAndroidLogFile(filePath, new ResponseCallback<BaseResponse<UploadImgBean>>() {

            @Override
            public void onResponse(BaseResponse<UploadImgBean> objectBaseResponse) {
                //上传日志成功，打印日志地址
                Logger.logError("log上传成功：" + objectBaseResponse.data.getUrl());
                onUploadSuccess();
            }

            @Override
            public void onFailure(String msg) {
                //上传日志失败，重试
                handleAttemptResult(1, filePath);
            }
        });
    }

    public void upError(View view) {
        // After the chain has ended, the button thanks the user and opens StartActivity; before
        // that, it only records the request and shows a loading dialog until the chain finishes.
        if (crashReported) {
            Toast.makeText(context, "感谢您的配合", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, StartActivity.class));
            return;
        }
        uploadRequested = true;
        showLoadingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crash;
    }
}
