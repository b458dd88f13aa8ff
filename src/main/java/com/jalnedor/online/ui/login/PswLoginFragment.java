/*
 * Password login form with phone and password fields, clear buttons, a show/hide password toggle,
 * and links to SMS login and FindPassword. Every action is passed to the LoginActivity given
 * through setLoginActivity, which has to be set before any click. Watchers on both fields enable
 * the login button only while the phone has at least 11 characters and the password at least 4.
 * They also show each clear icon and the visibility icon only when there is text. A saved phone
 * from AppConfig is prefilled, and the MineView methods are empty because results are handled by
 * LoginActivity.
 */
package com.jalnedor.online.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.mine.MineContract;
import com.jalnedor.online.ui.mine.FindPassword;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.KeyboardUtils;

/**
 * login with password fragment
 */
public class PswLoginFragment extends BaseFragment implements View.OnClickListener,MineContract.MineView {
    /**
     * LoginActivity also uses both limits to validate SMS login, so changing them affects both
     * modes.
     */
    public static final int MIN_PHONE_LENGTH = 11;
    public static final int MIN_CODE_LENGTH = 4;
    private EditText phoneEdit;
    private ImageView phoneDelete;
    private EditText codeEdit;
    private ImageView codeDelete;
    private ImageView pswVisibleButton;
    private TextView switchLoginView;
    private TextView loginButton;
    private LoginActivity loginActivity;

    /**
     * Both fields share this watcher logic. Each change reads the current text of both fields, so
     * typing in either one updates the login button, while deleteIcon follows only the field it
     * was attached to.
     */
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
                String phoneStr = phoneEdit.getText().toString();
                String codeStr = codeEdit.getText().toString();

                deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // For example, an 11-digit phone with a 3-character password keeps the button
                // disabled until a fourth character is typed.
                loginButton.setEnabled(phoneStr.length() >= MIN_PHONE_LENGTH && codeStr.length() >= MIN_CODE_LENGTH);

                pswVisibleButton.setVisibility(codeStr.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment_pwd, container, false);
    }

    @Override
    public void initData() {
        phoneEdit = rootView.findViewById(R.id.et_phone);
        phoneDelete = rootView.findViewById(R.id.iv_phone_delete);

        codeEdit = rootView.findViewById(R.id.et_code);
        codeDelete = rootView.findViewById(R.id.iv_code_delete);

        switchLoginView = rootView.findViewById(R.id.tv_switch_login);
        loginButton = rootView.findViewById(R.id.btn_login);
        pswVisibleButton = rootView.findViewById(R.id.iv_psw_visible);

        phoneDelete.setOnClickListener(this);
        codeDelete.setOnClickListener(this);
        switchLoginView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        pswVisibleButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        KeyboardUtils.showKeyboard(getActivity(),phoneEdit);
        // The tag stores whether the password is shown as a Boolean and starts false, matching the
        // masked field; the toggle in onClick casts it back.
        codeEdit.setTag(false);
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
            // Puts the cursor after the prefilled number.
            phoneEdit.setSelection(phone.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_delete:
                phoneEdit.setText("");
                phoneDelete.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(getActivity(),phoneEdit);
                break;
            case R.id.iv_code_delete:
                codeEdit.setText("");
                codeDelete.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(getActivity(),codeEdit);
                break;
            case R.id.iv_psw_visible:
                // true means the password is currently shown, so this tap masks it again, and the
                // other branch reveals it.
                boolean visible = (boolean) codeEdit.getTag();
                codeEdit.setTag(!visible);

                if (visible) {
                    pswVisibleButton.setImageResource(R.drawable.icon_psw_visible);
                    codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pswVisibleButton.setImageResource(R.drawable.icon_psw_invisible);
                    codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                codeEdit.setSelection(codeEdit.getText().length());
                break;
            case R.id.obtain_code:
                loginActivity.sendSmsCode(phoneEdit.getText().toString());
                break;
            case R.id.tv_switch_login:
                loginActivity.switchLoginType(LoginActivity.LoginType.SMS);
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(getActivity(), FindPassword.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The length limits are enforced only through the button's enabled state;
                // LoginActivity then checks just the agreement toggle.
                loginActivity.loginByPassword(phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;
        }
    }

    /**
     * Called by LoginActivity.initFragments, both for new fragments and for restored ones.
     */
    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void showUser(UserInfoBean user) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideLoading() {

    }
}
