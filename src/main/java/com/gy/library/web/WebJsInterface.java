/*
 * Contract between a WebView page and its host Activity for opening native pages and passing
 * results back.
 */
package com.gy.library.web;

import android.content.Intent;

/**
 * 注入 WebView 的 JS 桥接对象：网页通过 openPage 打开原生页面，
 * 宿主 Activity 把页面返回结果转交给 onActivityResult
 */
public interface WebJsInterface {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openPage(String params);
}
