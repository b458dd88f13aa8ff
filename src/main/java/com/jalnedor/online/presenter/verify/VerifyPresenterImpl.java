/*
 * Sends a profile update (avatar URL and nickname) through MineRepository. The Boolean result goes
 * to the view, and a missing body or data becomes a "data is null" message.
 */
package com.jalnedor.online.presenter.verify;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.account.AccountContract;

/**
 * Presenter for the profile update; forwards the repository result to the view and turns a missing
 * body or data into a message.
 */
public class VerifyPresenterImpl implements AccountContract.AccountPresenter {
    private AccountContract.AccountView view;
    private MineRepository api;

    public VerifyPresenterImpl(AccountContract.AccountView view) {
        this.view = view;
        api = new MineRepository();
    }

    @Override
    public void updateProfile(String headUrl, String nickName) {
        // Both arguments go to the repository unchanged.
        api.modifyMyInfo(headUrl, nickName, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                // A false result is still passed to showSuccess; only null data becomes a message.
                if (null != response && response.data != null) {
                    view.showSuccess(response.data);
                } else {
                    view.showMessage("data is null");
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure text from the repository is shown as is.
                view.showMessage(msg);
            }
        });
    }
}
