/*
 * Provides an abstract activity base that wraps each subclass layout in a RootView, which supplies
 * a title bar, a load-state area and a loading layout. It also offers helpers for dialogs, toasts,
 * hiding the keyboard and setting up a WebView. onCreate registers the activity in ActivityStack,
 * hands the launch intent to parseIntent, locks portrait and builds the RootView. It then calls
 * the hooks initExtras, initViews, initData, initListeners and setView in that order, and
 * onDestroy reverses the registration and dismisses the dialogs. Clicks routed through onClick are
 * throttled before they reach doClick. The WebView helpers share the webView and progressBar
 * fields with two inner client classes that handle full-screen video, new windows, progress, tel:
 * links and SSL errors.
 */
package com.gy.library.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gy.library.R;
import com.gy.library.util.ActivityStack;
import com.gy.library.widget.LoadErrorView;
import com.gy.library.widget.LoadingDialog;
import com.gy.library.widget.RootView;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both context and activity are assigned in onCreate only after handleIntent has run, so they
     * are still null inside a parseIntent override.
     */
    protected Context context;
    protected Activity activity;
    protected RootView rootView;
    /**
     * Created lazily by showLoadingDialogWithMessage and nulled by dismissLoadingDialog, which
     * only does so while the dialog is showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built in initRootView as an indeterminate dialog that cannot be cancelled, and dismissed and
     * released in onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * A single Toast is reused by every makeToastWithGravity call and is cancelled in onPause.
     */
    private Toast toast;
    //上次点击时间
    private long lastClickTime;
    /**
     * Runs before initRootView, so a parseIntent override cannot touch rootView or any of its
     * views yet.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            parseIntent(intent);
        }
    }

    /**
     * 初始化默认的rootview
     */
    private void initRootView() {
        // The wrapper is created first and the title bar wired before the subclass layout is
        // inserted. A getLayoutId of 0 leaves the content area empty so a subclass can fill it
        // later through setContentView.
        rootView = new RootView(this);
        initTitleBar();
        //初始化布局文件
        if (0 != getLayoutId()) {
            rootView.setCustomView(getLayoutId());
        }

        // Calls super because the overridden setContentView would try to put rootView inside
        // itself.
        super.setContentView(rootView);
        rootView.setLoadErrorViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden before onRetry runs, so the subclass starts from a
                // cleared state and can show a new one.
                rootView.hideLoadError();
                onRetry();
            }
        });
        progressDialog = new ProgressDialog(BaseActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    /**
     * 退出全屏模式 竖屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void exitFullScreenPortrait() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit with a mask and leaves every other window flag as it
        // was.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//使用非全屏显示
        getWindow().setAttributes(attrs);
        // Also drops FLAG_LAYOUT_NO_LIMITS, then returns to portrait, which undoes
        // enterFullScreenLandscape.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 进入 全屏模式
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void enterFullScreenLandscape() {

        // Passing the flag as both value and mask sets the fullscreen bit without touching other
        // flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Puts the layout into the RootView content area so the title bar and state views stay
        // around it. rootView is null until onCreate reaches initRootView, so calling this earlier
        // throws NullPointerException.
        rootView.setCustomView(layoutResID);
    }

    public View getTitleBar() {
        return rootView.getTitleBar();
    }

    protected RootView getRootView() {
        return rootView;
    }

    public void showLoading() {
        // Only hides the title-bar back image, and hideLoading restores it; no loading layout is
        // shown.
        rootView.hideBackImage();
    }

    /**
     * 与 showLoading 相对，恢复返回按钮
     */
    public void hideLoading() {
        rootView.showBackImage();
    }

    /**
     * Reassigned on every hideKeyboard call, so it holds the manager from the most recent lookup.
     */
    InputMethodManager inputMethodManager;

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    protected void hideKeyboard(Activity activity) {
        // A focused view is required because its window token is what hideSoftInputFromWindow
        // closes. With no activity or no focus the method returns silently, and any exception is
        // logged.
        if (activity == null) {
            return;
        }
        try {
            if (activity.getCurrentFocus() == null) {
                return;
            }
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetLoadingState() {
        // Clears both the error view and the loading layout. showLoadState calls this first so
        // that only the newly chosen state is visible.
        rootView.hideLoadError();
        rootView.hideLoadingLayout();
    }

    public void dismissLoadingDialog() {
        try {
            // A dialog that exists but is not showing is kept and reused by the next
            // showLoadingDialogWithMessage. Exceptions are logged and swallowed.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTitleBar() {
        rootView.hideTitleBar();
    }

    public boolean isImmersionBarEnabled() {
        // onResume calls initImmersionBar whatever this returns.
        return false;
    }

    protected void initImmersionBar() {
        // Sets dark status-bar icons on a white status bar without fitting system windows;
        // onResume applies it again on every resume.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();
    }

    public void setTitleFromRes(int resId) {
        // The string is read through the overridden getResources, so it comes from the
        // default-reset configuration.
        setTitleText(getResources().getString(resId));
    }

    /**
     * 重置为默认配置，使字体大小不随系统设置变化
     */
    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults and applies it to the shared Resources,
        // which keeps font scale at 1.0 whatever the system setting. Because it runs on every
        // lookup, including framework lookups, any configuration change made elsewhere is
        // overwritten the next time resources are read.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void setTitleText(String title) {
        rootView.setTitle(title);
    }

    public void setTipText(String text) {
        rootView.setBackText(text);
    }

    public void setRightIcon(int resId, View.OnClickListener clickListener) {
        // Plain delegations to RootView, which owns the title-bar views; like every rootView call,
        // they need initRootView to have run.
        rootView.setRightImage(resId, clickListener);
    }

    public void setRightText(String text, View.OnClickListener clickListener) {
        rootView.setRightText(text, clickListener);
    }

    public void onBackClicked() {
    }
    /**
     * 全屏模式
     *
     * @param view
     */
    public void showFullScreen(View view) {

    }

    /**
     * 退出全屏模式
     */
    public void onCustomViewHidden() {

    }

    /**
     * Called by the load-error view click listener after it has hidden the error view.
     */
    public void onRetry() {
    }

    public void setupWebView(WebView webView, ProgressBar progressBar) {
        // The two fields are read by CustomChromeClient, so only the WebView passed most recently
        // gets progress and full-screen handling.
        this.progressBar = progressBar;
        this.webView = webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Together with setSupportMultipleWindows(true), this lets page scripts and target links
        // request new windows, which are routed to CustomChromeClient.onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportMultipleWindows(true);//多窗口
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);//允许从网络加载图片
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // setMixedContentMode exists only from API 21, hence the guard. On newer devices, HTTP
        // subresources on HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new CustomChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());
        webView.requestFocus();
        // Activity implements View.OnCreateContextMenuListener, so long presses on the page go to
        // this activity's onCreateContextMenu.
        webView.setOnCreateContextMenuListener(this);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are never handled inside the WebView. The URL is handed to any
                // browsable app through ACTION_VIEW, and startActivity throws
                // ActivityNotFoundException if no app matches.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    public void initWebView(WebView webView) {
        // With a null progressBar, onProgressChanged skips all progress updates.
        setupWebView(webView, null);
    }

    public void initTitleBar() {
        // initRootView calls this before the content is added. Both the back image and the empty
        // back text call onBackPressed, so an override replaces this default back handling.
        rootView.showTitleBar();
        rootView.showBackImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootView.setBackText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void dismissLoadState() {
        // Only shows the title divider line and leaves the error view and loading layout
        // unchanged.
        rootView.showTitleLine();
    }

    public void showLoadState(int status) {
         // Traced mapping: 10000 gives ERROR, 10001 NO_NETWORK, 10002 NO_DATA and 10003 SUCCESS.
         // Any other value, such as 0, leaves both views cleared by resetLoadingState.
         resetLoadingState();
        if (10000 == status) {
            rootView.showLoadError(LoadErrorView.LoadStatus.ERROR);
        } else if (10001 == status) {
            rootView.showLoadError(LoadErrorView.LoadStatus.NO_NETWORK);
        } else if (10002 == status) {
            rootView.showLoadError(LoadErrorView.LoadStatus.NO_DATA);
        }else if (10003 == status) {
            rootView.showLoadError(LoadErrorView.LoadStatus.SUCCESS);
        }
    }

    public void showLoadStateWithMessage(int status, String message) {
        // Uses the same status mapping as showLoadState but passes message to the error view. For
        // example, (10002, text) shows NO_DATA with that text.
        resetLoadingState();
        if (10000 == status) {
            rootView.showLoadErrorWithText(LoadErrorView.LoadStatus.ERROR, message);
        } else if (10001 == status) {
            rootView.showLoadErrorWithText(LoadErrorView.LoadStatus.NO_NETWORK, message);
        } else if (10002 == status) {
            rootView.showLoadErrorWithText(LoadErrorView.LoadStatus.NO_DATA, message);
        } else if (10003 == status) {
            rootView.showLoadErrorWithText(LoadErrorView.LoadStatus.SUCCESS, message);
        }
    }

    public void showLoadingDialog() {
        // An empty message still shows the dialog, just with blank loading text.
        showLoadingDialogWithMessage("");
    }

    /**
     * 显示加载的dialog
     *
     * @param message 要显示的加载内容
     */
    public void showLoadingDialogWithMessage(String message) {
        // Reuses an existing dialog and updates its text on every call. Any exception from
        // creating or showing it is logged and swallowed, so the caller gets no failure signal.
        try {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(BaseActivity.this);
            }
            loadingDialog.setLoadingText(message);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Toast makeToastFromRes(int resId) {
        // A resId of 0 returns null without any string lookup or toast.
        if (resId != 0) {
            return makeToast(getString(resId));
        } else {
            return null;
        }
    }

    protected Toast makeToast(String msg) {
        // A gravity of -1 is never applied, because only positive gravities reach setGravity.
        return makeToastWithGravity(msg, -1);
    }

    protected Toast makeToastWithGravity(String msg, int gravity) {
        // An empty or null message returns null and shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated root of R.layout.view_toast is cast to TextView, so that layout must
            // have a TextView as its root.
            TextView v = (TextView) inflate.inflate(R.layout.view_toast, null);
            v.setText(msg);
            if (toast == null) {
                toast = new Toast(getApplicationContext());
            }
            // Gravity is set on the shared toast and is never reset. After one call with a
            // positive gravity, later calls with -1 keep that position.
            if (gravity > 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(v);
            if (!TextUtils.isEmpty(msg)) {
                toast.show();
            }
            return toast;
        } else {
            return null;
        }
    }

    public void openActivity(Class<?> clz) {
        Intent intent = new Intent();
        // Explicit intent with no extras or flags, started from this activity.
        intent.setClass(this, clz);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Example: with lastClickTime at 1000, a click at 1300 (a gap of 300) is dropped, while a
        // click at 1600 (a gap of 600) runs doClick. The timestamp is taken after doClick returns
        // and is shared by every view using this listener.
        long cur = System.currentTimeMillis();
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
        // Registered before anything else and removed in onDestroy, so ActivityStack holds the
        // activity for its whole created life.
        ActivityStack.getInstance().push(this);
        handleIntent();
        context = this;
        activity = this;
        // 保持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must precede the hooks below, since they and every title or state helper use rootView.
        initRootView();
        // Hooks run in this order: initExtras, initViews, initData, initListeners, then setView
        // after everything else is ready.
        initExtras();
        initViews();
        initData();
        initListeners();
        setView();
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
     * 各控件、数据和监听都已初始化后调用，用于设置界面内容
     */
    public void setView() {
    }

    @CallSuper
    @Override
    protected void onPause() {
        // Cancels any pending toast from makeToastWithGravity and hides the soft keyboard for the
        // focused view before pausing; keyboard errors are ignored.
        if (toast != null) {
            toast.cancel();
        }
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            try {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            } catch (Exception e) {

            }

        }
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that no dialog window outlives the
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        dismissLoadingDialog();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the status-bar styling every time the activity returns to the foreground.
        initImmersionBar();
    }


    /**
     * Set by setupWebView and read by the inner client classes to toggle visibility.
     */
    private WebView webView;

    /**
     * May be null when the WebView was set up through initWebView.
     */
    private ProgressBar progressBar;

    /**
     * WebChromeClient主要辅助WebView处理Javascript对话框、网站图标、网站title、加载进度等。
     */
    private class CustomChromeClient extends WebChromeClient {
        /**
         * Non-null only between onShowCustomView and onHideCustomView, so a hide without a prior
         * show does nothing.
         */
        private View customView = null;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Keeps the default alert handling.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Restores the WebView, lets the subclass remove its full-screen view through
            // onCustomViewHidden, clears the reference, then returns to portrait.
            if (this.customView != null) {
                webView.setVisibility(View.VISIBLE);
                onCustomViewHidden();
                customView = null;
                exitFullScreenPortrait();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The WebView is hidden and the full-screen view is only passed to showFullScreen.
            // Because the base showFullScreen is empty, the view is not displayed unless a
            // subclass adds it to the layout.
            webView.setVisibility(View.GONE);
            showFullScreen(view);
            customView = view;
            enterFullScreenLandscape();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // No new WebView is created; the link under the last hit test is loaded into the same
            // view and true is returned.
            view.loadUrl(view.getHitTestResult().getExtra());
            return true;
        }


        /**
         * onProgressChanged(WebView view, int newProgress)报告当前的加载进度，开发者可以根据当前的加载进度，改变当前的进度条进度等，可以在这个回调中增加进度条变化代码：
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                // Example: progress 30 makes the bar visible again if it was INVISIBLE and sets it
                // to 30, while 100 hides it. Only INVISIBLE is checked, so a bar set to GONE stays
                // gone.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

            }
        }
    }

    /**
     * WebViewClient主要帮助WebView处理各种通知事件，比如：onLoadResource等。
     */

    private class CustomWebViewClient extends WebViewClient {
        /**
         * 对网页中超链接按钮的响应。
         * 当按下某个连接时WebViewClient会调用这个方法。
         * 如果方法返回值是true，
         * 控制权不会交给WebView处理，而是自己处理。
         * 如果返回值是false，控制权交给WebView。
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are opened in the dialer instead of being loaded. With "tel:12345" there
            // is no '/', so lastIndexOf returns -1 and substring(0) passes the whole string as the
            // dial URI.
            if (url.startsWith("tel:")) {
                String phone = url.substring(url.lastIndexOf("/") + 1);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse(phone));
                startActivity(dialIntent);
                return true;
            }
            // Any other URL takes the default result and is loaded by the WebView itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * onPageFinished(WebView view, String url)在页面加载结束时调用。
         *
         * @param view
         * @param url
         */
        @Override
        @SuppressLint({"JavascriptInterface", "NewApi"})
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            // Every button and the back key call handler.cancel, and proceed is never called, so
            // pages with certificate errors never load. A new dialog is shown for each error.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setMessage("ssl证书验证失败");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Acts only on ACTION_UP, so the key-down and key-up pair cancels the handler
                    // and dismisses the dialog once.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }


    }

}
