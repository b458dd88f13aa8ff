/*
 * Hosts the member order list (MemberOrderFragment) under two filters: a status picker dialog, and
 * a screen panel holding MemberOrderScreenFragment for course and creation time. The activity
 * keeps one MemberOrderRequestBean. A status pick writes its status field and passes the bean to
 * orderFragment.onResult, which reloads the list; the panel's confirm and reset callbacks pass the
 * same bean. Opening the status filter hides the panel, so only one filter is open at a time.
 * Activity results are routed to whichever fragment is in front, and the search bar opens
 * MemberOrderSearchActivity.
 */
package com.jalnedor.online.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.RefundStatus;
import com.jalnedor.online.bean.mine.MemberOrderRequestBean;
import com.jalnedor.online.network.ConfirmResetListener;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：学员订单Activity   筛选
 */

public class MemberOrderActivity extends BaseActivity implements ConfirmResetListener {

    private CourseFilterView statusFilter;


    private CourseFilterView screenFilter;
    private FrameLayout screenContainer;


    private View lineView;


    private BottomPickerDialog statusDialog;   // 选择状态Dialog

    private MemberOrderFragment orderFragment;
    private MemberOrderScreenFragment screenFragment;

    /**
     * Filter parameters sent to the list fragment. initListeners sets its status to the "all"
     * position before the first load.
     */
    private MemberOrderRequestBean requestBean = new MemberOrderRequestBean();

    /**
     * Picker labels, filled in initViews in RefundStatus declaration order.
     */
    private List<String> statusLabels = new ArrayList<>();

    private TextView searchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_order;
    }

    @Override
    public void initViews() {
        super.initViews();
        for (RefundStatus status : RefundStatus.values()) {
            statusLabels.add(status.desc);
        }
        statusFilter.setOnClickListener(new View.OnClickListener() { // 状态筛选
            @Override
            public void onClick(View v) {
                // Closing the screen panel first keeps only one filter open at a time.
                hideScreenPanel();
                // A second tap on an already expanded status filter only refreshes its state
                // instead of opening another dialog.
                if (statusFilter.expanded) {
                    statusFilter.refreshState();
                } else {
                    statusFilter.expand();
                    showStatusDialog();
                }
            }
        });

        screenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenFilter.expanded) {
                    hideScreenPanel();
                } else {
                    showScreenPanel();
                }
            }
        });

        // Touches that reach the container itself, rather than a child of the panel, close the
        // panel. Returning true consumes them so they go no further.
        screenContainer.setOnTouchListener(new View.OnTouchListener() {// 容器
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideScreenPanel();
                return true;
            }
        });
    }


    @Override
    public void initExtras() {
        super.initExtras();

        searchView = findViewById(R.id.et_home_search);

        statusFilter = findViewById(R.id.filter_order_status);
        screenFilter = findViewById(R.id.filter_order_screen);

        lineView = findViewById(R.id.view_line);
        screenContainer = findViewById(R.id.fl_screen_content);
    }


    @Override
    public void confirm() {
        // Confirm and reset behave the same here: each hands the activity's request bean to the
        // list fragment, which reloads, and then closes the panel.
        orderFragment.onResult(requestBean);// 更新数据
        hideScreenPanel();
    }

    @Override
    public void reset() {
        orderFragment.onResult(requestBean);// 更新数据
        hideScreenPanel();
    }

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {// 搜索
            @Override
            public void onClick(View v) {
                openActivity(MemberOrderSearchActivity.class);
            }
        });

    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchView.setText("请输入学员、手机号");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Set before newInstance so the first load asks for all statuses.
        requestBean.status = String.valueOf(RefundStatus.STATUS_ALL.pos);// 当前状态 "全部"状态
        orderFragment = MemberOrderFragment.newInstance(requestBean);
        fragmentTransaction.replace(R.id.fl_container, orderFragment);
        // Committed synchronously so orderFragment is attached before any filter callback calls
        // onResult on it. executePendingTransactions then flushes anything else still queued.
        fragmentTransaction.commitNowAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText("学员订单");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CourseSearchActivity is started from this host activity, so its result lands here. While
        // the screen panel is expanded the result goes to the screen fragment, otherwise to the
        // list fragment.
        if (screenFilter.expanded) {
            screenFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 隐藏筛选栏
     */
    private void hideScreenPanel() {
        // Only the container is hidden and the panel fragment stays added, so showScreenPanel can
        // later show the same instance with its inputs kept.
        screenContainer.setVisibility(View.GONE);
        screenFilter.refreshState();
    }


    /**
     * 显示 筛选 状态 选择框
     */
    private void showStatusDialog() {
        // The dialog is created once and reused; its data and both listeners are set again on
        // every call.
        if (statusDialog == null) {
            statusDialog = new BottomPickerDialog((this));
        }
        statusDialog.setPickerData("选择状态", statusLabels);

        statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether or not a status was picked.
                statusFilter.refreshState();// 刷新 状态
            }
        });

        statusDialog.setOnConfirmListener(new ValueCallback() {
            @Override
            public void invoke(Object value) {

                // Only Integer values are handled. The Integer goes to RefundStatus.getStatus, and
                // the result's desc and pos update the filter text and the request's status
                // string.
                if (value instanceof Integer) {
                    RefundStatus status = RefundStatus.getStatus((Integer) value);// 根据 坐标 找到 类型
                    statusFilter.setCheckedText(status.desc);

                    //设置Request状态,通知学生订单fragment修改数据
                    requestBean.status = String.valueOf(status.pos);// 坐标
                    // orderFragment is null until initListeners creates it. Without it, a pick
                    // only updates the label and the bean.
                    if (orderFragment != null) {
                        orderFragment.onResult(requestBean);// 更新数据
                    }
                }
            }
        });
        statusDialog.show();
    }

    /**
     * 显示筛选页面（课程名称、创建时间）
     */
    private void showScreenPanel() {
        screenFilter.expand();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        // The first opening creates the panel with the request bean and registers this activity
        // for confirm and reset. Later openings just show the existing instance.
        if (screenFragment == null) {
            screenFragment = MemberOrderScreenFragment.newInstance(requestBean);
            screenFragment.setCallback(this);//结果回调
            fragmentTransaction.replace(R.id.fl_screen_content, screenFragment);
        } else {
            fragmentTransaction.show(screenFragment);
        }
        fragmentTransaction.commitNowAllowingStateLoss();

        supportFragmentManager.executePendingTransactions();

        // The container is made visible only after the synchronous commit, so the panel appears
        // with its fragment already in place.
        screenContainer.setVisibility(View.VISIBLE);// 筛选界面 容器
    }
}
