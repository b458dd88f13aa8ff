/*
 * Sets up process-wide state. It holds a static instance and a lazily built HttpProxyCacheServer
 * shared by all callers. It installs a default uncaught-exception handler that opens
 * CrashActivity, and a lifecycle callback that hands each resumed activity to
 * CourseActivationManager. The push and crash-report SDKs start separately, through initServices.
 */
package com.jalnedor.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.gy.library.BaseApplication;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.ui.common.CrashActivity;
import com.jalnedor.online.utils.CourseActivationManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's Application: picks the server environment at start, routes uncaught crashes to the
 * crash page, and starts the SDKs once the privacy policy is accepted (initServices).
 */
public class MyApplication extends BaseApplication {
    private static MyApplication instance;
    private HttpProxyCacheServer proxy; // 视频边播边缓存

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static HttpProxyCacheServer getProxy() {
        // Built on the first request and reused afterwards; it relies on instance already being
        // set by onCreate.
        if (instance.proxy == null) {
            instance.proxy = new HttpProxyCacheServer(instance);
        }
        return instance.proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 调试包走开发环境，可在"关于我们"里改服务器地址
        ApiUrls.switchEnvironment(isDebug());

        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // The full stack trace is rendered to text and passed to the crash page as the "error"
            // extra.
            StringWriter error = new StringWriter();
            throwable.printStackTrace(new PrintWriter(error));
            Intent intent = new Intent(this, CrashActivity.class);
            intent.putExtra("error", error.toString());
            // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
            // drops the activities already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The process ends right after the crash page is requested, instead of returning to
            // the failed thread.
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        // 待激活课程的悬浮按钮跟随当前页面
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // This runs on every resume, so the float view moves to whichever activity is now
                // in front.
                CourseActivationManager.getInstance().bindFloatView(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 同意隐私政策后再初始化推送、崩溃上报
     */
    public void initServices() {
        JPushInterface.init(this);
        CrashReport.initCrashReport(this);
    }
}
