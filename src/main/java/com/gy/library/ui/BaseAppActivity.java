/*
 * Provides a lighter activity base than BaseActivity: the layout from getLayoutId is set directly
 * as content, with no RootView, title bar or load-state views. onCreate registers the activity in
 * ActivityStack, passes the intent to parseIntent, locks portrait and sets the layout. It then
 * calls initExtras, initViews, initData, initListeners and finally loadData. onDestroy dismisses
 * the loading dialog and unregisters the activity.
 */
package com.gy.library.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.gy.library.util.ActivityStack;
import com.gy.library.widget.LoadingDialog;

public abstract class BaseAppActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    protected Activity activity;
    private LoadingDialog loadingDialog;
    //上次点击时间
    private long lastClickTime;
    /**
     * Runs before context and activity are assigned and before any layout is set, so parseIntent
     * cannot use views.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            parseIntent(intent);
        }
    }

    private void initContentView() {
        //初始化布局文件
        if (0 != getLayoutId()) {
            setContentView(getLayoutId());
        }
    }


    public void dismissLoadingDialog() {
        try {
            // A dialog that is not showing is kept for reuse; only one that is showing gets
            // cancelled and nulled.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog() {
        showLoadingDialogWithMessage("");
    }

    /**
     * 显示加载的dialog
     *
     * @param message 要显示的加载内容
     */
    public void showLoadingDialogWithMessage(String message) {
        try {
            // Created lazily and reused; its text is updated on every call and failures are
            // logged.
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setLoadingText(message);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        long cur = System.currentTimeMillis();
        // Example: a second click 300 ms after the last accepted one is dropped, while one 600 ms
        // after runs doClick.
        if (cur - lastClickTime > 500) {
            doClick(v);
            lastClickTime = System.currentTimeMillis();
        }
    }

    public void doClick(View v) {
    }

    protected void parseIntent(Intent intent) {

    }

    /**
     * 获取代表改activity布局文件的id
     */
    public abstract int getLayoutId();

    @SuppressLint({"CheckResult", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        handleIntent();
        context = this;
        activity = this;
        // 保持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initContentView();
        initExtras();
        initViews();
        initData();
        initListeners();
        // Runs last, after views and listeners exist, so loaded data can be bound directly.
        loadData();
    }
    /**
     * 初始化相关的subview
     */
    public void initViews() {
    }

    /**
     * 初始化附加信息，主要是从extra中读取到的信息总在这里
     */
    public void initExtras() {
    }


    /**
     * 初始化listeners,用于设置事件监听
     */
    public void initListeners() {
    }

    /**
     * 获取数据
     */
    public void initData() {
    }

    /**
     * 界面初始化完成后加载数据
     */
    public void loadData() {
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
