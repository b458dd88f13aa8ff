/*
 * Lists the gifts that come with one course in a two-column grid. newInstance stores the course as
 * a serializable argument, initViews copies its gift items into gifts, and initData builds the
 * grid on that same list object. The list is the only state shared between the fragment and its
 * adapter, so refilling it changes what the grid shows.
 */
package com.jalnedor.online.ui.course.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情 --赠送礼物：购买课程附赠的礼品
 */
public class CourseGiftFragment extends BaseFragment {
    /**
     * Final and handed to GiftAdapter as its data, so it is refilled in place and never replaced.
     */
    private final List<CourseListBean.CourseGift> gifts = new ArrayList<>();

    public static CourseGiftFragment newInstance(CourseListBean.CourseItemBean courseInfo) {
        Bundle args = new Bundle();
        // The course travels under the key courseInfo, which initViews reads back.
        args.putSerializable("courseInfo", courseInfo);
        CourseGiftFragment fragment = new CourseGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_gift, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            CourseListBean.CourseItemBean courseInfo = (CourseListBean.CourseItemBean) bundle.getSerializable("courseInfo");
            // With no course, or a course without gift items, gifts stays empty and the grid shows
            // nothing.
            if (courseInfo != null && courseInfo.courseGiftItems != null) {
                // Clearing first keeps a repeated initViews from listing each gift twice.
                gifts.clear();
                gifts.addAll(courseInfo.courseGiftItems);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        RecyclerView giftRecycler = rootView.findViewById(R.id.rv_gift_list);
        // Two columns filled row by row: five gifts take three rows, and the last row has one
        // tile.
        giftRecycler.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        giftRecycler.setAdapter(new GiftAdapter(gifts));
    }

    @Override
    public void initExtras() {
        super.initExtras();
        hideTitleBar();
    }

    /**
     * Static, so it holds no reference to the fragment; it takes its context from
     * BaseQuickAdapter's mContext.
     */
    private static class GiftAdapter extends BaseQuickAdapter<CourseListBean.CourseGift, BaseViewHolder> {

        GiftAdapter(List<CourseListBean.CourseGift> data) {
            super(R.layout.layout_check_gift_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseListBean.CourseGift item) {
            // Each cover is drawn with rounded corners of radius 4, and the gift name is set below
            // it.
            ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) helper.getView(R.id.iv_cover), item.giftImgUrl, 4);
            helper.setText(R.id.tv_name, item.giftName);
        }
    }
}
