/*
 * Base for a paged list screen with a PullDownView for refresh, an AutoLoadMoreAdapter footer that
 * wraps the subclass adapter, and an empty-state view. Every load goes through loadData, which
 * passes a page size and a cursor to the subclass's ContentLoader. The callback merges the page
 * into dataList and stores the next cursor in maxId, then showLoadResult chooses between the list
 * and the empty view and sets the footer state. The first load starts from onCreateView, pull-down
 * and the empty view's reload start again from cursor "0", and the footer's load-more and retry
 * continue from maxId.
 */
package com.jalnedor.online.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.util.DensityUtils3;
import com.gy.library.ui.BaseFragment;
import com.gy.library.widget.PullDownView;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.loadmore.AutoLoadMoreAdapter;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.view.GuideCommonView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 列表加载页面的基类，主要功能：
 * 1, 下拉刷新
 * 2, 上滑加载
 * 3, 缺省页面提示
 *
 * @param <T> 要加载的列表数据Bean类型
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Also marks the last page: a page with fewer rows than this ends load-more. For example, 7
     * rows back makes the footer show finished, while 10 rows leave it open for the next page.
     */
    public static final int PAGE_SIZE = 10; // 页大小（每页行数）

    /**
     * Created once in initData and handed to createAdapter, so the adapter shows this same list.
     * It is cleared and appended in place and never replaced.
     */
    protected List<T> dataList; // 数据源
    protected PullDownView pullDownView; // 下拉刷新控件
    protected RecyclerView recyclerView; // 内容显示控件
    protected GuideCommonView emptyView; // 空提示页
    protected AutoLoadMoreAdapter loadMoreAdapter; // 加载更多适配器
    protected BaseQuickAdapter adapter; // 适配器，用于将数据转化为界面呈现数据
    /**
     * Paging cursor sent with the next load-more. "0" is the start cursor, also used by every
     * refresh, and "-1" means the last reply had no maxId, so no further page is offered.
     */
    private String maxId = "0";

    /**
     * 空页面提示信息类型（GuideCommonView）
     */
    protected Object getEmptyPrompt() {
        // 默认为无数据提示语
        return GuideCommonView.PromptInfo.forText(R.string.empty_default_prompt);
    }

    public abstract BaseQuickAdapter createAdapter(List<T> dataList);

    /**
     * May return null, in which case loadData still updates the views but sends no request.
     */
    public abstract ContentLoader getDataProvider();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_base_list, viewGroup, false);
    }

    @Override
    public void initData() {
        super.initData();
        dataList = new ArrayList<>();
        adapter = createAdapter(dataList);
        // The subclass adapter is wrapped here, and initContent puts this wrapper, not adapter, on
        // the RecyclerView.
        loadMoreAdapter = new AutoLoadMoreAdapter(context, adapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        pullDownView = rootView.findViewById(R.id.pulldownview);
        emptyView = rootView.findViewById(R.id.guideCommonView);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        rootView.hideTitleBar();
    }

    @Override
    public void setView() {
        super.setView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both load-more and retry continue from the current maxId without clearing the list.
        loadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, true);
            }

            @Override
            public void onRetry() {
                loadData(false, true);
            }
        });

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                loadData(true, false);
            }
        });

        emptyView.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户点击,重新加载
                loadData(true, false);
            }
        });
    }

    @Override
    public void initContent() {
        super.initContent();
        if (null != loadMoreAdapter) {
            recyclerView.setAdapter(loadMoreAdapter);

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // loadData uses loadMoreAdapter, pullDownView and the views, so initData and initViews
        // must have run before this line.
        loadData(true, false);
        return view;
    }

    // 显示加载结果
    private void showLoadResult(List<T> itemList, Exception e) {
        loadMoreAdapter.resetState();
        pullDownView.refreshComplete(new Date());
        // itemCount counts only the page just returned (0 on error), while the empty check below
        // looks at the whole dataList.
        int itemCount = 0;
        if (itemList != null) {
            itemCount = itemList.size();
        }
        if (null == dataList || 0 == dataList.size()) { // 整个列表无数据, 显示提示信息
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The empty state picks its cause in this order: no network, then a load error, else
            // the subclass prompt, which may be a PromptInfo or an Integer state code; any other
            // type adds nothing.
            if (!DensityUtils3.isNetworkConnected(getActivity())) {
                emptyView.showState(-1);
            } else if (null != e) {
                emptyView.showState(-3);
            } else {
                if (getEmptyPrompt() instanceof GuideCommonView.PromptInfo) {
                    emptyView.showPromptInfo(((GuideCommonView.PromptInfo) getEmptyPrompt()));
                } else if (getEmptyPrompt() instanceof Integer) {
                    emptyView.showState((Integer) getEmptyPrompt());
                }
            }
        } else { // 有数据
            String msg = itemCount + "";
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadMoreAdapter.resetState();
            // With rows already on screen, an error only marks the footer failed so the user can
            // retry, and the rows stay.
            if (null != e) {
                msg = e.getMessage();
                loadMoreAdapter.showLoadFailed();
            } else if (itemCount < BaseListFragment.PAGE_SIZE || maxId.equals("-1")) {
                loadMoreAdapter.showLoadFinished();
            }
        }
    }

    /**
     * 界面首次显示时会loadData()一次
     * 刷新和加载更多也调用loadData()
     *
     * @param cleanList 是否清空列表重新加载
     * @param hasMore   是否加载下一页
     */
    public void loadData(final boolean cleanList, final boolean hasMore) {
        if (cleanList) { // 刷新
            loadMoreAdapter.resetState();
        }
        if (hasMore) {  // 加载下一页
            pullDownView.refreshComplete(new Date());
        }
        // While a load runs with no rows yet, the empty view shows a loading state, which is
        // replaced by the offline state when there is no network.
        if (null == dataList || 0 == dataList.size()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showState(-2);
            loadMoreAdapter.resetState();

            if (!DensityUtils3.isNetworkConnected(getActivity())) {
                emptyView.showState(-1);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // Without a network no request is sent: a load-more marks the footer failed so retry is
        // offered, and a refresh only resets it.
        if (!DensityUtils3.isNetworkConnected(getActivity())) { // 没有网络连接
            pullDownView.refreshComplete(new Date());
            if (hasMore) { // 上滑加载
                loadMoreAdapter.showLoadFailed();
            } else {
                loadMoreAdapter.resetState();
            }
            return;
        }

        String nextId = maxId;
        // A refresh always asks from the start cursor, but dataList is cleared only when the reply
        // arrives, so the old rows stay visible until then.
        if (cleanList) { // 刷新操作
            nextId = "0";
        }
        ContentLoader contentLoader = getDataProvider();
        if(null != contentLoader) {
            contentLoader.load(PAGE_SIZE, nextId, new DataCallback() {
                @Override
                public void onError(Exception e) {
                    loadMoreAdapter.resetState();
                    pullDownView.refreshComplete(new Date());
                    showLoadResult(null, e);
                }

                @Override
                public void onData(Object obj) {
                    List<T> newDatas = null;
                    Exception error = null;
                    try {
                        // Only a Map reply is read, with "dataList" and "maxId" entries. Any other
                        // object leaves the list and cursor as they were and reaches
                        // showLoadResult as an empty page.
                        if (obj instanceof Map) {
                            newDatas = (List<T>) ((Map) obj).get("dataList");
                            if (cleanList) {
                                dataList.clear();
                            }
                            if(null != newDatas) {
                                dataList.addAll(newDatas);
                            }
                            // A response without "maxId" leaves no cursor for a next page, so it
                            // is taken as the last page.
                            String newMaxId = (String) ((Map) obj).get("maxId");
                            maxId = null != newMaxId ? newMaxId : "-1";
                        }
                    } catch (Exception e) {
                        error = e;
                        e.printStackTrace();
                    } finally {
                        // Runs on success and on failure so the spinner and footer always settle.
                        // The notify goes to the wrapper because that is the adapter the
                        // RecyclerView holds.
                        showLoadResult(newDatas, error);
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
