/*
 * Lets the user edit a student-course filter and hands it back to the screen that opened it.
 * startForResult puts a StudentCourseActivity.StudentCourseFilter under the "requestBean" extra,
 * parseIntent reads it, and setView fills the row labels from whatever it already holds. Each row
 * opens a picker: courses come from OnlineApi, provinces come from the AppConfig cache or from
 * OssUploader, and dates come from DateSelDialog. Every confirmed pick writes into the same
 * requestBean object and into its row label. Both the confirm and the reset buttons return that
 * object through finishWithResult with RESULT_OK.
 */
package com.jalnedor.online.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.ProvinceBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.callback.InvokeCallback;
import com.jalnedor.online.api2.OssUploader;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.view.DateSelDialog;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.AreaPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在读课程筛选
 */
public class StudentCourseFilterActivity extends BaseActivity {
    private TextView tvReset; // 重置
    private TextView tvEnsure; // 确定
    private TextView tvSelCourse; // 选择课程
    private TextView tvSelOpenTime; // 开班时间
    private TextView tvSelSignTime; // 签到时间
    private TextView tvSelLocation; // 所在城市
    private TextView tvSelStudentLocation; // 会员所属地区
    /**
     * Replaced on each successful course load; the course picker's confirmed position indexes into
     * this list, so it must stay in the same order as the rows shown.
     */
    private List<CourseListBean.CourseItemBean> courseList; // 在读课程列表
    private List<CityBean> cityList = new ArrayList<>(); // 城市列表数据
    /**
     * Cleared at the start of selectLocation and then either refilled from the network, with a
     * "全部" entry at index 0, or swapped for the cached list. AreaPickerDialog's province index
     * maps straight into it.
     */
    private List<ProvinceBean> provinceList = new ArrayList<>(); // 省市列表数据
    /**
     * The filter object that is passed in and out under the "requestBean" key. Pickers change it
     * in place; they do not build a copy.
     */
    private StudentCourseActivity.StudentCourseFilter requestBean; // 存储查询条件
    /**
     * The caller compares onActivityResult's request code against this value.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_student_course_filter;
    }

    @Override
    public void initViews() {
        super.initViews();
        tvReset = findViewById(R.id.tv_reset);
        tvEnsure = findViewById(R.id.tv_ensure);
        tvSelCourse = findViewById(R.id.tv_sel_course);
        tvSelOpenTime = findViewById(R.id.tv_sel_opentime);
        tvSelSignTime = findViewById(R.id.tv_sel_signtime);
        tvSelLocation = findViewById(R.id.tv_sel_location);
        tvSelStudentLocation = findViewById(R.id.tv_sel_student_location);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // The key must match the one used by startForResult and finishWithResult. The picker
        // callbacks write into this object without checking it for null.
        requestBean = (StudentCourseActivity.StudentCourseFilter) intent.getSerializableExtra("requestBean");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("筛选");
        initTitleBar();
    }

    // 确定提交
    private void ensure() {
        finishWithResult();
    }

    /**
     * Shared by ensure and reset, so the caller receives RESULT_OK with the current filter in both
     * cases.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("requestBean", requestBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 所属城市，会员所属城市
     *
     * @param type
     */
    private void selectLocation(int type) {
        // The loading indicator is hidden on every path: in both network callbacks and in the
        // cached branch.
        showLoading();
        // Cleared before the cache check. In the cached branch the field is then replaced by the
        // cached list anyway.
        provinceList.clear();
        List<ProvinceBean> reverseCityData = AppConfig.getProvinceList();
        // A null or empty cache falls through to a network load; anything else is used as it
        // stands.
        if (reverseCityData == null || reverseCityData.isEmpty()) {
            new OssUploader().loadProvinces(new ResponseCallback<BaseResponse<List<ProvinceBean>>>() {
                @Override
                public void onResponse(BaseResponse<List<ProvinceBean>> response) {
                    hideLoading();
                    // A failed or empty response still produces a list, holding only the "全部"
                    // entry added below.
                    if (response != null && response.data != null) {
                        // A null response or null data only skips the add, leaving a list with
                        // just the "全部" entry.
                        provinceList.addAll(response.data);
                    }
                    // 前面加个全部
                    List<CityBean> cityBeans = new ArrayList<>();
                    // Builds a synthetic province "全部" whose single child city is also "全部" with
                    // its id left unset. Picking it yields provinceIndex 0 and cityIndex 0.
                    CityBean cityBean = new CityBean();
                    cityBean.label = "全部";
                    cityBeans.add(cityBean);
                    ProvinceBean provinceBean = new ProvinceBean();
                    provinceBean.label = "全部";
                    provinceBean.children = cityBeans;
                    provinceList.add(0, provinceBean);
                    // 缓存起来
                    AppConfig.saveProvinceList(provinceList);
                    showProvinceCityDialog(type);
                }

                @Override
                public void onFailure(String err) {
                    hideLoading();
                    ToastUtil.showShortToast(context, err);
                }
            });
        } else {
            hideLoading();
            // Uses the cached list as returned, replacing the list that was just cleared.
            provinceList = reverseCityData;
            showProvinceCityDialog(type);
        }
    }

    /**
     * 获取在读课程列表
     */
    private void loadCourses() {
        // Loads courses on every click of the course row. The result is also written to AppConfig
        // under "course_type_offline" before the picker opens.
        showLoading();
        new OnlineApi().fetchCachedCourseList("course_type_offline", new ResponseCallback<BaseResponse<List<CourseListBean.CourseItemBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<CourseListBean.CourseItemBean>> response) {
                hideLoading();
                // A null response or null data hides the loading indicator but opens no picker and
                // shows no message.
                if (response != null && response.data != null) {
                    AppConfig.saveCourseList("course_type_offline", response.data);
                    courseList = response.data;
                    showCourseDialog();
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showShortToast(context, err);
                hideLoading();
            }
        });
    }

    /**
     * 选择城市
     */
    private void showCityDialog() {
        // Returns without showing anything when there are no cities. The confirmed index below
        // maps back to cityList in the same order as the labels.
        if (cityList == null || cityList.size() < 1) {
            return;
        }
        BottomPickerDialog selLocationDialogFragment = new BottomPickerDialog(this);
        selLocationDialogFragment.setOnConfirmListener(new InvokeCallback() {
            @Override
            public void invoke(Object o) {
                if (o instanceof Integer) {
                    int selId = (int) o;
                    String cityId = cityList.get(selId).id;
                    requestBean.locationId = cityId;
                    String locationName = cityList.get(selId).label;
                    requestBean.setLocationName(locationName);
                    tvSelLocation.setText(locationName);
                }
            }
        });
        List<String> data = new ArrayList<>();
        for (CityBean bean : cityList) {
            data.add(bean.label);
        }
        String title = "选择城市";
        selLocationDialogFragment.setPickerData(title, data);
        selLocationDialogFragment.show();
    }

    /**
     * 选择地址-省市
     */
    private void showProvinceCityDialog(int type) {
        // Returns silently when there are no provinces; the loading indicator has already been
        // hidden by selectLocation.
        if (provinceList == null || provinceList.size() < 1) {
            return;
        }
        AreaPickerDialog selLocationDialogFragment = new AreaPickerDialog(this);
        selLocationDialogFragment.setSelectCallback(new InvokeCallback() {
            @Override
            public void invoke(Object o) {
                if (o instanceof AreaPickerDialog.AreaSelection) {
                    AreaPickerDialog.AreaSelection result = (AreaPickerDialog.AreaSelection) o;
                    int provinceSelId = result.provinceIndex;
                    int citySelId = result.cityIndex;
                    // provinceIndex picks the province and cityIndex picks one of its children. A
                    // null province, missing or empty children, or a null city makes the pick a
                    // no-op.
                    ProvinceBean provinceBean = provinceList.get(provinceSelId);
                    if (provinceBean != null) {
                        List<CityBean> cityBeans = provinceBean.children;
                        if (cityBeans != null && !cityBeans.isEmpty()) {
                            CityBean cityBean = cityBeans.get(citySelId);
                            if (cityBean != null) {
                                // type is the clicked row id that doClick passed through
                                // selectLocation. It decides whether the city location or the
                                // member location pair is written.
                                if (type == R.id.rl_sel_location) {
                                    requestBean.locationId = cityBean.id;
                                    requestBean.setLocationName(cityBean.label);
                                    // A city with an empty id, such as the synthetic "全部" entry,
                                    // stores an empty name so the filter carries none, while the
                                    // row still shows the label.
                                    if (TextUtils.isEmpty(cityBean.id)) {
                                        requestBean.setLocationName("");
                                    }
                                    tvSelLocation.setText(cityBean.label);
                                } else if (type == R.id.rl_sel_student_location) {
                                    requestBean.memberLocationId = cityBean.id;
                                    requestBean.setMemberLocationName(cityBean.label);
                                    if (TextUtils.isEmpty(cityBean.id)) {
                                        requestBean.setMemberLocationName("");
                                    }
                                    tvSelStudentLocation.setText(cityBean.label);
                                }
                            }
                        }
                    }
                }
            }
        });
        String title = "选择城市";
        selLocationDialogFragment.setData(title, provinceList);
        selLocationDialogFragment.show();
    }

    /**
     * 选择在读课程
     */
    private void showCourseDialog() {
        // Only null is rejected, so an empty list still opens an empty picker.
        if (courseList == null){
            return;
        }
        BottomPickerDialog selCourseDialogFragment = new BottomPickerDialog(this);
        List<String> data = new ArrayList<>();
        for (CourseListBean.CourseItemBean item : courseList) {
            // Rows are added in courseList order, so the position confirmed below maps back to the
            // same item.
            data.add(item.name);
        }
        selCourseDialogFragment.setPickerData("选择课程", data);
        selCourseDialogFragment.setOnConfirmListener(new InvokeCallback() {
            @Override
            public void invoke(Object o) {
                if (o instanceof Integer) {
                    int pos = (int) o;
                    requestBean.courseId = courseList.get(pos).id;
                    String courseName = courseList.get(pos).name; // 课程名称
                    requestBean.setCourseName(courseName);
                    tvSelCourse.setText(courseName);
                }
            }
        });
        selCourseDialogFragment.show();
    }

    /**
     * 开班时间
     */
    private void selectOpenTime() {
        DateSelDialog dateSelDialog = new DateSelDialog();

        // 选择时间
        dateSelDialog.setOnResultListener(new InvokeCallback() {
            @Override
            public void invoke(Object o) {
                // The dialog reports a map keyed "startTime" and "endTime".
                if (o instanceof Map) {
                    Map<String, String> map = (Map<String, String>) o;
                    String startTime = map.get("startTime");
                    String endTime = map.get("endTime");
                    // The label keeps only the text before the first space of each value, joined
                    // by "至". The full strings are stored in the filter unchanged.
                    tvSelOpenTime.setText(startTime.split(" ")[0] + "至" + endTime.split(" ")[0]);
                    requestBean.openStartTime = startTime;
                    requestBean.openEndTime = endTime;
                }
            }
        });

        dateSelDialog.setTitle("选择时间");
        dateSelDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 签到时间
     */
    private void selectSignTime() {
        DateSelDialog dateSelDialog = new DateSelDialog();

        // 选择时间
        dateSelDialog.setOnResultListener(new InvokeCallback() {
            @Override
            public void invoke(Object o) {
                if (o instanceof Map) {
                    Map<String, String> map = (Map<String, String>) o;
                    String startTime = map.get("startTime");
                    String endTime = map.get("endTime");
                    // Same handling as the open-class time, but written to the check-in start and
                    // end fields.
                    tvSelSignTime.setText(startTime.split(" ")[0] + "至" + endTime.split(" ")[0]);
                    requestBean.checkInStartTime = startTime;
                    requestBean.checkInEndTime = endTime;
                }
            }
        });

        dateSelDialog.setTitle("选择时间");
        dateSelDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        int id = view.getId();
        // Dispatches on the clicked view id. The ids handled here are the ones registered in
        // initListeners.
        switch (id) {
            case R.id.tv_ensure:
                // 确定
                ensure();
                break;

            case R.id.tv_reset:
                // 重置
                reset();
                break;

            case R.id.rl_sel_course:
                // 选择课程
                loadCourses();
                break;

            case R.id.rl_sel_opentime:
                // 开班时间
                selectOpenTime();
                break;

            case R.id.rl_sel_signtime:
                // 签到时间
                selectSignTime();
                break;

            // Both location rows share one loader. The row id is passed on so the picker callback
            // knows which field pair to fill.
            case R.id.rl_sel_location:
            case R.id.rl_sel_student_location:
                // 所在城市
                selectLocation(view.getId());
                break;
        }
    }

    // 重置
    private void reset() {
        // Blanks every condition, including the three display names, then returns at once. The
        // caller gets an emptied filter with RESULT_OK rather than a cleared form.
        requestBean.courseId = "";

        requestBean.openEndTime = "";
        requestBean.openStartTime = "";

        requestBean.checkInEndTime = "";
        requestBean.checkInStartTime = "";

        requestBean.locationId = "";
        requestBean.memberLocationId = "";

        requestBean.setLocationName("");
        requestBean.setCourseName("");
        requestBean.setMemberLocationName("");

        finishWithResult();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The row containers, not the inner TextViews, receive the clicks for the pickers. Only
        // reset and ensure use their own TextViews.
        findViewById(R.id.rl_sel_course).setOnClickListener(this);
        findViewById(R.id.rl_sel_opentime).setOnClickListener(this);
        findViewById(R.id.rl_sel_signtime).setOnClickListener(this);
        findViewById(R.id.rl_sel_location).setOnClickListener(this);
        findViewById(R.id.rl_sel_student_location).setOnClickListener(this);

        tvReset.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
    }

    @Override
    public void setView() {
        super.setView();
        // Labels are set only for non-empty values, so the layout's default text stays otherwise.
        if (requestBean != null) {
            if (!TextUtils.isEmpty(requestBean.getCourseName())) {
                tvSelCourse.setText(requestBean.getCourseName());
            }

            // A date range is shown only when both ends are present, using the same
            // before-first-space format as the pickers.
            if (!TextUtils.isEmpty(requestBean.checkInStartTime) && !TextUtils.isEmpty(requestBean.checkInEndTime)) {
                tvSelSignTime.setText(requestBean.checkInStartTime.split(" ")[0] + "至" + requestBean.checkInEndTime.split(" ")[0]);
            }

            if (!TextUtils.isEmpty(requestBean.getLocationName())) {
                tvSelLocation.setText(requestBean.getLocationName());
            }

            if (!TextUtils.isEmpty(requestBean.getMemberLocationName())) {
                tvSelStudentLocation.setText(requestBean.getMemberLocationName());
            }

            if (!TextUtils.isEmpty(requestBean.openStartTime) && !TextUtils.isEmpty(requestBean.openEndTime)) {
                tvSelOpenTime.setText(requestBean.openStartTime.split(" ")[0] + "至" + requestBean.openEndTime.split(" ")[0]);
            }
        }
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. The result comes back to
     * it with REQUEST_CODE.
     */
    public static void startForResult(Context context, StudentCourseActivity.StudentCourseFilter requestBean) {
        Intent intent = new Intent(context, StudentCourseFilterActivity.class);
        intent.putExtra("requestBean", requestBean);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
