/*
 * Shows a student course list with a search entry and three filters that all feed one shared
 * StudentCourseFilter. Two bottom pickers set the class-mode and status fields of that object in
 * place. The general filter opens a separate screen, and its result replaces the whole object in
 * onActivityResult. After any of these changes, refreshStudentList passes the current object to
 * the hosted CourseStudentFragment, which initListeners either creates or reuses after recreation.
 * Each picker expands its filter bar when opened and collapses it again when dismissed.
 */
package com.jalnedor.online.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName StudentCourseActivity
 * @Description 学员课程列表
 */
public class StudentCourseActivity extends BaseActivity {
    /**
     * Only receives its prompt text here; taps on the surrounding ll_search open the search
     * screen.
     */
    private TextView searchInput;
    private CourseFilterView statusFilter;
    private CourseFilterView typeFilter;
    private CourseFilterView commonFilter;
    /**
     * Each is built on first use and then reused, so each keeps a single set of listeners.
     */
    private BottomPickerDialog typeDialog, statusDialog;
    /**
     * Receives every filter change; it stays null until initListeners attaches or finds it.
     */
    private CourseStudentFragment studentFragment;

    //所有课程状态
    private List<String> statusLabels;
    //所有上课模式
    private List<String> typeLabels;
    //筛选状态
    private CourseStatus courseStatus = CourseStatus.STATUS_ALL;
    //上课模式，默认全部
    public CourseMode courseMode = CourseMode.STATUS_ALL;

    /**
     * The one request object shared by both pickers and the filter screen; the pickers change its
     * fields, while the filter screen's result replaces it.
     */
    private StudentCourseFilter requestFilter = new StudentCourseFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText("学员课程");
    }

    @Override
    public void initViews() {
        super.initViews();
        statusLabels = new ArrayList<>();
        // Labels follow enum declaration order, so the index the status picker reports is the
        // position in CourseStatus.values().
        CourseStatus[] statusArray = CourseStatus.values();
        for (CourseStatus status : statusArray) {
            statusLabels.add(status.desc);
        }

        typeLabels = new ArrayList<>();
        // Same for modes: picker index i is the label of CourseMode.values()[i].
        CourseMode[] typeArray = CourseMode.values();
        for (CourseMode type : typeArray) {
            typeLabels.add(type.desc);
        }
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // initData and initListeners dereference these fields, so this lookup has to happen before
        // them.
        searchInput = findViewById(R.id.et_home_search);
        typeFilter = findViewById(R.id.filter_course_type);
        statusFilter = findViewById(R.id.filter_course_status);
        commonFilter = findViewById(R.id.filter_course_common);
    }

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至学员课程搜索列表
                openActivity(StudentCourseSearchActivity.class);
            }
        });

        typeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an expanded bar only collapses it; a tap on a collapsed bar expands it
                // and opens the picker.
                if (typeFilter.expanded) {
                    typeFilter.refreshState();
                } else {
                    typeFilter.expand();
                    showTypeDialog();
                }
            }
        });
        commonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到筛选界面
                StudentCourseFilterActivity.startForResult(StudentCourseActivity.this, requestFilter);
            }
        });

        statusFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusFilter.expanded) {
                    statusFilter.refreshState();
                } else {
                    statusFilter.expand();
                    showStatusDialog();
                }
            }
        });
    }

    private void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new BottomPickerDialog(this);
            typeDialog.setPickerData("上课模式", typeLabels);
            typeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    typeFilter.refreshState();
                }
            });
            typeDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object obj) {
                    if (obj instanceof Integer) {
                        int value = (int) obj;
                        // The picked index is turned into a CourseMode by getStatus, and that
                        // mode's type goes into the request as oto.
                        courseMode = CourseMode.getStatus(value);
                        typeFilter.setCheckedText(courseMode.desc);
                        //刷新列表
                        requestFilter.oto = courseMode.type;
                        refreshStudentList();
                    }
                }
            });
        }
        typeDialog.show();
    }

    public void showStatusDialog() {
        if (statusDialog == null) {
            statusDialog = new BottomPickerDialog(this);
            statusDialog.setPickerData("选择状态", statusLabels);
            statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    statusFilter.refreshState();
                }
            });
            statusDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object obj) {
                    if (obj instanceof Integer) {
                        int value = (int) obj;
                        // Same path for status: the index becomes a CourseStatus, and its pos is
                        // stored as requestFilter.status.
                        courseStatus = CourseStatus.getStatus(value);
                        statusFilter.setCheckedText(courseStatus.desc);
                        //刷新
                        requestFilter.status = courseStatus.pos;
                        refreshStudentList();
                    }
                }
            });
        }
        statusDialog.show();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchInput.setText("请输入姓名、手机号");
        FragmentManager childFragmentManager = getSupportFragmentManager();
        // After recreation the restored fragment is reused, so a second one is not added to
        // fl_container.
        Fragment restored = childFragmentManager.findFragmentById(R.id.fl_container);
        if (restored instanceof CourseStudentFragment) {
            studentFragment = (CourseStudentFragment) restored;
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        studentFragment = new CourseStudentFragment();
        transaction.add(R.id.fl_container, studentFragment);
        // Committing at once attaches studentFragment before any filter change can call
        // refreshStudentList.
        transaction.commitNowAllowingStateLoss();
        childFragmentManager.executePendingTransactions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_course;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the filter screen replaces the filter; a cancel keeps the
        // current one.
        if (requestCode == StudentCourseFilterActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned object replaces requestFilter entirely, so later picker choices are
            // written into it rather than into the object that was sent out.
            requestFilter = (StudentCourseFilter) data.getSerializableExtra("requestBean");
            //刷新数据
            refreshStudentList();
        }
    }

    private void refreshStudentList() {
        // Filter changes made before the fragment exists stay in requestFilter but are not
        // delivered.
        if (studentFragment != null) {
            studentFragment.onResult(requestFilter);
        }
    }

    /**
     * Serializable so it can travel through Intent extras to the filter screen and back.
     */
    public static class StudentCourseFilter implements Serializable {

        /**
         * Display names are private behind getters and setters, while the id and time fields below
         * are public and set directly.
         */
        private String locationName;//上课地点名称
        private String courseName;//课程名称
        private String memberLocationName;//分校名称

        /**
         * Both stay -1 until a picker replaces them with CourseStatus.pos or CourseMode.type.
         */
        public int status = -1;//状态
        public int oto = -1;//模式

        //所属地点
        public String locationId;
        //分校
        public String memberLocationId;
        //课程id
        public String courseId;
        //学员姓名|学号|手机号
        public String memberNo;
        //开课开始时间;
        public String openStartTime;
        //开课结束时间;
        public String openEndTime;
        //签到开始时间;
        public String checkInStartTime;
        //签到结束时间;
        public String checkInEndTime;

        public String getCourseName() {
            return courseName;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getMemberLocationName() {
            return memberLocationName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setMemberLocationName(String memberLocationName) {
            this.memberLocationName = memberLocationName;
        }
    }
}
