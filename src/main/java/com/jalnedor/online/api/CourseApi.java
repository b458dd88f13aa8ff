/*
 * Declares the Retrofit endpoints for course lists and search, study progress, session sign-up and
 * check-in, bookmarks, course and ticket transfer, posters, registration forms, video playback and
 * member diagnosis, each resolved against the client's base URL. Most methods return an RxJava 1
 * Observable of BaseResponse, the wrapper whose code and token DefaultObserver inspects. The few
 * that return Call<ResponseBody> give back the raw body for the caller to parse. List calls mostly
 * page with a maxId cursor and a length page size. The map-based calls take their whole query or
 * form body from a caller-built map.
 */
package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.HomeTypeBean;
import com.jalnedor.online.bean.ShareUrlBean;
import com.jalnedor.online.bean.buy.CreateFormResult;
import com.jalnedor.online.bean.course.ChangeCourseDetail;
import com.jalnedor.online.bean.course.ChapterListBean;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.CourseGiftRecordBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.bean.course.CourseSignupBean;
import com.jalnedor.online.bean.course.Customer;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.bean.course.MemberCourseBean;
import com.jalnedor.online.bean.course.NoActiveCourse;
import com.jalnedor.online.bean.course.PosterBean;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.bean.course.SignUpRecordBean;
import com.jalnedor.online.bean.course.StageSessionInfo;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.bean.course.personcheck.MyClothingBean;
import com.jalnedor.online.bean.course.personcheck.PersonCheckInfoBean;
import com.jalnedor.online.bean.course.personcheck.PersonCheckResultInfo;
import com.jalnedor.online.bean.course.personcheck.detail.PersonCheckDetail;
import com.jalnedor.online.bean.mine.BuyTicketInfo;
import com.jalnedor.online.bean.mine.ChangeCourseInfo;
import com.jalnedor.online.bean.mine.ContractFormBean;
import com.jalnedor.online.bean.mine.LearnVideoBean;
import com.jalnedor.online.bean.mine.QAFVideoInfo;
import com.jalnedor.online.bean.mine.SendCourseInfo;
import com.jalnedor.online.bean.mine.TicketSendInfo;
import com.jalnedor.online.bean.mine.UserInfoBean;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Retrofit builds the implementation at runtime; each Observable here is cold, so each
 * subscription issues a fresh HTTP request, and the interface itself holds no state.
 */
public interface CourseApi {

    /**
     * 获取搜索指定tab列表的值
     */
    @GET("api/index/search")
    Call<ResponseBody> searchIndex(@Query("maxId") String maxId,
                                   @Query("length") int length,
                                   @Query("tab") int tab,
                                   @Query("value") String value
    );

    /**
     * 获取banner
     */
    @GET("api/index/banner")
    Observable<BaseResponse<HomeBean>> getBanner();

    /**
     * 获取所有标签
     */
    @GET("api/index/allTags")
    Observable<BaseResponse<List<HomeTypeBean>>> getAllTags();

    /**
     * 推荐标签
     */
    @GET("api/index/getChildrenCurseType")
    Observable<BaseResponse<List<HomeBean.HomeCourseClassify>>> getChildrenCourseType(
            @Query("label") String label
    );

    /**
     * 推荐模块
     */
    @GET("api/index/recommendV2")
    Call<ResponseBody> recommendV2(@Query("objectType") int objectType,
                                   @Query("tagId") int tagId,
                                   @Query("length") int pageSize,
                                   @Query("maxId") String maxId);

    @GET("api/course/getTicketCourse")
    Observable<BaseResponse<BaseListBean<CourseListBean.CourseItemBean>>> getTicketCourse(
            @Query("maxId") String maxId,
            @Query("length") int pageSize
    );

    /**
     * Returns a plain List with no paging wrapper; both filters are Strings, so passing null drops
     * either one from the query.
     */
    @GET("api/course/getAllCourse")
    Observable<BaseResponse<List<CourseListBean.CourseItemBean>>> getAllCourse(
            @Query("courseType") String courseType,
            @Query("commission") String commission
    );

    /**
     * Unlike the BaseListBean lists, the result is a CourseListBean; classifyId and courseType go
     * out as query filters and maxId/length page the list.
     */
    @GET("api/course/getCourse")
    Observable<BaseResponse<CourseListBean>> getCourse(@Query("classifyId") String classifyId,
                                                       @Query("courseType") String courseType,
                                                       @Query("length") int length,
                                                       @Query("maxId") String maxId
    );

    /**
     * Takes no parameters, so which single item comes back depends only on the server.
     */
    @GET("api/course/recommendDiversion")
    Observable<BaseResponse<CourseListBean.CourseItemBean>> recommendDiversion();

    /**
     * Pages with the same maxId/length cursor as getTicketCourse, wrapped in BaseListBean.
     */
    @GET("api/course/getStudyCourseList")
    Observable<BaseResponse<BaseListBean<LearnVideoBean>>> getStudyCourseList(
            @Query("maxId") String maxId,
            @Query("length") int length
    );

    /**
     * 根据id获取学习课程
     */
    @GET("api/course/getStudyCourseById")
    Observable<BaseResponse<CourseListBean.CourseItemBean>> getStudyCourseById(
            @Query("id") String courseId
    );

    /**
     * Same paging scheme as getStudyCourseList, but the items are QAFVideoInfo.
     */
    @GET("api/course/getStudyQuestionList")
    Observable<BaseResponse<BaseListBean<QAFVideoInfo>>> getStudyQuestionList(
            @Query("maxId") String maxId,
            @Query("length") int length
    );

    /**
     * Returns the same item type as getStudyCourseById but from the api/course/getCourseById path,
     * with the id sent as the query parameter id.
     */
    @GET("api/course/getCourseById")
    Observable<BaseResponse<CourseListBean.CourseItemBean>> getCourseById(
            @Query("id") String id
    );

    /**
     * 检测所在城市的线上报班信息
     */
    @GET("api/order/getOnlineWebCitys")
    Observable<BaseResponse<List<CityBean>>> getOnlineWebCitys();

    /**
     * Takes the same three identifiers as signCourseSession and mobileAdjustAppointment, and the
     * response is typed BaseResponse<Integer>.
     */
    @GET("api/order/getSignCounts")
    Observable<BaseResponse<Integer>> getSignCounts(
            @Query("courseId") String courseId,
            @Query("courseSessionId") String courseSessionId,
            @Query("memberNo") String memberNo
    );

    /**
     * 课程签到
     */
    @GET("api/order/signCourseSession")
    Observable<BaseResponse<Object>> signCourseSession(
            @Query("courseId") String courseId,
            @Query("courseSessionId") String courseSessionId,
            @Query("memberNo") String memberNo
    );

    /**
     * Declared with a raw BaseResponse, so the data payload has no declared type and only code and
     * msg are usable without a cast.
     */
    @GET("api/order/mobileAdjustAppointment")
    Observable<BaseResponse> mobileAdjustAppointment(
            @Query("courseId") String courseId,
            @Query("courseSessionId") String courseSessionId,
            @Query("memberNo") String memberNo
    );

    /**
     * Five String filters, any of which Retrofit omits when null; the result is an unpaged list.
     */
    @GET("api/order/getSignCourseSessionList")
    Observable<BaseResponse<List<CourseSignupBean>>> getSignCourseSessionList(
            @Query("courseId") String courseId,
            @Query("stageId") String stageId,
            @Query("provinceId") String provinceId,
            @Query("cityId") String cityId,
            @Query("signTime") String signTime
    );


    /**
     * 上报学习进度
     */
    @FormUrlEncoded
    @POST("api/course/reportLeaning")
    Observable<BaseResponse<List<CourseSectionItemBean>>> reportLearning(
            @Field("courseId") String courseId,
            @Field("sectionId") String sectionId,
            @Field("progress") int progress,
            @Field("time") int time
    );

    /**
     * Form-encoded POST; sourceType is an int and is always sent, and deleteBookmarkByType takes
     * the same pair of arguments.
     */
    @FormUrlEncoded
    @POST("api/member/addBookmark")
    Observable<BaseResponse<Boolean>> addBookmark(
            @Field("relationId") String relationId,
            @Field("sourceType") int sourceType
    );

    /**
     * Deletes by a single id field, unlike deleteBookmarkByType, which also sends sourceType.
     */
    @FormUrlEncoded
    @POST("api/member/deleteBookmark")
    Observable<BaseResponse<Boolean>> deleteBookmark(
            @Field("id") String id
    );

    /**
     * The relationId argument is sent under the form field name id, alongside sourceType.
     */
    @FormUrlEncoded
    @POST("api/member/deleteBookmarkByType")
    Observable<BaseResponse<Boolean>> deleteBookmarkByType(
            @Field("id") String relationId,
            @Field("sourceType") int sourceType
    );


    /**
     * The whole form body comes from the map; Retrofit throws IllegalArgumentException if the map,
     * any key or any value is null, so callers must leave absent entries out.
     */
    @FormUrlEncoded
    @POST("api/diagnose/saveDiagnoseInfo")
    Observable<BaseResponse<Boolean>> saveDiagnoseInfo(
            @FieldMap Map<String, Object> map
    );

    /**
     * No parameters; the returned String is passed through as the response data.
     */
    @GET("api/diagnose/getDiagCustQrCodeUrlByMemberNo")
    Observable<BaseResponse<String>> getDiagCustQrCodeUrlByMemberNo();

    @GET("api/diagnose/resetDiagInfo")
    Observable<BaseResponse<Boolean>> resetDiagInfo();

    /**
     * The path has no api/ prefix, and it pages by currPage/pageSize page numbers instead of the
     * maxId cursor used elsewhere.
     */
    @GET("course/search")
    Observable<BaseResponse<CourseListBean>> searchCourse(
            @Query("queryInfo") String queryInfo,
            @Query("typeId") String typeId,
            @Query("currPage") int currPage,
            @Query("pageSize") int pageSize
    );

    /**
     * Cursor-paged like the other lists, with value and navigationConfigId as extra filters; the
     * result is a ChapterListBean.
     */
    @GET("api/material/getArticle")
    Observable<BaseResponse<ChapterListBean>> getArticle(
            @Query("maxId") String maxId,
            @Query("length") int length,
            @Query("value") String value,
            @Query("navigationConfigId") String navigationConfigId
    );

    /**
     * canShareYn is a primitive boolean, so Retrofit always sends it as true or false.
     */
    @GET("api/member/myBuyTicketCourseList")
    Observable<BaseResponse<BaseListBean<BuyTicketInfo>>> getMyBuyTicketCourseList(
            @Query("maxId") String maxId,
            @Query("length") int length,
            @Query("canShareYn") boolean canShareYn
    );

    /**
     * Form body taken entirely from the map, under the same null rules as saveDiagnoseInfo.
     */
    @FormUrlEncoded
    @POST("api/transfer/transferCourseToMemberByPhone")
    Observable<BaseResponse<Boolean>> transferCourseToMemberByPhone(
            @FieldMap Map<String, Object> map
    );

    /**
     * All query parameters, including any paging keys, come from the map; each value is converted
     * with toString, and a null key or value makes Retrofit throw.
     */
    @GET("api/transfer/getTransferRecordList")
    Observable<BaseResponse<BaseListBean<SendCourseInfo>>> getTransferRecordList(
            @QueryMap Map<String, Object> map
    );

    /**
     * Same map-driven query as getTransferRecordList, but the result is an unpaged list.
     */
    @GET("api/transfer/getContractLabel")
    Observable<BaseResponse<List<ContractFormBean>>> getContractLabel(
            @QueryMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/transfer/revokeTransferCourse")
    Observable<BaseResponse<Boolean>> revokeTransferCourse(
            @Field("id") String id
    );


    /**
     * Map-driven form body; the response data is a String rather than the Boolean that most other
     * write calls here return.
     */
    @FormUrlEncoded
    @POST("api/transfer/receiveTransferCourse")
    Observable<BaseResponse<String>> receiveTransferCourse(
            @FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/member/giveMyTicketByMobile")
    Observable<BaseResponse<Boolean>> giveMyTicketByMobile(
            @FieldMap Map<String, Object> map
    );

    /**
     * Cursor-paged with maxId/length, with items typed TicketSendInfo.
     */
    @GET("api/member/myGiveTicketCourseList")
    Observable<BaseResponse<BaseListBean<TicketSendInfo>>> getMyGiveTicketCourseList(
            @Query("maxId") String maxId,
            @Query("length") int length
    );


    /**
     * Sends no paging parameters even though the result is wrapped in BaseListBean.
     */
    @GET("api/member/myChangeCourseRecord")
    Observable<BaseResponse<BaseListBean<ChangeCourseDetail>>> getMyChangeCourseRecord();

    /**
     * All three values are query parameters; changeType is a primitive int and so is always
     * present, while id or os drop out when null.
     */
    @GET("api/member/myChangeCourseIteming")
    Observable<BaseResponse<ChangeCourseDetail>> getMyChangeCourseItem(
            @Query("changeType") int changeType,
            @Query("id") String id,
            @Query("os") String os
    );

    /**
     * type is always sent; the result is an unpaged list of ChangeCourseInfo, the same item type
     * getCanTransferCourseList returns.
     */
    @GET("api/member/myChangeCourse")
    Observable<BaseResponse<List<ChangeCourseInfo>>> getMyChangeCourse(
            @Query("type") int type
    );

    /**
     * Cursor-paged with maxId/length plus type and navigationConfigId filters, under the
     * api/wechat/share path.
     */
    @GET("api/wechat/share/posterAll")
    Observable<BaseResponse<BaseListBean<PosterBean>>> getPosterAll(
            @Query("maxId") String maxId,
            @Query("length") int length,
            @Query("type") int type,
            @Query("navigationConfigId") String navigationConfigId
    );

    /**
     * Raw BaseResponse again, so callers see only code and msg; id is the single query parameter.
     */
    @GET("api/wechat/share/savePoster")
    Observable<BaseResponse> savePoster(
            @Query("id") String id
    );

    @GET("api/transfer/getCanTransferCourseList")
    Observable<BaseResponse<List<ChangeCourseInfo>>> getCanTransferCourseList();

    /**
     * Looks up by the mobile query parameter and returns a UserInfoBean; the number is sent
     * exactly as given, with no formatting here.
     */
    @GET("api/member/getReceiveMemberInfoByMobile")
    Observable<BaseResponse<UserInfoBean>> getReceiveMemberInfoByMobile(
            @Query("mobile") String mobile
    );

    /**
     * Returns a single String looked up by the id query parameter.
     */
    @GET("api/member/getMemberContractId")
    Observable<BaseResponse<String>> getMemberContractId(
            @Query("id") String id
    );

    /**
     * Form-encoded POST with one field; the response data is parsed into ShareUrlBean.
     */
    @FormUrlEncoded
    @POST("api/member/generateContactInvitationShortChainAndQRcode")
    Observable<BaseResponse<ShareUrlBean>> generateContactInvitationShortChainAndQRcode(
            @Field("id") String id
    );

    /**
     * Map-driven query like getTransferRecordList, but the items come in CommonListBean instead of
     * BaseListBean.
     */
    @GET("api/member/myMemberCourse")
    Observable<BaseResponse<CommonListBean<MemberCourseBean>>> getMyMemberCourse(
            @QueryMap Map<String, Object> map
    );

    /**
     * imageUrls is one String form field that is sent as given, beyond form-URL encoding;
     * uploadType is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/member/uploadContractImage")
    Observable<BaseResponse<Boolean>> uploadContractImage(
            @Field("recordId") String recordId,
            @Field("uploadType") int uploadType,
            @Field("imageUrls") String imageUrls
    );

    /**
     * Combines the maxId/length cursor with courseType and status filters; note the parameter
     * order here starts with length, unlike getTicketCourse.
     */
    @GET("api/member/myCourse")
    Observable<BaseResponse<CommonListBean<PurchasedCourseBean>>> getMyCourse(
            @Query("length") int length,
            @Query("maxId") String maxId,
            @Query("courseType") String courseType,
            @Query("status") String status
    );

    /**
     * Form-encoded POST of courseId alone; a Boolean is the only result.
     */
    @FormUrlEncoded
    @POST("api/member/activation")
    Observable<BaseResponse<Boolean>> activateCourse(
            @Field("courseId") String courseId
    );

    /**
     * No parameters; the result is a single NoActiveCourse object, not a list.
     */
    @GET("api/member/queryActivation")
    Observable<BaseResponse<NoActiveCourse>> queryActivation();

    /**
     * Queried by orderNo; returns the same CreateFormResult type as submitRegisterFormOrder and
     * getReportInfo, so one bean type carries all three responses.
     */
    @GET("api/order/checkIfStartRegisterForm")
    Observable<BaseResponse<CreateFormResult>> checkIfStartRegisterForm(
            @Query("orderNo") String orderNo
    );

    /**
     * Same parameter set as getArticle (maxId, length, value, navigationConfigId) but parsed into
     * VideoListBean.
     */
    @GET("api/video/getShareVideo")
    Observable<BaseResponse<VideoListBean>> getShareVideo(
            @Query("maxId") String maxId,
            @Query("length") int length,
            @Query("value") String value,
            @Query("navigationConfigId") String navigationConfigId
    );

    @FormUrlEncoded
    @POST("api/order/submitRegisterFormOrder")
    Observable<BaseResponse<CreateFormResult>> submitRegisterFormOrder(
            @FieldMap Map<String, Object> map
    );

    /**
     * Fetched by id rather than orderNo, yet parsed into CreateFormResult, as
     * checkIfStartRegisterForm is.
     */
    @GET("api/order/getReportInfo")
    Observable<BaseResponse<CreateFormResult>> getReportInfo(
            @Query("id") String id
    );

    /**
     * time is a long and sign a String, both passed straight into the query; this interface
     * computes neither value, so the caller supplies both.
     */
    @GET("api/video/getPlayAuthByMediaId")
    Observable<BaseResponse<MediaInfoBean>> getPlayAuth(
            @Query("mediaId") String mediaId,
            @Query("time") long time,
            @Query("sign") String sign
    );

    /**
     * The version query parameter is fixed inside the path string, so every call sends the same
     * value and no method argument can change it.
     */
    @GET("api/navigation/material/list?version=10")
    Observable<BaseResponse<List<MaterialCategoryBean>>> getMaterialList();

    /**
     * Both courseId and orderNo are Strings, so either one is dropped from the URL when null.
     */
    @GET("api/order/queryGiveRecord")
    Observable<BaseResponse<CourseGiftRecordBean>> queryGiveRecord(
            @Query("courseId") String courseId,
            @Query("orderNo") String orderNo
    );


    /**
     * 会员检测接口
     */

    @GET("api/diagnose/getDiagnoseIntroduce")
    Observable<BaseResponse<PersonCheckDetail>> getDiagnoseIntroduce();

    /**
     * Like getDiagnoseIntroduce, getDiagResult and getMyClothing, this takes no parameters and
     * returns one bean.
     */
    @GET("api/diagnose/getDiagnoseBaseInfo")
    Observable<BaseResponse<PersonCheckInfoBean>> getDiagnoseBaseInfo();

    @GET("api/diagnose/getDiagResult")
    Observable<BaseResponse<PersonCheckResultInfo>> getDiagResult();

    @GET("api/diagnose/getMyClothing")
    Observable<BaseResponse<MyClothingBean>> getMyClothing();

    /**
     * Returns Call<ResponseBody>, so the body is not decoded into BaseResponse and the caller
     * executes or enqueues the call and parses it; sourceType is a String here, unlike the int
     * that addBookmark sends.
     */
    @GET("api/member/myBookmark")
    Call<ResponseBody> getMyBookmark(
            @Query("length") int length,
            @Query("maxId") String maxId,
            @Query("sourceType") String sourceType
    );

    /**
     * Single typeId query parameter; the result is one Customer bean.
     */
    @GET("api/system/getCustomerServiceInfo")
    Observable<BaseResponse<Customer>> getCustomerServiceInfo(@Query("typeId") String typeId);

    /**
     * Both ids are String queries, so a null stageId is left out of the URL.
     */
    @GET("api/member/queryMemberCourseSignSessionByBuyCourseId")
    Observable<BaseResponse<List<StageSessionInfo>>> queryMemberCourseSignSessionByBuyCourseId(@Query("buyCourseId") String buyCourseId,
                                                                                               @Query("stageId") String stageId);

    /**
     * Issued as a GET, so courseId, stageId and memberNo all travel in the URL query string.
     */
    @GET("api/order/cancelSignUp")
    Observable<BaseResponse<Boolean>> cancelSignUp(
            @Query("courseId") String courseId,
            @Query("stageId") String stageId,
            @Query("memberNo") String memberNo);

    /**
     * Cursor-paged with maxId/length and filtered by the same three ids that cancelSignUp takes;
     * the items come in CommonListBean.
     */
    @GET("api/order/querySignRecordsById")
    Observable<BaseResponse<CommonListBean<SignUpRecordBean>>> querySignRecordsById(@Query("maxId") String maxId,
                                                                                    @Query("length") int length,
                                                                                    @Query("courseId") String courseId,
                                                                                    @Query("stageId") String stageId,
                                                                                    @Query("memberNo") String memberNo);

    /**
     * 上传信息系统
     */
    @FormUrlEncoded
    @POST("api/system/report")
    Observable<BaseResponse<Object>> reportSystem(
            @Field("typeId") String typeId,
            @Field("data") String data

    );


}
