/*
 * Asks the member API whether an app update exists for the Android platform and passes the outcome
 * to a ResponseCallback on the main thread.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.VersionBean;

/**
 * Description: 版本更新repository
 */
public class VersionRepository {

    /**
     * Platform string sent with every update check; being public and static, it can be read
     * without an instance.
     */
    public static final String PLATFORM = "Android";

    public void fetchLatestVersion(ResponseCallback<BaseResponse<VersionBean>> callback) {
        ServiceManager.getInstance().getMemberApi()
                .checkAppUpdate(PLATFORM)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VersionBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VersionBean> t) {
                        if (callback != null) {
                            callback.onResponse(t);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        // The server message goes to onFailure first, and then DefaultObserver's
                        // checkCode decides the value that is returned.
                        return super.checkCode(code, message);
                    }
                });
    }
}
