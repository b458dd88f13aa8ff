/*
 * Confirmation screen shown after a course booking. start packs a CourseSignupBean into the intent
 * and parseIntent reads it back. Its name, start time, end time and address then fill four text
 * views, under a fixed title.
 */
package com.jalnedor.online.ui.course;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CourseSignupBean;

public class CourseSignupSuccessActivity extends BaseActivity {

    private CourseSignupBean signupBean;
    private TextView courseNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView addressView;

    public static void start(Context context, CourseSignupBean signupBean) {
        Intent intent = new Intent(context, CourseSignupSuccessActivity.class);
        // An Application context has no activity task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task.
        if (context instanceof Application){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The "dataBean" key must match the one parseIntent reads.
        intent.putExtra("dataBean", signupBean);
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        courseNameView = findViewById(R.id.tv_course_name);
        startTimeView = findViewById(R.id.tv_course_start_time);
        endTimeView = findViewById(R.id.tv_course_end_time);
        addressView = findViewById(R.id.tv_course_address);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Leaves signupBean null when the extra is missing; initListeners then leaves the views
        // unfilled.
        signupBean = (CourseSignupBean) intent.getSerializableExtra("dataBean");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Relies on initExtras having already looked up the four views; each time and the address
        // are formatted into their string resource templates.
        if (signupBean != null) {
            courseNameView.setText(signupBean.name);
            startTimeView.setText(getString(R.string.course_start_time, signupBean.startTime));
            endTimeView.setText(getString(R.string.course_end_time, signupBean.endTime));
            addressView.setText(getString(R.string.course_address, signupBean.address));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set only after super.onCreate has run.
        rootView.setTitle("约课成功");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_sign_up_success;
    }
}
