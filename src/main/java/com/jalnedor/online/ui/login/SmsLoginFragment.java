/*
 * Handles the phone-plus-SMS-code login form. It pre-fills the saved phone, shows a clear icon on
 * each non-empty field, and forwards the send-code, login and switch-to-password clicks to
 * LoginActivity. The activity calls hideLoading once a code is sent, which locks the send button
 * behind a countdown, and calls showToast after a failed request, which re-enables the button when
 * no countdown is running. countDownTimer is the shared state between them: it is non-null exactly
 * while a countdown runs.
 */
package com.jalnedor.online.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.KeyboardUtils;

/**
 * login with sms code fragment
 */
public class SmsLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 验证码重新获取的等待秒数
     */
    public static final int COUNTDOWN_SECONDS = 180;
    private EditText phoneEdit;
    private ImageView phoneDelete;
    private EditText codeEdit;
    private ImageView codeDelete;
    private TextView obtainCodeView;
    /**
     * Set through setLoginActivity; every click except the two clear icons goes through it, so it
     * must be set before the form is used.
     */
    private LoginActivity loginActivity;
    /**
     * Non-null only while a countdown runs; onFinish and cancelCountdown both reset it.
     */
    private CountDownTimer countDownTimer;

    private void addInputWatcher(EditText editText, final ImageView deleteIcon) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows for any non-empty text: typing one digit shows it and deleting
                // that digit hides it again.
                deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment_sms, container, false);
    }

    @Override
    public void initData() {
        phoneEdit = rootView.findViewById(R.id.et_phone);
        phoneDelete = rootView.findViewById(R.id.iv_phone_delete);
        codeEdit = rootView.findViewById(R.id.et_code);
        codeDelete = rootView.findViewById(R.id.iv_code_delete);
        obtainCodeView = rootView.findViewById(R.id.obtain_code);

        phoneDelete.setOnClickListener(this);
        codeDelete.setOnClickListener(this);
        obtainCodeView.setOnClickListener(this);
        rootView.findViewById(R.id.tv_switch_login).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        KeyboardUtils.showKeyboard(getActivity(), phoneEdit);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        addInputWatcher(phoneEdit, phoneDelete);
        addInputWatcher(codeEdit, codeDelete);
    }

    @Override
    public void initExtras() {
        super.initExtras();

        hideTitleBar();
        rootView.setBackgroundColor(getResources().getColor(R.color.white));

        String phone = AppConfig.getSavedPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            // The cursor is placed after the pre-filled number; an 11-digit phone, for example,
            // puts it at position 11.
            phoneEdit.setSelection(phone.length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone_delete) {
            phoneEdit.setText("");
            KeyboardUtils.showKeyboard(getActivity(), phoneEdit);
        } else if (id == R.id.iv_code_delete) {
            codeEdit.setText("");
            KeyboardUtils.showKeyboard(getActivity(), codeEdit);
        } else if (id == R.id.obtain_code) {
            // The raw field text is passed on without trimming or any format check here.
            loginActivity.sendSmsCode(phoneEdit.getText().toString());
        } else if (id == R.id.tv_switch_login) {
            loginActivity.switchLoginType(LoginActivity.LoginType.PSW);
        } else if (id == R.id.btn_login) {
            loginActivity.loginBySms(phoneEdit.getText().toString(), codeEdit.getText().toString());
        }
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 验证码已发送：开始倒计时，倒计时结束前不能重新获取
     */
    public void hideLoading() {
        // A call made while no view is bound is ignored.
        if (obtainCodeView == null) {
            return;
        }
        // Cancelling first keeps two timers from writing to the same button when a code is sent
        // again.
        cancelCountdown();
        obtainCodeView.setEnabled(false);
        // 180 seconds times 1000 gives 180000 ms in total, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 179500 ms shows "179s".
                obtainCodeView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the field here lets showToast re-enable the button once the countdown
                // has ended.
                countDownTimer = null;
                obtainCodeView.setEnabled(true);
                obtainCodeView.setText("重新获取");
            }
        }.start();
        // Focus moves to the code field, ready for the code that was just sent.
        KeyboardUtils.showKeyboard(getActivity(), codeEdit);
    }

    /**
     * 请求失败的提示：没有在倒计时的话可以重新获取验证码
     */
    public void showToast(String message) {
        // While a countdown runs the button stays disabled, even after a failed request.
        if (obtainCodeView != null && countDownTimer == null) {
            obtainCodeView.setEnabled(true);
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view is destroyed stops onTick and onFinish from writing to views
        // that no longer exist.
        cancelCountdown();
        super.onDestroyView();
    }
}
