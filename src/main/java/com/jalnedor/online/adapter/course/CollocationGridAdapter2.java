/*
 * Binds the same collocation result items as CollocationGridAdapter, but on a three-span grid with
 * its own set of layouts. Titles span the whole row, and every content item, the last one
 * included, takes one span. Binding loads each image with a placeholder and opens it in
 * PhotoViewActivity on tap, while titles get only their text.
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

public class CollocationGridAdapter2 extends BaseMultiItemQuickAdapter<BaseCheckResultGridItem, BaseViewHolder> {

    /**
     * BaseMultiItemQuickAdapter picks each row's layout from the item's getItemType through these
     * mappings, so every type in the data needs one here.
     */
    public CollocationGridAdapter2(List<BaseCheckResultGridItem> data) {
        super(data);
        addItemType(BaseCheckResultGridItem.ITEM_TITLE, R.layout.layout_collocation_title_item_2);
        addItemType(BaseCheckResultGridItem.ITEM_CONTENT, R.layout.layout_collocation_content_item_2);
        // ITEM_CONTENT and ITEM_CONTENT_LAST share one layout here, so the last item looks the same as the others.
        addItemType(BaseCheckResultGridItem.ITEM_CONTENT_LAST, R.layout.layout_collocation_content_item_2);

        // Span sizes assume a GridLayoutManager with 3 spans. For example, a title followed by
        // four content items lays out as the title row, three images, then the fourth image alone
        // in the first column.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int itemType = mData.get(position).getItemType();
                if (itemType == BaseCheckResultGridItem.ITEM_TITLE) {
                    return 3;
                } else if (itemType == BaseCheckResultGridItem.ITEM_CONTENT
                        || itemType == BaseCheckResultGridItem.ITEM_CONTENT_LAST) {
                    return 1;
                }
                return 0;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BaseCheckResultGridItem data) {
        // Content types must hold CollocationResultGrid and ITEM_TITLE a CollocationResultGridTitle,
        // or the casts fail.
        if (data.getItemType() == BaseCheckResultGridItem.ITEM_CONTENT
                || data.getItemType() == BaseCheckResultGridItem.ITEM_CONTENT_LAST) {
            ImageView ivCollocation = holder.getView(R.id.iv_collocation);
            CollocationResultGrid resultGrid = (CollocationResultGrid) data;
            ImageLoader2.loadUrlPlaceholder(mContext, ivCollocation, resultGrid.imgUrl);
            // Set again on each bind with this row's resultGrid captured, so a tap always shows
            // the image the cell currently displays.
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
