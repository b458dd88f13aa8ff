/*
 * Hosts one web page inside the app. parseIntent reads the title and the address. initViews binds
 * the WebView and the full-screen container and registers a WebJsBridge under the bridge name.
 * setView shows the title and loads the page. The bridge also receives the results of native
 * screens, and the back key walks the page history before it leaves the screen.
 */
package com.jalnedor.online.ui.backui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.gy.library.ui.BaseActivity;
import com.gy.library.web.WebJsInterface;
import com.jalnedor.online.R;
import com.jalnedor.online.webpay.WebJsBridge;

/**
 * H5 页面：extra "title" 为标题，"skip" 为页面地址。
 * 页面通过 JS 对象 {@link #JS_BRIDGE_NAME} 调用 openPage 打开原生功能，原生页面的返回结果转交给该对象。
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "skip";
    public static final String JS_BRIDGE_NAME = "android";

    private WebView webView;
    private FrameLayout fullScreenContainer;
    private WebJsInterface jsBridge;
    private String title;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void initViews() {
        super.initViews();
        webView = findViewById(R.id.web_view);
        fullScreenContainer = findViewById(R.id.fl_full_screen);
        // setupWebView comes from the base class and is handed the progress bar.
        setupWebView(webView, (ProgressBar) findViewById(R.id.progress_bar));
        jsBridge = new WebJsBridge(this);
        // Page scripts see the bridge as a global object named by JS_BRIDGE_NAME.
        webView.addJavascriptInterface(jsBridge, JS_BRIDGE_NAME);
    }

    @Override
    public void setView() {
        super.setView();
        // A missing title shows as empty text rather than the word null.
        setTitleText(title == null ? "" : title);
        // Without an address nothing is loaded, and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void reloadPage() {
        webView.reload();
    }

    /**
     * 清除缓存和历史记录，返回键不再回到之前的页面
     */
    public void clearWebCache() {
        // Passing true also deletes the cache files on disk, not only the copy in memory.
        webView.clearCache(true);
        webView.clearHistory();
    }

    @Override
    public void showFullScreen(View view) {
        // The view handed in covers the page inside fl_full_screen until onCustomViewHidden
        // empties the container again.
        fullScreenContainer.addView(view);
        fullScreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCustomViewHidden() {
        fullScreenContainer.removeAllViews();
        fullScreenContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge receives every result whatever the request code, so it has to match results
        // to the screens it opened itself.
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only when there is no earlier page does it
        // close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The bridge is removed before destroy, so page scripts can no longer call into an
            // activity that is going away.
            webView.removeJavascriptInterface(JS_BRIDGE_NAME);
            webView.destroy();
        }
        super.onDestroy();
    }
}
