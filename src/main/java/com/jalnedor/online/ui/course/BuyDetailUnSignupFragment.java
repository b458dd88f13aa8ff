/*
 * Shows the detail panel for a purchased course that has no booking yet: the course name, a fixed
 * pending status text, and the source rows filled by CourseListBean.updateSourceView. Its one
 * action, the tv_reservation view, opens CourseSignupActivity for the course with
 * CourseStatus.STATUS_0. onCreateView inflates the layout, then runs initViews, fillData and
 * registerListeners in that order, since the last two use views found by the first.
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

import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.bean.course.CourseListBean;

/**
 * 待预约的课程
 */
public class BuyDetailUnSignupFragment extends Fragment {
    private View rootView;
    private TextView titleText;
    private TextView statusText;
    private TextView courseSourceText;
    private TextView transUserText;
    private TextView beforeCourseText;

    private CourseListBean.CourseItemBean courseItem;

    public BuyDetailUnSignupFragment(CourseListBean.CourseItemBean item) {
        this.courseItem = item;
    }

    public BuyDetailUnSignupFragment() {
    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.tv_title);
        statusText = rootView.findViewById(R.id.tv_status);

        courseSourceText = rootView.findViewById(R.id.tv_course_source);
        transUserText = rootView.findViewById(R.id.tv_trans_user);
        beforeCourseText = rootView.findViewById(R.id.tv_before_course);
    }

    private void registerListeners() {
        // The view is looked up here rather than kept in a field, because nothing else touches it.
        rootView.findViewById(R.id.tv_reservation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the no-argument constructor courseItem is null, so the tap does nothing.
                if (null != courseItem) {
                    CourseSignupActivity.launch(getActivity(), courseItem.id, "", CourseStatus.STATUS_0);
                }
            }
        });
    }

    private void fillData() {
        // Without an item, the title and status views keep their inflated text.
        if (null != courseItem) {
            titleText.setText(courseItem.name);
            statusText.setText("待预约");
            CourseListBean.updateSourceView(courseItem, courseSourceText, transUserText, beforeCourseText);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy_detail_unsignup, container, false);
        initViews();
        fillData();
        registerListeners();
        return rootView;
    }
}
