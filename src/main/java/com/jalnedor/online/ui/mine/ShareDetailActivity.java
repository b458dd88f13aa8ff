/*
 * Hosts a share-detail list fragment for one article and lets the user narrow that list by sign-up
 * status. start puts the article id into the Intent, parseIntent reads it back, and initListeners
 * either hands it to a new ShareDetailFragment or reuses the one the fragment manager restored.
 * Tapping the filter bar expands it and opens a bottom picker. A confirmed index becomes the bar's
 * text and goes to the fragment as "signFlag", which makes it reload the list. The picker's
 * dismiss listener collapses the bar again, so the bar's expanded state follows the dialog.
 */
package com.jalnedor.online.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.CourseFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDetailActivity extends BaseActivity {

    /**
     * Filter bar whose expanded flag decides whether a tap collapses it or opens the status
     * picker.
     */
    private CourseFilterView shareFilterView;

    private ShareDetailFragment shareFragment;
    private String articleId;

    /**
     * Picker labels; the index of the chosen label is sent unchanged as signFlag, so their order
     * must match the fragment's 0, 1, 2 meaning.
     */
    private List<String> statusOptions;
    /**
     * Built on first use and then reused, so its listeners are attached only once.
     */
    private BottomPickerDialog statusDialog;

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, ShareDetailActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Order matters: index 0 "全部" becomes signFlag 0, index 1 becomes 1 and index 2 becomes 2.
        statusOptions = new ArrayList<>();
        statusOptions.add("全部");
        statusOptions.add("未报名");
        statusOptions.add("已报名");
    }

    @Override
    public void initExtras() {
        super.initExtras();
        shareFilterView = findViewById(R.id.filter_share_common);
        shareFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareFilterView.expanded) {
                    //已展开时收起
                    shareFilterView.refreshState();
                } else {
                    //展开并弹出状态选择
                    shareFilterView.expand();
                    showStatusDialog();
                }
            }
        });
    }

    private void showStatusDialog() {
        // With one option or fewer there is nothing to choose, so no dialog is shown.
        if (statusOptions != null && statusOptions.size() > 1) {
            if (statusDialog == null) {
                statusDialog = new BottomPickerDialog(this);
                statusDialog.setPickerData("选择状态", statusOptions);
                statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        shareFilterView.refreshState();
                    }
                });
                statusDialog.setOnConfirmListener(new ValueCallback() {
                    @Override
                    public void invoke(Object obj) {
                        if (obj instanceof Integer) {
                            int value = (int) obj;
                            // Example: confirming index 2 shows "已报名" in the filter bar and sends
                            // {"signFlag": 2} to the fragment.
                            shareFilterView.setCheckedText(statusOptions.get(value));
                            //Fragment是ObjectCallback时，把选中的状态传给它刷新列表
                            if (shareFragment instanceof ObjectCallback) {
                                // Reached only when shareFragment is non-null, since instanceof is
                                // false for null; the map has the shape that onResult checks for.
                                Map<String, Integer> map = new HashMap<>();
                                map.put("signFlag", value);//1未报名，2已报名
                                shareFragment.onResult(map);
                            }
                        }
                    }
                });
            }
            statusDialog.show();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // articleId must be set before initListeners builds the fragment, because newInstance
        // copies whatever value it holds, null included.
        articleId = intent.getStringExtra("articleId");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager childFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment into fl_container; reusing
        // it avoids adding a second copy and keeps its state.
        Fragment restored = childFragmentManager.findFragmentById(R.id.fl_container);
        if (restored instanceof ShareDetailFragment) {
            shareFragment = (ShareDetailFragment) restored;
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        shareFragment = ShareDetailFragment.newInstance(articleId);
        transaction.add(R.id.fl_container, shareFragment);
        // Committing synchronously means shareFragment is attached when this method returns; the
        // commit still goes through if the activity state was already saved.
        transaction.commitNowAllowingStateLoss();
        childFragmentManager.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的分享");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_detail;
    }
}
