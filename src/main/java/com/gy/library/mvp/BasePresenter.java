package com.gy.library.mvp;

/**
 * MVP 中 Presenter 层的基础接口
 */
public interface BasePresenter {
}
