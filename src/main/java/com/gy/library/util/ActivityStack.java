/*
 * Tracks created activities, in creation order, in one process-wide list; NewBaseActivity pushes
 * in onCreate and removes in onDestroy. The top is the last activity pushed that has not been
 * removed. The finish methods only call finish and leave removal to each activity's onDestroy.
 */
package com.gy.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gy.library.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建的 Activity 栈，由基类 Activity 在 onCreate/onDestroy 中入栈/出栈
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    private ActivityStack() {
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶（最后创建且未销毁）的 Activity，栈空时为 null
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭指定类的所有 Activity
     */
    public void finishActivity(Class<?> clz) {
        // Iterates over a copy so that removals made while finishing cannot disturb the loop. The
        // class must match exactly, so subclasses of clz are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clz) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭除 keep 以外的所有 Activity
     */
    public void finishOthers(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    /**
     * 从栈顶 Activity 启动，栈空时从 Application 以新任务启动
     */
    public void startActivity(Class<?> clz) {
        // With no live activity the application Context is used, and such a Context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Context context = currentActivity();
        if (context == null) {
            context = BaseApplication.getContext();
        }
        Intent intent = new Intent(context, clz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
