/*
 * Shows a tab strip over a view pager with one page per course classification, fetched from
 * OnlineApi for the category type in the arguments. onCreate reads the category type and classify
 * id, initViews creates the empty lists and a HomeSortAdapter backed by sortItems, and initData
 * looks up the strip and the pager. initExtras then requests the classifications and, on success,
 * fills sortItems, attaches the adapter and selects the tab whose id equals classifyId. The later
 * steps rely on the lists and views from the earlier steps existing before the response arrives. A
 * failed request or a code other than success shows the message in a toast.
 */
package com.jalnedor.online.ui.home.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.adapter.home.HomeSortAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    public static final String ARG_CATEGORY_TYPE = "category_type";
    public static final String ARG_CLASSIFY_ID = "classify_id";
    protected String classifyId;
    private String categoryType;
    private OnlineApi categoryService;
    private List<HomeBean.HomeCourseClassify> classifyList;
    private HomeSortAdapter sortAdapter;
    private List<HomeSortAdapter.SortTabItem> sortItems;
    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;

    /**
     * Both values go into the arguments, and onCreate reads them back.
     */
    public static com.jalnedor.online.ui.home.category.CategoryFragment newInstance(String categoryType,String classifyId) {
        com.jalnedor.online.ui.home.category.CategoryFragment fragment = new com.jalnedor.online.ui.home.category.CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_TYPE, categoryType);
        args.putString(ARG_CLASSIFY_ID, classifyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();

        classifyList = new ArrayList<>();
        sortItems = new ArrayList<>();
        // The adapter keeps a reference to sortItems, so tabs added to that list later become its
        // pages.
        sortAdapter = new HomeSortAdapter(getChildFragmentManager(), sortItems);
    }

    @Override
    public void initData() {
        super.initData();

        tabStrip = rootView.findViewById(R.id.tab_container);
        viewPager = rootView.findViewById(R.id.vp_content);
    }

    @Override
    public void initExtras() {
        super.initExtras();

        hideTitleBar();

        if (categoryService == null) {
            categoryService = new OnlineApi();
        }
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showLoadingDialog();
        categoryService.fetchHomeCourseClassifies(categoryType, new ResponseCallback<BaseResponse<List<HomeBean.HomeCourseClassify>>>() {
            @Override
            public void onResponse(BaseResponse<List<HomeBean.HomeCourseClassify>> response) {
                dismissLoadingDialog();
                // Only CODE_SUCCESS counts as success; a success with null data does nothing
                // further, and the pager then gets no adapter.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    if (response.data != null) {
                        classifyList.clear();
                        classifyList.addAll(response.data);

                        // Falls back to the first tab when no id matches. Because the loop keeps
                        // overwriting, the last match wins: with ids "3", "5", "5" and classifyId
                        // "5", position 2 is selected.
                        int defaultPosition = 0;
                        HomeBean.HomeCourseClassify item;
                        for (int i = 0; i < classifyList.size(); i++) {
                            item = classifyList.get(i);

                            sortItems.add(new HomeSortAdapter.SortTabItem(item.name, item.id, categoryType));

                            if (TextUtils.equals(item.id, classifyId)) {
                                defaultPosition = i;
                            }
                        }

                        // The adapter is set before the strip is bound and before setCurrentItem,
                        // so both act on a pager that already holds its pages.
                        viewPager.setAdapter(sortAdapter);
                        tabStrip.setViewPager(viewPager);
                        viewPager.setCurrentItem(defaultPosition);
                        tabStrip.setTabs(sortItems);
                    }
                } else {
                    ToastUtil.showLongToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, errMsg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either value may stay null when the argument is missing; TextUtils.equals above then
        // matches only an item whose id is also null.
        if (getArguments() != null) {
            categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
            classifyId = getArguments().getString(ARG_CLASSIFY_ID);
        }
    }
}
