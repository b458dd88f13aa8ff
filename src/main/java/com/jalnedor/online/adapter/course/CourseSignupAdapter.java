/*
 * Binds sign-up sessions with location, address, dates, price and a check icon marking the chosen
 * session.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseSignupBean;

import java.util.List;

/**
 * 课程报名列表数据适配器
 */
public class CourseSignupAdapter extends BaseQuickAdapter<CourseSignupBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public CourseSignupAdapter(@Nullable List<CourseSignupBean> data) {
        super(R.layout.layout_vw_course_signup, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseSignupBean signupBean) {
        baseViewHolder.setText(R.id.tv_loaction_city, signupBean.locationName);

        // The remaining-quota warning shows once the quota falls to the threshold or below. For
        // example, 3 left with a threshold of 5 shows it, and exactly 5 left shows it too.
        if (signupBean.remainingQuota <= signupBean.warnThreshold) {
            baseViewHolder.getView(R.id.ll_remain_content).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.ll_remain_content).setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.tv_remain, String.valueOf(signupBean.remainingQuota));
        baseViewHolder.setText(R.id.tv_address, signupBean.address);
        baseViewHolder.setText(R.id.tv_start_time, signupBean.startTime);
        baseViewHolder.setText(R.id.tv_end_time, signupBean.endTime);
        baseViewHolder.setText(R.id.tv_course_session, signupBean.name);

        // The price row appears only for a positive siteCosts, yet its text is always set from
        // siteCostsStr.
        if (signupBean.siteCosts > 0) {
            baseViewHolder.setGone(R.id.ll_session_price_container, true);
        } else {
            baseViewHolder.setGone(R.id.ll_session_price_container, false);
        }
        baseViewHolder.setText(R.id.tv_session_price, signupBean.siteCostsStr + "元");
        ImageView ivCheck = baseViewHolder.getView(R.id.iv_check);
        // Only the row whose layout position equals selectedPosition gets the checked icon; the
        // default of -1 leaves every row unchecked.
        if (baseViewHolder.getLayoutPosition() == selectedPosition) {
            ivCheck.setImageResource(R.drawable.icon_course_signup_check);
        } else {
            ivCheck.setImageResource(R.drawable.icon_course_signup_uncheck);
        }
    }

    /**
     * Does not notify, so the icons change only when rows rebind; callers must refresh the list
     * after calling it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
