/*
 * Shows the details of a successful course sign-up, fetched by an id from the launch intent. start
 * puts the id in an extra, parseIntent stores it in paramId, initExtras finds the views, and
 * initListeners sets the title, shows a loading dialog and requests the record through MessageApi.
 * A response with data fills the member, course, time, place, check-in and stage views. A failure
 * dismisses the dialog and shows the message as a toast.
 */
package com.jalnedor.online.ui.message.sign;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.MessageApi;
import com.jalnedor.online.bean.message.SignUpSuccessMessageBean;

public class SignUpSuccessMessageActivity extends BaseActivity {

    /**
     * Extra key written by start and read by parseIntent; the two must match.
     */
    private static final String PARAMS_KEY_ID = "key_params_id";

    /**
     * 参数id
     */
    private String paramId;

    // 学员姓名
    private TextView tvMemberName;

    // 学员电话
    private TextView tvMemberPhone;

    // 场次简称
    private TextView tvSessionName;

    // 课程名称
    private TextView tvCourseName;

    // 开课时间
    private TextView tvStartTime;

    // 结课时间
    private TextView tvEndTime;

    // 课程所在的城市
    private TextView tvLocation;

    // 课程所在地
    private TextView tvAddress;

    // 签到状态
    private TextView tvState;

    // 当前所在阶段
    private LinearLayout stageContainer;
    private TextView tvStageName;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for an Application context, which has no task to start the
     * activity into.
     */
    public static void start(Context context, String params) {
        Intent intent = new Intent(context, SignUpSuccessMessageActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAMS_KEY_ID, params);
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        tvMemberPhone = (TextView) findViewById(R.id.tv_member_phone);
        tvSessionName = (TextView) findViewById(R.id.tv_session_name);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvStartTime = (TextView) findViewById(R.id.tv_new_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvLocation = (TextView) findViewById(R.id.tv_session_location);
        tvAddress = (TextView) findViewById(R.id.tv_session_address);
        tvState = (TextView) findViewById(R.id.tv_state);

        stageContainer = findViewById(R.id.ll_stage_name_container);
        tvStageName = findViewById(R.id.tv_stage_name);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Null when the extra is absent; the request in initListeners is then sent with a null id.
        paramId = intent.getStringExtra(PARAMS_KEY_ID);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setTitleText("约课详情");
        // Relies on paramId and the view fields being set before this runs, since the request uses
        // the id and the callback writes to the views.
        showLoadingDialog();

        // A new MessageApi is made for each call; nothing keeps it between loads.
        new MessageApi().getSignUpSuccessMessage(paramId, new ResponseCallback<BaseResponse<SignUpSuccessMessageBean>>() {
            @Override
            public void onResponse(BaseResponse<SignUpSuccessMessageBean> response) {
                // Dismissed first in both callbacks, so the dialog closes on success, on empty
                // data and on failure alike.
                dismissLoadingDialog();
                // Both the response and its data field are checked for null before binding.
                if (response != null && response.data != null) {
                    SignUpSuccessMessageBean bean = response.data;

                    tvMemberName.setText(bean.realName);
                    tvMemberPhone.setText(bean.mobile);
                    tvSessionName.setText(bean.courseSessionName);
                    tvCourseName.setText(bean.courseName);
                    tvStartTime.setText(bean.startTime);
                    tvEndTime.setText(bean.endTime);
                    tvLocation.setText(bean.signUpCityName);
                    tvAddress.setText(bean.address);
                    tvState.setText(bean.checkInName);

                    tvStageName.setText(bean.stageName);
                    // GONE hides the stage row and its space when stageYn is false.
                    stageContainer.setVisibility(bean.stageYn?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls initExtras directly after the base onCreate has returned.
        initExtras();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up_success_message;
    }
}
