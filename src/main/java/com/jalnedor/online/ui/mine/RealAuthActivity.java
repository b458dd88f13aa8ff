/*
 * Collects a real name, ID card number, phone and SMS code, and submits them for real-name
 * verification. parseIntent copies the name and mobile from the cached current user, and copies
 * the ID number only for an already-certified user. setupViews then fills the fields; when an ID
 * number was preset it locks the name and ID fields and hides the SMS and auth sections. The
 * send-code view has two separate switches: setEnabled, used around a request and its countdown,
 * and selected/clickable, driven by the phone-length rule. The countingDown flag is shared by the
 * phone watcher, the countdown stream and resetSendCodeButton.
 */
package com.jalnedor.online.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.Logger;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.utils.UserManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * 功能：实名认证
 */

public class RealAuthActivity extends BaseActivity {
    /**
     * Countdown length in seconds after a code is sent: 3 * 60 = 180 ticks of one second each.
     */
    private static final int SMS_COUNTDOWN_SECONDS = 3 * 60;

    private EditText realNameInput;
    private EditText idCardInput;
    private TextView phoneInput;
    private LinearLayout smsCodeContainer;
    private EditText smsCodeInput;
    private TextView sendSmsCodeView;
    private View smsDivider;
    private FrameLayout authContent;
    private Button submitButton;

    /**
     * Presets filled by parseIntent from UserManager.currentUser. presetIdCardNo stays null unless
     * the user is already certified.
     */
    private String presetRealName;
    private String presetIdCardNo;
    private String presetMobile;
    /**
     * True while a countdown stream is running. The phone watcher will not make the send view
     * clickable while it is set, and clearing it ends the stream through takeWhile.
     */
    private boolean countingDown = false;
    /**
     * Becomes true only when no ID number was preset, which means the user is not yet certified.
     * While false, setupViews locks the form.
     */
    private boolean idCardEditable = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("实名认证");
    }

    @Override
    public void initExtras() {
        super.initExtras();
        realNameInput = (EditText) findViewById(R.id.et_input_real_name_in_auth);
        idCardInput = (EditText) findViewById(R.id.et_input_real_id_in_auth);
        phoneInput = (TextView) findViewById(R.id.et_input_real_phone_in_auth);
        smsCodeContainer = (LinearLayout) findViewById(R.id.ll_send_sms_code_content);
        smsCodeInput = (EditText) findViewById(R.id.et_input_sms_code);
        sendSmsCodeView = (TextView) findViewById(R.id.tv_send_sms_code);
        smsDivider = findViewById(R.id.divider_send_sms_code);
        authContent = (FrameLayout) findViewById(R.id.fl_real_auth_content);
        submitButton = (Button) findViewById(R.id.btn_real_auth);

        setupViews();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        UserInfoBean userInfoBean = UserManager.currentUser;
        if (userInfoBean != null) {
            if (userInfoBean.realCert) {
                presetIdCardNo = userInfoBean.idCardNo;
            }
            presetRealName = userInfoBean.realName;
            presetMobile = userInfoBean.mobile;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_real_auth:
                attemptSubmit();
                break;
            case R.id.tv_send_sms_code:
                requestSmsCode();
                break;
        }
    }

    /**
     * Checks the fields in order and shows the toast for the first failure only. The mobile must
     * be exactly 11 characters, so a 10-character entry gets the "请输入正确的手机号" toast. Only when
     * every check passes is the loading dialog shown and the request sent.
     */
    private void attemptSubmit() {
        String mobile = phoneInput.getText().toString();
        String realName = realNameInput.getText().toString();
        String idCardNo = idCardInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            makeToast("请输入姓名");
        } else if (TextUtils.isEmpty(idCardNo)) {
            makeToast("请输入身份证号");
        } else if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入手机号");
        } else if (mobile.length() != 11) {
            makeToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(smsCode)) {
            makeToast("请输入验证码");
        } else {
            showLoadingDialog();
            submitRealAuth(smsCode, idCardNo, realName);
        }
    }

    private void setupViews() {
        // Limits typing to digits and x/X. getInputType returns plain text, so the keyboard still
        // offers letters, but any character outside the accepted set is dropped.
        idCardInput.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // 身份证号只允许输入数字和 x/X
                char[] keys = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
                return keys;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // Added before the preset mobile is written with setText below. The preset number
        // therefore passes through this watcher and decides at once whether the send-code view is
        // clickable.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNo = s.toString();
                // Clickable only for an 11-character number. A valid number does not re-enable the
                // view during a countdown; the countdown's last tick does that instead.
                if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
                    setSendCodeEnabled(false);
                } else if (!countingDown) {
                    setSendCodeEnabled(true);
                }
            }
        });
        bindClickListeners();
        // An empty or absent preset ID means the user is uncertified, so the form stays editable.
        if (TextUtils.isEmpty(presetIdCardNo)) {
            idCardEditable = true;
        }
        if (!TextUtils.isEmpty(presetRealName)) {
            realNameInput.setText(presetRealName);
        }
        if (!TextUtils.isEmpty(presetMobile)) {
            phoneInput.setText(presetMobile);
        }
        if (!TextUtils.isEmpty(presetIdCardNo)) {
            idCardInput.setText(presetIdCardNo);
        }
        // 如果是实名认证过的用户，就不能再编辑验证了
        if (!idCardEditable) {
            realNameInput.setTextColor(getResources().getColor(R.color.color_666666));
            idCardInput.setTextColor(getResources().getColor(R.color.color_666666));
            realNameInput.setEnabled(false);
            idCardInput.setEnabled(false);
            smsCodeContainer.setVisibility(View.GONE);
            smsDivider.setVisibility(View.GONE);
            authContent.setVisibility(View.GONE);
        }
    }

    /**
     * On success it clears any countdown, marks the cached user as certified, asks UserManager to
     * refresh, and closes the screen. On failure it only shows the error dialog, so the user can
     * correct the fields and submit again.
     */
    private void submitRealAuth(String smsCode, String idCardNo, String realName) {
        MineRepository mineRepository = new MineRepository();
        mineRepository.realNameAuth(smsCode, idCardNo, realName, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse obj) {
                dismissLoadingDialog();
                resetSendCodeButton();
                makeToast("认证成功");
                UserManager.currentUser.realCert = true;
                UserManager.refreshUserData();
                finish();
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                showErrorDialog(error);
            }
        });
    }

    /**
     * Only checks that the mobile is non-empty. The 11-character rule is applied through
     * clickability by the watcher. The view is disabled before the request to block repeat taps.
     * It is enabled again on a network failure or when the response code is not
     * ResultCode.CODE_SUCCESS; on success the countdown takes over.
     */
    private void requestSmsCode() {
        String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入手机号");
            return;
        }
        sendSmsCodeView.setEnabled(false);
        UserRepository userRepository = new UserRepository();
        userRepository.sendSmsCode(mobile, false, new ResponseCallback<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse obj) {
                if (TextUtils.equals(obj.code, ResultCode.CODE_SUCCESS)) {
                    startCountdown();
                } else {
                    makeToast(obj.msg);
                    sendSmsCodeView.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String error) {
                makeToast(error);
                Logger.logError("sendSmsCode error:" + error);
                sendSmsCodeView.setEnabled(true);
            }
        });
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        sendSmsCodeView.setOnClickListener(this);
    }

    /**
     * Changes selected and clickable state only. It does not touch setEnabled, which
     * requestSmsCode and the countdown manage separately.
     */
    private void setSendCodeEnabled(boolean enabled) {
        sendSmsCodeView.setSelected(enabled);
        sendSmsCodeView.setClickable(enabled);
    }

    private void showErrorDialog(String errorMessage) {
        DialogUtils.showStyledMessage(context, "提示", errorMessage, "确定");
    }


    /**
     * Example: interval emits 0, 1, 2… once per second, starting immediately. take keeps 0..179,
     * and map turns these into 180..1. Values from 180 down to 2 show "等待180s" … "等待2s". The value
     * 1, about 179 seconds in, clears countingDown, re-enables the view and shows "重新发送".
     */
    private void startCountdown() {
        countingDown = true;
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(SMS_COUNTDOWN_SECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return countingDown;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return SMS_COUNTDOWN_SECONDS - aLong;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong > 1) {
                            setSendCodeEnabled(false);
                            sendSmsCodeView.setText("等待" + aLong + "s");
                        } else {
                            countingDown = false;
                            sendSmsCodeView.setEnabled(true);
                            // The view becomes clickable again here for any non-empty phone; the
                            // length is not checked on this path.
                            if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                                setSendCodeEnabled(true);
                            }
                            sendSmsCodeView.setText("重新发送");
                        }
                    }
                });
    }

    /**
     * Stops any countdown through the flag, restores the initial label, and recomputes
     * clickability with the same 11-character rule as the phone watcher.
     */
    private void resetSendCodeButton() {
        countingDown = false;
        sendSmsCodeView.setText("获取验证码");
        String phoneNo = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
            setSendCodeEnabled(false);
        } else {
            setSendCodeEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing countingDown here ends a running countdown stream at its next tick.
        resetSendCodeButton();
    }
}
