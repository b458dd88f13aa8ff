/*
 * Defines the MVP contract for the user area. MineView shows the user, ends loading and reports
 * errors and toasts, while UserInfoView shows user info and a phone number.
 */
package com.jalnedor.online.mine;

import com.gy.library.mvp.BasePresenter;
import com.gy.library.mvp.BaseView;
import com.jalnedor.online.bean.mine.UserInfoBean;

public class MineContract {
    public interface MineView extends BaseView<MinePresenter>{
        void showUser(UserInfoBean userInfo);
        void hideLoading();
        void showError(String msg);
        void showToast(String msg);
    }

    /**
     * Uses the same MinePresenter type as MineView, so one presenter implementation can drive
     * either screen.
     */
    public interface UserInfoView extends BaseView<MinePresenter>{
        void showUserInfo(UserInfoBean userInfo);
        void showPhone(String phone);
    }

    /**
     * Holds the SMS-code, guest-login, SMS-login and password-login requests for both views.
     */
    public interface MinePresenter extends BasePresenter {
        void sendSmsCode(String phone);
        void loginByPassword(String phone, String password);
        void guestLogin(String deviceId);
        void loginBySms(String phone, String smsCode);
    }
}
