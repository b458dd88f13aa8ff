/*
 * Drives SMS code sending, login and guest login for the mine screens through UserRepository,
 * storing the user and token in UserManager after a successful login. The view is kept as a
 * BaseView and each callback tests it with instanceof. As a result, sendSmsCode, loginBySms and
 * loginByPassword reach only a MineContract.MineView, and guestLogin reaches only a
 * MineContract.UserInfoView; results for any other view are dropped. Two constructors accept
 * either kind of view, and both build a fresh repository.
 */
package com.jalnedor.online.presenter.user;

import com.gy.library.mvp.BaseView;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.mine.MineContract;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.UserManager;

public class UserPresenter implements MineContract.MinePresenter {

    /**
     * Declared as the common BaseView type so both constructors can store their view here; the
     * concrete interface is checked in each callback.
     */
    private BaseView<MineContract.MinePresenter> view;
    private UserRepository repository;

    public UserPresenter(BaseView<MineContract.MinePresenter> view) {
        this.view = view;
        this.repository = new UserRepository();
    }

    /**
     * Sends an SMS code with the flag false. On success it only hides the
     * loading state.
     */
    @Override
    public void sendSmsCode(String phone) {
        repository.sendSmsCode(phone, false, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (view instanceof MineContract.MineView) {
                    MineContract.MineView mineView = (MineContract.MineView) view;
                    mineView.hideLoading();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (view instanceof MineContract.MineView) {
                    ((MineContract.MineView) view).showToast(errorMessage);
                }
            }
        });
    }

    @Override
    public void guestLogin(String deviceId) {
        repository.guestLogin(deviceId, new ResponseCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onResponse(BaseResponse<UserInfoBean> response) {
                if (view instanceof MineContract.UserInfoView) {
                    MineContract.UserInfoView userInfoView = (MineContract.UserInfoView) view;
                    // The user is displayed before being saved with response.token; null data
                    // shows "data is null" through showPhone, the same method that failures use.
                    if (response.data != null) {
                        userInfoView.showUserInfo(response.data);
                        UserManager.saveUserInfo(response.data, response.token);
                    } else {
                        userInfoView.showPhone("data is null");
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (view instanceof MineContract.UserInfoView) {
                    ((MineContract.UserInfoView) view).showPhone(errorMessage);
                }
            }
        });
    }

    @Override
    public void loginBySms(String phone, String smsCode) {
        repository.loginByCode(phone, smsCode, new ResponseCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onResponse(BaseResponse<UserInfoBean> response) {
                // Runs before both the view check and the data check, so every successful response
                // stores the phone, even one with null data or with a view that is not a MineView.
                AppConfig.saveAccount(phone);
                if (view instanceof MineContract.MineView) {
                    MineContract.MineView mineView = (MineContract.MineView) view;
                    if (response.data != null) {
                        mineView.showUser(response.data);
                        UserManager.saveUserInfo(response.data, response.token);
                    } else {
                        mineView.showToast("data is null");
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Login failures go to showError, while a response with null data goes to
                // showToast.
                if (view instanceof MineContract.MineView) {
                    ((MineContract.MineView) view).showError(errorMessage);
                }
            }
        });
    }

    @Override
    public void loginByPassword(String phone, String password) {
        // Same flow as loginBySms, with the password in place of the SMS code.
        repository.loginByPassword(phone, password, new ResponseCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onResponse(BaseResponse<UserInfoBean> response) {
                if (view instanceof MineContract.MineView) {
                    MineContract.MineView mineView = (MineContract.MineView) view;
                    if (response.data != null) {
                        mineView.showUser(response.data);
                        UserManager.saveUserInfo(response.data, response.token);
                        // Unlike loginBySms, the account is saved only when data is present and the
                        // view is a MineView.
                        AppConfig.saveAccount(phone);
                    } else {
                        mineView.showToast("data is null");
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (view instanceof MineContract.MineView) {
                    ((MineContract.MineView) view).showError(errorMessage);
                }
            }
        });
    }

    /**
     * Accepting UserInfoView lets guest-login screens use this presenter; the other callbacks act
     * on this view only if it also implements MineView.
     */
    public UserPresenter(MineContract.UserInfoView view) {
        this.view = view;
        this.repository = new UserRepository();
    }
}
