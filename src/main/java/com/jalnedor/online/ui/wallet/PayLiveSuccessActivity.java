/*
 * Confirms the purchase of a live course camp. It reads the course and the camp from the intent,
 * then fills in the title, the picture, the issue with its date range, the city and the list of
 * live sessions. Either extra may be absent; the matching views then keep their layout defaults
 * and the session list is empty. The finish button only closes the screen.
 */
package com.jalnedor.online.ui.wallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.ui.BaseActivity;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.ui.course.dialog.LiveSessionAdapter;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课（营期）购买成功界面：显示所购期数、开营时间、城市和直播课次
 */
public class PayLiveSuccessActivity extends BaseActivity {
    private static final String EXTRA_COURSE_INFO = "courseInfo";
    private static final String EXTRA_CAMP_BEAN = "campBean";

    private CourseListBean.CourseItemBean courseItem;
    private CampBean campBean;

    public static void start(Context context, CourseListBean.CourseItemBean courseItem, CampBean campBean) {
        Intent intent = new Intent(context, PayLiveSuccessActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both beans travel as Serializable extras and are read back with getSerializableExtra.
        intent.putExtra(EXTRA_COURSE_INFO, courseItem);
        intent.putExtra(EXTRA_CAMP_BEAN, campBean);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        courseItem = (CourseListBean.CourseItemBean) intent.getSerializableExtra(EXTRA_COURSE_INFO);
        campBean = (CampBean) intent.getSerializableExtra(EXTRA_CAMP_BEAN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_live_success;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("购买成功");
        if (courseItem != null) {
            ImageLoader2.loadUrlRoundedRadius(context, (ImageView) findViewById(R.id.iv_course_pic), courseItem.imageUrl, 4);
            ((TextView) findViewById(R.id.tv_course_title)).setText(courseItem.name);
        }
        // Starts empty, so the adapter always gets a list, even when there is no camp or no
        // session.
        List<CampBean.Session> sessions = new ArrayList<>();
        if (campBean != null) {
            // An empty time leaves that side of "至" blank instead of being passed to
            // DateUtils.formatDate.
            String startTime = TextUtils.isEmpty(campBean.startTime) ? "" : DateUtils.formatDate(campBean.startTime);
            String endTime = TextUtils.isEmpty(campBean.endTime) ? "" : DateUtils.formatDate(campBean.endTime);
            ((TextView) findViewById(R.id.tv_what_issue)).setText("第" + campBean.whatIssue + "期：" + startTime + "至" + endTime);
            TextView cityText = findViewById(R.id.tv_city);
            // Without a city the line is hidden instead of showing a bare label.
            if (campBean.city != null) {
                cityText.setText("所在城市：" + campBean.city.name);
            } else {
                cityText.setVisibility(View.GONE);
            }
            if (campBean.liveSessionList != null) {
                // The sessions are copied into the local list, so the adapter does not hold the
                // camp's own list.
                sessions.addAll(campBean.liveSessionList);
            }
        }
        RecyclerView sessionRecycler = findViewById(R.id.recycler_sessions);
        sessionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        sessionRecycler.setAdapter(new LiveSessionAdapter(sessions));
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        if (v.getId() == R.id.tv_finish) {
            finish();
        }
    }
}
