/*
 * Lets a user type a password twice and submits it together with the mobile and SMS code that
 * launch passes as extras. Watchers on both fields keep the confirm button enabled only while both
 * are non-empty. They also show each field's clear and visibility icons while that field has text.
 * Submission requires the trimmed entries to match, then calls findPassword when UserManager
 * reports a logged-in user and resetPassword otherwise; either success shows a toast and finishes.
 * Each input's tag holds a Boolean visibility flag, set in initListeners and flipped by
 * togglePasswordVisibility.
 */
package com.jalnedor.online.ui.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.utils.KeyboardUtils;
import com.jalnedor.online.utils.UserManager;

/**
 * 设置密码 (登陆或者忘记密码后)
 */
public class SetPasswordActivity extends BaseActivity {

    private TextView titleView;
    private EditText passwordInput;
    private ImageView passwordClearIcon;
    private EditText newPasswordInput;
    private ImageView newPasswordClearIcon;
    private Button confirmButton;
    private ImageView passwordVisibleIcon;
    private ImageView newPasswordVisibleIcon;

    private String smsCode;
    private String mobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_set_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the base setup runs, so mobile and smsCode are already set
        // when any lifecycle hook fires.
        handleIntent();
        super.onCreate(savedInstanceState);
        // Dereferences the inputs and icons assigned in initExtras, so it must run after they are
        // found.
        bindInputWatchers();
    }

    /**
     * One watcher per field. The clear icon belongs to that field, but the button and both
     * visibility icons are recomputed from both fields whichever one changed.
     */
    private void bindPasswordWatcher(final EditText input, final ImageView clearIcon) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd1 = passwordInput.getText().toString();
                String pwd2 = newPasswordInput.getText().toString();

                // s is the field that changed, which is the one this clearIcon belongs to.
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // 两个输入框字符数都大于0才设置按钮可选
                confirmButton.setEnabled(pwd1.length() > 0 && pwd2.length() > 0);

                passwordVisibleIcon.setVisibility(pwd1.length() > 0 ? View.VISIBLE : View.GONE);
                newPasswordVisibleIcon.setVisibility(pwd2.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Compares trimmed values, so "abc " and "abc" match and "abc" is sent. The button checks
     * untrimmed length, so two entries of only spaces reach here and send an empty string.
     */
    private void submitPassword() {
        String pwd = passwordInput.getText().toString().trim();
        String pwd2 = newPasswordInput.getText().toString().trim();
        if (!pwd.equals(pwd2)) {
            ToastUtil.showLongToast(this, "两次密码不一致");
            return;
        }
        UserRepository userRepository = new UserRepository();
        if (UserManager.isLoggedIn()) {
            userRepository.findPassword(mobile, smsCode, pwd2, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> obj) {
                    ToastUtil.showLongToast(SetPasswordActivity.this, "密码设置成功");
                    SetPasswordActivity.this.finish();
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showLongToast(SetPasswordActivity.this, error);
                }
            });
        } else {
            userRepository.resetPassword(mobile, smsCode, pwd2, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> obj) {
                    ToastUtil.showLongToast(SetPasswordActivity.this, "密码设置成功");
                    SetPasswordActivity.this.finish();
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showLongToast(SetPasswordActivity.this, error);
                }
            });
        }
    }

    private void togglePasswordVisibility(EditText editText, ImageView imageView) {
        // The tag must already hold a Boolean, which initListeners sets. True means the text is
        // currently shown, so this branch switches back to masked.
        boolean visible = (boolean) editText.getTag();
        editText.setTag(!visible);
        if (visible) {
            // 更改按钮的图标为可见状态
            imageView.setImageResource(R.drawable.icon_psw_visible);
            // 更改EditText的输入类型为隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // 更改按钮的图标为不可见状态
            imageView.setImageResource(R.drawable.icon_psw_invisible);
            // 更改EditText的输入类型为显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation is swapped.
        editText.setSelection(editText.getText().length());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
     * such as the Application. The keys "mobile" and "code" must match those read in handleIntent.
     */
    public static void launch(Context context, String mobile, String smsCode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", smsCode);
        context.startActivity(intent);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            smsCode = intent.getStringExtra("code");
        }
    }

    public void bindInputWatchers() {
        bindPasswordWatcher(passwordInput, passwordClearIcon);
        bindPasswordWatcher(newPasswordInput, newPasswordClearIcon);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        titleView = (TextView) findViewById(R.id.tv_set_psw_title);
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordClearIcon = (ImageView) findViewById(R.id.iv_password_delete);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        newPasswordClearIcon = (ImageView) findViewById(R.id.iv_new_password_delete);
        confirmButton = (Button) findViewById(R.id.btn_ensure);
        passwordVisibleIcon = (ImageView) findViewById(R.id.iv_psw_visible);
        newPasswordVisibleIcon = (ImageView) findViewById(R.id.iv_new_psw_visible);

        KeyboardUtils.showKeyboard(this, passwordInput);
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.iv_password_delete:
                // Clearing the text also fires the watcher, which disables the confirm button.
                passwordInput.setText("");
                passwordClearIcon.setVisibility(View.GONE);
                //弹出键盘
                KeyboardUtils.showKeyboard(this, passwordInput);
                break;
            case R.id.iv_new_password_delete:
                newPasswordInput.setText("");
                newPasswordClearIcon.setVisibility(View.GONE);
                //弹出键盘
                KeyboardUtils.showKeyboard(this, newPasswordInput);
                break;
            case R.id.btn_ensure:
                submitPassword();
                break;
            case R.id.iv_psw_visible:
                togglePasswordVisibility(passwordInput, passwordVisibleIcon);
                break;
            case R.id.iv_new_psw_visible:
                togglePasswordVisibility(newPasswordInput, newPasswordVisibleIcon);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        passwordClearIcon.setOnClickListener(this);
        newPasswordClearIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordVisibleIcon.setOnClickListener(this);
        newPasswordVisibleIcon.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The title depends on the login state, the same check that submitPassword uses to choose
        // between its two calls.
        titleView.setText(UserManager.isLoggedIn() ? "请设置密码" : "重新设置密码");
        // 设置初始的隐藏状态
        passwordInput.setTag(false);
        // Both tags start as false, meaning the password is hidden, so the first toggle reveals
        // the text.
        newPasswordInput.setTag(false);
    }
}
