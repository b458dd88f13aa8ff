/*
 * Shows the body of a frozen purchased course: the course name, plus the source, transferring user
 * and previous course texts that CourseListBean.updateSourceView fills in. onCreateView inflates
 * the layout, looks up the views and then binds them, and binding must follow the lookup because
 * it writes into those fields.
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
import com.jalnedor.online.bean.course.CourseListBean;

/**
 * 已冻结
 */
public class BuyDetailSignupFrozenFragment extends Fragment {
    private View rootView;
    private TextView titleView;
    private TextView sourceView;
    private TextView transUserView;
    private TextView beforeCourseView;

    /**
     * Null when the fragment was recreated through the no-argument constructor. bindData then
     * skips binding, and the views keep whatever their layout shows.
     */
    private CourseListBean.CourseItemBean courseItem;

    /**
     * The course item is held only in a field, not in arguments. If the system recreates this
     * fragment through the no-argument constructor, it has no item.
     */
    public BuyDetailSignupFrozenFragment() {
    }

    /**
     * Used by BuyDetailActivity, which passes the course it has just fetched.
     */
    public BuyDetailSignupFrozenFragment(CourseListBean.CourseItemBean courseItem) {
        this.courseItem = courseItem;
    }

    private void bindData() {
        // A null item leaves every text view as inflated rather than failing.
        if (courseItem != null) {
            titleView.setText(courseItem.name);
            CourseListBean.updateSourceView(courseItem, sourceView, transUserView, beforeCourseView);
        }
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        sourceView = rootView.findViewById(R.id.tv_course_source);
        transUserView = rootView.findViewById(R.id.tv_trans_user);
        beforeCourseView = rootView.findViewById(R.id.tv_before_course);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy_detail_signup_frozen, container, false);
        initViews();
        bindData();
        return rootView;
    }
}
