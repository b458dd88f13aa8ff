/*
 * Binds course category tiles, each with an image and a name. Once a container width is known, it
 * sizes each tile so that at most five tiles share that width.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CourseSortAdapter extends BaseQuickAdapter<HomeBean.HomeCourseClassify, BaseViewHolder> {

    /**
     * Width in pixels to divide among the visible tiles; zero, the default, leaves the layout's
     * own tile width.
     */
    private int containerWidth;

    public CourseSortAdapter(@Nullable List<HomeBean.HomeCourseClassify> data) {
        super(R.layout.adapter_course_sort_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.HomeCourseClassify item) {
        ImageView img_sort = helper.getView(R.id.img_sort);
        ImageLoader2.loadUrlPlaceholder(mContext, img_sort, item.imageUrl);
        helper.setText(R.id.tv_sort_name, item.name);
        if (containerWidth > 0) {
            View ll_container = helper.getView(R.id.ll_container);
            ViewGroup.LayoutParams params = ll_container.getLayoutParams();
            // convert only runs for an existing item, so the divisor is at least 1. For example,
            // width 1000 with 8 items gives 1000/5 = 200 per tile, and with 3 items gives 1000/3 =
            // 333.
            int visibleItemCount = Math.min(5, mData.size());
            params.width = containerWidth / visibleItemCount;
            ll_container.setLayoutParams(params);
        }
    }

    /**
     * Rebinds all rows so the new width also reaches tiles already on screen.
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
        notifyDataSetChanged();
    }
}
