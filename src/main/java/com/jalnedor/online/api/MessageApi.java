/*
 * Declares the Retrofit endpoints for member messages: unread status, pop-up notices, read
 * marking, paged message lists and the detail records a message can point to, such as check-ins,
 * sign-up sessions and exam certificates. Every method returns an Observable of BaseResponse.
 */
package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.bean.message.CheckInMessageDetailBean;
import com.jalnedor.online.bean.message.ExamCertInfo;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.bean.message.MessageStatusBean;
import com.jalnedor.online.bean.message.SessionInfoBean;
import com.jalnedor.online.bean.message.SignUpSuccessMessageBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface MessageApi {
    @GET("api/message/unRead")
    Observable<BaseResponse<MessageStatusBean>> getUnreadStatus();

    @GET("api/message/getPopNotice")
    Observable<BaseResponse<List<MessageBean>>> getPopNotices();

    @FormUrlEncoded
    @POST("api/message/readOneMessage")
    Observable<BaseResponse<Boolean>> readMessage(@Field("id") String id);

    /**
     * messageType is a primitive int, so it is always sent in the form body.
     */
    @FormUrlEncoded
    @POST("api/message/readAllMessage")
    Observable<BaseResponse<Boolean>> readAllMessages(@Field("messageType") int type);

    /**
     * Each detail lookup here and below sends one String query parameter, which Retrofit drops
     * from the URL if it is null.
     */
    @GET("api/checkIn/info")
    Observable<BaseResponse<CheckInMessageDetailBean>> getCheckInInfo(
            @Query("checkInNo") String checkInNo
    );

    @GET("api/signUp/getCourseSessionById")
    Observable<BaseResponse<SessionInfoBean>> getSessionInfo(
            @Query("sessionId") String sessionId
    );

    @GET("api/signUp/appointmentDetails")
    Observable<BaseResponse<SignUpSuccessMessageBean>> getAppointmentDetails(
            @Query("signNo") String signNo
    );

    /**
     * Cursor-paged with maxId and length, and filtered by messageType, which is always sent.
     */
    @GET("api/message/getMessage")
    Observable<BaseResponse<CommonListBean<MessageBean>>> getMessages(
            @Query("maxId") String maxId,
            @Query("length") int length,
            @Query("messageType") int messageType
    );

    @GET("api/member/queryMemberCourseBySession")
    Observable<BaseResponse<PurchasedCourseBean>> getMemberCourseBySession(
            @Query("courseSessionId") String courseSessionId
    );

    @GET("api/exam/getExamCertInfoById")
    Observable<BaseResponse<ExamCertInfo>> getExamCertInfo(
            @Query("id") String id
    );

    /**
     * The form body comes entirely from the map; Retrofit throws if any key or value is null.
     */
    @FormUrlEncoded
    @POST("api/exam/certInfoPerfection")
    Observable<BaseResponse<Boolean>> submitExamCertInfo(
            @FieldMap Map<String, Object> map
    );
}
