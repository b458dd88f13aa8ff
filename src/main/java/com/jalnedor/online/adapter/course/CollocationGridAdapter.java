/*
 * Shows collocation check results as a multi-type grid of section titles and image cells. The
 * constructor maps each item type to a layout and a span size. convert binds titles as text and
 * image cells as a placeholder-backed picture that opens full screen in PhotoViewActivity when
 * tapped.
 */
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
 * Collocation result grid on a 2-span layout: ITEM_TITLE and ITEM_CONTENT_LAST take the full
 * width, ITEM_CONTENT takes half.
 */
public class CollocationGridAdapter extends BaseMultiItemQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    public CollocationGridAdapter(List<BaseCheckResultGridItem> data) {
        super(data);

        // ITEM_CONTENT_LAST uses its own layout for the last content item; it binds like ITEM_CONTENT.
        addItemType(BaseCheckResultGridItem.ITEM_TITLE, R.layout.layout_collocation_title_item);
        addItemType(BaseCheckResultGridItem.ITEM_CONTENT, R.layout.layout_collocation_content_item);
        addItemType(BaseCheckResultGridItem.ITEM_CONTENT_LAST, R.layout.layout_collocation_content_item_last);

        // The lookup reads mData by position, so span sizes follow the current data list. For
        // example, on two spans a title, three content items and a last item lay out as the title
        // alone, two images side by side, the third image alone in its half, then the last item
        // across both spans.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int itemType = mData.get(position).getItemType();
                if (itemType == BaseCheckResultGridItem.ITEM_TITLE || itemType == BaseCheckResultGridItem.ITEM_CONTENT_LAST) {
                    return 2;
                } else if (itemType == BaseCheckResultGridItem.ITEM_CONTENT) {
                    return 1;
                }
                return 0;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BaseCheckResultGridItem data) {
        // Content types must be CollocationResultGrid and ITEM_TITLE a CollocationResultGridTitle, or
        // the casts throw.
        if (data.getItemType() == BaseCheckResultGridItem.ITEM_CONTENT || data.getItemType() == BaseCheckResultGridItem.ITEM_CONTENT_LAST) {
            ImageView ivCollocation = holder.getView(R.id.iv_collocation);
            CollocationResultGrid resultGrid = (CollocationResultGrid) data;
            ImageLoader2.loadUrlPlaceholder(mContext, ivCollocation, resultGrid.imgUrl);
            // The listener is set again on every bind and captures this row's resultGrid, so a
            // recycled view always opens the image of the row it now shows.
            ivCollocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.start(mContext, resultGrid.imgUrl);
                }
            });
        } else if (data.getItemType() == BaseCheckResultGridItem.ITEM_TITLE) {
            holder.setText(R.id.tv_title, ((CollocationResultGridTitle) data).title);
        }
    }
}
