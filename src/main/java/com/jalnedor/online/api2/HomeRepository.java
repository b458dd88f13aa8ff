/*
 * Loads home-screen data. The tag list and the banner block go through Rx observables, like the
 * other repositories. The searchIndex and recommendV2 calls instead use enqueue with a
 * BaseHttpCallback that receives the raw reply text. For those two, the text is parsed as JSON,
 * the code field is compared with ResultCode.CODE_SUCCESS, and the data field is converted by
 * JsonUtils into a bean type chosen by an argument. The callback therefore receives an untyped
 * Object that the caller must cast. Parse failures, non-success codes and HTTP errors all end in
 * onFailure with a message string.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.bean.HOME_OBJECT_TYPE;
import com.jalnedor.online.bean.HomeTypeBean;
import com.jalnedor.online.bean.course.ChapterListBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.network.BaseHttpCallback;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRepository {

    /**
     * Tags come from getAllTags and are forwarded unchanged inside the BaseResponse.
     */
    public void getHomeTypes(ResponseCallback<BaseResponse<List<HomeTypeBean>>> callback) {
        ServiceManager.getInstance().getCourseApi().getAllTags().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<HomeTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<HomeTypeBean>> response) {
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

    public void getHome(ResponseCallback<BaseResponse<HomeBean>> callback) {
        // observeOn is written before subscribeOn here, but in RxJava subscribeOn acts on the
        // source wherever it sits, so the request still runs on io and results still arrive on the
        // main thread.
        ServiceManager.getInstance().getCourseApi().getBanner()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver<BaseResponse<HomeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeBean> response) {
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
     * tab selects the reply shape: 1 is a course list, 2 a video list, 3 a chapter list. Any
     * other tab delivers null.
     */
    public void searchIndex(int tab, String value, String maxId, int length, ResponseCallback<Object> callback) {
        // maxId, length, tab and value reach the API in a different order from this method's
        // parameters, so a change to either signature must keep this mapping.
        ServiceManager.getInstance().getCourseApi().searchIndex(maxId, length, tab, value)
                .enqueue(new BaseHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // A reply that is not valid JSON makes this constructor throw
                            // JSONException, caught below; optString does not throw for a missing
                            // key.
                            JSONObject json = new JSONObject(result);
                            String code = json.optString("code");
                            String data = json.optString("data");
                            // Only code 10000 counts as success. Any other code is reported
                            // through onFailure.
                            if (ResultCode.CODE_SUCCESS.equals(code)) {

                                Object object = null;
                                // Example: tab 2 with a success code turns the data text into a
                                // VideoListBean, which the caller must cast back from Object.
                                if (tab == 1) {
                                    object = JsonUtils.fromJsonString(data, CourseListBean.class);
                                } else if (tab == 2) {
                                    object = JsonUtils.fromJsonString(data, VideoListBean.class);
                                } else if (tab == 3) {
                                    object = JsonUtils.fromJsonString(data, ChapterListBean.class);
                                }
                                callback.onResponse(object);
                            } else if (callback != null) {
                                // The server's own message is not read; every non-success code is
                                // reported with the same fixed text.
                                callback.onFailure("data error");
                            }
                        } catch (JSONException e) {
                            // Only JSON parsing errors of the reply are caught here, and the
                            // exception's message becomes the failure text.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, String result) {
                        if (callback != null) {
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Loads items for typeId through recommendV2; poi is both sent with the request and used below
     * to choose how data is parsed.
     */
    public void getCourseList(int poi, int countPerPage, int typeId, String version, ResponseCallback<Object> callback) {
        ServiceManager.getInstance().getCourseApi().recommendV2(poi, countPerPage, typeId, version)
                .enqueue(new BaseHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = json.optString("code");
                            String data = json.optString("data");
                            if (ResultCode.CODE_SUCCESS.equals(code)) {

                                Object object = null;
                                // Only a poi equal to the VIDEO type is parsed as VideoListBean;
                                // every other poi, including unknown ones, is parsed as
                                // CourseListBean.
                                if (poi == HOME_OBJECT_TYPE.VIDEO.getType()) {
                                    object = JsonUtils.fromJsonString(data, VideoListBean.class);
                                } else {
                                    object = JsonUtils.fromJsonString(data, CourseListBean.class);
                                }
                                callback.onResponse(object);
                            } else {
                                // Fixed failure text for any non-success code, as in searchIndex.
                                callback.onFailure("data error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, String result) {
                        if (callback != null) {
                            callback.onFailure(result);
                        }
                    }
                });
    }
}
