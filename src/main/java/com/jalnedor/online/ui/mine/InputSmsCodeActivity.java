/*
 * Asks the server to text a code to the current user's mobile as soon as the screen opens, then
 * lets the user type that code and checks it for the password-reset flow. sendSmsCode disables the
 * status view. On success, startCountdown ticks it down once a second until it turns back into a
 * resend button, and a click on it then calls sendSmsCode again. When the code field reports it is
 * complete, verifySmsCode checks the code and on success hands the mobile and code to
 * SetPasswordActivity. The counting flag is shared by the countdown stream and onDestroy, which
 * clears it to stop the ticks.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gy.library.callback.CodeResponseCallback;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.utils.KeyboardUtils;
import com.jalnedor.online.utils.UserManager;
import com.jalnedor.online.view.CodeEditText;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 文件描述：输入验证码界面
 */
public class InputSmsCodeActivity extends BaseActivity {
    private UserRepository smsRepository;

    private CodeEditText codeEdit;

    private TextView smsStatusView;// 验证码的显示情况，如:倒计时秒数、重新获取

    private TextView phoneView;//显示手机号码

    /**
     * Seconds left in the current countdown. The subscriber decrements it on each tick and puts it
     * back to COUNTDOWN_SECONDS when it reaches zero, so the next send starts from the full count
     * again.
     */
    private int remainingSeconds = COUNTDOWN_SECONDS;

    public static final int COUNTDOWN_SECONDS = 180;//180秒=3分钟

    /**
     * True while a countdown runs. takeWhile reads it before passing each tick on, so setting it
     * false (at zero or in onDestroy) ends the stream on the next tick.
     */
    private boolean counting = false;

    public static final int STATE_IDLE = 0;

    public InputSmsCodeActivity() {
        smsRepository = new UserRepository();
    }


    /**
     * 校验验证码，成功后进入设置密码界面
     */
    private void verifySmsCode() {
        showLoadingDialog();

        // The typed code is trimmed before the check. The mobile is read from
        // UserManager.currentUser, so a current user must be set.
        smsRepository.checkFindPasswordCode(codeEdit.getText().toString().trim(),
                UserManager.currentUser.mobile, new CodeResponseCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onResponse(BaseResponse<Boolean> response) {
                        dismissLoadingDialog();
                        //设置密码
                        SetPasswordActivity.launch(InputSmsCodeActivity.this, UserManager.currentUser.mobile, codeEdit.getText().toString());
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoadingDialog();
                        // Codes 90005 and 90006 get fixed short messages (wrong code, expired
                        // code); every other failure shows the server's message in a long toast.
                        if (code == 90005) {
                            ToastUtil.showShortToast(InputSmsCodeActivity.this, "验证码错误");
                        } else if (code == 90006) {
                            ToastUtil.showShortToast(InputSmsCodeActivity.this, "验证码过期");
                        } else {
                            ToastUtil.showLongToast(InputSmsCodeActivity.this, msg);
                        }
                    }
                });
    }


    /**
     * 发送验证码,倒计时3分钟，3分钟后才可以重新获取验证码
     */
    private void sendSmsCode() {
        showLoadingDialog();
        // Disabling before the request keeps repeated taps from sending twice. The failure branch
        // re-enables it, while the success branch leaves it disabled until the countdown reaches
        // zero.
        smsStatusView.setEnabled(false);

        smsRepository.sendSmsCode(UserManager.currentUser.mobile, false, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                ToastUtil.showShortToast(InputSmsCodeActivity.this, "验证码已发送");
                dismissLoadingDialog();
                startCountdown();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                smsStatusView.setEnabled(true);
            }
        });

    }


    /**
     * 倒计时，每秒刷新获取验证码按钮的文字
     */
    private void startCountdown() {
        counting = true;

        // Worked example: after the first second remainingSeconds goes from 180 to 179 and the
        // view shows "179s". On the 180th tick it reaches 0, the view reads "重新获取" and is enabled
        // again. take(COUNTDOWN_SECONDS) caps the stream at those 180 ticks.
        Observable.interval(1000, TimeUnit.MILLISECONDS) // 倒数180   每 1 秒执行一次
                .take(COUNTDOWN_SECONDS)
                .takeWhile(new Func1<Long, Boolean>() { // 是否倒计时
                    @Override
                    public Boolean call(Long aLong) {
                        return counting;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        remainingSeconds--;
                        if (remainingSeconds == 0) {
                            counting = false;
                            remainingSeconds = COUNTDOWN_SECONDS;

                            smsStatusView.setEnabled(true);// 使按钮可用
                            smsStatusView.setText("重新获取");
                            smsStatusView.setTextColor(getResources().getColor(R.color.color_text_primary));
                        } else {
                            smsStatusView.setEnabled(false);  // 使按钮不可用
                            smsStatusView.setText(remainingSeconds + "s");
                            smsStatusView.setTextColor(getResources().getColor(R.color.color_999999));
                        }
                    }
                });
    }



    /************** 生命周期 *****************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 发送验证码,倒计时3分钟，3分钟后才可以重新获取验证码
        sendSmsCode();
    }

    @Override
    protected void onDestroy() {// 生命周期结束  正在进行的 倒计时  结束
        super.onDestroy();
        // The next tick fails the takeWhile check and the stream completes, so no further view
        // updates run after the screen is destroyed.
        counting = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_input_smscode;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        codeEdit = findViewById(R.id.code_edit);
        smsStatusView = findViewById(R.id.tv_sms_status);
        phoneView = findViewById(R.id.tv_phone);
        KeyboardUtils.showKeyboard(this, codeEdit);
    }


    @Override
    public void doClick(View v) {
        super.doClick(v);
        // A disabled view delivers no clicks, so a resend only happens when no request or
        // countdown is in progress.
        if (v.getId() == R.id.tv_sms_status) {
            sendSmsCode();
        }
    }


    @Override
    public void initData() {
        super.initData();
        smsStatusView.setOnClickListener(this);
        codeEdit.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence text, int id) {
                verifySmsCode();
            }
        });
    }


    @Override
    public void initListeners() {
        super.initListeners();

        // Shows the same mobile that codes are sent to and checked against.
        phoneView.setText(UserManager.currentUser.mobile);
    }
}
