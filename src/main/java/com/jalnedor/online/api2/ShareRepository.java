/*
 * Issues share-related requests to the share API held by the ServiceManager singleton and hands
 * each result to a caller-supplied ResponseCallback. The eight fetch methods differ only in which
 * endpoint they call, the arguments they pass and the response type: ShareArticleBean for the
 * article request and ShareBean for the rest. The class keeps no fields, so each call is
 * independent of the others. The methods return void and discard the subscription, so a started
 * request cannot be cancelled from here. Callers receive either onResponse with the full
 * BaseResponse or onFailure with a message, both delivered on the Android main thread.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.share.ShareArticleBean;
import com.jalnedor.online.bean.share.ShareBean;

/**
 * Description: 分享repository
 */
public class ShareRepository {
    /**
     * Every fetch method here uses the same chain: call the share API, subscribe on io, observe on
     * the main thread, and subscribe with a DefaultObserver. A null callback is allowed; the request
     * still runs and its result is dropped.
     */
    public void fetchShareDetail(String shareTitleId, ResponseCallback<BaseResponse<ShareBean>> callback) {
        // Requests getArticleShare for the given shareTitleId; the id is passed through unchecked,
        // so a null or empty id reaches the API as is.
        ServiceManager.getInstance().getShareApi()
                .getArticleShare(shareTitleId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    // Forwards the whole BaseResponse without inspecting its data, so a response
                    // with null data still reaches onResponse; checking data is left to the
                    // callback.
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    // Overriding checkCode lets the repository report the server message to the
                    // callback as onFailure whenever DefaultObserver invokes this check.
                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        // Delegating keeps DefaultObserver's own handling of the code and returns
                        // its result unchanged; without this call that handling would be skipped.
                        return super.checkCode(code, message);
                    }
                });
    }

    /**
     * app获取分享链接数据
     */
    public void fetchShareLink(String shareImgId, ResponseCallback<BaseResponse<ShareBean>> callback) {
        // Requests getCouponShare with shareImgId and, like the other methods, forwards success to
        // onResponse and the checkCode message to onFailure.
        ServiceManager.getInstance().getShareApi()
                .getCouponShare(shareImgId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }

    /**
     * 根据分享类型获取分享
     */
    public void fetchShareStatsByType(String type, ResponseCallback<BaseResponse<ShareBean>> callback) {
        // Calls getCourseShare with the caller's type and the fixed platform string "Android", so
        // for type "2" the API receives ("2", "Android").
        ServiceManager.getInstance().getShareApi()
                .getCourseShare(type, "Android")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }

    //获取字详情
    public void fetchShareArticle(String id, ResponseCallback<BaseResponse<ShareArticleBean>> callback) {
        // The only method typed on ShareArticleBean: it requests getArticleById with id, so the
        // callback must accept BaseResponse<ShareArticleBean> rather than the ShareBean response
        // the other methods use.
        ServiceManager.getInstance().getShareApi()
                .getArticleById(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareArticleBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareArticleBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }

    //根据类型id和分享用户id获取分享
    public void fetchShareByPair(String shareTypeId, String userId, ResponseCallback<BaseResponse<ShareBean>> callback) {
        // Passes shareTypeId and userId to getDrawCourseShare in that order; swapping the
        // arguments would send the user id as the type id.
        ServiceManager.getInstance().getShareApi()
                .getDrawCourseShare(shareTypeId, userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }

    /**
     * Fetches the getShortVideoShare result for shareTitleId, sending the same literal "Android"
     * platform string as fetchShareStatsByType.
     */
    public void fetchShareImage(String shareTitleId, ResponseCallback<BaseResponse<ShareBean>> callback) {
        ServiceManager.getInstance().getShareApi()
                .getShortVideoShare(shareTitleId, "Android")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }

    /**
     * Fetches the getPosterShare result for shareTitleId; it takes the same argument as
     * fetchShareDetail but calls a different endpoint.
     */
    public void fetchShareSummary(String shareTitleId, ResponseCallback<BaseResponse<ShareBean>> callback) {
        ServiceManager.getInstance().getShareApi()
                .getPosterShare(shareTitleId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }

    /**
     * The only fetch with no request argument: it calls getInviteShare and routes the outcome to
     * the callback the same way as the other methods.
     */
    public void fetchShareHome(ResponseCallback<BaseResponse<ShareBean>> callback) {
        ServiceManager.getInstance().getShareApi()
                .getInviteShare()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> value) {
                        if (callback != null) {
                            callback.onResponse(value);
                        }
                    }

                    @Override
                    public int checkCode(String code, String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                        return super.checkCode(code, message);
                    }
                });
    }
}
