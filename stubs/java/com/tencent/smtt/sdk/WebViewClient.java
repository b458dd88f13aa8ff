package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's WebViewClient: the page navigation handler, as Android's.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
