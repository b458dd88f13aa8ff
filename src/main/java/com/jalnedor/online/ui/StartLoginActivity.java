/*
 * Entry screen that offers a guest login with the device ID or a move to the phone login screen.
 * Replies from UserPresenter come back through the view callbacks. showUserInfo opens MainActivity
 * and closes this screen, while showPhone shows its text as a toast, and both dismiss the loading
 * dialog that doLogin opened.
 */
package com.jalnedor.online.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gy.library.util.statusbar.StatusBarUtil;
import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.mine.MineContract;
import com.jalnedor.online.presenter.user.UserPresenter;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.utils.AgreementSpanUtils;
import com.jalnedor.online.utils.ScreenUtils;

public class StartLoginActivity extends BaseActivity implements MineContract.UserInfoView {

    private TextView protocolView; // 同意隐私条款链接
    private UserPresenter loginPresenter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_start_login;
    }

    /**
     * <pre>
     *     desc   : 初始化视图
     * </pre>
     */
    @Override
    public void initViews() {
        // Uses protocolView, so initExtras must have set it before this runs.
        AgreementSpanUtils.showUserAgreementAndPrivacy(protocolView);
    }

    /**
     * <pre>
     *     desc   : 获取控件
     * </pre>
     */
    @Override
    public void initExtras() {
        protocolView = findViewById(R.id.tv_protocol);
    }

    /**
     * The device ID from ScreenUtils is sent for the guest login. The reply comes back
     * through showPhone, which also dismisses the loading dialog.
     */
    private void doLogin() {
        showLoadingDialog();
        String deviceId = ScreenUtils.getDeviceId(context).toString();
        loginPresenter.guestLogin(deviceId);
    }

    /**
     * 快捷登录
     */
    public void login(View view) {
        // The View parameter matches the signature a layout onClick attribute needs.
        doLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.hideTitleBar();
        StatusBarUtil.setStatusBarStyle(this, false, false);

        loginPresenter = new UserPresenter(this);
    }

    /**
     * 手机登录
     */
    public void userLogin(View view) {
        // 跳转到登录页面
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showPhone(String phone) {
        dismissLoadingDialog();
        makeToast(phone);
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        dismissLoadingDialog();
        // 跳转到主界面
        Class toActivity = MainActivity.class;
        startActivity(new Intent(context, toActivity));
        // Finishing here keeps the back key from returning to the login choice.
        finish();
    }
}
