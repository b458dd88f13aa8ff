/*
 * Shows a course's cover and name and signs the user in to one session of it. The caller passes
 * two ids: courseId only drives the display fetch in initData, and courseSessionId only the
 * check-in request in signIn. The two requests are independent, so signing in still works when the
 * course details fail to load. A successful check-in hands its result to CheckInSuccessActivity
 * and closes this screen.
 */
package com.jalnedor.online.ui.course.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.CheckInSuccessBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.ui.home.CheckInSuccessActivity;
import com.jalnedor.online.utils.ImageLoader2;

/**
 * 现场课签到：扫描课次二维码后显示课程，确认后签到
 */
public class OfflineCourseSignActivity extends BaseActivity {
    private static final String EXTRA_COURSE_SESSION_ID = "courseSessionId";
    private static final String EXTRA_COURSE_ID = "courseId";

    private String courseSessionId;
    private String courseId;

    private ImageView courseCoverView;
    private TextView courseNameView;

    /**
     * Starting an activity from a non-Activity context, such as the application, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case and an Activity caller keeps
     * its own task.
     */
    public static void start(Context context, String courseSessionId, String courseId) {
        Intent intent = new Intent(context, OfflineCourseSignActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_COURSE_SESSION_ID, courseSessionId);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // An absent extra reads as null, and neither id is checked here before it is used in a
        // request.
        courseSessionId = intent.getStringExtra(EXTRA_COURSE_SESSION_ID);
        courseId = intent.getStringExtra(EXTRA_COURSE_ID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_course_sign;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        courseCoverView = findViewById(R.id.iv_course_cover);
        courseNameView = findViewById(R.id.tv_course_name);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.tv_sign).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleText("课程签到");
        new OnlineApi().fetchCourseItemById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                // A non-success code or null data leaves the cover and name blank without any
                // message; only transport failures reach onFailure below.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) && response.data != null) {
                    ImageLoader2.loadUrlRoundedRadius(context, courseCoverView, response.data.imageUrl, 4);
                    courseNameView.setText(response.data.name);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        if (v.getId() == R.id.tv_sign) {
            signIn();
        }
    }

    private void signIn() {
        // Both callbacks dismiss the dialog first, so every path out of the request closes it.
        showLoadingDialog();
        new MineRepository().checkIn(courseSessionId, new ResponseCallback<BaseResponse<CheckInSuccessBean>>() {
            @Override
            public void onResponse(BaseResponse<CheckInSuccessBean> response) {
                dismissLoadingDialog();
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    // Calling finish() after starting the success screen removes this one from the
                    // back stack, so Back cannot return here to sign in a second time.
                    CheckInSuccessActivity.start(context, response.data);
                    finish();
                } else {
                    // On a non-success code the server's msg is shown and the screen stays open,
                    // so the user can tap sign again.
                    ToastUtil.showShortToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, message);
            }
        });
    }
}
