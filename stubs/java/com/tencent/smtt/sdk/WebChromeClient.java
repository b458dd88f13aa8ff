package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's WebChromeClient: the browser chrome handler, as Android's.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
