/*
 * Routes once at launch: it checks UserManager.isLoggedIn and opens either MainActivity or
 * StartLoginActivity.
 */
package com.jalnedor.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.StartLoginActivity;
import com.jalnedor.online.utils.UserManager;

/**
 * 启动页：已登录进首页，未登录进登录选择页
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, UserManager.isLoggedIn() ? MainActivity.class : StartLoginActivity.class));
        // Finishing removes this page from the back stack, so Back never returns to it.
        finish();
    }
}
