package com.gy.library.mvp;

/**
 * MVP 中 View 层的基础接口
 *
 * @param <P> 对应的 Presenter
 */
public interface BaseView<P> {
}
