/*
 * Binds purchased online courses into one of two row forms, chosen by diagCourseYn. Ordinary
 * courses show study progress and a share button. Diagnostic courses show the report state and,
 * once the report exists, a QR button. Both paths set every toggled view, so a recycled row does
 * not keep the other form's state.
 */
package com.jalnedor.online.adapter.buy;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.ui.course.dialog.CourseDialogHelper;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.share.ShareHelper;

import java.util.List;

/**
 * 我的课程 - 线上课
 */
public class CourseBuyOnlinelineAdapter extends BaseQuickAdapter<PurchasedCourseBean, BaseViewHolder> {

    public CourseBuyOnlinelineAdapter(@Nullable List<PurchasedCourseBean> data) {
        super(R.layout.layout_vw_course_buy_online_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final PurchasedCourseBean item) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        ImageLoader2.loadUrlRoundedRadius(mContext, imageView, item.imageUrl, 4);
        holder.setText(R.id.tv_title, item.courseName);

        //先隐藏二维码
        holder.setGone(R.id.tv_show_customer_qr,false);

        ProgressBar progressBar = holder.getView(R.id.progress_bar_cg);
        View tvShare = holder.getView(R.id.tv_share);
        if(!item.diagCourseYn){
            holder.setText(R.id.tv_label,"线上课");
            //线上课显示进度，不显示二维码
            progressBar.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);

            // Progress 40 with sectionCount 12 shows the bar at 40 and the text 共12讲 已学40%.
            progressBar.setProgress(item.progress);
            holder.setText(R.id.tv_course_study_info, "共" +
                    item.sectionCount + "讲" + " 已学" + item.progress + "%");
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareByCourse(mContext,item.courseId);
                }
            });
        }else {
            // INVISIBLE, unlike the share button's GONE, keeps the bar's space so the row layout
            // does not shift.
            progressBar.setVisibility(View.INVISIBLE);
            tvShare.setVisibility(View.GONE);

            holder.setText(R.id.tv_course_study_info,item.diagYn?"报告已生成":"待诊断");
            holder.setText(R.id.tv_label,"个人形象诊断");
            holder.setGone(R.id.tv_show_customer_qr, item.diagYn ? true : false);
            // The listener is attached even while the button is hidden; taps reach it only when
            // diagYn has made the button visible.
            holder.getView(R.id.tv_show_customer_qr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDialogHelper.getInstance().checkActivation(mContext);
                }
            });
        }
    }
}
