/*
 * Fetches share payloads from the server by GET. All methods but getArticleById return a ShareBean
 * for one kind of content, mostly looked up by id; getArticleById returns a ShareArticleBean.
 */
package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.share.ShareArticleBean;
import com.jalnedor.online.bean.share.ShareBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShareApi {
    @GET("api/wechat/share/article")
    rx.Observable<BaseResponse<ShareBean>> getArticleShare(@Query("id") String id);

    @GET("api/wechat/share/coupon")
    rx.Observable<BaseResponse<ShareBean>> getCouponShare(@Query("id") String id);

    /**
     * os is sent only for course and short-video shares.
     */
    @GET("api/wechat/share/course")
    rx.Observable<BaseResponse<ShareBean>> getCourseShare(@Query("id") String id, @Query("os") String os);

    /**
     * Pairs the id with an orderNo.
     */
    @GET("api/wechat/share/drawCourse")
    rx.Observable<BaseResponse<ShareBean>> getDrawCourseShare(@Query("id") String id, @Query("orderNo") String orderNo);

    /**
     * Takes no parameters.
     */
    @GET("api/wechat/share/invite")
    rx.Observable<BaseResponse<ShareBean>> getInviteShare();

    @GET("api/wechat/share/poster")
    rx.Observable<BaseResponse<ShareBean>> getPosterShare(@Query("id") String id);

    @GET("api/wechat/share/shortVideo")
    rx.Observable<BaseResponse<ShareBean>> getShortVideoShare(@Query("id") String id, @Query("os") String os);

    /**
     * Uses api/share instead of api/wechat/share, and the query is named articleId rather than id.
     */
    @GET("api/share/getArticleById")
    rx.Observable<BaseResponse<ShareArticleBean>> getArticleById(@Query("articleId") String articleId);
}
