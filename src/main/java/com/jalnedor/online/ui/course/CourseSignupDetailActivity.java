/*
 * Shows the course signup detail layout and adds no behaviour of its own.
 */
package com.jalnedor.online.ui.course;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

public class CourseSignupDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_signup_detail;
    }

}
