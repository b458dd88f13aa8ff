/*
 * Hosts the member list fragment together with a search entry and a level filter. initViews builds
 * the picker labels from AppConfig.levelList with an "all" entry in front. initListeners attaches
 * a new MineStudentFragment or reuses a restored one. Choosing a level sends that fragment a map
 * with an empty mobileOrName and the matching levelId through ObjectCallback. Tapping the search
 * bar opens MineMemberSearchActivity.
 */
package com.jalnedor.online.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.LevelBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineMemberActivity extends BaseActivity {
    private Fragment studentFragment;
    private CourseFilterView filterView;
    private TextView searchText;

    /**
     * Built on the first filter tap and reused after that; onDestroy dismisses it if it is still
     * showing.
     */
    private BottomPickerDialog memberTypeDialog;
    /**
     * Index 0 is the "all" entry, and index i maps to AppConfig.levelList entry i - 1. The list
     * stays empty when no levels are configured.
     */
    private List<String> levelNames;

    public void showLevelFilter() {
        // The picker only opens when there is at least one real level besides "all". Otherwise a
        // tap just expands the filter view, and the next tap collapses it.
        if (levelNames != null && levelNames.size() > 1) {
            if (memberTypeDialog == null) {
                memberTypeDialog = new BottomPickerDialog(this);
                memberTypeDialog.setPickerData("选择学员类型", levelNames);
                memberTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any kind of dismissal collapses the filter view, so its state matches
                        // the closed picker.
                        filterView.refreshState();
                    }
                });
                memberTypeDialog.setOnConfirmListener(new ValueCallback() {
                    @Override
                    public void invoke(Object value) {
                        // The picker reports the chosen index. Index 0 sends an empty levelId,
                        // meaning all levels; index 2 sends levelList.get(1).levelId, the second
                        // configured level.
                        if (value instanceof Integer) {
                            int level = (int) value;
                            filterView.setCheckedText(levelNames.get(level));

                            String levelId;
                            if (level == 0) {
                                levelId = "";
                            } else {
                                levelId = AppConfig.levelList.get(level - 1).levelId;
                            }

                            // The fragment does the reload using the map it receives. A fragment
                            // that does not implement ObjectCallback never gets the choice.
                            if (studentFragment instanceof ObjectCallback) {
                                Map<String, String> param = new HashMap<>();
                                param.put("mobileOrName", "");
                                param.put("levelId", levelId);
                                ((ObjectCallback) studentFragment).onResult(param);
                            }
                        }
                    }
                });
            }

            memberTypeDialog.show();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_mine_student;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Labels are taken from levelList when the activity starts. They stay in step with the
        // index shift in the confirm handler only while AppConfig.levelList is unchanged.
        levelNames = new ArrayList<>();
        for (LevelBean.Level level : AppConfig.levelList) {
            levelNames.add(level.levelName);
        }

        if (levelNames.size() > 0) {
            levelNames.add(0, "全部");
        }
    }

    @Override
    public void initExtras() {
        super.initExtras();

        searchText = findViewById(R.id.et_home_search);
        filterView = findViewById(R.id.filter_member);
    }

    @Override
    public void initData() {
        super.initData();

        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MineMemberSearchActivity.class);
            }
        });

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the filter: when it is expanded a tap collapses it; otherwise the tap
                // expands it and opens the picker.
                if (filterView.expanded) {
                    filterView.refreshState();
                } else {
                    filterView.expand();
                    showLevelFilter();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();

        searchText.setText("请输入学员或手机号");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into the
        // container, so that instance is reused instead of adding a second one.
        Fragment restored = fragmentManager.findFragmentById(R.id.fl_container);
        if (restored != null) {
            studentFragment = restored;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        studentFragment = new MineStudentFragment();
        transaction.add(R.id.fl_container, studentFragment);
        // Committed synchronously, so the fragment exists before any filter choice is sent to it.
        transaction.commitNowAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.showTitleBar();
        rootView.setTitle("我的学员");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (memberTypeDialog != null && memberTypeDialog.isShowing()) {
            memberTypeDialog.dismiss();
        }
    }
}
