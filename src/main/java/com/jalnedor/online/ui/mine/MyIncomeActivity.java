/*
 * Shows the user's income in an IncomeListFragment, filtered by a date range picked from a top
 * filter bar or a date dialog. A preset choice becomes a map of startTime and endTime, while the
 * dialog's result is passed through unchanged; either one reaches the fragment's onResult.
 * initListeners creates the fragment with a default range in its arguments, or reuses one already
 * in the container.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.view.DateSelDialog;
import com.jalnedor.online.view.TopFilterView;

import java.util.HashMap;
import java.util.Map;

public class MyIncomeActivity extends BaseActivity {
    private TopFilterView filterView;

    private DateSelDialog dateDialog;

    /**
     * Set in initListeners to a new or a restored fragment; the filter callbacks check it for null
     * before forwarding a range.
     */
    private IncomeListFragment incomeFragment;

    private void showDateDialog() {
        // The dialog and its listener are built once; later calls only show the same dialog again.
        if (dateDialog == null) {
            dateDialog = new DateSelDialog();
            dateDialog.setOnResultListener(new ValueCallback() {
                @Override
                public void invoke(Object object) {
                    if (incomeFragment != null) {
                        // The dialog's result is forwarded unchanged, so the fragment's onResult
                        // must accept whatever shape the dialog returns.
                        incomeFragment.onResult(object);
                    }
                }
            });
        }
        dateDialog.setTitle("选择时间");
        dateDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setTitle("我的收入");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_mine_income;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        filterView = (TopFilterView) findViewById(R.id.topFilter);

    }

    @Override
    public void initData() {
        super.initData();
        filterView.setItemClickCallback(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                if (object instanceof Integer) {
                    int value = (int) object;
                    // A non-negative value counts back from today: for example 7 sends
                    // getDateBefore(7) as startTime and getToday() as endTime. A negative value
                    // opens the date dialog for a custom range.
                    if (value >= 0) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("startTime", DateUtils.getDateBefore(value));
                        result.put("endTime", DateUtils.getToday());
                        if (incomeFragment != null) {
                            incomeFragment.onResult(result);
                        }
                    } else {
                        showDateDialog();
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager fm = getSupportFragmentManager();
        Fragment restored = fm.findFragmentById(R.id.fl_container);
        // A restored fragment keeps its earlier arguments and is only captured again, so the
        // default range is not applied a second time.
        if (restored instanceof IncomeListFragment) {
            incomeFragment = (IncomeListFragment) restored;
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        incomeFragment = new IncomeListFragment();
        Bundle bundle = new Bundle();
        // 默认选中 latest week
        bundle.putString("startTime", DateUtils.getDateBefore(TopFilterView.DateRange.LATEST_WEEK.latestDay));
        bundle.putString("endTime", DateUtils.getToday());
        incomeFragment.setArguments(bundle);
        transaction.add(R.id.fl_container, incomeFragment);
        // Committed synchronously so incomeFragment is attached before the filter callbacks can
        // forward a range to it.
        transaction.commitNowAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
