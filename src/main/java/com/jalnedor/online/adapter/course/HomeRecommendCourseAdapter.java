/*
 * Binds recommended-course cards with a cover, name, section and buyer summary and a price tip. It
 * uses the same layout as the hot list but shows no rank label.
 */
package com.jalnedor.online.adapter.course;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class HomeRecommendCourseAdapter extends BaseQuickAdapter<CourseListBean.CourseItemBean, BaseViewHolder> {

    public HomeRecommendCourseAdapter(@Nullable List<CourseListBean.CourseItemBean> data) {
        super(R.layout.adapter_home_hot_course_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.CourseItemBean item) {
        ImageView iv_course_pic = helper.getView(R.id.iv_course_pic);
        ImageLoader2.loadUrlRoundedRadius(mContext, iv_course_pic, item.imageUrl, 8);
        helper.setText(R.id.tv_course_name, item.name);
        // home_course_basic_info takes the section count and then the buyer count as its two
        // format arguments.
        helper.setText(R.id.tv_course_desc, mContext.getString(R.string.home_course_basic_info, item.courseSectionCount, item.howManyBuyCount));

        boolean isBuy = item.buy;
        TextView tv_course_tip = helper.getView(R.id.tv_course_tip);
        // The tip shows free first, then bought, and otherwise the yuan sign followed by
        // sellPriceStr unchanged, so the price formatting comes from the bean.
        if (item.free) {
            tv_course_tip.setText("免费");
        } else if (isBuy) {
            tv_course_tip.setText("已购");
        } else {
            tv_course_tip.setText("¥" + item.sellPriceStr);
        }
    }
}
