/*
 * Lets a member pick a course session to book, filtered by month, province and city, and then
 * books it either for free or after a WeChat payment. Launch extras fill courseId, stageId,
 * memberNo and courseStatus before setup. The filter pickers write selectedTime, selectedProvince
 * and selectedCity, and refreshSignupList hands all three to the embedded CourseSignupFragment,
 * which reloads its list. When the user taps a row, the fragment reports the chosen
 * CourseSignupBean back here and the confirm button is enabled. The button then routes to payment,
 * a direct booking, or a quota check followed by a confirmation dialog; each success path
 * broadcasts an event, opens the success screen and finishes.
 */
package com.jalnedor.online.ui.course;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.api2.OssUploader;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.ProvinceBean;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.course.CourseSignupBean;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.EventDispatcher;
import com.jalnedor.online.utils.MoneyUtils;
import com.jalnedor.online.utils.callback.PayCallback;
import com.jalnedor.online.view.BottomDatePickerDialog;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;
import com.jalnedor.online.view.dialog.ReSignupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 课程预约
 */
public class CourseSignupActivity extends BaseActivity implements PayCallback {

    /**
     * Month, province and city filter headers; each one either collapses when already expanded or
     * expands and opens its picker.
     */
    private CourseFilterView monthFilterView;
    private CourseFilterView provinceFilterView;
    private CourseFilterView cityFilterView;
    private TextView ensureView;
    /**
     * Session list; created in initExtras, attached in initListeners, and reloaded through
     * refreshSignupList.
     */
    private CourseSignupFragment listFragment;

    /**
     * The pickers are built on first show and reused afterwards.
     */
    private BottomPickerDialog provinceDialog, cityDialog;
    private BottomDatePickerDialog dateDialog;
    /**
     * Province and city tree filled by loadProvinces; it stays null if that request fails, so both
     * pickers refuse to open.
     */
    private List<ProvinceBean> provinceList;
    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    /**
     * Picked date string plus " 00:00:00"; null until the date picker confirms.
     */
    private String selectedTime;

    /**
     * Created on demand by signupDirectly or checkRemainingQuota; confirmSignup uses it after
     * checkRemainingQuota has created it.
     */
    private OnlineApi signupRequest;
    /**
     * Used here only to fetch the province and city tree.
     */
    private OssUploader provinceRequest;

    /**
     * Decoded from the launch extra; decides which free booking path the confirm button takes.
     */
    private CourseStatus courseStatus;
    /**
     * Row last reported by the fragment; null until the user taps one.
     */
    private CourseSignupBean selectedCourse;
    private String courseId;
    private String stageId;
    private String memberNo;
    private OrderApi orderRequest;

    /**
     * The status travels as its pos integer rather than as the enum. An Application context is not
     * an activity, so it needs FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void launch(Context context, String courseId, String memberNo, CourseStatus courseStatus) {
        Intent intent = new Intent(context, CourseSignupActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseStatus", courseStatus.pos);
        intent.putExtra("memberNo", memberNo);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but it also passes stageId, which the list fragment sends with its query.
     */
    public static void launchWithStage(Context context, String courseId, String stageId, String memberNo, CourseStatus courseStatus) {
        Intent intent = new Intent(context, CourseSignupActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("courseId", courseId);
        intent.putExtra("stageId", stageId);
        intent.putExtra("courseStatus", courseStatus.pos);
        intent.putExtra("memberNo", memberNo);
        context.startActivity(intent);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            stageId = intent.getStringExtra("stageId");
            // A missing extra falls back to 0 before it is mapped back to a CourseStatus.
            int pos = intent.getIntExtra("courseStatus", 0);
            courseStatus = CourseStatus.getStatusByStatus(pos);
            memberNo = intent.getStringExtra("memberNo");
        }
    }

    @Override
    public void initExtras() {
        super.initExtras();

        monthFilterView = (CourseFilterView) findViewById(R.id.filter_month);
        provinceFilterView = (CourseFilterView) findViewById(R.id.filter_province);
        cityFilterView = (CourseFilterView) findViewById(R.id.filter_city);
        ensureView = (TextView) findViewById(R.id.tv_sign_up_ensure);

        // Built here because initData registers a callback on it and initListeners attaches it;
        // both dereference listFragment.
        listFragment = CourseSignupFragment.newInstance(courseId, stageId);
    }

    @Override
    public void initData() {
        super.initData();

        monthFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while expanded only collapses the header; otherwise the header expands and
                // the date picker opens.
                if (monthFilterView.expanded) {
                    monthFilterView.refreshState();
                } else {
                    monthFilterView.expand();
                    showDatePicker();
                }
            }
        });

        provinceFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provinceFilterView.expanded) {
                    provinceFilterView.refreshState();
                } else {
                    // The header expands only when the picker actually opened, so a failed
                    // province load leaves it collapsed.
                    if (showProvincePicker()) {
                        provinceFilterView.expand();
                    }
                }
            }
        });

        cityFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityFilterView.expanded) {
                    cityFilterView.refreshState();
                } else {
                    // Without a chosen province the picker refuses to open and the header stays
                    // collapsed.
                    if (showCityPicker()) {
                        cityFilterView.expand();
                    }
                }
            }
        });

        // Each row tap stores the session and relabels the button: a positive siteCosts means
        // booking with payment, zero means booking only.
        listFragment.setCallback(new ValueCallback() {
            @Override
            public void invoke(Object o) {
                if (o instanceof CourseSignupBean) {
                    selectedCourse = (CourseSignupBean) o;
                    if (selectedCourse.siteCosts > 0) {
                        ensureView.setText("确定预约并支付");
                    }  else {
                        ensureView.setText("确定预约");
                    }
                    ensureView.setEnabled(true);
                }
            }
        });

        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paid sessions go through payForSignup whatever the courseStatus.
                if (selectedCourse.siteCosts > 0) { // 需付费的
                    payForSignup();
                } else {
                    // For free sessions, STATUS_0, STATUS_3 and STATUS_4 book at once, and
                    // STATUS_1 first fetches the remaining quota and asks for confirmation with
                    // that count. Any other status does nothing.
                    if (courseStatus == CourseStatus.STATUS_0 || courseStatus == CourseStatus.STATUS_4
                            || courseStatus == CourseStatus.STATUS_3) {
                        signupDirectly();
                    } else if (courseStatus == CourseStatus.STATUS_1) {
                        checkRemainingQuota(new ValueCallback() {
                            @Override
                            public void invoke(Object o) {
                                confirmSignup((Integer) o);
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out anything already in the container for this fresh listFragment
        // instance.
        fragmentTransaction.replace(R.id.fl_container, listFragment);
        fragmentTransaction.commitNowAllowingStateLoss();// 直接添加，不用等到下一个节点
        fragmentManager.executePendingTransactions();
    }

    private void loadProvinces() {
        if (provinceRequest == null) {
            provinceRequest = new OssUploader();
        }
        // Failures are ignored, which leaves provinceList unchanged.
        provinceRequest.loadCities(new ResponseCallback<BaseResponse<List<ProvinceBean>>>() { // 省市信息
            @Override
            public void onResponse(BaseResponse<List<ProvinceBean>> response) {
                if (response != null) {
                    provinceList = response.data;
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    // 再次确认是否报名，并告知剩余预约次数
    private void confirmSignup(int remainCount) {
        ReSignupDialog signupDialog = new ReSignupDialog(this);
        // Formats the remaining count into the hint string resource.
        String remainHint = getString(R.string.course_sign_up_remain_hint, remainCount);
        signupDialog.setMessage(remainHint);
        signupDialog.setEnsureListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // A non-null data field counts as success; any other response only closes the
                // loading dialog.
                signupRequest.mobileAdjustAppointment(courseId, selectedCourse.id, memberNo, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoadingDialog();
                        if (response != null && response.data != null) {
                            EventDispatcher.broadcastAction();
                            CourseSignupSuccessActivity.start(CourseSignupActivity.this, selectedCourse);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoadingDialog();
                        ToastUtil.showLongToast(CourseSignupActivity.this, message);
                    }
                });
            }
        });
        signupDialog.show();
    }

    /**
     * Returns early when no row is selected; otherwise it books the selected session without
     * payment and treats non-null response data as success.
     */
    private void signupDirectly() {
        if (selectedCourse == null) {
            return;
        }
        if (signupRequest == null) {
            signupRequest = new OnlineApi();
        }
        showLoadingDialog();
        signupRequest.signCourseSession(courseId, selectedCourse.id, memberNo, new ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                dismissLoadingDialog();
                if (response != null && response.data != null) {
                    EventDispatcher.broadcastAction();
                    CourseSignupSuccessActivity.start(CourseSignupActivity.this, selectedCourse);
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(CourseSignupActivity.this, message);
            }
        });
    }
    /**
     * Fetches how many bookings the member has left. Zero or less shows a toast, a positive count
     * goes to callback, and a null count ends silently; for example, a count of 3 reaches
     * confirmSignup(3).
     */
    private void checkRemainingQuota(ValueCallback callback) {
        if (selectedCourse == null) {
            return;
        }
        if (signupRequest == null) {
            signupRequest = new OnlineApi();
        }
        showLoadingDialog();
        signupRequest.getSignCounts(courseId, selectedCourse.id, memberNo, new ResponseCallback<BaseResponse<Integer>>() {
            @Override
            public void onResponse(BaseResponse<Integer> response) {
                dismissLoadingDialog();
                if (response.data == null) {
                    return;
                }
                if (response.data <= 0) {
                    ToastUtil.showLongToast(CourseSignupActivity.this, "当前剩余预约次数为0");
                } else {
                    callback.invoke(response.data);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(CourseSignupActivity.this, message);
            }
        });
    }

    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new BottomDatePickerDialog(this);
            dateDialog.setDialogTitle("选择日期");
            // The day column is hidden, so the user in effect picks a month.
            dateDialog.setHideDay(true);
            dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    monthFilterView.refreshState();
                }
            });
            dateDialog.setCallback(new ValueCallback() {
                @Override
                public void invoke(Object o) {
                    if (o instanceof String) {
                        String value = (String) o;
                        // Drops the last dash-separated part, so a value shaped like yyyy-MM-dd
                        // shows as yyyy-MM on the header, while selectedTime keeps the full date
                        // plus midnight.
                        String monthText = value.substring(0, value.lastIndexOf("-"));
                        monthFilterView.setCheckedText(monthText);
                        selectedTime = (String) o + " 00:00:00";
                        refreshSignupList();
                    }
                }
            });
        }
        dateDialog.show();
    }

    private boolean showProvincePicker() {
        // Returns false, leaving the header collapsed, when the province list is missing or empty.
        if (provinceList == null || provinceList.size() == 0) {
            ToastUtil.showLongToast(this, "城市信息初始化错误");
            return false;
        }
        if (provinceDialog == null) {
            provinceDialog = new BottomPickerDialog(this);

            // Names are taken from provinceList when the dialog is first built, and the confirmed
            // index maps back to the same list position.
            List<String> provinceNames = new ArrayList<>();
            for (ProvinceBean province : provinceList) {
                provinceNames.add(province.label);
            }
            provinceDialog.setPickerData("选择省份", provinceNames);
            provinceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    provinceFilterView.refreshState();
                }
            });
            provinceDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object o) {
                    if (o instanceof Integer) {
                        int index = (int) o;
                        selectedProvince = provinceList.get(index);
                        provinceFilterView.setCheckedText(selectedProvince.label);
                        // 重置城市
                        cityFilterView.reset();
                        // Clearing the city keeps the filter from sending a city of the previous
                        // province.
                        selectedCity = null;
                        refreshSignupList();
                    }
                }
            });
        }

        provinceDialog.show();
        return true;
    }

    private boolean showCityPicker() {
        // Needs both the province list and a chosen province.
        if (provinceList == null || provinceList.size() == 0) {
            ToastUtil.showLongToast(this, "城市信息初始化错误");
            return false;
        }
        if (selectedProvince == null) {
            ToastUtil.showLongToast(this, "请先选择省份");
            return false;
        }
        if (cityDialog == null) {
            cityDialog = new BottomPickerDialog(this);
            cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cityFilterView.refreshState();
                }
            });
            cityDialog.setOnConfirmListener(new ValueCallback() {
                @Override
                public void invoke(Object o) {
                    if (o instanceof Integer) {
                        int index = (int) o;
                        // The index points into the children of the province chosen now, which
                        // match the names set just before show.
                        selectedCity = selectedProvince.children.get(index);
                        cityFilterView.setCheckedText(selectedCity.label);
                        refreshSignupList();
                    }
                }
            });
        }

        // City names are rebuilt on every show because the province may have changed since the
        // dialog was created.
        List<String> cityNames = new ArrayList<>();
        for (CityBean city : selectedProvince.children) {
            cityNames.add(city.label);
        }
        cityDialog.setPickerData("选择城市", cityNames);
        cityDialog.show();
        return true;
    }

    private void refreshSignupList() {
        if (listFragment != null) {
            Map<String, Object> params = new HashMap<>();
            // An unset province or city is sent as an empty string, while time stays null until a
            // month is picked; the fragment copies these values and reloads.
            params.put("provinceId", selectedProvince == null ? "" : selectedProvince.id);
            params.put("cityId", selectedCity == null ? "" : selectedCity.id);
            params.put("time", selectedTime);
            listFragment.onResult(params);
        }
    }

    private void payForSignup() {
        // Skips an unselected or free session, then requests a site-fee order with WeChat as the
        // pay type.
        if (selectedCourse == null || selectedCourse.siteCosts == 0) {
            return;
        }
        if (orderRequest == null) {
            orderRequest = new OrderApi();
        }
        showLoadingDialog();

        OrderBuyRequestBean requestBean = new OrderBuyRequestBean();
        requestBean.setCourseSessionId(selectedCourse.id);
        requestBean.setPayType(String.valueOf(PayStyle.WX.typeId));
        requestBean.setSourceType("24");
        orderRequest.sessionSitePay(requestBean, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            // 支付
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                dismissLoadingDialog();

                // Only CODE_SUCCESS is handled further; other codes show the server message.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    OrderBuyResultBean resultBean = response.data;

                    if (resultBean.getState() == 2) { // 表示系统返回报名成功了
                        onSucceed();
                    } else { // 进行微信支付
                        // Starts WeChat pay with the returned parameter map; the outcome comes
                        // back through this activity's PayCallback methods.
                        MoneyUtils.startWechatPay(context, resultBean.getMap(), CourseSignupActivity.this);
                    }
                } else {
                    ToastUtil.showShortToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();

                ToastUtil.showShortToast(context, message);
            }
        });
    }


    @Override
    public void onCancel() {
        // The user cancelled payment; the page stays open, so the button can be tapped again.
        ToastUtil.showShortToast(context, "取消支付");
    }

    @Override
    public void onFailure() {
        // PayCallback's no-argument failure, separate from the network onFailure(String) callbacks
        // above.
        ToastUtil.showShortToast(context, "支付失败");
    }

    @Override
    public void onSucceed() {
        // Shared end of a paid booking, reached both when the server reports state 2 and when
        // WeChat pay succeeds; it repeats the steps of the free booking success.
        ToastUtil.showShortToast(context, "支付成功");
        EventDispatcher.broadcastAction();
        CourseSignupSuccessActivity.start(this, selectedCourse);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that courseId and stageId are set before any
        // setup hook run from there reads them.
        handleIntent();
        super.onCreate(savedInstanceState);
        rootView.setTitle("我要约课");
        // 拉取一下省市信息
        loadProvinces();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_sign_up;
    }

}
