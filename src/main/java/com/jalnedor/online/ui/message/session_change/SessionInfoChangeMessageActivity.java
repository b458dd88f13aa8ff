/*
 * Shows the changed details of one session, chosen by an id carried in the launch intent. start
 * puts the id into an extra, parseIntent reads it into sessionId, initExtras finds the views, and
 * initListeners sets the title and calls loadSessionInfo. That method shows a loading dialog,
 * fetches the session through MessageApi and binds the result to the views, or shows the failure
 * message as a toast.
 */
package com.jalnedor.online.ui.message.session_change;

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
import com.jalnedor.online.bean.message.SessionInfoBean;

public class SessionInfoChangeMessageActivity extends BaseActivity {

    /**
     * Intent extra key shared by start and parseIntent; both must use this same key, or sessionId
     * arrives null.
     */
    private static final String PARAMS_KEY_ID = "KEY_PARAMS_ID";
    private TextView tvSessionName;
    private TextView tvCourseName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvLocation;
    private TextView tvAddress;
    private TextView tvState;
    private LinearLayout stageContainer;
    private TextView tvStageName;
    private String sessionId;
    /**
     * Created lazily on the first load and reused by any later load.
     */
    private MessageApi presenter;

    /**
     * Needs sessionId and the view fields to be set already, since the request uses the id and the
     * callback writes to the views; initListeners calls it.
     */
    private void loadSessionInfo() {
        showLoadingDialog();

        if (presenter == null) {
            presenter = new MessageApi();
        }

        presenter.getSessionInfo(sessionId, new ResponseCallback<BaseResponse<SessionInfoBean>>() {
            @Override
            public void onResponse(BaseResponse<SessionInfoBean> response) {
                // The dialog is dismissed in both callbacks, so it closes whether the request
                // succeeds or fails.
                dismissLoadingDialog();

                // The response and its data field are both checked for null before the views are
                // filled. The state view is never filled here.
                if (response != null && response.data != null) {
                    SessionInfoBean bean = response.data;
                    tvCourseName.setText(bean.courseName);
                    tvSessionName.setText(bean.name);
                    tvLocation.setText(bean.locationName);
                    tvAddress.setText(bean.address);
                    tvStartTime.setText(bean.startTime);
                    tvEndTime.setText(bean.endTime);

                    tvStageName.setText(bean.stageName);
                    // The stage row shows only when stageYn is true; GONE also removes its space
                    // from the layout.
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

    public static void start(Context context, String params) {
        Intent intent = new Intent(context, SessionInfoChangeMessageActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context starts the screen in its own task.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAMS_KEY_ID, params);
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        tvSessionName = (TextView)findViewById(R.id.tv_session_name);
        tvCourseName = (TextView)findViewById(R.id.tv_course_name);
        tvStartTime = (TextView)findViewById(R.id.tv_new_start_time);
        tvEndTime = (TextView)findViewById(R.id.tv_end_time);
        tvLocation = (TextView)findViewById(R.id.tv_session_location);
        tvAddress = (TextView)findViewById(R.id.tv_session_address);
        tvState = (TextView)findViewById(R.id.tv_state);

        stageContainer = findViewById(R.id.ll_stage_name_container);
        tvStageName = findViewById(R.id.tv_stage_name);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Null if the extra is missing, and that null id is then passed on to getSessionInfo.
        sessionId = intent.getStringExtra(PARAMS_KEY_ID);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setTitleText("场次信息变更");
        // The fetch starts here, so it runs each time initListeners runs.
        loadSessionInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_change_message;
    }
}
