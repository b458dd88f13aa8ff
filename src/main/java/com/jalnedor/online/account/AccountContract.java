package com.jalnedor.online.account;

import com.gy.library.mvp.BasePresenter;
import com.gy.library.mvp.BaseView;

public class AccountContract {
    /**
     * Profile update result is reported as a Boolean; failures carry text through showMessage.
     */
    public interface AccountView extends BaseView<AccountPresenter> {
        void showSuccess(Boolean success);

        void showMessage(String msg);
    }

    public interface AccountPresenter extends BasePresenter {
        /**
         * headUrl and nickName are passed through as given.
         */
        void updateProfile(String headUrl, String nickName);
    }
}
