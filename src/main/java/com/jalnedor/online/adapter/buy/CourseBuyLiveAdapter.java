/*
 * Fills each purchased live-course row with a cover image rounded by 4, the course name, an issue
 * label, and optional start and end times formatted by DateUtils.
 */
package com.jalnedor.online.adapter.buy;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CourseBuyLiveAdapter extends BaseQuickAdapter<PurchasedCourseBean, BaseViewHolder> {

    public CourseBuyLiveAdapter(@Nullable List<PurchasedCourseBean> data) {
        super(R.layout.layout_buy_live_course_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchasedCourseBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_cover);
        // The vcImageUrl cover takes precedence; imageUrl is used only when vcImageUrl is null or
        // empty.
        if (!TextUtils.isEmpty(item.vcImageUrl)) {
            ImageLoader2.loadUrlRoundedRadius(mContext, imageView, item.vcImageUrl, 4);

        } else {
            ImageLoader2.loadUrlRoundedRadius(mContext, imageView, item.imageUrl, 4);

        }
        helper.setText(R.id.tv_course_name, item.courseName);
        // The label text is set even while hidden. For whatIssue 3 it reads 第3期 and shows; for 0
        // it stays hidden.
        helper.setVisible(R.id.tv_whatIssue, item.whatIssue > 0);
        helper.setText(R.id.tv_whatIssue, "第" + item.whatIssue + "期");
        // Each time row is shown or hidden on every bind, because a recycled row may still hold
        // the previous item's time.
        if (TextUtils.isEmpty(item.startTime)) {
            helper.setVisible(R.id.tv_start_time, false);
        } else {
            helper.setVisible(R.id.tv_start_time, true);
            helper.setText(R.id.tv_start_time, "开始时间：" + DateUtils.formatTime(item.startTime));
        }
        if (TextUtils.isEmpty(item.endTime)) {
            helper.setVisible(R.id.tv_end_time, false);
        } else {
            helper.setVisible(R.id.tv_end_time, true);
            helper.setText(R.id.tv_end_time, "结束时间：" + DateUtils.formatTime(item.endTime));
        }

    }
}
