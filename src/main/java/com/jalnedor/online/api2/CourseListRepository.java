/*
 * Fetches courses through the course API's getCourse call, passing productType, version, productId
 * and productName in order. The request runs on the io scheduler, and the result is delivered on
 * the Android main thread to a DefaultObserver. That observer forwards the full response to
 * onResponse and, whenever checkCode fires, the message to onFailure before returning the
 * superclass result; a null callback drops both.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;

public class CourseListRepository {

    public void getCourseList(String productType, String version, int productId, String productName, ResponseCallback<BaseResponse<CourseListBean>> callback) {
        ServiceManager.getInstance().getCourseApi().getCourse(productType, version, productId, productName)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseListBean> response) {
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

}
