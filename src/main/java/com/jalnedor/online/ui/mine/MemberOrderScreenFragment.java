/*
 * Filter panel for the member order list: the user picks a course through CourseSearchActivity and
 * a creation-time range. Confirm copies the course id and the day-bounded time range into the
 * request bean from its arguments, then calls the listener's confirm. Reset clears the inputs and
 * those same fields, then calls reset. The course search is started from the host activity, which
 * forwards its result to onActivityResult while this panel is expanded.
 */
package com.jalnedor.online.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CourseSearchResultBean;
import com.jalnedor.online.bean.mine.MemberOrderRequestBean;
import com.jalnedor.online.network.ConfirmResetListener;
import com.jalnedor.online.view.JsmInputPopupView;
import com.jalnedor.online.view.JsmSelectTimeView;

/**
 * 文件描述：学员订单筛选
 */
public class MemberOrderScreenFragment extends Fragment implements View.OnClickListener {


    private static final String ARG_PARAMS_BEAN = "key_params_bean";//key

    /**
     * Saved in onAttach. CourseSearchActivity is started from it, so the result reaches the
     * activity first, not this fragment.
     */
    private Activity hostActivity;

    private static final int REQUEST_COURSE_SEARCH = 0x0111;//课程搜索回来的request

    private JsmInputPopupView courseNameInput;//搜索，课程名称
    private JsmSelectTimeView timeSelector;//创建时间选择
    private Button resetButton;//按钮-重置
    private Button confirmButton;//按钮-确认

    private MemberOrderRequestBean requestBean;//启动时带过来的参数

    /**
     * Set by the host right after newInstance; confirm and reset notifications are skipped while
     * it is null.
     */
    private ConfirmResetListener callback;

    /**
     * Stays null until a course search returns, so confirming before any search sets the bean's
     * courseId to null. Reset and an empty search result set it to an empty string.
     */
    private String courseId;// 课程 id

    public static MemberOrderScreenFragment newInstance(MemberOrderRequestBean requestBean) {
        MemberOrderScreenFragment fragment = new MemberOrderScreenFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS_BEAN, requestBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(ConfirmResetListener callback) {
        this.callback = callback;
    }

    /**
     * 初始化view
     */
    private void bindViews(View view) {
        courseNameInput = view.findViewById(R.id.input_course_name);
        timeSelector = view.findViewById(R.id.input_create_time);
        resetButton = view.findViewById(R.id.btn_select_reset);
        confirmButton = view.findViewById(R.id.btn_select_confirm);

        timeSelector.setFragmentManager(getChildFragmentManager());

        courseNameInput.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for this request code that carries data is handled; a cancel
        // keeps the current course.
        if (requestCode == REQUEST_COURSE_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            CourseSearchResultBean resultBean = (CourseSearchResultBean) data.getSerializableExtra("result_data");
            if (resultBean != null) {
                courseNameInput.setInputValue(resultBean.name);
                courseId = resultBean.id;
            } else {// 没有搜索到课程名称，清理数据
                courseNameInput.setInputValue("");
                courseId = "";
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.input_course_name:// 课程名称 搜索
                CourseSearchActivity.startForResult(hostActivity, REQUEST_COURSE_SEARCH);
                break;
            case R.id.btn_select_confirm:
                String startTime = timeSelector.getStartTime();
                String endTime = timeSelector.getEndTime();
                // An empty date becomes an empty string. A chosen date gets " 00:00:00" as start
                // or " 23:59:59" as end, so both boundary days are fully included.
                requestBean.startTime = TextUtils.isEmpty(startTime) ? "" : startTime + " 00:00:00";
                requestBean.endTime = TextUtils.isEmpty(endTime) ? "" : endTime + " 23:59:59";
                requestBean.courseId = courseId;

                if (callback != null) {
                    callback.confirm();
                }
                break;
            case R.id.btn_select_reset:
                // Views and bean fields are cleared together, so the next confirm starts from an
                // empty filter.
                courseNameInput.clearInput();
                timeSelector.clearTimes();
                courseId = "";
                requestBean.courseId = courseId;
                requestBean.startTime = "";
                requestBean.endTime = "";
                if (callback != null) {
                    callback.reset();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestBean = (MemberOrderRequestBean) getArguments().getSerializable(ARG_PARAMS_BEAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }
}
