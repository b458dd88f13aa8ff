/*
 * Binds ranked hot-course cards. Each card shows a rank label taken from the row's layout
 * position, the cover, the name, the section and buyer summary, and a tip showing free, bought or
 * the price, in that order of priority.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class HomeHotCourseAdapter extends BaseQuickAdapter<CourseListBean.CourseItemBean, BaseViewHolder> {

    public HomeHotCourseAdapter(@Nullable List<CourseListBean.CourseItemBean> data) {
        super(R.layout.adapter_home_hot_course_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.CourseItemBean item) {
        ImageView iv_course_pic = helper.getView(R.id.iv_course_pic);
        // Layout position is zero-based, so the first row shows rank 1 and the fifth shows rank 5.
        int rank = helper.getLayoutPosition();
        TextView tv_course_label = helper.getView(R.id.tv_course_label);
        tv_course_label.setVisibility(View.VISIBLE);
        tv_course_label.setText(mContext.getResources().getString(R.string.home_course_rank_label, (rank + 1)));

        ImageLoader2.loadUrlRoundedRadius(mContext, iv_course_pic, item.imageUrl, 8);
        helper.setText(R.id.tv_course_name, item.name);
        helper.setText(R.id.tv_course_desc, mContext.getString(R.string.home_course_basic_info, item.courseSectionCount, item.howManyBuyCount));

        boolean isBuy = item.buy;
        TextView tv_course_tip = helper.getView(R.id.tv_course_tip);
        // free is checked before buy, so a free course that was also bought still shows as free.
        // Otherwise the price text is sellPriceStr prefixed with a yuan sign.
        if (item.free) {
            tv_course_tip.setText("免费");
        } else if (isBuy) {
            tv_course_tip.setText("已购");
        } else {
            tv_course_tip.setText("¥" + item.sellPriceStr);
        }
    }
}
