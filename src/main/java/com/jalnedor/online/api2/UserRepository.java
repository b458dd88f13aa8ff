/*
 * Groups member requests behind callbacks: cancellation-code checks and account cancellation,
 * login by code, password or device, SMS code sending, password recovery and reset, device binding
 * and logout. Each method gets an Rx observable from the member API held by ServiceManager, runs
 * it on the io scheduler, delivers on the Android main thread and subscribes a DefaultObserver.
 * That observer passes the response to onResponse and, whenever checkCode fires, the message to
 * onFailure. sendSmsCode and guestLogin first sign their key input with the current time through
 * Md5Util. bindDevice and logout take no callback; logout instead clears local user data through
 * UserManager once the server reports success. A null callback drops results.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.CodeResponseCallback;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.Md5Util;
import com.jalnedor.online.bean.mine.TempSign;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.utils.UserManager;

/**
 * @desc 管理用户的相关请求
 */
public class UserRepository {
    private final static String TAG = "com.jalnedor.online.i.k";

    public static final String LOGIN_TYPE = "login";
    public static final String ENABLED = "1";

    /**
     * Arguments go as code then mobile, and the result payload is a TempSign that is handed to the
     * caller unchanged.
     */
    public void checkCancellationCode(String code, String mobile, ResponseCallback<BaseResponse<TempSign>> callback) {
        ServiceManager.getInstance().getMemberApi().checkCancellationCode(code, mobile).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<TempSign>>() {
                    @Override
                    public void onSuccess(BaseResponse<TempSign> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    // As in the other methods, checkCode forwards only msg; only
                    // checkFindPasswordCode also passes the code.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * The phone and code are passed, with an empty third argument; loginByPassword swaps
     * which slot stays empty.
     */
    public void loginByCode(final String phone, String code, final ResponseCallback<BaseResponse<UserInfoBean>> callback) {
        // Both login methods share one callback type, so a caller handles the UserInfoBean reply
        // the same way whichever path it uses.
        ServiceManager.getInstance().getMemberApi().login(phone, code, "").subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    public void loginByPassword(final String phone, String password, final ResponseCallback<BaseResponse<UserInfoBean>> callback) {
        // The password goes in the third slot and the second is left empty, so the same service
        // call logs in by password.
        ServiceManager.getInstance().getMemberApi().login(phone, "", password).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    public void sendSmsCode(String mobile, boolean bDedup, final ResponseCallback<BaseResponse> callback) {
        // 调用api
        long time = System.currentTimeMillis();
        // The same time value is both signed and sent with the request, so the two must come from
        // this one clock reading; a second reading for the request would pair the signature with a
        // different time.
        String sign = Md5Util.signWithTimestamp(mobile, time);

        // bDedup is passed through unchanged. observeOn before subscribeOn still gives io work
        // with main-thread delivery, because subscribeOn acts on the source wherever it appears.
        ServiceManager.getInstance().getMemberApi().getCode(mobile, time, sign, bDedup)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * Sends mobile, code and the new password together in one call, so this method itself does not
     * require an earlier code check; the Boolean payload is forwarded as it arrives.
     */
    public void findPassword(String mobile, String code, String password, ResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getMemberApi().findPassword(mobile, code, password).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * Takes a uuid in the slot where findPassword takes the code, and otherwise follows the same
     * chain with a Boolean reply.
     */
    public void resetPassword(String mobile, String uuid, String pwd, ResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getMemberApi().resetPasswordByCode(mobile, uuid, pwd).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * Submits the sign string for account cancellation; unlike logout, nothing here clears local
     * user data.
     */
    public void cancellation(String sign, ResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getMemberApi().cancellation(sign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    public void checkFindPasswordCode(String code, String mobile, CodeResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getMemberApi().checkFindPasswordCode(code, mobile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            // CodeResponseCallback receives the code as an int, parsed with
                            // Integer.parseInt, so the code is expected to be a decimal string:
                            // "40001" becomes 40001.
                            callback.onFailure(Integer.parseInt(code), msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * Fire-and-forget: there is no callback and checkCode is not overridden, so any failure
     * handling is left entirely to DefaultObserver.
     */
    public void bindDevice(String deviceId) {
        ServiceManager.getInstance().getMemberApi().bindDevice(deviceId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // DO NOTHING
                    }
                });
    }

    /**
     * Logs in with only a device id and returns the same UserInfoBean as the phone logins.
     */
    public void guestLogin(String deviceId, final ResponseCallback<BaseResponse<UserInfoBean>> callback) {
        // 调用api
        long time = System.currentTimeMillis();
        // Signs deviceId with the current time, as sendSmsCode does, but this request takes sign
        // before time, unlike getCode's mobile, time, sign order.
        String sign = Md5Util.signWithTimestamp(deviceId, time);
        ServiceManager.getInstance().getMemberApi().guestLogin(deviceId, sign, time).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * 清除用户数据
     */
    public void logout() {
        // Local data is cleared only inside onSuccess, so when the request fails the user stays
        // logged in locally; checkCode is not overridden here.
        ServiceManager.getInstance().getMemberApi().logout().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Because of the observeOn above, UserManager.logout runs on the main
                        // thread.
                        UserManager.logout();
                    }
                });
    }
}
