/*
 * Binds the courses of an order to rows showing course name, completion status, course status,
 * parent package and poster image.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CourseStateDetailAdapter extends BaseQuickAdapter<CourseOrderListBean.OrderCourseResp, BaseViewHolder> {
    public CourseStateDetailAdapter(@Nullable List<CourseOrderListBean.OrderCourseResp> data) {
        super(R.layout.layout_course_state_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseOrderListBean.OrderCourseResp item) {
        holder.setText(R.id.tv_course_name, item.courseName);
        holder.setText(R.id.tv_order_status, item.doneStatusName);
        holder.setText(R.id.tv_course_state_name, item.statusName);

        // An empty or null package name is replaced with an empty string on the bean itself, so
        // the label shows only its prefix instead of ending in "null".
        if(TextUtils.isEmpty(item.mealCourseName)){
            item.mealCourseName = "";
        }
        holder.setText(R.id.tv_course_package, "所属套餐" + item.mealCourseName);
        ImageView imageView = holder.getView(R.id.iv_course_poster);
        ImageLoader2.loadImage(mContext,imageView, item.imageUrl, 4);
    }
}
