/*
 * Renders collocation result rows, each with a title and a variable number of grid images in a
 * linear container. Child views are reused: bindGridImages grows or shrinks the container to the
 * list size, drawing from and returning to a pool shared by every row of this adapter. It then
 * binds each image and its click to the photo viewer.
 */
package com.jalnedor.online.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.MineCollocationBean;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGrid;
import com.jalnedor.online.ui.common.PhotoViewActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MineCollocationAdapter extends BaseQuickAdapter<MineCollocationBean, BaseViewHolder> {

    /**
     * Pool of detached grid item views; a view is in here only while it is not attached to any
     * row.
     */
    private List<View> recycledViews = new ArrayList<>();

    public MineCollocationAdapter(@Nullable List<MineCollocationBean> data) {
        super(R.layout.layout_mine_collocation_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MineCollocationBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        LinearLayout layout = helper.getView(R.id.ll_container);
        bindGridImages(layout, item.getList());
    }

    /**
     * Expects a non-null list. Example: a recycled row with 5 children bound to 3 grids moves its
     * last 2 children into the pool. A later row with 1 child and 4 grids then takes those 2 and
     * inflates 1 more.
     */
    private void bindGridImages(LinearLayout layout, List<CollocationResultGrid> list) {
        int listSize = list.size();
        //如果当前计数小于实际值size,说明要增加view
        while (layout.getChildCount() < listSize) {
            View newView = null;
            //判断是否有可回收的view
            if (!recycledViews.isEmpty()) {
                newView = recycledViews.get(0);
            }
            //如果没有回收的，新建。否则直接用
            if (newView == null) {
                newView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_collocation_grid_item, null);
            } else {
                // The view leaves the pool before it is attached, so it can't be handed to a
                // second row.
                recycledViews.remove(newView);
            }
            layout.addView(newView);
        }
        //如果计数大于实际大小，则把多余的view回收
        while (layout.getChildCount() > listSize) {
            View childAt = layout.getChildAt(layout.getChildCount() - 1);
            layout.removeView(childAt);
            // The view is removed from its parent before pooling, since a view that still has a
            // parent cannot be added to another layout.
            recycledViews.add(childAt);
        }
        for (int i = 0; i < list.size(); i++) {
            CollocationResultGrid grid = list.get(i);
            View gridView = layout.getChildAt(i);
            ImageView ivImage = gridView.findViewById(R.id.iv_image);
            ImageLoader2.loadUrlRoundedRadius(mContext, ivImage, grid.imgUrl, 8);
            // Each click opens the photo viewer with that grid's image URL; the listener is
            // replaced on every bind.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.start(mContext, grid.imgUrl);
                }
            });
        }
    }
}
