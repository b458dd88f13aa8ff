/*
 * About screen that shows the app version, the hotline and a fixed registration number. It opens
 * the user and privacy agreements in a web view and dials the hotline when its text is tapped.
 * doClick routes each click by view id. initData wires the listeners and, only in debug builds,
 * adds a long press on the debug icon that opens the environment URL dialog.
 */
package com.jalnedor.online.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gy.library.BaseApplication;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.DialogUtils;

public class AboutActivity extends BaseActivity {
    TextView versionText;
    private TextView hotLineText;
    private TextView icpText;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initExtras() {
        super.initExtras();
        versionText = findViewById(R.id.tv_version);
        hotLineText = findViewById(R.id.tv_contact_hot_line);
        icpText = findViewById(R.id.tv_icp_no);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int i = v.getId();
        if (i == R.id.ll_service_rule) {
            // 用户协议
            Intent intentService = new Intent(AboutActivity.this, WebViewActivity.class);
            intentService.putExtra("title", "用户协议");
            intentService.putExtra("skip", ApiUrls.getH5Url(ApiUrls.serviceRuleKey));
            startActivity(intentService);
        } else if (i == R.id.ll_sign_rule) {
            // 隐私
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("title", "隐私协议");
            intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.signRuleKey));
            startActivity(intent);
        } else if (i == R.id.tv_contact_hot_line) {
            // Dials AppConfig.hotLine, the same value that initListeners shows in hotLineText.
            DensityUtils3.callPhone(AboutActivity.this, AppConfig.hotLine);
        }
    }

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.ll_service_rule).setOnClickListener(this);
        findViewById(R.id.ll_sign_rule).setOnClickListener(this);
        hotLineText.setOnClickListener(this);
        // The long-press hook is added only when the application reports a debug build; returning
        // true consumes the long press.
        if (BaseApplication.getInstance().isDebug()) {
            findViewById(R.id.iv_debug).setOnLongClickListener(v -> {
                DialogUtils.showEnvUrlDialog(context);
                return true;
            });
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        hotLineText.setText(AppConfig.hotLine);
        // The version name is read at runtime and prefixed with the current-version label.
        versionText.setText("当前版本" + DensityUtils3.getVersionName(this));
        icpText.setText("ICP备案号：京ICP备20001694号-4A");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("关于我们");
        rootView.hideTitleLine();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

}
