/*
 * Hosts the SMS and password login fragments in one container and sends their login requests
 * through UserPresenter, acting as its MineView. The fragments call back into loginByPassword,
 * loginBySms, sendSmsCode and switchLoginType. The two login calls first check the agreement
 * toggle, and while it is not selected they show AgreementDialog instead of logging in. Results
 * come back as showUser, showToast, showError and hideLoading, and each of these dismisses the
 * loading dialog. On success, showUser finishes the other activities and opens MainActivity at
 * index 0.
 */
package com.jalnedor.online.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.mine.MineContract;
import com.jalnedor.online.presenter.user.UserPresenter;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.utils.AgreementSpanUtils;
import com.jalnedor.online.view.dialog.AgreementDialog;

/**
 * app login activity
 */
public class LoginActivity extends BaseActivity implements MineContract.MineView {
    ImageView backButton;
    TextView protocolText;
    ImageView agreeButton;
    private boolean loginBusy = false;
    private SmsLoginFragment smsFragment;
    private PswLoginFragment pswFragment;
    /**
     * Holds the mode currently on screen; switchLoginType reads it as the fragment to hide before
     * overwriting it with the target.
     */
    private LoginType loginType;
    private UserPresenter loginPresenter;
    /**
     * check user is agreed protocol of developer
     *
     * @return true user not agreed
     */
    private boolean checkAgreement() {
        // Agreeing in the dialog only selects the toggle; the login that opened the dialog is not
        // retried, so the user taps login again.
        if (!agreeButton.isSelected()) {
            showAgreementDialog(new AgreementDialog.AgreeListener() {
                @Override
                public void onAgree() {
                    agreeButton.setSelected(true);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Both fragments are created once and kept so switching shows or hides them instead of
     * recreating them; SMS is the starting mode. Fragments restored with the screen are kept, in
     * the mode they were left in.
     */
    private void initFragments() {
        // After recreation the fragment manager may already hold restored fragments, and reusing
        // them avoids adding a second copy to the container.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof SmsLoginFragment) {
                smsFragment = (SmsLoginFragment) restored;
            } else if (restored instanceof PswLoginFragment) {
                pswFragment = (PswLoginFragment) restored;
            }
        }
        if (smsFragment == null) {
            smsFragment = new SmsLoginFragment();
        }
        smsFragment.setLoginActivity(this);
        if (pswFragment == null) {
            pswFragment = new PswLoginFragment();
        }
        pswFragment.setLoginActivity(this);
        // Starts in PSW mode only when a restored password fragment is added and visible. Because
        // loginType is then both current and target, switchLoginType takes its same-fragment
        // branch and just adds or shows it.
        loginType = pswFragment.isAdded() && !pswFragment.isHidden() ? LoginType.PSW : LoginType.SMS;
        switchLoginType(loginType);
    }

    private void showAgreementDialog(AgreementDialog.AgreeListener listener) {
        AgreementDialog dialog = new AgreementDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Unlike loginBySms, nothing here checks the phone or password; only the agreement toggle is
     * checked before the request.
     */
    public void loginByPassword(String phone, String password) {
        if (checkAgreement()) {
            return;
        }
        showLoadingDialog();
        loginPresenter.loginByPassword(phone, password);
    }
    public void sendSmsCode(String phone) {
        // The phone must be non-empty and at least MIN_PHONE_LENGTH (11) characters; a 10-digit
        // entry shows a toast and returns before any loading dialog opens.
        if (TextUtils.isEmpty(phone) || phone.length() < PswLoginFragment.MIN_PHONE_LENGTH) {
            ToastUtil.showLongToast(this, "请输入正确的手机号");
            return;
        }
        showLoadingDialog();
        // The presenter's sendSmsCode sends the SMS code; its success arrives as hideLoading.
        loginPresenter.sendSmsCode(phone);

    }
    public void loginBySms(String phone, String code) {
        if (TextUtils.isEmpty(phone) || phone.length() < PswLoginFragment.MIN_PHONE_LENGTH) {
            ToastUtil.showLongToast(this, "请输入正确的手机号");
            return;
        }
        // The code must be at least MIN_CODE_LENGTH (4) characters, so "123" is rejected here.
        if (TextUtils.isEmpty(code) || code.length() < PswLoginFragment.MIN_CODE_LENGTH) {
            ToastUtil.showLongToast(this, "请输入正确的验证码");
            return;
        }
        // The agreement is checked last, so the dialog appears only after both inputs have passed.
        if (checkAgreement()) {
            return;
        }
        showLoadingDialog();
        loginPresenter.loginBySms(phone, code);
    }
    /**
     * Hides the fragment that is showing and shows the target in one transaction, adding the
     * target to fl_container the first time it is needed.
     */
    public void switchLoginType(LoginType targetType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment current = loginType == LoginType.SMS ? smsFragment : pswFragment;

        BaseFragment target = targetType == LoginType.SMS ? smsFragment : pswFragment;

        if (current == target) {
            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(R.id.fl_container, target).show(target);
            }
        } else {
            if (target.isAdded()) {
                transaction.hide(current).show(target);
            } else {
                transaction.hide(current);
                transaction.add(R.id.fl_container, target).show(target);
            }
        }

        // Set before the commit so that the next call treats this target as the current fragment.
        loginType = targetType;
        // commitAllowingStateLoss does not throw if state is already saved, and
        // executePendingTransactions applies the change at once so isAdded is accurate on the next
        // switch.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void initViews() {
        super.initViews();

        // The presenter reports its results back to this activity through the MineView methods.
        loginPresenter = new UserPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initExtras() {
        super.initExtras();

        backButton = findViewById(R.id.img_back);
        protocolText = findViewById(R.id.tv_protocol);
        agreeButton = findViewById(R.id.iv_agree);
    }

    @Override
    public void showUser(UserInfoBean user) {
        dismissLoadingDialog();

        // Finishes every other activity before starting MainActivity and then closes this one, so
        // back does not return to a pre-login screen.
        ActivityStack.getInstance().finishOthers(activity);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView.hideTitleBar();

        initFragments();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the agreement state; checkAgreement reads this selected flag.
                agreeButton.setSelected(!agreeButton.isSelected());
            }
        });

        AgreementSpanUtils.showUserAgreementAndPrivacy(protocolText);
    }

    @Override
    public void showToast(String message) {
        dismissLoadingDialog();
        makeToast(message);
        // The message is also forwarded to smsFragment, which initFragments always sets, so this
        // call never hits a null fragment.
        smsFragment.showToast(message);
    }

    @Override
    public void showError(String error) {
        ToastUtil.showLongToast(this, error);
        dismissLoadingDialog();
    }
    @Override
    public void hideLoading() {
        dismissLoadingDialog();
        // Also forwarded to smsFragment so it can react to the finished SMS request.
        smsFragment.hideLoading();
    }

    enum LoginType {
        SMS,
        PSW
    }
}
