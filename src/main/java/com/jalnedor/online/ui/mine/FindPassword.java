/*
 * Recovers a password in two steps. The user first requests an SMS code for the entered phone
 * number, then submits that code; a positive check opens SetPasswordActivity with the phone and
 * code and closes this screen. Both steps apply the same phone-length check against
 * PswLoginFragment.MIN_PHONE_LENGTH. The obtain-code view is disabled while a request or countdown
 * runs, is enabled again on request failure or when the countdown ends, and onDestroy cancels the
 * timer.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.library.callback.CodeResponseCallback;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.ui.login.PswLoginFragment;

/**
 * 找回密码：手机号获取验证码，校验通过后进入重新设置密码界面
 */
public class FindPassword extends BaseActivity {
    private EditText phoneInput;
    private EditText codeInput;
    private TextView obtainCodeView;

    private UserRepository userRepository = new UserRepository();
    /**
     * Holds the running countdown so onDestroy can cancel it. It stays null until a code has been
     * sent successfully.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("找回密码");
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // initListeners attaches click handlers to these views, so it relies on initExtras having
        // looked them up first.
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        obtainCodeView = findViewById(R.id.tv_obtain_code);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        obtainCodeView.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        if (v.getId() == R.id.tv_obtain_code) {
            sendSmsCode();
        } else if (v.getId() == R.id.btn_next) {
            verifySmsCode();
        }
    }

    /**
     * Trimmed so that leading or trailing spaces neither count toward the minimum length nor reach
     * the server.
     */
    private String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    /**
     * 发送找回密码验证码，3分钟后才可以重新获取
     */
    private void sendSmsCode() {
        if (getPhone().length() < PswLoginFragment.MIN_PHONE_LENGTH) {
            ToastUtil.showShortToast(this, "请输入正确的手机号");
            return;
        }
        showLoadingDialog();
        // Disabled before the request so a second tap cannot send a duplicate code. Only onFailure
        // or the countdown's onFinish enables it again.
        obtainCodeView.setEnabled(false);
        userRepository.sendSmsCode(getPhone(), true, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                ToastUtil.showShortToast(FindPassword.this, "验证码已发送");
                // The view stays disabled from here until the countdown finishes.
                startCountdown();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                obtainCodeView.setEnabled(true);
                ToastUtil.showLongToast(FindPassword.this, msg);
            }
        });
    }

    private void startCountdown() {
        // The total time is COUNTDOWN_SECONDS turned into milliseconds with a long multiplier, and
        // the timer ticks once per second.
        countDownTimer = new CountDownTimer(InputSmsCodeActivity.COUNTDOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left; for example, 59,400 ms remaining
                // prints "59s".
                obtainCodeView.setText(millisUntilFinished / 1000 + "s");
                obtainCodeView.setTextColor(getResources().getColor(R.color.color_999999));
            }

            @Override
            public void onFinish() {
                obtainCodeView.setEnabled(true);
                obtainCodeView.setText("重新获取");
                obtainCodeView.setTextColor(getResources().getColor(R.color.color_text_primary));
            }
        }.start();
    }

    /**
     * 校验验证码，成功后进入设置密码界面
     */
    private void verifySmsCode() {
        final String phone = getPhone();
        final String code = codeInput.getText().toString().trim();
        if (phone.length() < PswLoginFragment.MIN_PHONE_LENGTH) {
            ToastUtil.showShortToast(this, "请输入正确的手机号");
            return;
        }
        // Codes shorter than four characters are rejected locally, before any request is made.
        if (code.length() < 4) {
            ToastUtil.showShortToast(this, "请输入正确的验证码");
            return;
        }
        showLoadingDialog();
        userRepository.checkFindPasswordCode(code, phone, new CodeResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                dismissLoadingDialog();
                // The phone and code captured above are forwarded, so the next screen gets exactly
                // the values that were checked.
                SetPasswordActivity.launch(FindPassword.this, phone, code);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dismissLoadingDialog();
                // Server error codes 90005 and 90006 each get their own short toast. Any other
                // code shows the server's message in a long toast.
                if (errorCode == 90005) {
                    ToastUtil.showShortToast(FindPassword.this, "验证码错误");
                } else if (errorCode == 90006) {
                    ToastUtil.showShortToast(FindPassword.this, "验证码过期");
                } else {
                    ToastUtil.showLongToast(FindPassword.this, msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish callbacks, which would otherwise keep
        // updating views of a destroyed activity. The null check covers leaving before any code
        // was sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
