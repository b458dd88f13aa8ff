/*
 * Binds each student's enrolled course into a list row: cover, course and student details, a
 * course-type label, a status text, optional session details and up to three action buttons.
 * convert first hides the status and the three buttons, then shows them according to the course
 * mode, and hands the status-to-button mapping to updateReservationButtons. Click handlers copy
 * the phone number, open the sign-up records screen or start booking. The cancel button passes the
 * row position to a callback that the host supplies through setCancelListener.
 */
package com.jalnedor.online.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.bean.course.MemberCourseBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.BuyStageCourseDetailActivity;
import com.jalnedor.online.ui.course.CourseSignupActivity;
import com.jalnedor.online.ui.course.CourseSignupRecordsActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CourseStudentAdapter extends BaseQuickAdapter<MemberCourseBean, BaseViewHolder> {

    /**
     * Optional callback for the cancel button, supplied by the host. It receives the row's adapter
     * position, not the bean, and while it is null the cancel button does nothing.
     */
    private ValueCallback cancelListener;

    public CourseStudentAdapter(@Nullable List<MemberCourseBean> data) {
        super(R.layout.layout_vw_course_student_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberCourseBean item) {
        ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) holder.getView(R.id.iv_course_pic), item.imageUrl, 8);
        holder.setText(R.id.tv_title, item.courseName);
        holder.setText(R.id.tv_student_name, item.memberName);
        holder.setText(R.id.tv_student_phone, item.memberMobile);
        // Rows are recycled, so everything a branch below may show is hidden first. A branch that
        // shows nothing therefore leaves it hidden instead of keeping the previous row's state.
        holder.setGone(R.id.tv_status, false);
        holder.setGone(R.id.tv_reservation_cancel, false);
        holder.setGone(R.id.tv_reservation_record, false);
        holder.setGone(R.id.tv_reservation, false);
        // For mode STATUS_1 the status and buttons appear only when graduation is true; otherwise
        // the row shows just the type label.
        if (item.oto == CourseMode.STATUS_1.type) {
            holder.setText(R.id.tv_course_type_name, "线上线下课");
            if (item.graduation) {
                updateReservationButtons(holder, item);
                holder.setGone(R.id.tv_status, true);
                holder.setText(R.id.tv_status, item.statusName);
            }
        } else if (item.oto == CourseMode.STATUS_2.type) {
            holder.setText(R.id.tv_course_type_name, "阶段课");
            holder.setGone(R.id.tv_status, true);
            holder.setText(R.id.tv_status, item.statusName);
            // Stage courses reuse the shared mapping, then force the cancel button off. They also
            // reset the label to "约课" even when the mapping set "改约课", and let stageShowSignYn
            // alone decide the records button.
            updateReservationButtons(holder, item);
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setText(R.id.tv_reservation, "约课");
            holder.setGone(R.id.tv_reservation_record, item.stageShowSignYn);
        } else {
            holder.setText(R.id.tv_course_type_name, "现场课");
            holder.setGone(R.id.tv_status, true);
            holder.setText(R.id.tv_status, item.statusName);
            updateReservationButtons(holder, item);
        }
        // The session block is shown only when recordsResp is present, and hidden otherwise so a
        // recycled row doesn't keep old session data.
        if (item.recordsResp != null) {
            holder.getView(R.id.ll_session_info_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_session_name, item.recordsResp.courseSessionName);
            holder.setText(R.id.tv_session_address, item.recordsResp.address);
            holder.setText(R.id.tv_session_start_time, item.recordsResp.startTime);
            holder.setText(R.id.tv_session_end_time, item.recordsResp.endTime);
        } else {
            holder.getView(R.id.ll_session_info_content).setVisibility(View.GONE);
        }
        holder.getView(R.id.tv_phone_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtils3.copyToClipboard(mContext, item.memberMobile);
                ToastUtil.showLongToast(mContext, "复制成功");
            }
        });
        holder.getView(R.id.tv_reservation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    // getLayoutPosition is read at click time, so the callback gets the row's
                    // current position even if items shifted after binding.
                    cancelListener.invoke(holder.getLayoutPosition());
                }
            }
        });
        holder.getView(R.id.tv_reservation_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the records list for this course and member, with an empty string as the
                // second argument.
                CourseSignupRecordsActivity.launchWithStage(mContext, item.courseId, "", item.memberNo);
            }
        });
        // The booking target depends on stageYn. Stage classes open the stage course detail with
        // the enrollment id; other courses open the sign-up screen with the status resolved from
        // item.status.
        holder.getView(R.id.tv_reservation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //阶段班去约课
                if (item.stageYn) {
                    BuyStageCourseDetailActivity.start(mContext, item.courseId, item.id, item.memberNo);
                } else {
                    //其他课去预约
                    CourseSignupActivity.launch(mContext, item.courseId, item.memberNo, CourseStatus.getStatusByStatus(item.status));
                }
            }
        });
    }

    /**
     * Maps the enrollment status to which of the cancel, records and booking buttons show.
     * STATUS_0 shows booking only; STATUS_1 and STATUS_6 show all three; STATUS_2 and STATUS_7
     * show records only; STATUS_3 and STATUS_4 show records and booking; STATUS_5 shows none. A
     * status matching no branch keeps the visibility convert set before the call.
     */
    private void updateReservationButtons(BaseViewHolder holder, MemberCourseBean item) {
        CourseStatus courseStatus = CourseStatus.getStatusByStatus(item.status);
        if (courseStatus == CourseStatus.STATUS_0) {
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setGone(R.id.tv_reservation_record, false);
            holder.setGone(R.id.tv_reservation, true);
        } else if (courseStatus == CourseStatus.STATUS_1
                || courseStatus == CourseStatus.STATUS_6) {
            holder.setGone(R.id.tv_reservation_cancel, true);
            holder.setGone(R.id.tv_reservation_record, true);
            holder.setGone(R.id.tv_reservation, true);
        } else if (courseStatus == CourseStatus.STATUS_2) {
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setGone(R.id.tv_reservation_record, true);
            holder.setGone(R.id.tv_reservation, false);
        } else if (courseStatus == CourseStatus.STATUS_3) {
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setGone(R.id.tv_reservation_record, true);
            holder.setGone(R.id.tv_reservation, true);
        } else if (courseStatus == CourseStatus.STATUS_4) {
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setGone(R.id.tv_reservation_record, true);
            holder.setGone(R.id.tv_reservation, true);
        } else if (courseStatus == CourseStatus.STATUS_5) {
            //不展示任何按钮
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setGone(R.id.tv_reservation_record, false);
            holder.setGone(R.id.tv_reservation, false);
        } else if (courseStatus == CourseStatus.STATUS_7) {
            holder.setGone(R.id.tv_reservation_cancel, false);
            holder.setGone(R.id.tv_reservation_record, true);
            holder.setGone(R.id.tv_reservation, false);
        }
        // The booking label is reset on every call because a recycled row may still carry "改约课";
        // only STATUS_1 gets that wording.
        holder.setText(R.id.tv_reservation, "约课");
        if (courseStatus == CourseStatus.STATUS_1) {
            holder.setText(R.id.tv_reservation, "改约课");
        }
    }

    /**
     * Replaces any previous cancel callback; passing null disables cancel clicks.
     */
    public void setCancelListener(ValueCallback cancelListener) {
        this.cancelListener = cancelListener;
    }
}
