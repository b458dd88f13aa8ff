package com.jalnedor.online.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.CourseStateDetailAdapter;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 订单课程明细：一个订单课程（套餐）所含各课程的上课状态
 */
public class CourseStateDetailActivity extends BaseActivity {
    protected static final String EXTRA_ORDER_ITEM = "order_item";

    protected CourseOrderListBean.CourseOrderItemBean orderItem;

    private ImageView coursePic;
    private TextView courseName;
    protected TextView courseStatus;
    private RecyclerView stateList;

    public static void start(Context context, CourseOrderListBean.CourseOrderItemBean item) {
        Intent intent = new Intent(context, CourseStateDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        orderItem = (CourseOrderListBean.CourseOrderItemBean) intent.getSerializableExtra(EXTRA_ORDER_ITEM);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_state_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("课程详情");
    }

    @Override
    public void initExtras() {
        super.initExtras();
        coursePic = findViewById(R.id.iv_course_pic);
        courseName = findViewById(R.id.tv_course_name);
        courseStatus = findViewById(R.id.tv_course_status);
        stateList = findViewById(R.id.rv_course_state);
    }

    @Override
    public void setView() {
        super.setView();
        if (orderItem == null) {
            return;
        }
        ImageLoader2.loadUrlRoundedRadius(context, coursePic, orderItem.courseImageUrl, 4);
        courseName.setText(orderItem.courseName);
        bindStatus();
        stateList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        stateList.setAdapter(new CourseStateDetailAdapter(orderItem.courseResps != null
                ? orderItem.courseResps : new ArrayList<CourseOrderListBean.OrderCourseResp>()));
    }

    protected void bindStatus() {
        courseStatus.setText(orderItem.courseStatusName);
    }
}
