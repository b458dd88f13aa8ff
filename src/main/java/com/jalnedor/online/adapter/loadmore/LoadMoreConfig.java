/*
 * Holds the three footer layout ids that AutoLoadMoreAdapter inflates for its loading, finished
 * and failed states. Process-wide defaults live in static fields that the setters can replace. A
 * builder collects per-config ids, and the private constructor copies each one, falling back to
 * the current default whenever the builder holds 0. Because the ids are copied as ints, changing a
 * default later affects only configs built afterwards.
 */
package com.jalnedor.online.adapter.loadmore;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.jalnedor.online.R;

/**
 * 类功能:
 * 配置<br/>
 * @see AutoLoadMoreAdapter 使用该类规定的footer样式
 */
public class LoadMoreConfig {
    /**
     * 加载中时 显示的footer样式
     */
    @LayoutRes int loadingLayout;
    /**
     * 加载完成时 显示的footer样式
     */
    @LayoutRes int finishLayout;
    /**
     * 加载失败时 显示的footer样式
     */
    @LayoutRes int failedLayout;

    /**
     * 默认显示 '加载中' footer
     */
    @LayoutRes
    private static int defaultLoadingLayout = R.layout.auto_loadmore_loading;
    /**
     * 默认显示 '加载完成' footer
     */
    @LayoutRes
    private static int defaultFinishLayout = R.layout.auto_loadmore_load_finish;
    /**
     * 默认显示 '加载失败' footer
     */
    @LayoutRes
    private static int defaultFailedLayout = R.layout.auto_loadmore_load_failed;

    /**
     * Seeds a builder with the defaults as they stand at this call, so a config built without
     * setters carries those ids even if the defaults change before build.
     */
    static LoadMoreConfigBuilder builder() {
        LoadMoreConfigBuilder loadMoreConfigBuilder = new LoadMoreConfigBuilder();
        //指定为默认值
        loadMoreConfigBuilder.finishLayout = defaultFinishLayout;
        loadMoreConfigBuilder.loadingLayout = defaultLoadingLayout;
        loadMoreConfigBuilder.failedLayout = defaultFailedLayout;

        return loadMoreConfigBuilder;
    }

    /**
     * Affects only configs built after this call; configs already held by adapters keep the ids
     * they copied.
     */
    public static void setDefaultFailedLayout(@LayoutRes int defaultFailedLayout) {
        LoadMoreConfig.defaultFailedLayout = defaultFailedLayout;
    }

    public static void setDefaultFinishLayout(@LayoutRes int defaultFinishLayout) {
        LoadMoreConfig.defaultFinishLayout = defaultFinishLayout;
    }
    public static void setDefaultLoadingLayout(@LayoutRes int defaultLoadingLayout) {
        LoadMoreConfig.defaultLoadingLayout = defaultLoadingLayout;
    }

    private LoadMoreConfig(@NonNull LoadMoreConfigBuilder loadMoreConfigBuilder) {
        // A builder id of 0 counts as unset. For example, new
        // LoadMoreConfigBuilder().setFailedLayout(x).build() keeps x for failed and takes the
        // current defaults for loading and finished.
        if (loadMoreConfigBuilder.loadingLayout != 0) {
            this.loadingLayout = loadMoreConfigBuilder.loadingLayout;
        } else {
            this.loadingLayout = defaultLoadingLayout;
        }

        if (loadMoreConfigBuilder.failedLayout != 0) {
            this.failedLayout = loadMoreConfigBuilder.failedLayout;
        } else {
            this.failedLayout = defaultFailedLayout;
        }

        if (loadMoreConfigBuilder.finishLayout != 0) {
            this.finishLayout = loadMoreConfigBuilder.finishLayout;
        } else {
            this.finishLayout = defaultFinishLayout;
        }

    }

    public static class LoadMoreConfigBuilder {
        private int loadingLayout;
        private int finishLayout;
        private int failedLayout;

        public LoadMoreConfig build() {
            return new LoadMoreConfig(this);
        }

        public LoadMoreConfigBuilder setFailedLayout(@LayoutRes int layoutId) {
            this.failedLayout = layoutId;
            return this;
        }

        public LoadMoreConfigBuilder setFinishLayout(@LayoutRes int layoutId) {
            this.finishLayout = layoutId;
            return this;
        }

        public LoadMoreConfigBuilder setLoadingLayout(@LayoutRes int layoutId) {
            this.loadingLayout = layoutId;
            return this;
        }
    }


}
