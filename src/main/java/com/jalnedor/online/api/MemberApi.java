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
 * Retrofit service for account, member, order, coupon, contract and check-in endpoints. Paths
 * carry no leading slash, so they resolve against whatever base URL ApiUrls last handed to
 * ServiceManager.
 */
public interface MemberApi {

    @FormUrlEncoded
    @POST("api/user/login")
    i.h<BaseResponse<UserInfoBean>> login(
            @Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    /**
     * time and sign go out together with the phone number. They are built by the caller, and this
     * method only forwards them as query parameters.
     */
    @GET("api/user/getCode")
    i.h<BaseResponse> getCode(@Query("phone") String phone, @Query("time") long time,
                              @Query("sign") String sign, @Query("findFlag") boolean findFlag);

    @POST("api/user/logout")
    i.h<BaseResponse<String>> logout();

    // 游客登录
    @FormUrlEncoded
    @POST("api/user/guestLogin")
    i.h<BaseResponse<UserInfoBean>> guestLogin(@Field("deviceId") String deviceId, @Field("sign") String sign, @Field("time") long time);

    // 绑定设备
    @FormUrlEncoded
    @POST("api/system/bindDevice")
    i.h<BaseResponse> bindDevice(@Field("deviceId") String deviceId);

    // 我的相关接口
    @GET("api/member/myGraduationCertificateList")
    i.h<BaseResponse<BaseListBean<MineLicenseBean>>> getMyGraduationCertificateList(@Query("maxId") String maxId, @Query("length") int length);

    @GET("api/member/myOrder")
    i.h<BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>>> getMyOrder(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * startTime and endTime travel as strings. Any date format is up to the caller, and a null
     * value leaves that bound out of the URL.
     */
    @GET("api/member/myIncomeNew")
    i.h<BaseResponse<IncomeBean>> getMyIncomeNew(@Query("maxId") String maxId, @Query("length") int length, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * This returns only a Boolean and takes no paging, unlike getMyIncomeNew.
     */
    @GET("api/member/checkMyIncomeNew")
    i.h<BaseResponse<Boolean>> checkMyIncomeNew();

    /**
     * examYn is always sent, because a primitive boolean can never be null and so is never
     * dropped.
     */
    @GET("api/exam/myExam")
    i.h<BaseResponse<BaseListBean<MineExamineInfo>>> getMyExam(
            @Query("maxId") String maxId, @Query("length") int length, @Query("examYn") boolean examYn);

    /**
     * memberNo narrows the order list. A null value leaves the parameter out.
     */
    @GET("api/member/myMemberOrder")
    i.h<BaseResponse<CourseOrderListBean>> getMyMemberOrder(@Query("maxId") String maxId, @Query("length") int length,
                                                            @Query("memberNo") String memberNo);

    /**
     * mobileOrName and levelId are both optional filters, since a null value omits the parameter.
     */
    @GET("api/member/myMember")
    i.h<BaseResponse<CommonListBean<MineMemberBean>>> getMyMember(@Query("maxId") String maxId, @Query("length") int length,
                                                                  @Query("mobileOrName") String mobileOrName, @Query("levelId") String levelId);

    /**
     * The course/ endpoints page by currPage and pageSize instead of the maxId and length cursor.
     */
    @GET("course/listBuyCourse")
    i.h<BaseResponse<BuyOnlineCourseBean>> listBuyCourse(@Query("currPage") int currPage, @Query("pageSize") int pageSize);

    @GET("course/listBuyOnlineCourse")
    i.h<BaseResponse<BuyOnlineCourseBean>> listBuyOnlineCourse(@Query("currPage") int currPage, @Query("pageSize") int pageSize);

    /**
     * This returns the catalog of one purchased course. courseId picks the course.
     */
    @GET("course/listBuyCourseSection")
    i.h<BaseResponse<BuyCourseCatalogBean>> listBuyCourseSection(@Query("courseId") String courseId);

    @GET("api/member/myInfo")
    i.h<BaseResponse<UpdateUserInfoBean>> getMyInfo();

    @GET("api/member/myInfoExt")
    i.h<BaseResponse<LevelBean>> getMyInfoExt();

    /**
     * Both fields are form-encoded. A null value is left out of the body, so a caller can send
     * just one of them.
     */
    @FormUrlEncoded
    @POST("api/member/modifyMyInfo")
    i.h<BaseResponse<Boolean>> modifyMyInfo(@Field("headUrl") String headUrl, @Field("nickName") String nickName);

    @GET("api/member/contactHotLine")
    i.h<BaseResponse<String>> getContactHotLine();

    @GET("api/member/myQrcode")
    i.h<BaseResponse<String>> getMyQrcode();

    /**
     * status is a primitive int, so it is always sent. The meaning of each status value is set by
     * the server.
     */
    @GET("api/coupon/myCouponList")
    i.h<BaseResponse<CommonListBean<CouponBean>>> getMyCouponList(
            @Query("maxId") String maxId, @Query("length") int length, @Query("status") int status);

    @GET("api/coupon/myCouponUsed")
    i.h<BaseResponse<CommonListBean<CouponBean>>> getMyCouponUsed(
            @Query("maxId") String maxId, @Query("length") int length, @Query("courseId") String courseId);

    /**
     * This returns only a count, using the same status and courseId filters as the coupon lists.
     */
    @GET("api/coupon/myCouponCount")
    i.h<BaseResponse<Integer>> getMyCouponCount(
            @Query("status") int status, @Query("courseId") String courseId);

    @GET("api/member/myPerformance")
    i.h<BaseResponse<PerformanceBean>> getMyPerformance(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * This is a GET even though it starts a refund. Only orderNo identifies the order.
     */
    @GET("api/order/serviceLaunchRefund")
    i.h<BaseResponse> serviceLaunchRefund(@Query("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("api/order/cancelOrderOnline")
    i.h<BaseResponse> cancelOrderOnline(@Field("orderNo") String orderNo);

    @POST("api/member/unbindMemberSharer")
    i.h<BaseResponse<Boolean>> unbindMemberSharer();

    @GET("api/weixinmp/refreshMemberBind")
    i.h<BaseResponse<Boolean>> refreshMemberBind();

    @GET("api/member/myDeliveryReport")
    i.h<BaseResponse<BaseListBean<DeliveryReportBean>>> getMyDeliveryReport(
            @Query("maxId") String maxId, @Query("length") int length);

    @GET("api/member/myRepeatCourse")
    i.h<BaseResponse<BaseListBean<RefreshmentInfo>>> getMyRepeatCourse(@Query("maxId") String maxId, @Query("length") int length);

    @GET("api/member/myRepeatStageCourse")
    i.h<BaseResponse<BaseListBean<StageRefreshmentBean>>> getMyRepeatStageCourse(@Query("maxId") String maxId, @Query("length") int length, @Query("courseId") String courseId);

    //单人再刷接口
    @FormUrlEncoded
    @POST("api/member/addRepeatCourseApply")
    i.h<BaseResponse<Boolean>> addRepeatCourseApply(@Field("buyCourseId") String buyCourseId, @Field("stageId") String stageId, @Field("applyRemark") String applyRemark);

    @GET("api/member/myShare")
    i.h<BaseResponse<CommonListBean<MineShareBean>>> getMyShare(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * signFlag is a primitive int and is always sent.
     */
    @GET("api/member/myShareDetail")
    i.h<BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>>> getMyShareDetail(@Query("articleId") String articleId, @Query("signFlag") int signFlag);

    @FormUrlEncoded
    @POST("api/member/applyScope")
    i.h<BaseResponse<Boolean>> applyScope(@Field("awemeId") String awemeId);

    @FormUrlEncoded
    @POST("api/tiktok/course/cancelScope ")
    i.h<BaseResponse<Boolean>> cancelScope(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/member/applyPromoter")
    i.h<BaseResponse<Boolean>> applyPromoter(@Field("finderId") String finderId);

    @FormUrlEncoded
    @POST("api/member/applySharer")
    i.h<BaseResponse<Boolean>> applySharer(@Field("code") String code);

    @FormUrlEncoded
    @POST("api/member/cancelPromoterCooperation")
    i.h<BaseResponse<Boolean>> cancelPromoterCooperation(@Field("id") String id);

    /**
     * type is passed through as a string, and a null value removes the filter.
     */
    @GET("api/member/myShareClue")
    i.h<BaseResponse<CommonListBean<PopularizeBean>>> getMyShareClue(@Query("maxId") String maxId, @Query("length") int length, @Query("type") String type);

    @GET("api/member/myShareClueDetail")
    i.h<BaseResponse<CommonListBean<PopularizeDetailBean>>> getMyShareClueDetail(@Query("maxId") String maxId, @Query("length") int length, @Query("clueId") String clueId, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * applyType is a primitive int, so it is always present in the query.
     */
    @GET("api/member/queryThirdPartyCooperationInfoList")
    i.h<BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>> queryThirdPartyCooperationInfoList(
            @Query("maxId") String maxId, @Query("length") int length, @Query("applyType") int applyType);

    /**
     * os is sent as given. The caller chooses the platform string.
     */
    @GET("api/system/update")
    i.h<BaseResponse<VersionBean>> checkAppUpdate(@Query("os") String os);

    // 通过订单号获取订单详情
    @GET("api/member/myOrderItems")
    i.h<BaseResponse<CourseOrderListBean.OrderDetailBean>> getMyOrderItems(@Query("orderNo") String orderNo);

    // 通过订单号获取物流信息
    @GET("api/member/getOrderDeliveryByOrderNo")
    i.h<BaseResponse<CourseOrderListBean.ExpressInfo>> getOrderDeliveryByOrderNo(@Query("orderNo") String orderNo);

    // 我的合同列表
    @GET("api/member/myContract")
    i.h<BaseResponse<BaseListBean<ContractBean>>> getMyContract(@Query("contractStatus") String contractStatus,
                                                                @Query("maxId") String maxId, @Query("length") int length);

    // 查询合同状态
    @GET("api/member/getIfContractUrlById")
    i.h<BaseResponse<ContractStateBean>> getIfContractUrlById(@Query("memberContractId") String memberContractId);

    // 获取合同标签
    @GET("api/member/getContractLabelByMemberContractId")
    i.h<BaseResponse<List<ContractFormBean>>> getContractLabelByMemberContractId(@Query("memberContractId") String contractId);

    // 签名，获取合同
    @GET("api/member/getContractSignUrlByMemberContractId")
    i.h<BaseResponse> getContractSignUrlByMemberContractId(@QueryMap Map<String, Object> queries);

    // 校验找回密码的验证码
    @GET("api/user/checkFindPasswordCode")
    i.h<BaseResponse<Boolean>> checkFindPasswordCode(@Query("code") String code, @Query("mobile") String mobile);

    // 找回密码
    @GET("api/user/findPassword")
    i.h<BaseResponse<Boolean>> findPassword(
            @Query("mobile") String mobile, @Query("code") String code, @Query("password") String password);

    // 找回密码通过验证码
    @GET("api/user/resetPasswordByCode")
    i.h<BaseResponse<Boolean>> resetPasswordByCode(
            @Query("mobile") String mobile, @Query("code") String vCode, @Query("newPassword") String newPassword);

    /**
     * This returns the same OrderDetailBean shape as getMyOrderItems, but for a different order
     * source.
     */
    @GET("api/member/mySiteOrderItems")
    i.h<BaseResponse<CourseOrderListBean.OrderDetailBean>> getMySiteOrderItems(@Query("orderNo") String orderNo);

    @GET("api/member/myMemberOrderItems")
    i.h<BaseResponse<CourseOrderListBean.OrderDetailBean>> getMyMemberOrderItems(@Query("orderNo") String orderNo);

    @GET("api/member/mySpecialSession")
    i.h<BaseResponse<BaseListBean<SpecialSessionBean>>> getMySpecialSession(@QueryMap Map<String, Object> queries);

    /**
     * This returns the same response type as getMyMemberOrder, but takes its filters as a map.
     */
    @GET("api/member/myMemberOrderNew")
    i.h<BaseResponse<CourseOrderListBean>> getMyMemberOrderNew(@QueryMap Map<String, Object> queries);

    @GET("api/member/myCertById")
    i.h<BaseResponse<String>> getMyCertById(@Query("id") String id);

    // 制定日期签到
    @FormUrlEncoded
    @POST("api/member/handCheckIn")
    i.h<BaseResponse<Boolean>> handCheckIn(@Field("id") String id, @Field("checkInDate") String checkInDate);

    // 注销
    @FormUrlEncoded
    @POST("api/member/cancellation")
    i.h<BaseResponse<Boolean>> cancellation(@Field("sign") String verificationCode);

    // 查询注销的验证码是否有效
    @GET("api/user/checkCancellationCode")
    i.h<BaseResponse<TempSign>> checkCancellationCode(@Query("code") String code, @Query("mobile") String mobile);

    // 查询未上传收货地址的订单列表
    @GET("api/member/myALlUnDeliveryCourse")
    i.h<BaseResponse<List<CheckCourseBean>>> getMyAllUndeliveryCourse(@Query("courseType") String courseType);

    /**
     * All form fields come from the map. A null key or value makes Retrofit fail when the request
     * is built.
     */
    @FormUrlEncoded
    @POST("api/user/threeElementTest")
    i.h<BaseResponse> threeElementTest(@FieldMap Map<String, Object> fields);

    // 现场二维码签到
    @GET("api/member/signInOnSiteQR")
    i.h<BaseResponse<CheckInSuccessBean>> signInOnSiteQr(@Query("courseSessionId") String courseSessionId);

    // 获取赠品领取结果
    @GET("api/member/getGiftReceiveResult")
    i.h<BaseResponse<CheckInSuccessBean>> getGiftReceiveResult(@Query("courseSessionId") String courseSessionId, @Query("courseId") String courseId);

    // 现场签到码列表
    @GET("api/member/mySpecialSessionQr")
    i.h<BaseResponse<List<SpecialQrCodeBean>>> getMySpecialSessionQr(@Query("sessionId") String courseSessionId);

    /**
     * This reads the check-in history with the maxId and length cursor.
     */
    @GET("api/member/myCheckIn")
    i.h<BaseResponse<CommonListBean<CheckInRecordBean>>> getMyCheckIn(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * 查询vip课程列表
     */
    @GET("api/course/getVipCourseList")
    i.h<BaseResponse<List<CourseListBean.CourseItemBean>>> getVipCourseList();

    /**
     * 查询vip权益
     */
    @GET("api/member/vipEquity")
    i.h<BaseResponse<List<VipRightsItemInfo>>> getVipEquity(@Query("courseId") String courseId);

    /**
     * 按名称搜索课程
     */
    @GET("api/course/getCourseByName")
    i.h<BaseResponse<ArrayList<CourseSearchResultBean>>> getCourseByName(@Query("courseName") String courseName,
                                                                         @Query("typeId") int typeId,
                                                                         @Query("commission") String orderColumn);

    /**
     * The raw BaseResponse has no typed payload, so callers read the data themselves.
     */
    @GET("api/message/getBuyCoursePageTipsMessage")
    i.h<BaseResponse> getBuyCoursePageTipsMessage(@Query("courseId") String courseId);

    /**
     * 训练营
     */
    @GET("api/course/getVipCampList")
    i.h<BaseResponse<BaseListBean<XiaoeLiveInfo>>> getVipCampList(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * 上传日志文件
     */
    @Multipart
    @POST("upload/uploadAndroidLogFile")
    i.h<BaseResponse<UploadImgBean>> uploadAndroidLogFile(@Part MultipartBody.Part file);
}
