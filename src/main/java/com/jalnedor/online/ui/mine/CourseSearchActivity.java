package com.jalnedor.online.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.CourseSearchAdapter;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.mine.CourseSearchResultBean;
import com.jalnedor.online.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按课程名称搜索并选择一门课程，选中的课程以 "result_data" 返回；未选中时返回空结果
 */
public class CourseSearchActivity extends BaseActivity {

    private EditText searchInput;
    private RecyclerView courseList;
    private TextView emptyView;

    private final List<CourseSearchResultBean> courses = new ArrayList<>();
    private CourseSearchAdapter adapter;
    private OrderApi orderApi;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CourseSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("课程名称");
    }

    @Override
    public void initExtras() {
        super.initExtras();
        searchInput = findViewById(R.id.et_search);
        courseList = findViewById(R.id.rv_course);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new CourseSearchAdapter(courses);
        courseList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        courseList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        if (v.getId() == R.id.tv_search) {
            search();
        } else if (v.getId() == R.id.btn_confirm) {
            confirm();
        }
    }

    private void search() {
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToast(this, getString(R.string.search_content_is_empty));
            return;
        }
        KeyboardUtils.hideKeyboard(this, searchInput);
        if (orderApi == null) {
            orderApi = new OrderApi();
        }
        showLoadingDialog();
        orderApi.searchCourses(keyword, 1, new ResponseCallback<BaseResponse<ArrayList<CourseSearchResultBean>>>() {
            @Override
            public void onResponse(BaseResponse<ArrayList<CourseSearchResultBean>> response) {
                dismissLoadingDialog();
                courses.clear();
                if (response.data != null) {
                    courses.addAll(response.data);
                }
                adapter.setSelectedPosition(-1);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(CourseSearchActivity.this, msg);
            }
        });
    }

    // 返回选中的课程
    private void confirm() {
        Intent data = new Intent();
        int position = adapter.getSelectedPosition();
        if (position >= 0 && position < courses.size()) {
            data.putExtra("result_data", courses.get(position));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
