/*
 * Shows the detail page of a purchased course: a cover image, a label for the course mode, and a
 * body fragment chosen from the sign-in record. The course id and the frozen flag come from the
 * intent built by start or startFrozen and are read before super.onCreate. Each onResume and each
 * onDone event refetches the course by id. Each successful fetch replaces the body in fl_container
 * with a fresh fragment.
 */
package com.jalnedor.online.ui.course;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.network.VoidCallback;
import com.jalnedor.online.utils.CornerTransform;
import com.jalnedor.online.utils.EventDispatcher;
import com.jalnedor.online.utils.ImageLoader2;

public class BuyDetailActivity extends BaseActivity implements VoidCallback {

    private OnlineApi repository;

    /**
     * Read from the intent and never changed afterwards; every fetch uses it.
     */
    private String courseId;
    /**
     * When true it overrides the sign-in state, and the frozen body is always shown.
     */
    private boolean isFrozen = false; // 是否为已冻结课程的详情，默认为false

    private ImageView coverView;
    private TextView labelView;
    /**
     * The body most recently put into the container, which is removed in the next swap.
     */
    private Fragment currentFragment;

    /**
     * 加载课程详情
     */
    private void loadCourseDetail() {
        if (repository == null) {
            repository = new OnlineApi();
        }
        repository.fetchCourseItemById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                // A page left before the answer came has nothing left to show it on.
                if (isDestroyed()) return;
                if (response != null && response.data != null) {
                    CourseListBean.CourseItemBean courseItemBean = response.data;
                    // 在加载完成的界面上显示课程标签头图
                    // 显示图标
                    ImageLoader2.loadUrlRoundedCorners(BuyDetailActivity.this, coverView, courseItemBean.imageUrl,
                            8, CornerTransform.CornerPosition.TOP_LEFT_TOP_RIGHT);

                    // Only modes 0, 2 and 1 set the label. Any other value leaves the previous
                    // text in place.
                    int oto = courseItemBean.oto;
                    if (oto == CourseMode.STATUS_0.type) {
                        labelView.setText("现场课");
                    } else if (oto == CourseMode.STATUS_2.type) {
                        labelView.setText("阶段课");
                    } else if (oto == CourseMode.STATUS_1.type) {
                        labelView.setText("线上线下课");
                    }
                    showDetailFragment(courseItemBean);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showLongToast(BuyDetailActivity.this, message);
            }
        });
    }

    // 根据签到状态，显示对应的详情界面
    private void showDetailFragment(CourseListBean.CourseItemBean itemBean) {
        // Sign-in code 0 and a missing record show the not-signed body, codes 1 to 4 show the
        // signed body, and 5 shows the frozen body. Any other code leaves fragment null, so no
        // swap happens and the previous body stays, unless isFrozen forces the frozen body.
        Fragment fragment = null;
        // 课程详情，需要根据签到状态，来判断课程状态，然后显示对应的状态
        if (itemBean.signRecord != null) {
            int checkIn = itemBean.signRecord.checkIn;
            if (checkIn == 0) {  // （0：未签到）
                fragment = new BuyDetailUnSignupFragment(itemBean);
            } else if (checkIn == 1) {  // 已签到
                fragment = new BuyDetailSignupUnClassFragment(itemBean);
            } else if (checkIn == 2) {
                fragment = new BuyDetailSignupUnClassFragment(itemBean);
            } else if (checkIn == 3) {
                fragment = new BuyDetailSignupUnClassFragment(itemBean);
            } else if (checkIn == 4) {
                fragment = new BuyDetailSignupUnClassFragment(itemBean);
            } else if (checkIn == 5) {  // 已冻结
                fragment = new BuyDetailSignupFrozenFragment(itemBean);
            }
        } else { // 签到记录为空，显示未签到界面

            fragment = new BuyDetailUnSignupFragment(itemBean);
        }

        // 课程详情如果是已冻结，则显示冻结界面
        if (isFrozen) {
            fragment = new BuyDetailSignupFrozenFragment(itemBean);
        }
        //加入fragment
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The previous page is removed in the same transaction, because every reload adds a
            // fresh fragment. Without this, pages would stack in the container; replace also
            // removes a page restored with the activity.
            if (currentFragment != null && currentFragment.isAdded()) {
                transaction.remove(currentFragment);
            }
            transaction.replace(R.id.fl_container, fragment);
            currentFragment = fragment;
            // Commits at once instead of queuing, and allowing state loss lets the commit run even
            // after the activity has saved its state. The swap therefore finishes before this
            // method returns.
            transaction.commitNowAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, BuyDetailActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no current task to join.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * Same as start but also stores the frozen flag. start leaves the flag out, so handleIntent
     * reads its default of false.
     */
    public static void startFrozen(Context context, String courseId, boolean isFrozen) {
        Intent intent = new Intent(context, BuyDetailActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("courseId", courseId);
        intent.putExtra("isFrozen", isFrozen);
        context.startActivity(intent);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            isFrozen = intent.getBooleanExtra("isFrozen", false);
        }
    }

    @Override
    public void onDone() {
        loadCourseDetail();
    }

    @Override
    public void initExtras() {
        super.initExtras();
        coverView = findViewById(R.id.iv_pic);
        labelView = findViewById(R.id.tv_label);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // courseId and isFrozen are filled in before the base class's onCreate runs, so anything
        // it calls already sees them.
        handleIntent();
        super.onCreate(savedInstanceState);
        EventDispatcher.addActionListener(this);
        rootView.setTitle("课程详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.removeActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onDone, this is the only place a fetch begins, so every return to this
        // page reloads the course and rebuilds its body.
        loadCourseDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_buy_detail;
    }
}
