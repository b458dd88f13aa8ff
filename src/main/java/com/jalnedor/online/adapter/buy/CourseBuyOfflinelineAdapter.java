/*
 * Binds purchased courses into rows whose views and action buttons depend on the course mode (oto)
 * and status. convert first hides every optional view, then one of three branches (mixed, stage or
 * on-site course) turns on its own views. That branch may call updateActionButtons to pick the
 * cancel, record and reserve buttons from the status. Later checks on sellSessionYn and the form
 * flags can override that pick. Cancel and form taps go out through the two settable listeners
 * with the row's position; record and reserve taps open activities directly.
 */
package com.jalnedor.online.adapter.buy;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.BuyStageCourseDetailActivity;
import com.jalnedor.online.ui.course.CourseSignupActivity;
import com.jalnedor.online.ui.course.CourseSignupRecordsActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * 线下课
 */
public class CourseBuyOfflinelineAdapter extends BaseQuickAdapter<PurchasedCourseBean, BaseViewHolder> {

    public CourseBuyOfflinelineAdapter(@Nullable List<PurchasedCourseBean> data) {
        super(R.layout.layout_vw_course_buy_offline_item, data);
    }
    //报名表点击监听
    private SignupListener signupListener;
    /**
     * Receives the layout position of the row whose form button was tapped. Until
     * setSignupListener is called the field is null and taps are ignored.
     */
    public interface SignupListener {
        //点击报名表
        void onSignup(int position);
    }
    public void setSignupListener(SignupListener signupListener) {
        this.signupListener = signupListener;
    }

    //取消回调
    private ValueCallback cancelListener;
    /**
     * Stores the callback that receives the row position when cancel is tapped; with none set, the
     * tap does nothing.
     */
    public void setCancelListener(ValueCallback listener) {
        this.cancelListener = listener;
    }

    /**
     * Maps a status to the visibility of the three buttons. STATUS_0 shows only reserve; STATUS_1
     * and STATUS_6 show all three; STATUS_2 and STATUS_7 show only the record button; STATUS_3 and
     * STATUS_4 show record and reserve. STATUS_5, null and any other status leave all three gone.
     */
    private void updateActionButtons(TextView tvReservationCancel, TextView tvReservationRecord,
                                     TextView tvReservation, CourseStatus status) {
        boolean item1Visible = false;
        boolean item2Visible = false;
        boolean item3Visible = false;

        //设置是否显示
        if (status == CourseStatus.STATUS_0) {
            item1Visible = false;
            item2Visible = false;
            item3Visible = true;
        } else if (status == CourseStatus.STATUS_1 || status == CourseStatus.STATUS_6) {
            item1Visible = true;
            item2Visible = true;
            item3Visible = true;
        } else if (status == CourseStatus.STATUS_2) {
            item1Visible = false;
            item2Visible = true;
            item3Visible = false;
        } else if (status == CourseStatus.STATUS_3) {
            item1Visible = false;
            item2Visible = true;
            item3Visible = true;
        } else if (status == CourseStatus.STATUS_4) {
            item1Visible = false;
            item2Visible = true;
            item3Visible = true;
        } else if (status == CourseStatus.STATUS_5) {
            item1Visible = false;
            item2Visible = false;
            item3Visible = false;
        }else if (status == CourseStatus.STATUS_7) {
            item1Visible = false;
            item2Visible = true;
            item3Visible = false;
        }
        //显示 "取消约课"
        tvReservationCancel.setVisibility(item1Visible?View.VISIBLE:View.GONE);
        //显示 "约课记录"
        tvReservationRecord.setVisibility(item2Visible?View.VISIBLE:View.GONE);
        //显示 "约课"
        tvReservation.setVisibility(item3Visible?View.VISIBLE:View.GONE);

        // The label is reset on each call so that a recycled row never keeps 改约课.
        tvReservation.setText("约课");
        // STATUS_1 is the only status relabelled here, and callers may relabel the button again
        // afterwards.
        if(status == CourseStatus.STATUS_1){
            tvReservation.setText("改约课");
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchasedCourseBean item) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        ImageLoader2.loadUrlRoundedRadius(mContext, imageView, item.imageUrl, 4);
        holder.setText(R.id.tv_title, item.courseName);

        // Every optional view is hidden first, since a recycled holder may carry the previous
        // course's visibility; the branches below only switch views on.
        holder.setGone(R.id.progress_bar_cg, false);
        holder.setGone(R.id.tv_course_study_info, false);
        holder.setGone(R.id.tv_status, false);
        holder.setGone(R.id.tv_status_stage, false);
        holder.setGone(R.id.ll_stage_state_container, false);
        holder.setGone(R.id.tv_course_source, false);
        holder.setGone(R.id.tv_course_source_stage, false);
        holder.setGone(R.id.btn_goto_reserve_detail, false);

        TextView tvReservationCancel = holder.getView(R.id.tv_reservation_cancel);//取消约课
        TextView tvReservationRecord = holder.getView(R.id.tv_reservation_record);//约课记录
        TextView tvReservation = holder.getView(R.id.tv_reservation);//约课
        TextView tvSignForm = holder.getView(R.id.tv_sign_form);//报名表

        // The four buttons start hidden for the same reason. They become visible only through
        // updateActionButtons, sellSessionYn or the form flags.
        tvReservationCancel.setVisibility(View.GONE);
        tvReservationRecord.setVisibility(View.GONE);
        tvReservation.setVisibility(View.GONE);
        tvSignForm.setVisibility(View.GONE);

        // The status is resolved once here; the reserve click listener captures it and passes it
        // to CourseSignupActivity.
        CourseStatus status = CourseStatus.getStatusByStatus(item.status);
        if (item.oto == CourseMode.STATUS_1.type) {
            // For mixed courses, progress is shown only when vipYn is false.
            if (!item.vipYn) {
                holder.setGone(R.id.progress_bar_cg, true);
                holder.setGone(R.id.tv_course_study_info, true);
            }
            holder.setText(R.id.tv_course_type, "线上线下课");
            holder.setGone(R.id.ll_stage_state_container, true);
            holder.setGone(R.id.tv_course_source_stage, true);
            holder.setGone(R.id.btn_goto_reserve_detail, true);//约课
            holder.addOnClickListener(R.id.btn_goto_reserve_detail);

            ProgressBar progressBar = holder.getView(R.id.progress_bar_cg);
            progressBar.setProgress(item.progress);
            holder.setText(R.id.tv_course_study_info, "共" +
                    item.sectionCount + "讲" + " 已学" + item.progress + "%");
            // Without graduation, a mixed course gets no status label and no status-based buttons
            // from this branch.
            if (item.graduation) {
                holder.setGone(R.id.tv_status_stage, true);
                holder.setText(R.id.tv_status_stage, item.statusName);
                updateActionButtons(tvReservationCancel,tvReservationRecord,tvReservation,status);
            }
        } else if (item.oto == CourseMode.STATUS_2.type) {
            holder.setText(R.id.tv_course_type, "阶段课");
            holder.setGone(R.id.tv_status_stage, true);
            holder.setText(R.id.tv_status_stage, item.statusName);

            holder.setGone(R.id.progress_bar_cg, true);
            holder.setGone(R.id.tv_course_study_info, true);
            holder.setGone(R.id.ll_stage_state_container, true);
            holder.setGone(R.id.tv_course_source_stage, true);
            //显示进度条

            ProgressBar progressBar = holder.getView(R.id.progress_bar_cg);
            // This is an integer percent, truncated: 3 of 8 stages gives 0.375 × 100 = 37.5, shown
            // as 37. With stageCount 0 the float division gives NaN, cast to 0, or Infinity, cast
            // to Integer.MAX_VALUE, when stageLearnCount is positive.
            int progress = (int) ((item.stageLearnCount * 1.0f / item.stageCount) * 100);
            progressBar.setProgress(progress);
            TextView tvStudyInfo = holder.getView(R.id.tv_course_study_info);
            // Clearing before appending stops text from a recycled row from piling up.
            tvStudyInfo.setText("");
            tvStudyInfo.append("共" + item.stageCount+"阶段");
            tvStudyInfo.append(" 已学" + item.stageLearnCount + "阶段");

            // The status-based result is then adjusted for stage courses. Cancel is always hidden,
            // a 改约课 label reverts to 约课, and the record button follows stageShowSignYn instead of
            // the status.
            updateActionButtons(tvReservationCancel,tvReservationRecord,tvReservation,status);

            //阶段课 特殊处理
            tvReservationCancel.setVisibility(View.GONE);
            tvReservation.setText("约课");
            holder.setGone(R.id.tv_reservation_record,item.stageShowSignYn);//阶段课才显示
        }else {
            // On-site courses use the plain status and source views instead of the stage ones, and
            // they always get the status-based buttons.
            holder.setText(R.id.tv_course_type, "现场课");
            holder.setGone(R.id.tv_status, true);
            holder.setGone(R.id.tv_course_source, true);
            holder.setText(R.id.tv_status, item.statusName);

            updateActionButtons(tvReservationCancel,tvReservationRecord,tvReservation,status);
        }

        // Both source views are filled on every bind; only the one made visible above actually
        // shows.
        holder.setText(R.id.tv_course_source, "课程来源：" + item.sourceName);
        holder.setText(R.id.tv_course_source_stage, "课程来源：" + item.sourceName);

        // 是否允许约课(sellSessionYn)
        if (item.sellSessionYn) {
            // This runs after every branch, so a course that sells sessions always shows 约课, even
            // where the status or stage rules hid or relabelled the button.
            tvReservation.setText("约课");
            tvReservation.setVisibility(View.VISIBLE);
        }

        if (item.startRegisterFormYn) {//是否有填报名表
            // The form button shows only when a form is open. Its label, text color and background
            // depend on whether the form was already submitted.
            tvSignForm.setVisibility(View.VISIBLE);
            if (item.submitRegisterFormYn) {//是否已经填写
                tvSignForm.setText("查看报名表");
                tvSignForm.setTextColor(mContext.getResources().getColor(R.color.color_777777));
                tvSignForm.setBackgroundResource(R.drawable.bg_course_student_dark);
            } else {
                tvSignForm.setText("填写报名表");
                tvSignForm.setTextColor(mContext.getResources().getColor(R.color.white));
                tvSignForm.setBackgroundResource(R.drawable.bg_common_btn_normal);

            }
        }
        //查看报名表
        tvSignForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signupListener != null) {
                    // The position is read at tap time rather than bind time, so it stays correct
                    // after rows above are added or removed.
                    signupListener.onSignup(holder.getLayoutPosition());
                }
            }
        });

        //取消课程
        tvReservationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.invoke(holder.getLayoutPosition());
                }
            }
        });

        //约课记录
        tvReservationRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stageYn, not oto, chooses the record screen. Stage courses pass their stage
                // totals; others call launchWithMember with an empty string.
                if(item.stageYn){
                    CourseSignupRecordsActivity.launchWithCounts(mContext,item.courseId,item.stageCount,item.stageLearnCount);
                }else {
                    CourseSignupRecordsActivity.launchWithMember(mContext,item.courseId,"");
                }
            }
        });

        //约课
        tvReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //2 阶段课
                if (item.oto == CourseMode.STATUS_2.type) {
                    // Stage courses open the stage detail screen with the course id and the record
                    // id as a string. Every other mode opens the sign-up screen with the status
                    // captured at bind time.
                    BuyStageCourseDetailActivity.start(mContext, item.courseId, String.valueOf(item.id),"");
                } else {
                    CourseSignupActivity.launch(mContext, item.courseId, "",status);
                }


            }
        });


    }
}
