/*
 * Adds, deletes and lists course bookmarks over the app's course API, keeping no state so the
 * methods can be called in any order. The three write methods each build an RxJava observable, run
 * it with subscribeOn(Schedulers.io()) and deliver results with
 * observeOn(AndroidSchedulers.mainThread()), so callbacks reach the UI thread. getMyBookmark
 * instead enqueues a callback-style HTTP call, gets the raw JSON body and parses it here, choosing
 * the bean class from sourceType. All results go to a ResponseCallback: onResponse carries the
 * response or parsed bean, and onFailure carries a message from checkCode, the server's "msg"
 * field, a JSON parse error or a transport error.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.course.ChapterListBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.network.BaseHttpCallback;
import com.jalnedor.online.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseRepository {

    /**
     * Deletes the bookmark matching relationId and sourceType. The request runs off the main
     * thread, and both callbacks are delivered on the UI thread so the caller can update views
     * directly.
     */
    public void deleteBookmarkByType(String relationId,int sourceType, final ResponseCallback<BaseResponse<Boolean>> callback) {
        Observable<BaseResponse<Boolean>> observable = ServiceManager.getInstance().getCourseApi().deleteBookmarkByType(relationId, sourceType);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {

                    // Reports msg through onFailure first, then defers to DefaultObserver's own
                    // handling and passes its return value through unchanged.
                    @Override
                    public int checkCode(String code, String msg) {
                        // A null callback is accepted, and the result is then dropped.
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    // The whole BaseResponse is handed over, so the caller reads the Boolean
                    // outcome from its data.
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Same flow as deleteBookmarkByType, for adding a bookmark.
     */
    public void addBookmark(String relationId,int sourceType, final ResponseCallback<BaseResponse<Boolean>> callback) {
        Observable<BaseResponse<Boolean>> observable = ServiceManager.getInstance().getCourseApi().addBookmark(relationId, sourceType);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Same flow as deleteBookmarkByType, for deleting a bookmark by its id.
     */
    public void deleteBookmark(String id, final ResponseCallback<BaseResponse<Boolean>> callback) {
        Observable<BaseResponse<Boolean>> observable = ServiceManager.getInstance().getCourseApi().deleteBookmark(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * sourceType selects the bean type: "1" courses, "2" videos, "3" chapters; any other value
     * yields a null object.
     */
    public void getMyBookmark(final int length, String maxId, final String sourceType, final ResponseCallback<Object> callback) {
        // length and maxId are passed straight to the API as page size and cursor.
        // BaseHttpCallback delivers the body as a raw string, which is parsed below rather than by
        // a converter.
        ServiceManager.getInstance().getCourseApi().getMyBookmark(length,maxId,sourceType).enqueue(new BaseHttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // optString returns "" for a missing key, so a body without "code" takes the
                    // failure branch instead of throwing.
                    String code = jsonObject.optString("code");
                    // data is kept as text. If it holds a nested JSON object, optString returns
                    // that object's JSON text, which JsonUtils then maps to the bean chosen by
                    // sourceType.
                    String resultData = jsonObject.optString("data");
                    // Only code "10000" produces a response; any other code is reported through
                    // onFailure.
                    if (ResultCode.CODE_SUCCESS.equals(code)) {
                        Object obj = null;
                        // sourceType must not be null here, or equals throws.
                        if (sourceType.equals("1")) {
                            obj = JsonUtils.fromJsonString(resultData, CourseListBean.class);
                        } else if (sourceType.equals("2")) {
                            obj = JsonUtils.fromJsonString(resultData, VideoListBean.class);
                        } else if (sourceType.equals("3")) {
                            obj = JsonUtils.fromJsonString(resultData, ChapterListBean.class);
                        }
                        callback.onResponse(obj);
                    } else if (callback != null) {
                        callback.onFailure(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }
            }

            // Transport or HTTP-level failures arrive here. Only msg is forwarded, and errorCode
            // is not passed on.
            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
