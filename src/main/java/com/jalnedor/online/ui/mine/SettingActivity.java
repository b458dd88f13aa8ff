/*
 * Settings screen that routes taps on its rows to other screens, clears the cache and shows its
 * size, and logs the user out. Views are found in initExtras, click listeners are attached in
 * initData, and the version label and cache size are filled in initListeners. Every tap arrives in
 * doClick, which switches on the view id. Logout goes through a dialog that is created on first
 * use; its confirm listener clears the session, opens the login screen and closes the activity
 * stack.
 */
package com.jalnedor.online.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.mine.change_course.ChangeCourseActivity;
import com.jalnedor.online.ui.mine.check_record.SelfCheckActivity;
import com.jalnedor.online.ui.mine.giftcourse.ReceiveCourseActivity;
import com.jalnedor.online.ui.mine.giftcourse.SendCourseActivity;
import com.jalnedor.online.ui.mine.invoicecenter.InvoiceCenterActivity;
import com.jalnedor.online.ui.mine.refreshment.RefreshmentCourseActivity;
import com.jalnedor.online.ui.mine.unregister.UnregisterCodeActivity;
import com.jalnedor.online.utils.CourseActivationManager;
import com.jalnedor.online.utils.PushRegistrar;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.LogoutDialog;

/**
 * 功能：设置界面
 */

public class SettingActivity extends BaseActivity {
    RelativeLayout clearCacheItem;
    TextView logoutButton;

    private RelativeLayout aboutItem;
    private TextView versionText;
    private TextView cacheSizeText;
    private RelativeLayout basicInfoItem;
    private View unregisterItem;
    private View changeCourseItem;
    private View giftCourseItem;
    private View receiveCourseItem;
    private View refreshmentItem;
    private View invoiceCenterItem;
    private View checkInItem;

    private View thirdPartyShareItem;

    /**
     * Created on first use, reused on later taps, and released in onDestroy if it is still
     * showing.
     */
    private LogoutDialog logoutDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("设置");
        initTitleBar();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initExtras() {
        super.initExtras();
        clearCacheItem = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        logoutButton = (TextView) findViewById(R.id.tv_logout);
        aboutItem = (RelativeLayout) findViewById(R.id.rl_about_us);
        versionText = (TextView) findViewById(R.id.tv_version);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache);
        thirdPartyShareItem = findViewById(R.id.rl_thread_share_info);
        basicInfoItem = (RelativeLayout) findViewById(R.id.rl_basic_info);
        unregisterItem = findViewById(R.id.rl_unregister_account);
        changeCourseItem = findViewById(R.id.rl_change_course);
        giftCourseItem = findViewById(R.id.rl_gift_course);
        receiveCourseItem = findViewById(R.id.rl_receive_course);
        refreshmentItem = findViewById(R.id.rl_refreshment_apply);
        invoiceCenterItem = findViewById(R.id.rl_invoice_center);
        checkInItem = findViewById(R.id.rl_check_in);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Each case opens its target through that screen's static helper, openActivity, or an
        // explicit Intent. Ids with no case are ignored.
        switch (v.getId()) {
            case R.id.rl_check_in:
                SelfCheckActivity.start(context);
                break;
            case R.id.rl_receive_course:
                ReceiveCourseActivity.launch(context);
                break;
            case R.id.rl_gift_course:
                SendCourseActivity.launch(context);
                break;
            case R.id.rl_change_course:
                ChangeCourseActivity.start(context);
                break;
            case R.id.rl_invoice_center:
                InvoiceCenterActivity.start(context);
                break;
            case R.id.rl_refreshment_apply:
                RefreshmentCourseActivity.launch(context);
                break;
            case R.id.rl_clear_cache:
                PushRegistrar.clearCache(this);
                makeToast("清理完成");
                // The size is read again after clearing so the label shows the new value.
                refreshCacheSize();
                break;
            case R.id.rl_about_us:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            // This row has no field; its listener is attached directly by id in initData.
            case R.id.rl_account_about:
                openActivity(AccountAboutActivity.class);
                break;
            case R.id.rl_basic_info:
                openActivity(AccountInfoActivity.class);
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.rl_unregister_account:
                UnregisterCodeActivity.start(context);
                break;
            case R.id.rl_thread_share_info:
                WebViewLauncher.open(context, ApiUrls.getH5Url(ApiUrls.threadSharedInfoUrlKey),
                        "第三方信息共享清单");
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        clearCacheItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        basicInfoItem.setOnClickListener(this);
        thirdPartyShareItem.setOnClickListener(this);
        unregisterItem.setOnClickListener(this);
        changeCourseItem.setOnClickListener(this);
        giftCourseItem.setOnClickListener(this);
        receiveCourseItem.setOnClickListener(this);
        refreshmentItem.setOnClickListener(this);
        invoiceCenterItem.setOnClickListener(this);
        checkInItem.setOnClickListener(this);
        // The account row is looked up here only to attach the listener; no reference is kept.
        findViewById(R.id.rl_account_about).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The version name from DensityUtils3 is shown after the "当前版本" prefix.
        versionText.setText("当前版本" + DensityUtils3.getVersionName(this));
        refreshCacheSize();
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(this);
        }
        // The listener is reassigned on every show, so the reused dialog always calls back into
        // this activity.
        logoutDialog.setLogoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on confirm: clear the session through the repository, start the login
                // screen, drop any pending course activation, then finish all activities held by
                // ActivityStack.
                new UserRepository().logout();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                CourseActivationManager.getInstance().clearPendingCourse();
                ActivityStack.getInstance().finishAll();
            }
        });
        logoutDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first. The reference is cleared only in that case.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    /**
     * Any exception while measuring is printed and swallowed, which leaves the label with its
     * previous text.
     */
    private void refreshCacheSize() {
        try {
            String cacheSizeStr = PushRegistrar.getCacheSize(this);
            cacheSizeText.setText(cacheSizeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
