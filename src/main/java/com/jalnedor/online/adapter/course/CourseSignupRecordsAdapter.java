/*
 * Fills each sign-up record row of a list and, through bindCourseHeader, a header describing the
 * course the records belong to. convert copies the record's text fields into the row and hides
 * every optional block. It then shows the stage block when a stage name exists, and shows the
 * city, location and time blocks when deliveryYn is false. bindCourseHeader is independent of row
 * binding: it attaches the caller's header view and fills its cover, name, course-type label and
 * source or stage-progress line.
 */
package com.jalnedor.online.adapter.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.SignUpRecordBean;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CourseSignupRecordsAdapter extends BaseQuickAdapter<SignUpRecordBean, BaseViewHolder> {

    public CourseSignupRecordsAdapter(@Nullable List<SignUpRecordBean> data) {
        super(R.layout.layout_vw_sign_up_records_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignUpRecordBean item) {
        helper.setText(R.id.tv_loaction_city, item.signUpCityName);
        helper.setText(R.id.tv_sign_up_status, item.checkInName);
        helper.setText(R.id.tv_address, item.address);
        helper.setText(R.id.tv_start_time, item.startTime);
        helper.setText(R.id.tv_end_time, item.endTime);
        helper.setText(R.id.tv_course_session, item.courseSessionName);

        // In this BaseQuickAdapter version the boolean of setGone means visible, so false hides
        // the view. Every block is hidden first because rows are recycled, and a block shown for
        // an earlier record must not carry over into this one.
        helper.setGone(R.id.ll_sign_city_container, false);
        helper.setGone(R.id.view_divider, false);
        helper.setGone(R.id.ll_stage_name_container, false);
        helper.setGone(R.id.ll_location_container, false);
        helper.setGone(R.id.ll_start_time_container, false);
        helper.setGone(R.id.ll_end_time_container, false);

        if (!TextUtils.isEmpty(item.stageName)) {
            helper.setGone(R.id.ll_stage_name_container, true);
            helper.setText(R.id.tv_stage_name, item.stageName);
        }

        // When deliveryYn is true, the city, divider, location and both time blocks stay hidden;
        // when it is false, all five are shown.
        if (!item.deliveryYn) {
            helper.setGone(R.id.ll_sign_city_container, true);
            helper.setGone(R.id.view_divider, true);
            helper.setGone(R.id.ll_location_container, true);
            helper.setGone(R.id.ll_start_time_container, true);
            helper.setGone(R.id.ll_end_time_container, true);
        }
    }

    /**
     * Each call adds headerView as a header and then looks up its children by id. A null course
     * leaves the source line hidden and the other views as the layout defines them.
     */
    public void bindCourseHeader(Context context, CourseListBean.CourseItemBean course, int stageCount, int stageFinishedCount,
                                 View headerView) {
        addHeaderView(headerView);
        ImageView iv_cover = headerView.findViewById(R.id.iv_cover);
        TextView tv_course_type = headerView.findViewById(R.id.tv_course_type);
        TextView tv_course_name = headerView.findViewById(R.id.tv_course_name);
        TextView tv_course_source = headerView.findViewById(R.id.tv_course_source);
        tv_course_source.setVisibility(View.GONE);
        if (course != null) {
            ImageLoader2.loadUrlRoundedRadius(context, iv_cover, course.imageUrl, 4);
            tv_course_name.setText(course.name);
            int oto = course.oto;
            // oto is compared with the CourseMode type codes; a value that matches none of the
            // three leaves the type label untouched.
            if (oto == CourseMode.STATUS_0.type) {
                tv_course_type.setText("现场课");
            } else if (oto == CourseMode.STATUS_2.type) {
                tv_course_type.setText("阶段课");
            } else if (oto == CourseMode.STATUS_1.type) {
                tv_course_type.setText("线上线下课");
            }
            if (!TextUtils.isEmpty(course.sourceName)) {
                tv_course_source.setVisibility(View.VISIBLE);
                tv_course_source.setText("课程来源：" + course.sourceName);
            }
            // A non-zero stageCount replaces the source text with a progress line in a highlight
            // colour; for example, stageCount 3 and stageFinishedCount 1 give 3 stages in total
            // and 1 learned. The line is only visible if sourceName was non-empty, since only that
            // branch sets VISIBLE.
            if (stageCount != 0) {
                tv_course_source.setTextColor(context.getResources().getColor(R.color.color_FF5C77));
                tv_course_source.setText("共" + stageCount + "阶段 " + "已学习" + stageFinishedCount + "阶段");
            }
        }
    }
}
