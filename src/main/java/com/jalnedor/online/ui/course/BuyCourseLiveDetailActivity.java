/*
 * Shows the detail page of one course, fetched by the id passed to start, and lets the user pick a
 * camp and a city to buy it or to open an already bought camp. parseIntent stores the id, and
 * onResume fetches the course each time the screen comes back. bindCourse keeps the result in
 * courseItem and fills the views. The three clickable views open one shared CampSelectDialog,
 * which is built lazily and given the latest courseItem on each open. Its buy action looks up the
 * city in the AppConfig.cities cache, which loadCities fills from the server.
 */
package com.jalnedor.online.ui.course;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.DateUtils;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.teacher.CourseTeacherListAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.teacher.CourseTeacherBean;
import com.jalnedor.online.ui.course.dialog.CampSelectDialog;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.ui.wallet.PayLiveSuccessActivity;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.view.html.HtmlImageGetter;

import java.util.ArrayList;
import java.util.List;

public class BuyCourseLiveDetailActivity extends BaseActivity {

    public static final String PARAM_COURSE_ID = "params_course_id";

    private ImageView coverImage;
    private TextView buyLabel;
    private TextView titleText;
    private TextView infoText;

    private RelativeLayout selectTimeLayout;
    private TextView selectTimeText;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView selectWhatIssueIcon;

    private TextView descText;
    private TextView incomeText;
    private TextView teacherTitleText;
    private RecyclerView teacherList;
    private CourseTeacherListAdapter teacherAdapter;
    private List<CourseTeacherBean> teachers;

    private TextView sellPriceText;
    private TextView buyCountText;
    private TextView buyButton;

    private OnlineApi courseApi;
    /**
     * Null until the first successful fetch; bindCourse replaces it on each reload, and the dialog
     * and its callbacks read it.
     */
    private CourseListBean.CourseItemBean courseItem;
    private CampSelectDialog campDialog;
    private String courseId;

    /**
     * 开启界面
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, BuyCourseLiveDetailActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter keeps this list instance, so bindCourse refills it in place instead of
        // replacing it.
        teachers = new ArrayList<>();
        teacherAdapter = new CourseTeacherListAdapter(teachers);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        coverImage = findViewById(R.id.iv_course_cover);
        buyLabel = findViewById(R.id.tv_buy_label);
        titleText = findViewById(R.id.tv_course_title);
        infoText = findViewById(R.id.tv_course_info);

        selectTimeLayout = findViewById(R.id.ll_select_time);
        selectTimeText = findViewById(R.id.tv_select_time);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        selectWhatIssueIcon = findViewById(R.id.iv_select_what_issue);

        descText = findViewById(R.id.tv_desc);
        incomeText = findViewById(R.id.tv_income);
        teacherTitleText = findViewById(R.id.tv_teacher_title);
        teacherList = findViewById(R.id.recycler_teachers);

        sellPriceText = findViewById(R.id.tv_sell_price);
        buyCountText = findViewById(R.id.tv_buy_count);
        buyButton = findViewById(R.id.tv_buy);
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        int id = view.getId();
        // The buy button, the select-time row and the issue icon all open the same dialog.
        if (id == R.id.tv_buy || id == R.id.ll_select_time || id == R.id.iv_select_what_issue) {
            // The dialog and its listener are created only on the first click; later clicks reuse
            // them.
            if (campDialog == null) {
                campDialog = new CampSelectDialog(context);
                campDialog.setOnCampSelectListener(new CampSelectDialog.CampSelectListener() {
                    @Override
                    public void onCampSelected(int index) {
                        if (courseItem.camps != null) {
                            // An index of -1 means no camp is selected, and the view is left as it
                            // is.
                            if (index == -1) return;
                            CampBean campBean = courseItem.camps.get(index);
                            if (campBean != null) {
                                // A camp the user already bought shows only the select-time text,
                                // while an unbought camp shows its start and end dates; a missing
                                // date prints the label with nothing after it.
                                if (campBean.buy) {
                                    selectTimeText.setVisibility(View.VISIBLE);
                                    startTimeText.setVisibility(View.GONE);
                                    endTimeText.setVisibility(View.GONE);
                                } else {
                                    selectTimeText.setVisibility(View.GONE);
                                    startTimeText.setVisibility(View.VISIBLE);
                                    endTimeText.setVisibility(View.VISIBLE);

                                    startTimeText.setText("开课时间：" + (TextUtils.isEmpty(campBean.startTime) ? "" : DateUtils.formatDate(campBean.startTime)));
                                    endTimeText.setText("结课时间：" + (TextUtils.isEmpty(campBean.endTime) ? "" : DateUtils.formatDate(campBean.endTime)));
                                }
                            }
                        }

                    }

                    @Override
                    public void onBuyClick() {
                        int index = campDialog.getSelectedCamp();
                        // Nothing happens when no camp is selected or the course has no camps.
                        if (index == -1 || courseItem.camps.isEmpty()) return;
                        CampBean campBean = courseItem.camps.get(index);
                        if (campBean != null) {
                            // 已购
                            if (campBean.buy) {
                                PayLiveSuccessActivity.start(context, courseItem, campBean);
                                campDialog.dismiss();
                            } else {
                                // The location index refers to the shared AppConfig.cities list,
                                // so it only makes sense while that cached list is unchanged.
                                int locationIndex = campDialog.getSelectedLocation();
                                if (locationIndex == -1) {
                                    ToastUtil.showLongToast(context, "请选择您所在城市");
                                    return;
                                }
                                // If the city fetch has not filled the cache yet, the click is
                                // ignored without a message.
                                if (AppConfig.cities.isEmpty()) return;
                                CityBean cityBean = AppConfig.cities.get(locationIndex);
                                if (cityBean != null) {
                                    // Writes the chosen city onto the camp object inside
                                    // courseItem, which is then passed to the purchase screen.
                                    campBean.city = cityBean;
                                    CourseBuyActivity.CourseBuyBuilder.create()
                                            .setCourseInfo(courseItem)
                                            .setCampBean(campBean)
                                            .start(context);
                                    campDialog.dismiss();
                                }
                            }
                        }
                    }
                });
            }
            // Passed on every open so the dialog shows camps from the latest fetch, which onResume
            // refreshes.
            campDialog.setCourseItem(courseItem);
            if (!campDialog.isShowing()) campDialog.show();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        courseId = intent.getStringExtra(PARAM_COURSE_ID);
    }

    @Override
    public void initData() {
        super.initData();
        // Routes clicks on these three views to doClick, which checks their ids.
        selectTimeLayout.setOnClickListener(this);
        selectWhatIssueIcon.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Cities are fetched once per screen creation and cached globally in AppConfig.
        loadCities();
    }

    private void bindCourse(CourseListBean.CourseItemBean item) {
        this.courseItem = item;
        setTitleText(item.name);
        // course info
        ImageLoader2.loadUrlPlaceholder(context, coverImage, item.imageUrl);
        titleText.setText(Html.fromHtml(item.name));
        // Free takes priority over the bought flag; otherwise the label shows bought or unbought
        // with a matching background.
        if (item.free) {
            buyLabel.setText("免费");
            buyLabel.setBackgroundResource(R.drawable.bg_course_free);
        } else {
            if (item.buy) {
                buyLabel.setText("已购");
                buyLabel.setBackgroundResource(R.drawable.bg_course_buy);
            } else {
                buyLabel.setText("未购");
                buyLabel.setBackgroundResource(R.drawable.bg_course_unbuy);
            }
        }
        infoText.setText(item.howManyBuyCount + "人已学习");

        // description
        if (!TextUtils.isEmpty(item.description))
            descText.setText(Html.fromHtml(item.description, new HtmlImageGetter(descText), null));

        if (!TextUtils.isEmpty(courseItem.income))
            incomeText.setText(Html.fromHtml(courseItem.income, new HtmlImageGetter(incomeText), null));

        // teachers
        teacherList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        teacherList.setNestedScrollingEnabled(false);
        // When the fetch returns no teacher list, the list from the previous bind is kept.
        if (item.teachers != null) {
            teachers.clear();
            teachers.addAll(item.teachers);
        }
        teacherList.setAdapter(teacherAdapter);
        // The teacher heading and list are hidden together when there are no teachers.
        if (teachers.isEmpty()) {
            teacherTitleText.setVisibility(View.GONE);
            teacherList.setVisibility(View.GONE);
        } else {
            teacherTitleText.setVisibility(View.VISIBLE);
            teacherList.setVisibility(View.VISIBLE);
        }

        // purchase
        sellPriceText.setText(item.sellPriceStr);
        buyCountText.setText(item.howManyBuyCount + "人已购");
        // The normal background is set first so that a course which now has camps is shown enabled
        // again after an earlier bind disabled the button.
        buyButton.setBackgroundResource(R.drawable.bg_course_detail_buy);
        List<CampBean> camps = courseItem.camps;
        // With no camps there is nothing to buy, so the button is greyed out and stops taking
        // clicks.
        if (camps == null || camps.isEmpty()) {
            buyButton.setBackgroundResource(R.drawable.bg_common_btn_disabled);
            buyButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
        }
    }

    private void loadCourseDetail() {
        // The API object is created lazily and shared with loadCities, and whichever call runs
        // first creates it.
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        showLoadingDialog();
        courseApi.fetchCourseItemById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                dismissLoadingDialog();
                // Only the success code binds the data; any other code shows the server's message
                // as a toast.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    bindCourse(response.data);
                } else {
                    ToastUtil.showLongToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, message);
            }
        });
    }

    private void loadCities() {
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        courseApi.fetchCities(new ResponseCallback<BaseResponse<List<CityBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<CityBean>> response) {
                // Failures and null data leave the existing city cache untouched.
                if (response.data != null) AppConfig.setCities(response.data);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the labels and camps whenever the user
        // comes back to this screen.
        loadCourseDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_course_live_detail;
    }
}
