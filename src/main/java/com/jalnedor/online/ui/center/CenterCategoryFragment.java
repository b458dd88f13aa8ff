/*
 * Hosts one material category as a horizontal strip of its subcategories above one child list
 * fragment chosen by the category's type. onCreate copies the category and its children from the
 * arguments. initData finds the strip view, which showChildFragment (run from initExtras) needs in
 * order to show or hide it. Taps on the strip and any value passed to onResult are forwarded to
 * the child when it implements ObjectCallback, and the child lists here reload with it.
 */
package com.jalnedor.online.ui.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.center.MaterialCategoryAdapter;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.MaterialType;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材分类标签
 */
public class CenterCategoryFragment extends BaseFragment implements ObjectCallback {

    private static final String ARG_BEAN = "param_bean";

    private MaterialCategoryBean categoryBean;
    private List<MaterialCategoryBean> categoryList = new ArrayList<>();
    /**
     * Built at construction around categoryList, the same list that onCreate fills later from the
     * category's children.
     */
    private MaterialCategoryAdapter categoryAdapter = new MaterialCategoryAdapter(categoryList);

    private Fragment childFragment;
    private RecyclerView typeRecyclerView;

    public static CenterCategoryFragment newInstance(MaterialCategoryBean bean) {
        CenterCategoryFragment fragment = new CenterCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    private void showChildFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MaterialCategoryBean bean = categoryBean;
        // bean still points at categoryBean here, so this sets the argument object's own id to
        // "0". With no subcategories, that is the bean the child receives.
        bean.id = "0";
        // With subcategories, the first one goes to the child instead and the strip is shown. An
        // empty list hides the strip, since there is nothing to pick.
        if (!categoryList.isEmpty()) {
            bean = categoryList.get(0);
            typeRecyclerView.setVisibility(View.VISIBLE);
        } else {
            typeRecyclerView.setVisibility(View.GONE);
        }

        // The parent's type code, not the chosen subcategory's, decides which list fragment to
        // build.
        if (categoryBean.type == MaterialType.Article.getType()) {
            childFragment = CourseCenterArticleFragment.newInstance(bean);
        } else if (categoryBean.type == MaterialType.Video.getType()) {
            childFragment = CourseCenterVideoFragment.newInstance(bean);
        } else if (categoryBean.type == MaterialType.Poster.getType()) {
            childFragment = CenterPosterFragment.newInstance(bean);
        } else if (categoryBean.type == MaterialType.Poster_1.getType()) {
            childFragment = CenterXiaoeTechFragment.newInstance(bean);
        }

        // After a restore the child manager already holds a fragment in the container. It is
        // reused so a second child is not stacked on top, and the instance built above is dropped.
        Fragment restored = fm.findFragmentById(R.id.fl_child_container);
        if (restored != null) {
            childFragment = restored;
            return;
        }
        ft.add(R.id.fl_child_container, childFragment);
        // Committing now attaches the child before initExtras returns, so strip taps can reach it
        // at once. Allowing state loss keeps the commit from throwing if state was already saved.
        ft.commitNowAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void setupRecyclerView() {
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        typeRecyclerView.setAdapter(categoryAdapter);
        // The adapter reports the tapped position as an Integer, which indexes categoryList. The
        // subcategory found there is handed to the child through onResult.
        categoryAdapter.setPositionListener(new ValueCallback() {
            @Override
            public void invoke(Object value) {
                Integer index = (Integer) value;
                MaterialCategoryBean bean = categoryList.get(index);
                if (bean != null) {
                    if (childFragment instanceof ObjectCallback) {
                        ((ObjectCallback) childFragment).onResult(bean);
                    }
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_category, container, false);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        rootView.hideTitleBar();
        typeRecyclerView = rootView.findViewById(R.id.vp_category_type);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        setupRecyclerView();
        showChildFragment();
    }

    @Override
    public void onResult(Object value) {
        if (childFragment instanceof ObjectCallback) {
            ((ObjectCallback) childFragment).onResult(value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryBean = (MaterialCategoryBean) getArguments().getSerializable(ARG_BEAN);
            if (categoryBean != null) {
                // A null children list leaves categoryList empty, so showChildFragment hides the
                // strip and passes the parent category itself.
                if (categoryBean.children != null) {
                    categoryList.addAll(categoryBean.children);
                }
            }
        }
    }
}
