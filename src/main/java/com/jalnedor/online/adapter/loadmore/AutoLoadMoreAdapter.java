package com.jalnedor.online.adapter.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 类功能:
 * 列表自动加载更多适配器
 * 使用{@link OnLoadMoreScrollListener} , 监听当前列表滚动状态,当处于滚动停止状态时, 且已到列表底部, 触发加载更多事件
 * 列表有3种状态: <br/>
 * 1. 加载中 2. 加载完成 3. 加载失败
 *
 * <p>
 * 默认为 'Loading' 状态<br/>
 * 当服务端没有更多数据时, 通过{@link AutoLoadMoreAdapter#showLoadFinished()}显示 'Load finished' 状态<br/>
 * 当请求失败时, 通过{@link AutoLoadMoreAdapter#showLoadFailed()} 显示 'Load failed' 状态<br/>
 * </p>
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 显示文案: 隐藏状态
     */
    private static final int TYPE_HIDDEN = Integer.MAX_VALUE - 4;
    /**
     * 显示文案: 加载中
     */
    private static final int TYPE_LOADING = Integer.MAX_VALUE - 3;
    /**
     * 显示文案: 加载完成
     */
    private static final int TYPE_LOAD_FINISH = Integer.MAX_VALUE - 2;
    /**
     * 显示文案: 加载失败
     */
    private static final int TYPE_LOAD_FAILED = Integer.MAX_VALUE - 1;
    private final LayoutInflater inflater;
    /**
     * 当前底部显示的视图类型,默认为加载更多状态
     */
    private int footerType = TYPE_LOADING;

    /**
     * 是否为加载失败状态
     */
    private boolean loadFailed = false;

    /**
     * 真正的数据适配器
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * 是否正在加载更多
     */
    private boolean loading = false;
    /**
     * footer是否隐藏
     */
    private boolean footerDisabled = false;
    /**
     * 加载是否完成, 默认为否
     */
    private boolean loadFinished = false;
    /**
     * 加载更多监听器
     */
    private LoadMoreListener loadMoreListener;
    /**
     * 列表滚动监听器
     */
    private OnLoadMoreScrollListener scrollListener;
    /**
     * footer显示配置
     */
    private LoadMoreConfig loadMoreConfig;

    /**
     * The scroll listener is built once here and added to the RecyclerView in
     * onAttachedToRecyclerView. The default config is also built here, so
     * LoadMoreConfig.setDefault* must be called before the adapter is constructed to take effect.
     */
    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        this.inflater = LayoutInflater.from(context);

        scrollListener = new OnLoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // Any one of these flags blocks the callback, so onLoadMore fires at most once
                // until showLoadFinished, showLoadFailed, showLoading or resetState changes the
                // state.
                if (!footerDisabled && !loading && !loadFinished && !loadFailed) {
                    if (null != loadMoreListener) {
                        showLoading();

                        //回调接口通知可以加载更多
                        loadMoreListener.onLoadMore();
                        // showLoading clears loading, so loading is set back to true only after
                        // it. Swapping the order would let the next idle scroll fire a second
                        // request.
                        loading = true;
                    }
                }
            }
        };

        //初始化使用默认配置
        loadMoreConfig = LoadMoreConfig.builder().build();
    }

    /**
     * 生成并显示为失败状态的视图<br/>
     * 默认显示view: R.layout.auto_loadmore_load_failed
     * @see LoadMoreConfig
     * @see LoadMoreConfig#setDefaultFailedLayout(int)
     * @return ViewHolder
     */
    private LoadMoreViewHolder createFailedHolder() {
        // Each holder gets a view of its own: a footer changed to its own type is animated by a
        // second holder while the first is still attached.
        return new LoadMoreViewHolder(inflate(loadMoreConfig.failedLayout));
    }
    /**
     * 生成并显示为加载中状态的视图<br/>
     * 默认显示view: R.layout.auto_loadmore_loading
     * @see LoadMoreConfig
     * @see LoadMoreConfig#setDefaultLoadingLayout(int)
     * @return ViewHolder
     */
    private LoadMoreViewHolder createLoadingHolder() {
        return new LoadMoreViewHolder(inflate(loadMoreConfig.loadingLayout));
    }
    /**
     * 生成并显示为加载完成状态的视图<br/>
     * 默认显示view: R.layout.auto_loadmore_load_finish
     * @see LoadMoreConfig
     * @see LoadMoreConfig#setDefaultFinishLayout(int)
     * @return ViewHolder
     */
    private LoadMoreViewHolder createFinishHolder() {
        return new LoadMoreViewHolder(inflate(loadMoreConfig.finishLayout));
    }

    private View inflate(@LayoutRes int layoutRes) {
        // Inflating without a parent drops the root layout params from XML. The footer gets
        // MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height here instead.
        View view = inflater.inflate(layoutRes, null);
        //设置底部视图宽度充满屏幕
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        view.setLayoutParams(lp);
        return view;
    }
    /**
     * Removes the footer row, so the count drops by one and the whole list is refreshed.
     * resetState or showLoading bring the row back.
     */
    public void hideFooter() {
        footerType = TYPE_HIDDEN;
        footerDisabled = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer unless it is disabled. Example: 10 data items give 11 rows,
        // with the footer at position 10.
        return wrappedAdapter.getItemCount() + (footerDisabled ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is the footer. Every other position maps one to one onto the wrapped
        // adapter, because the footer comes after all data.
        if (position == getItemCount() - 1 && !footerDisabled) {
            return footerType;
        }

        return wrappedAdapter.getItemViewType(position);
    }

    /**
     * 重置为初始状态
     */
    public void resetState() {
        // The flags are cleared and footerType goes back to loading. Nothing is notified, so the
        // caller must refresh the list itself.
        footerType = TYPE_LOADING;
        footerDisabled = false;
        loading = false;
        loadFailed = false;
        loadFinished = false;
    }

    /**
     * 配置footer显示样式
     * @see LoadMoreConfig.LoadMoreConfigBuilder#setLoadingLayout(int)
     * @see LoadMoreConfig.LoadMoreConfigBuilder#setFinishLayout(int) 
     * @see LoadMoreConfig.LoadMoreConfigBuilder#setFailedLayout(int) 
     */
    public void setLoadMoreConfig(LoadMoreConfig loadMoreConfig) {
        // Only footers not yet inflated pick up the new layouts. Footer holders already made keep
        // their old layout.
        this.loadMoreConfig = loadMoreConfig;
    }

    /**
     * 设置为加载完成状态<br/>
     * <p>
     * 当服务端没有更多数据时, 请调用该方法设置 <br/>
     * 提示用户已经加载到底部
     * </p>
     */
    public void showLoadFinished() {
        // loadFinished stops the scroll listener from requesting more until showLoading or
        // resetState clears it.
        footerType = TYPE_LOAD_FINISH;
        loadFailed = false;
        loadFinished = true;
        loading = false;

        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the footer returns 3 and fills a whole row.
                    if (position == getItemCount() - 1 && !footerDisabled) {
                        //底部视图占满一排
                        return gridLayoutManager.getSpanCount();
                    }

                    // Data positions use the original lookup, or span 1 when there is none.
                    return originalSpanSizeLookup != null ? originalSpanSizeLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());

        } else if (manager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            //底部视图占满一排处理: 见onViewAttachedToWindow
        }

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_FAILED) {
            // The listener goes on this holder's failed view. Retrying calls showLoading, which
            // clears loading, so loading is set to true afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != loadMoreListener) {
                        //回调重试接口, 显示为加载中状态.
                        loadMoreListener.onRetry();
                        showLoading();
                        loading = true;
                    }
                }
            });
        } else if (holder.getItemViewType() == TYPE_LOADING) {
            // With no data rows the count is 1, and the loading footer is hidden rather than shown
            // alone.
            if (getItemCount() > 1) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }

        //类型不是footer类型则绑定数据，否则不需要绑定
        if (!isFooterType(holder.getItemViewType())) {
            // Footer rows are never passed to the wrapped adapter. Data positions need no offset
            // because the footer is last.
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are built from the configured footer layouts. Any other type is created by
        // the wrapped adapter.
        if (viewType == TYPE_LOAD_FINISH) {
            return createFinishHolder();
        } else if (viewType == TYPE_LOADING) {
            return createLoadingHolder();
        } else if (viewType == TYPE_LOAD_FAILED) {
            return createFailedHolder();
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        //设置瀑布流底部视图占满一排
        if(footerDisabled) return;
        // Staggered grids have no span lookup, so the last row is made full span when it is
        // attached.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
    /**
     * 设置为加载失败状态<br/>
     * <p>
     * 当请求数据接口失败时, 回调该方法,显示加载失败Footer.</br>
     * 需显示的footer视图可配置,默认为R.layout.auto_loadmore_load_failed
     * </p>
     *
     * @see LoadMoreConfig#setDefaultFailedLayout(int)
     */
    public void showLoadFailed() {
        // loadFailed blocks automatic loading. Only a tap on the failed footer, showLoading or
        // resetState clears it.
        footerType = TYPE_LOAD_FAILED;
        loadFailed = true;
        loadFinished = false;
        loading = false;

        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 设置为加载中状态<br/>
     * <p>
     * 当列表初始化请求接口 通过该方法显示加载中页面,
     * 需显示的footer视图可配置,默认为R.layout.auto_loadmore_loading
     * </p>
     *
     * @see LoadMoreConfig#setDefaultLoadingLayout(int)
     */
    public void showLoading() {
        // This also clears footerDisabled, so it brings back a footer removed by hideFooter.
        // loading ends up false here; callers that start a request set it to true afterwards.
        footerType = TYPE_LOADING;
        footerDisabled = false;
        loadFailed = false;
        loadFinished = false;
        loading = false;

        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 加载更多事件监听器
     */
    public void setOnLoadListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 判断类型是不是footer类型
     * 
     * @param type
     * @return 是否
     */
    private boolean isFooterType(int type) {
        return type == TYPE_HIDDEN
                || type == TYPE_LOAD_FAILED
                || type == TYPE_LOAD_FINISH
                || type == TYPE_LOADING;
    }

    /**
     * 加载更多回调逻辑
     */
    public interface LoadMoreListener {
        /**
         * 当触发加载更多时会回调
         */
        void onLoadMore();

        /**
         * 当加载失败时,触发重试 事件监听
         */
        void onRetry();
    }

    /**
     * footer ViewHolder
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LoadMoreViewHolder(View view) {
            super(view);
        }

    }

}
