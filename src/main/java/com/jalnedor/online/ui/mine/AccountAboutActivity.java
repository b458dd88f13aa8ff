/*
 * Account screen that shows the current user's mobile number and offers account actions. initData
 * sets click listeners on the password, phone and WeChat rows. doClick opens the SMS code input
 * screen when the set-password row is clicked.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.UserManager;

public class AccountAboutActivity extends BaseActivity {
    private TextView accountText;

    @Override
    public void initExtras() {
        super.initExtras();
        accountText = findViewById(R.id.tv_account);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int i = v.getId();
        if (i == R.id.rl_set_password) {
            openActivity(InputSmsCodeActivity.class);
        }
    }

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.rl_set_password).setOnClickListener(this);
        findViewById(R.id.rl_update_phone).setOnClickListener(this);
        findViewById(R.id.rl_bind_wx).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Reads UserManager.currentUser directly, so a current user must be set before this screen
        // opens.
        accountText.setText(UserManager.currentUser.mobile);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setTitle("账号");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_account_about;
    }
}
