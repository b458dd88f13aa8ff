/*
 * Declares Retrofit endpoints for login, password and account closing, and for the member's
 * profile, orders, coupons, certificates, contracts, check-ins, sharing and promotion. It also
 * covers the app update check and a log upload. Each method returns an RxJava 1 Observable of
 * BaseResponse, typed with a bean where the payload is bound and raw where it is not. Paths are
 * relative, so they resolve against the base URL of whichever Retrofit instance builds this
 * interface. Most lists page with a maxId cursor plus a length, while the two purchased-course
 * lists use currPage and pageSize. GET methods send @Query values, and POSTs with data send
 * form-encoded @Field values.
 */
package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.CheckInSuccessBean;
import com.jalnedor.online.bean.ContractBean;
import com.jalnedor.online.bean.MineExamineInfo;
import com.jalnedor.online.bean.VersionBean;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.mine.BuyCourseCatalogBean;
import com.jalnedor.online.bean.mine.BuyOnlineCourseBean;
import com.jalnedor.online.bean.mine.CheckCourseBean;
import com.jalnedor.online.bean.mine.CheckInRecordBean;
import com.jalnedor.online.bean.mine.ContractFormBean;
import com.jalnedor.online.bean.mine.ContractStateBean;
import com.jalnedor.online.bean.mine.CouponBean;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.bean.mine.CourseSearchResultBean;
import com.jalnedor.online.bean.mine.DeliveryReportBean;
import com.jalnedor.online.bean.mine.IncomeBean;
import com.jalnedor.online.bean.mine.LevelBean;
import com.jalnedor.online.bean.mine.MineLicenseBean;
import com.jalnedor.online.bean.mine.MineMemberBean;
import com.jalnedor.online.bean.mine.MineShareBean;
import com.jalnedor.online.bean.mine.PerformanceBean;
import com.jalnedor.online.bean.mine.PopularizeBean;
import com.jalnedor.online.bean.mine.PopularizeDetailBean;
import com.jalnedor.online.bean.mine.RefreshmentInfo;
import com.jalnedor.online.bean.mine.SpecialQrCodeBean;
import com.jalnedor.online.bean.mine.SpecialSessionBean;
import com.jalnedor.online.bean.mine.StageRefreshmentBean;
import com.jalnedor.online.bean.mine.TempSign;
import com.jalnedor.online.bean.mine.ThirdPartyCooperationInfo;
import com.jalnedor.online.bean.mine.UpdateUserInfoBean;
import com.jalnedor.online.bean.mine.UploadImgBean;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.bean.mine.VipRightsItemInfo;
import com.jalnedor.online.bean.mine.XiaoeLiveInfo;

import okhttp3.MultipartBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit generates the implementation; with the Rx adapter, a request goes out only when the
 * returned Observable is subscribed.
 */
public interface MemberApi {

    @FormUrlEncoded
    @POST("api/user/login")
    rx.Observable<BaseResponse<UserInfoBean>> login(
            @Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    /**
     * Raw BaseResponse, so no bean is bound to the body. findFlag is sent as the text true or
     * false and time as a decimal number.
     */
    @GET("api/user/getCode")
    rx.Observable<BaseResponse> getCode(@Query("phone") String phone, @Query("time") long time,
                              @Query("sign") String sign, @Query("findFlag") boolean findFlag);

    @POST("api/user/logout")
    rx.Observable<BaseResponse<String>> logout();

    // 游客登录
    @FormUrlEncoded
    @POST("api/user/guestLogin")
    rx.Observable<BaseResponse<UserInfoBean>> guestLogin(@Field("deviceId") String deviceId, @Field("sign") String sign, @Field("time") long time);

    // 绑定设备
    @FormUrlEncoded
    @POST("api/system/bindDevice")
    rx.Observable<BaseResponse> bindDevice(@Field("deviceId") String deviceId);

    // 我的相关接口
    @GET("api/member/myGraduationCertificateList")
    rx.Observable<BaseResponse<BaseListBean<MineLicenseBean>>> getMyGraduationCertificateList(@Query("maxId") String maxId, @Query("length") int length);

    @GET("api/member/myOrder")
    rx.Observable<BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>>> getMyOrder(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * startTime and endTime go out as the strings the caller formats; null ones are left out of
     * the query.
     */
    @GET("api/member/myIncomeNew")
    rx.Observable<BaseResponse<IncomeBean>> getMyIncomeNew(@Query("maxId") String maxId, @Query("length") int length, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * No parameters; the payload is a single Boolean.
     */
    @GET("api/member/checkMyIncomeNew")
    rx.Observable<BaseResponse<Boolean>> checkMyIncomeNew();

    /**
     * examYn is a boolean filter sent as true or false, next to the usual cursor paging.
     */
    @GET("api/exam/myExam")
    rx.Observable<BaseResponse<BaseListBean<MineExamineInfo>>> getMyExam(
            @Query("maxId") String maxId, @Query("length") int length, @Query("examYn") boolean examYn);

    /**
     * memberNo narrows the order list on top of maxId and length.
     */
    @GET("api/member/myMemberOrder")
    rx.Observable<BaseResponse<CourseOrderListBean>> getMyMemberOrder(@Query("maxId") String maxId, @Query("length") int length,
                                                            @Query("memberNo") String memberNo);

    /**
     * mobileOrName and levelId are optional filters; passing null drops them from the query.
     */
    @GET("api/member/myMember")
    rx.Observable<BaseResponse<CommonListBean<MineMemberBean>>> getMyMember(@Query("maxId") String maxId, @Query("length") int length,
                                                                  @Query("mobileOrName") String mobileOrName, @Query("levelId") String levelId);

    /**
     * Uses page-number paging (currPage, pageSize) instead of the maxId cursor. The path has no
     * api/ prefix, unlike most endpoints here.
     */
    @GET("course/listBuyCourse")
    rx.Observable<BaseResponse<BuyOnlineCourseBean>> listBuyCourse(@Query("currPage") int currPage, @Query("pageSize") int pageSize);

    /**
     * Same paging and result type as listBuyCourse, on its own path.
     */
    @GET("course/listBuyOnlineCourse")
    rx.Observable<BaseResponse<BuyOnlineCourseBean>> listBuyOnlineCourse(@Query("currPage") int currPage, @Query("pageSize") int pageSize);

    /**
     * Also unprefixed; takes only courseId and returns a BuyCourseCatalogBean.
     */
    @GET("course/listBuyCourseSection")
    rx.Observable<BaseResponse<BuyCourseCatalogBean>> listBuyCourseSection(@Query("courseId") String courseId);

    /**
     * Profile data comes back as UpdateUserInfoBean; getMyInfoExt is a separate call that returns
     * LevelBean.
     */
    @GET("api/member/myInfo")
    rx.Observable<BaseResponse<UpdateUserInfoBean>> getMyInfo();

    /**
     * No parameters; returns a LevelBean.
     */
    @GET("api/member/myInfoExt")
    rx.Observable<BaseResponse<LevelBean>> getMyInfoExt();

    /**
     * Both values are form fields; a null one is omitted from the body.
     */
    @FormUrlEncoded
    @POST("api/member/modifyMyInfo")
    rx.Observable<BaseResponse<Boolean>> modifyMyInfo(@Field("headUrl") String headUrl, @Field("nickName") String nickName);

    /**
     * Payload is a bare String, not a bean.
     */
    @GET("api/member/contactHotLine")
    rx.Observable<BaseResponse<String>> getContactHotLine();

    /**
     * Also a bare String payload with no parameters.
     */
    @GET("api/member/myQrcode")
    rx.Observable<BaseResponse<String>> getMyQrcode();

    /**
     * status is an int filter; shares the CouponBean list type with getMyCouponUsed.
     */
    @GET("api/coupon/myCouponList")
    rx.Observable<BaseResponse<CommonListBean<CouponBean>>> getMyCouponList(
            @Query("maxId") String maxId, @Query("length") int length, @Query("status") int status);

    /**
     * courseId replaces status as the filter for this coupon list.
     */
    @GET("api/coupon/myCouponUsed")
    rx.Observable<BaseResponse<CommonListBean<CouponBean>>> getMyCouponUsed(
            @Query("maxId") String maxId, @Query("length") int length, @Query("courseId") String courseId);

    /**
     * Returns a bare Integer count for the status and courseId pair.
     */
    @GET("api/coupon/myCouponCount")
    rx.Observable<BaseResponse<Integer>> getMyCouponCount(
            @Query("status") int status, @Query("courseId") String courseId);

    /**
     * Takes only a time range as caller-formatted strings, with no paging.
     */
    @GET("api/member/myPerformance")
    rx.Observable<BaseResponse<PerformanceBean>> getMyPerformance(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * A GET that carries orderNo as a query and returns a raw BaseResponse.
     */
    @GET("api/order/serviceLaunchRefund")
    rx.Observable<BaseResponse> serviceLaunchRefund(@Query("orderNo") String orderNo);

    /**
     * Sends orderNo as a form field, whereas serviceLaunchRefund sends its orderNo as a query.
     */
    @FormUrlEncoded
    @POST("api/order/cancelOrderOnline")
    rx.Observable<BaseResponse> cancelOrderOnline(@Field("orderNo") String orderNo);

    /**
     * Like logout, a POST with no body and no form encoding; the Boolean is the whole payload.
     */
    @POST("api/member/unbindMemberSharer")
    rx.Observable<BaseResponse<Boolean>> unbindMemberSharer();

    /**
     * A GET with no parameters.
     */
    @GET("api/weixinmp/refreshMemberBind")
    rx.Observable<BaseResponse<Boolean>> refreshMemberBind();

    /**
     * Plain cursor paging with maxId and length.
     */
    @GET("api/member/myDeliveryReport")
    rx.Observable<BaseResponse<BaseListBean<DeliveryReportBean>>> getMyDeliveryReport(
            @Query("maxId") String maxId, @Query("length") int length);

    /**
     * Same cursor paging, returning RefreshmentInfo items.
     */
    @GET("api/member/myRepeatCourse")
    rx.Observable<BaseResponse<BaseListBean<RefreshmentInfo>>> getMyRepeatCourse(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * Adds courseId to the usual maxId and length paging.
     */
    @GET("api/member/myRepeatStageCourse")
    rx.Observable<BaseResponse<BaseListBean<StageRefreshmentBean>>> getMyRepeatStageCourse(@Query("maxId") String maxId, @Query("length") int length, @Query("courseId") String courseId);

    //单人再刷接口
    @FormUrlEncoded
    @POST("api/member/addRepeatCourseApply")
    rx.Observable<BaseResponse<Boolean>> addRepeatCourseApply(@Field("buyCourseId") String buyCourseId, @Field("stageId") String stageId, @Field("applyRemark") String applyRemark);

    /**
     * Cursor paging over MineShareBean items.
     */
    @GET("api/member/myShare")
    rx.Observable<BaseResponse<CommonListBean<MineShareBean>>> getMyShare(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * signFlag is an int filter next to articleId; items use the nested MineShareDetailBean type.
     */
    @GET("api/member/myShareDetail")
    rx.Observable<BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>>> getMyShareDetail(@Query("articleId") String articleId, @Query("signFlag") int signFlag);

    /**
     * A single-field form POST that returns a Boolean.
     */
    @FormUrlEncoded
    @POST("api/member/applyScope")
    rx.Observable<BaseResponse<Boolean>> applyScope(@Field("awemeId") String awemeId);

    @FormUrlEncoded
    @POST("api/tiktok/course/cancelScope ")
    rx.Observable<BaseResponse<Boolean>> cancelScope(@Field("id") String id);

    /**
     * A single-field form POST with finderId.
     */
    @FormUrlEncoded
    @POST("api/member/applyPromoter")
    rx.Observable<BaseResponse<Boolean>> applyPromoter(@Field("finderId") String finderId);

    /**
     * Sends code as its only form field.
     */
    @FormUrlEncoded
    @POST("api/member/applySharer")
    rx.Observable<BaseResponse<Boolean>> applySharer(@Field("code") String code);

    /**
     * Sends the record id as its only form field.
     */
    @FormUrlEncoded
    @POST("api/member/cancelPromoterCooperation")
    rx.Observable<BaseResponse<Boolean>> cancelPromoterCooperation(@Field("id") String id);

    /**
     * type is a string filter added to the cursor paging.
     */
    @GET("api/member/myShareClue")
    rx.Observable<BaseResponse<CommonListBean<PopularizeBean>>> getMyShareClue(@Query("maxId") String maxId, @Query("length") int length, @Query("type") String type);

    /**
     * Combines cursor paging with clueId and an optional time range; null values are not sent.
     */
    @GET("api/member/myShareClueDetail")
    rx.Observable<BaseResponse<CommonListBean<PopularizeDetailBean>>> getMyShareClueDetail(@Query("maxId") String maxId, @Query("length") int length, @Query("clueId") String clueId, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * applyType is an int filter sent alongside maxId and length.
     */
    @GET("api/member/queryThirdPartyCooperationInfoList")
    rx.Observable<BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>> queryThirdPartyCooperationInfoList(
            @Query("maxId") String maxId, @Query("length") int length, @Query("applyType") int applyType);

    /**
     * os is passed through as given; the result binds to VersionBean.
     */
    @GET("api/system/update")
    rx.Observable<BaseResponse<VersionBean>> checkAppUpdate(@Query("os") String os);

    // 通过订单号获取订单详情
    @GET("api/member/myOrderItems")
    rx.Observable<BaseResponse<CourseOrderListBean.OrderDetailBean>> getMyOrderItems(@Query("orderNo") String orderNo);

    // 通过订单号获取物流信息
    @GET("api/member/getOrderDeliveryByOrderNo")
    rx.Observable<BaseResponse<CourseOrderListBean.ExpressInfo>> getOrderDeliveryByOrderNo(@Query("orderNo") String orderNo);

    // 我的合同列表
    @GET("api/member/myContract")
    rx.Observable<BaseResponse<BaseListBean<ContractBean>>> getMyContract(@Query("contractStatus") String contractStatus,
                                                                @Query("maxId") String maxId, @Query("length") int length);

    // 查询合同状态
    @GET("api/member/getIfContractUrlById")
    rx.Observable<BaseResponse<ContractStateBean>> getIfContractUrlById(@Query("memberContractId") String memberContractId);

    // 获取合同标签
    @GET("api/member/getContractLabelByMemberContractId")
    rx.Observable<BaseResponse<List<ContractFormBean>>> getContractLabelByMemberContractId(@Query("memberContractId") String contractId);

    // 签名，获取合同
    @GET("api/member/getContractSignUrlByMemberContractId")
    rx.Observable<BaseResponse> getContractSignUrlByMemberContractId(@QueryMap Map<String, Object> queries);

    // 校验找回密码的验证码
    @GET("api/user/checkFindPasswordCode")
    rx.Observable<BaseResponse<Boolean>> checkFindPasswordCode(@Query("code") String code, @Query("mobile") String mobile);

    // 找回密码
    @FormUrlEncoded
    @POST("api/user/findPassword")
    rx.Observable<BaseResponse<Boolean>> findPassword(
            @Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    // 找回密码通过验证码
    @FormUrlEncoded
    @POST("api/user/resetPasswordByCode")
    rx.Observable<BaseResponse<Boolean>> resetPasswordByCode(
            @Field("mobile") String mobile, @Field("code") String vCode, @Field("newPassword") String newPassword);

    /**
     * Returns the same OrderDetailBean type as getMyOrderItems, for the same orderNo parameter.
     */
    @GET("api/member/mySiteOrderItems")
    rx.Observable<BaseResponse<CourseOrderListBean.OrderDetailBean>> getMySiteOrderItems(@Query("orderNo") String orderNo);

    /**
     * Same result type and parameter as getMySiteOrderItems, on a different path.
     */
    @GET("api/member/myMemberOrderItems")
    rx.Observable<BaseResponse<CourseOrderListBean.OrderDetailBean>> getMyMemberOrderItems(@Query("orderNo") String orderNo);

    /**
     * The query names are whatever keys the caller puts in the map, and values are sent using
     * toString. Retrofit throws if the map, a key or a value is null.
     */
    @GET("api/member/mySpecialSession")
    rx.Observable<BaseResponse<BaseListBean<SpecialSessionBean>>> getMySpecialSession(@QueryMap Map<String, Object> queries);

    /**
     * Same QueryMap rules as getMySpecialSession; the result binds to CourseOrderListBean.
     */
    @GET("api/member/myMemberOrderNew")
    rx.Observable<BaseResponse<CourseOrderListBean>> getMyMemberOrderNew(@QueryMap Map<String, Object> queries);

    /**
     * Looks up by id and returns a bare String payload.
     */
    @GET("api/member/myCertById")
    rx.Observable<BaseResponse<String>> getMyCertById(@Query("id") String id);

    // 制定日期签到
    @FormUrlEncoded
    @POST("api/member/handCheckIn")
    rx.Observable<BaseResponse<Boolean>> handCheckIn(@Field("id") String id, @Field("checkInDate") String checkInDate);

    // 注销
    @FormUrlEncoded
    @POST("api/member/cancellation")
    rx.Observable<BaseResponse<Boolean>> cancellation(@Field("sign") String verificationCode);

    // 查询注销的验证码是否有效
    @GET("api/user/checkCancellationCode")
    rx.Observable<BaseResponse<TempSign>> checkCancellationCode(@Query("code") String code, @Query("mobile") String mobile);

    // 查询未上传收货地址的订单列表
    @GET("api/member/myALlUnDeliveryCourse")
    rx.Observable<BaseResponse<List<CheckCourseBean>>> getMyAllUndeliveryCourse(@Query("courseType") String courseType);

    /**
     * Fields come from the caller's map, and values are sent using toString. Retrofit rejects a
     * null map, key or value, and the response stays raw.
     */
    @FormUrlEncoded
    @POST("api/user/threeElementTest")
    rx.Observable<BaseResponse> threeElementTest(@FieldMap Map<String, Object> fields);

    // 现场二维码签到
    @GET("api/member/signInOnSiteQR")
    rx.Observable<BaseResponse<CheckInSuccessBean>> signInOnSiteQr(@Query("courseSessionId") String courseSessionId);

    // 获取赠品领取结果
    @GET("api/member/getGiftReceiveResult")
    rx.Observable<BaseResponse<CheckInSuccessBean>> getGiftReceiveResult(@Query("courseSessionId") String courseSessionId, @Query("courseId") String courseId);

    // 现场签到码列表
    @GET("api/member/mySpecialSessionQr")
    rx.Observable<BaseResponse<List<SpecialQrCodeBean>>> getMySpecialSessionQr(@Query("sessionId") String courseSessionId);

    /**
     * Cursor paging over CheckInRecordBean items.
     */
    @GET("api/member/myCheckIn")
    rx.Observable<BaseResponse<CommonListBean<CheckInRecordBean>>> getMyCheckIn(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * 查询vip课程列表
     */
    @GET("api/course/getVipCourseList")
    rx.Observable<BaseResponse<List<CourseListBean.CourseItemBean>>> getVipCourseList();

    /**
     * 查询vip权益
     */
    @GET("api/member/vipEquity")
    rx.Observable<BaseResponse<List<VipRightsItemInfo>>> getVipEquity(@Query("courseId") String courseId);

    /**
     * 按名称搜索课程
     */
    @GET("api/course/getCourseByName")
    rx.Observable<BaseResponse<ArrayList<CourseSearchResultBean>>> getCourseByName(@Query("courseName") String courseName,
                                                                         @Query("typeId") int typeId,
                                                                         @Query("commission") String orderColumn);

    /**
     * Raw BaseResponse; the body is not bound to a bean.
     */
    @GET("api/message/getBuyCoursePageTipsMessage")
    rx.Observable<BaseResponse> getBuyCoursePageTipsMessage(@Query("courseId") String courseId);

    /**
     * 训练营
     */
    @GET("api/course/getVipCampList")
    rx.Observable<BaseResponse<BaseListBean<XiaoeLiveInfo>>> getVipCampList(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * 上传日志文件
     */
    @Multipart
    @POST("upload/uploadAndroidLogFile")
    rx.Observable<BaseResponse<UploadImgBean>> uploadAndroidLogFile(@Part MultipartBody.Part file);
}
