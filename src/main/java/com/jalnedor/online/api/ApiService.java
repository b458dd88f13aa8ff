/*
 * Declares the Retrofit endpoints for playback authorization, region lists, video URL lookup and
 * upload STS tokens. Each call returns an RxJava Observable of a BaseResponse wrapper.
 */
package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.AliOssBean;
import com.jalnedor.online.bean.PlayAuthBean;
import com.jalnedor.online.bean.ProvinceBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("api/upload/uploadPlayAuth")
    rx.Observable<BaseResponse<PlayAuthBean>> getPlayAuth(@QueryMap Map<String, Object> params);

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * segment of the base URL, unlike the other endpoints here.
     */
    @GET("/api/system/getLocationWithSessionAll")
    rx.Observable<BaseResponse<List<ProvinceBean>>> getLocationList();

    @GET("api/system/getProvincialAndUrbanAreas")
    rx.Observable<BaseResponse<List<ProvinceBean>>> getProvinceList();


    /**
     * The response is an untyped BaseResponse, so callers must read and cast its payload
     * themselves.
     */
    @GET("api/punch/getVideoUrlByOSSUrl")
    rx.Observable<BaseResponse> getVideoUrl(@Query("ossUrl") String ossUrl);


    /**
     * The suffix goes in a form-encoded POST body as the field fileSuffix, not in the query
     * string.
     */
    @FormUrlEncoded
    @POST("api/upload/getAliyunSTSToken")
    rx.Observable<BaseResponse<AliOssBean>> getStsToken(@Field("fileSuffix") String fileSuffix);


}
