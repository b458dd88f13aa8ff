/*
 * Shows a purchased course's cover, name and description together with a grid of the rights
 * attached to it. initViews builds a three-column grid over the vipRights list, and initData then
 * fires the course request and the rights request side by side. Each callback fills only its own
 * views, so either request can fail without affecting the other. The rights callback refills the
 * same list instance the adapter holds, notifies the adapter, and hides the rights title and grid
 * whenever that list is empty.
 */
package com.jalnedor.online.ui.course.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.VipRightsListAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.mine.VipRightsItemInfo;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购VIP课程详情：课程信息及其专属权益
 */
public class VipCourseDetailActivity extends BaseActivity {
    private static final String EXTRA_COURSE_ID = "courseId";

    private String courseId;

    private ImageView courseCoverView;
    private TextView courseNameView;
    private TextView courseDescView;
    private TextView rightsTitleView;
    private RecyclerView rightsRecycler;

    /**
     * Owned by this activity and shared with rightsAdapter; it is refilled in place and never
     * replaced, so the adapter always reads the current data.
     */
    private final List<VipRightsItemInfo> vipRights = new ArrayList<>();
    private VipRightsListAdapter rightsAdapter;

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, VipCourseDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        courseId = intent.getStringExtra(EXTRA_COURSE_ID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_course_detail;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        courseCoverView = findViewById(R.id.iv_course_cover);
        courseNameView = findViewById(R.id.tv_course_name);
        courseDescView = findViewById(R.id.tv_course_desc);
        rightsTitleView = findViewById(R.id.tv_vip_rights);
        rightsRecycler = findViewById(R.id.rv_vip_rights);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("课程详情");
        rightsAdapter = new VipRightsListAdapter(vipRights);
        // Three columns per row; a fourth right starts a second row.
        rightsRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        rightsRecycler.setAdapter(rightsAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadCourse();
        loadVipRights();
    }

    private void loadCourse() {
        // Nothing orders this request against loadVipRights, so their callbacks may arrive in
        // either order.
        new OnlineApi().fetchCourseItemById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) && response.data != null) {
                    CourseListBean.CourseItemBean course = response.data;
                    ImageLoader2.loadUrlPlaceholder(context, courseCoverView, course.imageUrl);
                    courseNameView.setText(course.name);
                    // The depict field is what appears as the course description.
                    courseDescView.setText(course.depict);
                } else {
                    // A non-success code or null data shows the server's msg and leaves the course
                    // views empty.
                    ToastUtil.showShortToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToast(context, message);
            }
        });
    }

    private void loadVipRights() {
        new MineRepository().getVipRights(courseId, new ResponseCallback<BaseResponse<List<VipRightsItemInfo>>>() {
            @Override
            public void onResponse(BaseResponse<List<VipRightsItemInfo>> response) {
                // Clearing before the code check means a failed code also empties the grid: a
                // response whose code is not success leaves vipRights empty, so the block below is
                // hidden.
                vipRights.clear();
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) && response.data != null) {
                    vipRights.addAll(response.data);
                }
                // The rights block shows only when the course has rights.
                int visibility = vipRights.isEmpty() ? View.GONE : View.VISIBLE;
                rightsTitleView.setVisibility(visibility);
                rightsRecycler.setVisibility(visibility);
                rightsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // Only the views are hidden here; vipRights and the adapter keep whatever they
                // held before.
                rightsTitleView.setVisibility(View.GONE);
                rightsRecycler.setVisibility(View.GONE);
            }
        });
    }
}
