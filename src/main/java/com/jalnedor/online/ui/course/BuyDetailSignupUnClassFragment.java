/*
 * Shows the detail panel for a course the user has signed up for but not yet attended, built from
 * a CourseItemBean passed to the constructor. onCreateView inflates the layout, then initViews
 * caches its views. fillData writes the bean's sign-up record into those views and chooses which
 * action buttons show, based on the record's checkIn value. registerListeners routes the three
 * action views to onClick, which cancels the sign-up through OnlineApi, opens
 * CourseSignupActivity, or opens CourseSignupRecordsActivity. With the no-argument constructor
 * courseItem stays null, and fillData leaves the layout as inflated.
 */
package com.jalnedor.online.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.LoadingDialog;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.utils.EventDispatcher;

// 查看已报名的未上课的课程
public class BuyDetailSignupUnClassFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView titleText;
    private TextView statusText;
    private TextView sessionNameText;
    private TextView addressText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView courseSourceText;
    private TextView transUserText;
    private TextView beforeCourseText;

    private TextView reservationCancelText;
    private TextView reservationText;
    private TextView reservationRecordText;
    private View line1;
    private View line2;

    /**
     * Set only by the one-argument constructor; fillData, cancelReservation and onClick all read
     * its id and signRecord.
     */
    private CourseListBean.CourseItemBean courseItem;

    public BuyDetailSignupUnClassFragment(CourseListBean.CourseItemBean item) {
        this.courseItem = item;
    }

    public BuyDetailSignupUnClassFragment() {
    }

    /**
     * Must run before fillData and registerListeners, because both use the fields set here.
     */
    private void initViews() {
        titleText = rootView.findViewById(R.id.tv_title);
        statusText = rootView.findViewById(R.id.tv_status);
        sessionNameText = rootView.findViewById(R.id.tv_session_name);
        addressText = rootView.findViewById(R.id.tv_address);
        startTimeText = rootView.findViewById(R.id.tv_start_time);
        endTimeText = rootView.findViewById(R.id.tv_end_time);
        courseSourceText = rootView.findViewById(R.id.tv_course_source);
        transUserText = rootView.findViewById(R.id.tv_trans_user);
        beforeCourseText = rootView.findViewById(R.id.tv_before_course);

        reservationCancelText = rootView.findViewById(R.id.tv_reservation_cancel);
        reservationText = rootView.findViewById(R.id.tv_reservation);
        reservationRecordText = rootView.findViewById(R.id.tv_reservation_record);
        line1 = rootView.findViewById(R.id.view_line1);
        line2 = rootView.findViewById(R.id.view_line2);
    }

    private void registerListeners() {
        reservationCancelText.setOnClickListener(this);
        reservationText.setOnClickListener(this);
        reservationRecordText.setOnClickListener(this);
    }

    /**
     * Sets the text first, then visibility. When signRecord.deliveryYn is true, the address and
     * both time rows are hidden even though their text is still set. The source, transfer-user and
     * prior-course rows are handled by CourseListBean.updateSourceView.
     */
    private void fillData() {
        if (courseItem != null) {
            titleText.setText(courseItem.name);
            statusText.setText(courseItem.signRecord.checkInName);
            sessionNameText.setText("场次名称：" + courseItem.signRecord.courseSessionName);
            addressText.setText("上课地址：" + courseItem.signRecord.address);
            startTimeText.setText("开始时间：" + courseItem.signRecord.startTime);
            endTimeText.setText("结束时间：" + courseItem.signRecord.endTime);

            boolean deliveryYn = courseItem.signRecord.deliveryYn;
            addressText.setVisibility(deliveryYn ? View.GONE : View.VISIBLE);
            startTimeText.setVisibility(deliveryYn ? View.GONE : View.VISIBLE);
            endTimeText.setVisibility(deliveryYn ? View.GONE : View.VISIBLE);
            CourseListBean.updateSourceView(courseItem, courseSourceText, transUserText, beforeCourseText);


            // 取消预约，预约，预约记录
            int checkIn = courseItem.signRecord.checkIn;
            // checkIn 1 shows all three actions with both separators and relabels the booking
            // action. checkIn 2 leaves only the record action, and 5 hides every action. 3 and any
            // value other than 1, 2 or 5 show booking and record with only line2 between them; for
            // example, checkIn 4 falls to the else branch, which also swaps the status background
            // to the cancelled drawable.
            if (checkIn == 1) {
                reservationCancelText.setVisibility(View.VISIBLE);
                reservationText.setVisibility(View.VISIBLE);
                reservationRecordText.setVisibility(View.VISIBLE);
                // Only this branch changes the label, so every other state keeps the text from the
                // layout.
                reservationText.setText("改约课");
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else if (checkIn == 2) {
                reservationCancelText.setVisibility(View.GONE);
                reservationText.setVisibility(View.GONE);
                reservationRecordText.setVisibility(View.VISIBLE);

                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            } else if (checkIn == 3) {
                reservationCancelText.setVisibility(View.GONE);
                reservationText.setVisibility(View.VISIBLE);
                reservationRecordText.setVisibility(View.VISIBLE);

                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
            } else if (checkIn == 5) {
                reservationCancelText.setVisibility(View.GONE);
                reservationText.setVisibility(View.GONE);
                reservationRecordText.setVisibility(View.GONE);

                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            } else {
                statusText.setBackgroundResource(R.drawable.bg_course_buy_cancled);
                reservationCancelText.setVisibility(View.GONE);
                reservationText.setVisibility(View.VISIBLE);
                reservationRecordText.setVisibility(View.VISIBLE);

                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A LoadingDialog covers the request, and both callbacks dismiss it. The call sends the course
     * id with two empty strings. On success it calls EventDispatcher.broadcastAction; on failure
     * it shows the returned message as a long toast.
     */
    private void cancelReservation() {
        OnlineApi api = new OnlineApi();
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        api.cancelSignUp(courseItem.id, "", "", new ResponseCallback<BaseResponse<Boolean>>() {

            @Override
            public void onResponse(BaseResponse<Boolean> data) {
                EventDispatcher.broadcastAction();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                ToastUtil.showLongToast(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reservation_cancel:
                // 取消预约
                cancelReservation();
                break;
            case R.id.tv_reservation:
                // Passes the course id, an empty string, and the status that
                // CourseStatus.getStatusByStatus derives from the record's checkIn.
                CourseSignupActivity.launch(getActivity(), courseItem.id, "", CourseStatus.getStatusByStatus(courseItem.signRecord.checkIn));
                break;
            case R.id.tv_reservation_record:
                // 预约记录
                CourseSignupRecordsActivity.launchWithStage(getActivity(), courseItem.id, "", "");
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The three calls then run in this order because fillData and registerListeners both use
        // views found by initViews.
        rootView = inflater.inflate(R.layout.fragment_buy_detail_signup_unclass, container, false);
        initViews();
        fillData();
        registerListeners();
        return rootView;
    }
}
