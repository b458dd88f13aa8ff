package com.jalnedor.online.adapter.course;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGrid;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGridTitle;
import com.jalnedor.online.ui.common.PhotoViewActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * Same item types on a 3-span grid: titles fill a row, and images of either content type sit three
 * per row.
 */
public class CollocationGridAdapter2 extends BaseMultiItemQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    public CollocationGridAdapter2(List<BaseCheckResultGridItem> data) {
        super(data);
        addItemType(8, R.layout.layout_collocation_title_item_2);
        addItemType(9, R.layout.layout_collocation_content_item_2);
        // Types 9 and 10 share one layout here, so the last item looks the same as the others.
        addItemType(10, R.layout.layout_collocation_content_item_2);

        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int itemType = mData.get(position).getItemType();
                if (itemType == 8) {
                    return 3;
                } else if (itemType == 9
                        || itemType == 10) {
                    return 1;
                }
                // Unknown types get span 0.
                return 0;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BaseCheckResultGridItem data) {
        // Content types must hold CollocationResultGrid and type 8 a CollocationResultGridTitle,
        // or the casts fail.
        if (data.getItemType() == 9
                || data.getItemType() == 10) {
            ImageView ivCollocation = holder.getView(R.id.iv_collocation);
            CollocationResultGrid resultGrid = (CollocationResultGrid) data;
            ImageLoader2.loadUrlPlaceholder(mContext, ivCollocation, resultGrid.imgUrl);
            ivCollocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.start(mContext, resultGrid.imgUrl);
                }
            });
        } else if (data.getItemType() == 8) {
            holder.setText(R.id.tv_title, ((CollocationResultGridTitle) data).title);
        }
    }
}
