/*
 * Exposes six course-content requests (share link, poster list, poster save, material categories,
 * video list and chapter list) as callback methods. Each one takes an Rx observable from the
 * course API held by the ServiceManager singleton, runs the request on the io scheduler, moves
 * delivery to the Android main thread and subscribes a DefaultObserver. That observer's onSuccess
 * hands the whole BaseResponse to callback.onResponse. Whenever DefaultObserver calls checkCode,
 * the message goes to callback.onFailure before the superclass result is returned. The class keeps
 * no state, and a null callback silently drops every result.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.ShareUrlBean;
import com.jalnedor.online.bean.course.ChapterListBean;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.PosterBean;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;

import java.util.List;

/**
 * @desc 课程目录仓库层
 */
public class CourseContentRepository {

    /**
     * Asks the course API to build a short link and QR code for courseId and delivers them as a
     * ShareUrlBean; courseId is not checked here and goes to the API exactly as given.
     */
    public void getShareUrl(String courseId, ResponseCallback<BaseResponse<ShareUrlBean>> callback) {
        // subscribeOn(io) takes the request off the caller's thread, and observeOn(mainThread)
        // makes onSuccess and checkCode, and so both callback methods, run on the Android main
        // thread, where views may be touched.
        ServiceManager.getInstance().getCourseApi().generateContactInvitationShortChainAndQRcode(courseId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ShareUrlBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShareUrlBean> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // Only the failure message reaches the callback; the code itself is not
                        // forwarded, and the value returned is whatever DefaultObserver's own
                        // checkCode decides.
                        return super.checkCode(code, msg);
                    }
                });
    }

    // 获取海报列表
    public void getPosterList(String courseId, int type, int isShare, String version, ResponseCallback<BaseResponse<BaseListBean<PosterBean>>> callback) {
        // courseId, type, isShare and version go to getPosterAll in the same order and are not
        // checked here; the posters arrive wrapped in a BaseListBean.
        ServiceManager.getInstance().getCourseApi().getPosterAll(courseId, type, isShare, version).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<PosterBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<PosterBean>> response) {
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
     * Saves the poster with the given id; the reply is a raw BaseResponse with no typed payload,
     * so the callback gets nothing beyond BaseResponse itself.
     */
    public void savePoster(String id, ResponseCallback<BaseResponse> callback) {
        ServiceManager.getInstance().getCourseApi().savePoster(id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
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
     * Takes no arguments; the categories arrive as a plain List inside BaseResponse rather than in
     * a BaseListBean like the posters.
     */
    public void getMaterialCategories(ResponseCallback<BaseResponse<List<MaterialCategoryBean>>> callback) {
        ServiceManager.getInstance().getCourseApi().getMaterialList().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<MaterialCategoryBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<MaterialCategoryBean>> response) {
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
     * Videos come from the getShareVideo endpoint, with courseId, type, version and sort passed
     * through in order; getChapterList takes the same four arguments but calls getArticle and
     * parses a ChapterListBean.
     */
    public void getVideoList(String courseId, int type, String version, String sort, ResponseCallback<BaseResponse<VideoListBean>> callback) {
        ServiceManager.getInstance().getCourseApi().getShareVideo(courseId, type, version, sort).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VideoListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VideoListBean> response) {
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

    public void getChapterList(String courseId, int type, String version, String sort, ResponseCallback<BaseResponse<ChapterListBean>> callback) {
        // Chapters come from getArticle; as in every method here, a failure reaches onFailure only
        // through checkCode, because no other observer method is overridden.
        ServiceManager.getInstance().getCourseApi().getArticle(courseId, type, version, sort).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ChapterListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ChapterListBean> response) {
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
