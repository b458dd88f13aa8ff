/*
 * Lists the check-ins of one record as rows of time, phone number, group number and course name.
 * The phone number and the course-name switch come from the constructor and apply to every row;
 * the other values come from each bean.
 */
package com.jalnedor.online.adapter.mine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CheckInBean;

import java.util.List;

/**
 * 签到记录详情适配器
 */
public class CheckRecordDetailAdapter extends BaseQuickAdapter<CheckInBean, BaseViewHolder> {

    private String mobile;
    private boolean courseNameShown = false;

    /**
     * The same mobile is shown on every row; courseNameShown shows the course name row on all
     * items.
     */
    public CheckRecordDetailAdapter(@Nullable List<CheckInBean> data, String mobile, boolean courseNameShown) {
        super(R.layout.layout_check_record_detail_item, data);
        this.mobile = mobile;
        this.courseNameShown = courseNameShown;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CheckInBean item) {
        // true shows the course-name row; its text is still set below while it is hidden.
        helper.setGone(R.id.tv_check_course_name, courseNameShown);
        helper.setText(R.id.tv_check_in_time, "签到时间：" + item.checkTime);
        helper.setText(R.id.tv_check_mobile, "签到手机：" + mobile);
        helper.setText(R.id.tv_check_group_num, "签到组号：" + item.groupId);
        helper.setText(R.id.tv_check_course_name, "签到课程：" + item.courseName);
    }
}
