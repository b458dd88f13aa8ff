/*
 * Binds free-course cards into the same item layout as the hot and recommended lists. Each card
 * shows a rounded cover image, the name, and a summary built from the section count and the buyer
 * count.
 */
package com.jalnedor.online.adapter.course;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class HomeFreeCourseAdapter extends BaseQuickAdapter<CourseListBean.CourseItemBean, BaseViewHolder> {

    public HomeFreeCourseAdapter(@Nullable List<CourseListBean.CourseItemBean> data) {
        super(R.layout.adapter_home_hot_course_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.CourseItemBean item) {
        ImageView iv_course_pic = helper.getView(R.id.iv_course_pic);
        ImageLoader2.loadUrlRoundedRadius(mContext, iv_course_pic, item.imageUrl, 8);
        helper.setText(R.id.tv_course_name, item.name);
        helper.setText(R.id.tv_course_desc, mContext.getString(R.string.home_course_basic_info, item.courseSectionCount, String.valueOf(item.howManyBuyCount)));

        // The tip always shows the free label, whatever the item's free, buy or price fields hold.
        helper.setText(R.id.tv_course_tip, "免费");
    }
}
