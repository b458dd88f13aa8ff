/*
 * Wraps each profile-area network call in one method that builds the request, runs it off the main
 * thread and hands the outcome to a caller-supplied ResponseCallback. Every method gets the member
 * API from ServiceManager.getInstance().getMemberApi() and calls one endpoint on it. The resulting
 * observable is subscribed on RxJava's io scheduler, delivers on the Android main thread, and is
 * consumed by an anonymous DefaultObserver. In that observer, onSuccess forwards the response and
 * checkCode forwards the message to onFailure. Three methods prepare their input first:
 * getSpecialSessions and realNameAuth build a parameter map, and uploadAndroidLogFile builds a
 * multipart body through guessContentType. refreshUserInfo takes no callback and writes its result
 * into UserManager.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.CheckInSuccessBean;
import com.jalnedor.online.bean.ContractBean;
import com.jalnedor.online.bean.MineExamineInfo;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.mine.CheckCourseBean;
import com.jalnedor.online.bean.mine.CheckInRecordBean;
import com.jalnedor.online.bean.mine.ContractFormBean;
import com.jalnedor.online.bean.mine.ContractStateBean;
import com.jalnedor.online.bean.mine.CouponBean;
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
import com.jalnedor.online.bean.mine.SpecialSessionRequestBean;
import com.jalnedor.online.bean.mine.StageRefreshmentBean;
import com.jalnedor.online.bean.mine.ThirdPartyCooperationInfo;
import com.jalnedor.online.bean.mine.UpdateUserInfoBean;
import com.jalnedor.online.bean.mine.UploadImgBean;
import com.jalnedor.online.bean.mine.VipRightsItemInfo;
import com.jalnedor.online.bean.mine.XiaoeLiveInfo;
import com.jalnedor.online.utils.UserManager;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so instances share nothing and any instance can be used for any call. Every
 * public method returns void, and results arrive only through the callback, or through UserManager
 * for refreshUserInfo. The Subscription returned by each subscribe call is discarded, so a request
 * cannot be cancelled through this class once it has started.
 */
public class MineRepository {
    /**
     * Picks the MIME type for a multipart upload from the file name alone; the file contents are
     * never read. uploadAndroidLogFile is its only caller.
     */
    private String guessContentType(String fileName) {
        String contentType = null;
        try {
            // The JDK file-name map resolves by extension, so a name such as "report.txt"
            // typically maps to "text/plain". A name with no extension, or an extension the map
            // does not list, returns null.
            contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        } catch (Exception e) {
            // A lookup that throws is logged and treated like an unknown extension: contentType
            // stays null and the fallback below applies.
            e.printStackTrace();
        }
        // The fallback means the caller always passes a non-null, well-formed type string to
        // MediaType.parse, whatever the file is called.
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Passes userId and timeStr to getMyPerformance unchanged and without checking them; any
     * format the server expects for timeStr is the caller's responsibility.
     */
    public void getPerformanceData(String userId, String timeStr, ResponseCallback<BaseResponse<PerformanceBean>> callback) {
        // subscribeOn(Schedulers.io()) runs the HTTP call on an RxJava io thread, and
        // observeOn(AndroidSchedulers.mainThread()) moves delivery back to the main thread. The
        // callback can therefore touch views directly. The same two-scheduler chain is repeated in
        // every request method below, and removing observeOn would make callbacks fire on a
        // background thread.
        ServiceManager.getInstance().getMemberApi().getMyPerformance(userId, timeStr).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PerformanceBean>>() {
                    // onSuccess receives the whole BaseResponse, not just its payload, so callers
                    // can read the code and message as well as the data.
                    @Override
                    public void onSuccess(BaseResponse<PerformanceBean> data) {
                        // A null callback is allowed: the request still runs and the response is
                        // dropped. This makes fire-and-forget calls possible. Every
                        // callback-taking method in this class uses the same guard.
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    // checkCode is the DefaultObserver hook that receives the response code and
                    // message. This override calls onFailure every time the base observer invokes
                    // it, whatever the code, and then hands the decision back to the base
                    // implementation.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // The int returned here goes back to DefaultObserver, which decides what
                        // happens next. Returning super's value keeps the base handling of the
                        // code unchanged.
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * Takes no arguments, so the server works out whose QR code to return; the payload reaches the
     * callback as a plain String inside the BaseResponse.
     */
    public void getMyQrcode(ResponseCallback<BaseResponse<String>> callback) {
        ServiceManager.getInstance().getMemberApi().getMyQrcode().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * memberId and pageNo go straight to getMyShareDetail. The result is a CommonListBean of the
     * nested MineShareBean.MineShareDetailBean type rather than of MineShareBean, which is what
     * getMineShareList returns.
     */
    public void getMineShareDetails(String memberId, int pageNo, ResponseCallback<BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>>> callback) {
        ServiceManager.getInstance().getMemberApi().getMyShareDetail(memberId, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<MineShareBean.MineShareDetailBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * Same shape as getMineShareDetails, but keyed by salespersonId and calling getMyShare. Each
     * call fetches a single page chosen by pageNo.
     */
    public void getMineShareList(String salespersonId, int pageNo, ResponseCallback<BaseResponse<CommonListBean<MineShareBean>>> callback) {
        ServiceManager.getInstance().getMemberApi().getMyShare(salespersonId, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<MineShareBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<MineShareBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * Turns the request bean into a flat key/value map by reflection and sends that map to
     * getMySpecialSession. The two paging values, maxId and length, are added first, so paging
     * works even when requestBean is null.
     */
    public void getSpecialSessions(SpecialSessionRequestBean requestBean, String maxId, int length,
                                   ResponseCallback<BaseResponse<BaseListBean<SpecialSessionBean>>> callback) {
        // 将对象转换为 Map
        Map<String, Object> fieldsMap = new HashMap<>();
        // maxId and length are put before the bean's fields. A public field on requestBean named
        // "maxId" or "length" with a non-null value therefore overwrites these entries. For
        // example, a field length = 50 replaces the length argument.
        fieldsMap.put("maxId", maxId);
        fieldsMap.put("length", length);
        // With a null requestBean the map holds only maxId and length, and the request is still
        // sent.
        if (requestBean != null) {
            try {
                // getFields returns public fields only, including public ones inherited from
                // superclasses and public static fields. Private or package-private fields on the
                // bean are never sent, whatever they hold.
                Field[] fields = requestBean.getClass().getFields(); // 获取所有 public 字段
                for (Field field : fields) {
                    String fieldName = field.getName();
                    // Primitive fields come back boxed, so they are never null and always get
                    // sent. An int left at 0 is sent as 0. For a static field, field.get ignores
                    // the instance argument and returns the shared value.
                    Object fieldValue = field.get(requestBean); // 获取字段的值

                    // 将不为 null 的字段添加到映射中
                    if (fieldValue != null) {
                        // Only non-null object values get in. For example, with keyword = "abc"
                        // and type = null on the bean, the map becomes {maxId, length, keyword}
                        // and type is left out of the request.
                        fieldsMap.put(fieldName, fieldValue);
                    }
                }
            } catch (IllegalAccessException e) {
                // If reading a field throws IllegalAccessException, the loop stops there. Entries
                // added before that point stay in the map, and the request below is still sent
                // with the partial map.
                e.printStackTrace();
            }
        }

        // The map built above is the only request input; what the endpoint does with the keys is
        // defined by the API interface, not here.
        ServiceManager.getInstance().getMemberApi().getMySpecialSession(fieldsMap).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<SpecialSessionBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<SpecialSessionBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * The course id is passed through untouched. The response is the raw, untyped BaseResponse.
     */
    public void getBuyCoursePageTipsMessage(String courseId, ResponseCallback<BaseResponse> callback) {
        // Because the observer is raw as well, data.data reaches the callback typed as Object, so
        // the caller must cast it to whatever payload it expects.
        ServiceManager.getInstance().getMemberApi().getBuyCoursePageTipsMessage(courseId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // The only method here without a callback, so a caller cannot tell when or whether the
        // refresh finished. Results land in UserManager, and anything that needs the fresh info
        // must read it from there afterwards.
        ServiceManager.getInstance().getMemberApi().getMyInfo().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UpdateUserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UpdateUserInfoBean> data) {
                        // Both the response and its payload are checked. A success with an empty
                        // data field leaves the stored user info untouched rather than overwriting
                        // it with null.
                        if (data != null && data.data != null) {
                            UserManager.updateUserInfo(data.data);
                        }
                    }

                    // Adds nothing to the base behaviour; with no callback there is nobody to
                    // notify of failure, so the base handling alone decides what a failing code
                    // does.
                    @Override
                    public int checkCode(String code, String msg) {
                        return super.checkCode(code, msg);
                    }
                });
    }

    /**
     * memberId and pageNo are forwarded to getVipCampList; the method name and the endpoint name
     * differ, so search by the endpoint when tracing server behaviour.
     */
    public void getXiaoeLives(String memberId, int pageNo, ResponseCallback<BaseResponse<BaseListBean<XiaoeLiveInfo>>> callback) {
        ServiceManager.getInstance().getMemberApi().getVipCampList(memberId, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<XiaoeLiveInfo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<XiaoeLiveInfo>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * Takes no paging arguments and returns a plain List rather than a list wrapper, so the whole
     * course list arrives in one response.
     */
    public void getCourseList(ResponseCallback<BaseResponse<List<CourseListBean.CourseItemBean>>> callback) {
        ServiceManager.getInstance().getMemberApi().getVipCourseList().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<CourseListBean.CourseItemBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<CourseListBean.CourseItemBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * 获取vip权益
     */
    public void getVipRights(String paymentId, ResponseCallback<BaseResponse<List<VipRightsItemInfo>>> callback) {
        // paymentId selects which purchase's rights getVipEquity returns; the list reaches the
        // callback without filtering or sorting.
        ServiceManager.getInstance().getMemberApi().getVipEquity(paymentId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<VipRightsItemInfo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<VipRightsItemInfo>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * id and checkInDate are sent as given. No date parsing or validation happens on the client,
     * so a malformed date is only rejected, if at all, by the server.
     */
    public void handCheckIn(String id, String checkInDate, ResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getMemberApi().handCheckIn(id, checkInDate).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * 获取线下班列表
     * course_type_offline 线下班
     */
    public void getOfflineCourses(ResponseCallback<BaseResponse<List<CheckCourseBean>>> callback) {
        // The course type is fixed to the literal "course_type_offline", so callers cannot ask
        // this method for other course types.
        ServiceManager.getInstance().getMemberApi().getMyAllUndeliveryCourse("course_type_offline").subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<CheckCourseBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<CheckCourseBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * pageNum is forwarded unchanged; this method uses pageNum where most siblings use pageNo, but
     * the value plays the same paging role in the call.
     */
    public void getDeliveryReports(String uid, int pageNum, ResponseCallback<BaseResponse<BaseListBean<DeliveryReportBean>>> callback) {
        ServiceManager.getInstance().getMemberApi().getMyDeliveryReport(uid, pageNum).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<DeliveryReportBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<DeliveryReportBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * The parameters arrive as (pageNo, id) but are passed to getMyRepeatCourse as (id, pageNo).
     * Keep this order swap in mind when changing either signature, because both values being
     * swapped would still compile if their types matched.
     */
    public void getRefreshments(int pageNo, String id, ResponseCallback<BaseResponse<BaseListBean<RefreshmentInfo>>> callback) {
        ServiceManager.getInstance().getMemberApi().getMyRepeatCourse(id, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<RefreshmentInfo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<RefreshmentInfo>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * Unlike getRefreshments, the argument order matches the endpoint exactly: studentId, pageNo,
     * paymentId.
     */
    public void getStageRefreshments(String studentId, int pageNo, String paymentId, ResponseCallback<BaseResponse<BaseListBean<StageRefreshmentBean>>> callback) {
        ServiceManager.getInstance().getMemberApi().getMyRepeatStageCourse(studentId, pageNo, paymentId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<StageRefreshmentBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<StageRefreshmentBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * One of the few list calls that lets the caller choose pageSize, which is forwarded alongside
     * pageNo to queryThirdPartyCooperationInfoList.
     */
    public void getThirdPartyCooperations(String memberId, int pageNo, int pageSize, ResponseCallback<BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>> callback) {
        ServiceManager.getInstance().getMemberApi().queryThirdPartyCooperationInfoList(memberId, pageNo, pageSize).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<ThirdPartyCooperationInfo>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * 实名认证
     */
    public void realNameAuth(String customerId, String idCard, String realname, ResponseCallback<BaseResponse> callback) {
        // Builds the request body by hand with three fixed keys, unlike getSpecialSessions, which
        // derives its keys by reflection.
        Map<String, Object> paramsMap = new HashMap<>();
        // customerId is sent under the key "code", not "customerId". The server-side key name is
        // what matters, so renaming the parameter here must not change this key.
        paramsMap.put("code", customerId);
        paramsMap.put("idCard", idCard);
        paramsMap.put("realName", realname);
        // HashMap keeps null values, so a null idCard or realname stays in the map under its key
        // rather than being dropped as in getSpecialSessions.
        ServiceManager.getInstance().getMemberApi().threeElementTest(paramsMap).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void refreshMemberBind(ResponseCallback<BaseResponse<Boolean>> callback) {
        // Takes no arguments. The Boolean payload reaches the callback unchanged, and interpreting
        // it is left to the caller.
        ServiceManager.getInstance().getMemberApi().refreshMemberBind().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // The base checkCode is never consulted for this request. The fixed return
                        // value means the base observer's handling of a failing code is bypassed,
                        // even though the callback still gets onFailure.
                        return DefaultObserver.SUCCESS_CODE;
                    }
                });
    }

    public void checkIn(String customerId, ResponseCallback<BaseResponse<CheckInSuccessBean>> callback) {
        // customerId is forwarded to signInOnSiteQr. The response type, CheckInSuccessBean, is the
        // same one that getGiftReceiveResult returns.
        ServiceManager.getInstance().getMemberApi().signInOnSiteQr(customerId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckInSuccessBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckInSuccessBean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void unbindMemberSharer(ResponseCallback<BaseResponse<Boolean>> callback) {
        // Sends no identifier, so the server works out which binding to remove. Compare
        // refreshMemberBind, which keeps the base checkCode handling rather than a fixed return.
        ServiceManager.getInstance().getMemberApi().unbindMemberSharer().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * 图片上传
     */
    public void uploadAndroidLogFile(String filePath, ResponseCallback<BaseResponse<UploadImgBean>> callback) {
        // The File is only a handle at this point; nothing is read until the request body is
        // written during the upload on the io thread.
        File file = new File(filePath);
        // A missing file ends the call here without calling the callback, so a caller waiting on
        // onResponse or onFailure hears nothing in that case.
        if (!file.exists())
            return;
        //构建body
        RequestBody requestBody = RequestBody.create(MediaType.parse(guessContentType(file.getName())), file);
        // The multipart field name "file" and the original file name are what the server sees. The
        // content type comes from guessContentType, so an unknown extension uploads as
        // application/octet-stream.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The file is captured by the observer below, so it must stay in place until the upload
        // completes or the body cannot be written.
        ServiceManager.getInstance().getMemberApi().uploadAndroidLogFile(part).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UploadImgBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UploadImgBean> data) {
                        if (callback != null) {
                            // The local file is removed only after a successful upload, and only
                            // when a callback was supplied. On failure, or with a null callback,
                            // the file stays on disk. The boolean result of delete is not checked.
                            if(file.exists()){
                                file.delete();
                            }
                            // The callback runs after the delete attempt, so a caller that looks
                            // for the file inside onResponse will normally find it gone.
                            callback.onResponse(data);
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

    public void modifyMyInfo(String headUrl, String nickName, ResponseCallback<BaseResponse<Boolean>> callback) {
        // headUrl and nickName are both sent on every call. There is no partial update here, so a
        // caller changing only one must supply the current value of the other.
        ServiceManager.getInstance().getMemberApi().modifyMyInfo(headUrl, nickName).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void addRepeatCourseApply(String buyCourseId, String stageId, String applyRemark, ResponseCallback<BaseResponse<Boolean>> callback) {
        // buyCourseId, stageId and applyRemark go to addRepeatCourseApply unchanged. An empty
        // applyRemark is sent as-is, not converted to null.
        ServiceManager.getInstance().getMemberApi().addRepeatCourseApply(buyCourseId, stageId, applyRemark).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void applyPromoter(String finderId, ResponseCallback<BaseResponse<Boolean>> callback) {
        // finderId is forwarded unchanged to applyPromoter; the Boolean payload is left for the
        // caller to interpret.
        ServiceManager.getInstance().getMemberApi().applyPromoter(finderId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void applyScope(String awemeId, ResponseCallback<BaseResponse<Boolean>> callback) {
        // awemeId is forwarded as-is; cancelScope is the matching call that takes an id.
        ServiceManager.getInstance().getMemberApi().applyScope(awemeId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void applySharer(String code, ResponseCallback<BaseResponse<Boolean>> callback) {
        // The single code argument is forwarded to applySharer. Note that checkCode's own code
        // parameter shadows this argument inside the observer.
        ServiceManager.getInstance().getMemberApi().applySharer(code).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // As with refreshMemberBind, this returns DefaultObserver.SUCCESS_CODE
                        // rather than the super result. The callback still receives onFailure, but
                        // the base class handling for a failed code is skipped. Keep this
                        // difference in mind before making applySharer match its sibling methods.
                        return DefaultObserver.SUCCESS_CODE;
                    }
                });
    }

    public void cancelPromoterCooperation(String id, ResponseCallback<BaseResponse<Boolean>> callback) {
        // id is forwarded unchanged to cancelPromoterCooperation; this is the counterpart of
        // applyPromoter.
        ServiceManager.getInstance().getMemberApi().cancelPromoterCooperation(id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void cancelScope(String id, ResponseCallback<BaseResponse<Boolean>> callback) {
        // Takes the id of an existing record, where applyScope takes awemeId, so the two calls are
        // not symmetric in their inputs.
        ServiceManager.getInstance().getMemberApi().cancelScope(id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void checkMyIncomeNew(ResponseCallback<BaseResponse<Boolean>> callback) {
        // Takes no arguments and returns a Boolean, in contrast with getIncome, which fetches the
        // paged IncomeBean data itself.
        ServiceManager.getInstance().getMemberApi().checkMyIncomeNew().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getContactHotLine(ResponseCallback<BaseResponse<String>> callback) {
        // The hotline arrives as a plain String payload with no parsing or formatting applied
        // here.
        ServiceManager.getInstance().getMemberApi().getContactHotLine().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getContractForms(String uid, ResponseCallback<BaseResponse<List<ContractFormBean>>> callback) {
        // uid is passed to getContractLabelByMemberContractId; despite the parameter name, the
        // endpoint treats it as a member contract id.
        ServiceManager.getInstance().getMemberApi().getContractLabelByMemberContractId(uid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ContractFormBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ContractFormBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getContracts(String uid, String productName, int pageNo, ResponseCallback<BaseResponse<BaseListBean<ContractBean>>> callback) {
        // productName and pageNo are forwarded together. A null productName is passed through
        // unchanged, and how the server treats it is decided there.
        ServiceManager.getInstance().getMemberApi().getMyContract(uid, productName, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<ContractBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<ContractBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getContractSignUrlByMemberContractId(Map<String, Object> params, ResponseCallback<BaseResponse> callback) {
        // The caller owns the map entirely; its keys and values reach the endpoint unchanged, and
        // this method adds no keys of its own.
        ServiceManager.getInstance().getMemberApi().getContractSignUrlByMemberContractId(params).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getGiftReceiveResult(String courseSessionId, String courseId, ResponseCallback<BaseResponse<CheckInSuccessBean>> callback) {
        // Returns CheckInSuccessBean, the same type checkIn uses, so the same screen code can
        // render either result.
        ServiceManager.getInstance().getMemberApi().getGiftReceiveResult(courseSessionId, courseId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckInSuccessBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckInSuccessBean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getContractState(String uid, ResponseCallback<BaseResponse<ContractStateBean>> callback) {
        // Calls getIfContractUrlById, so the method name and the endpoint name differ; the payload
        // is a ContractStateBean.
        ServiceManager.getInstance().getMemberApi().getIfContractUrlById(uid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ContractStateBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ContractStateBean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getIncome(String salespersonId, int pageNo, String dateStart, String dateEnd, ResponseCallback<BaseResponse<IncomeBean>> callback) {
        // dateStart and dateEnd are sent as strings without parsing. Their format and whether the
        // range includes its end dates are decided by the server.
        ServiceManager.getInstance().getMemberApi().getMyIncomeNew(salespersonId, pageNo, dateStart, dateEnd).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<IncomeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<IncomeBean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getLevel(ResponseCallback<BaseResponse<LevelBean>> callback) {
        // Calls getMyInfoExt but types the payload as LevelBean. Changing the endpoint's response
        // shape would break this method's type.
        ServiceManager.getInstance().getMemberApi().getMyInfoExt().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LevelBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<LevelBean> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getCoupons(String id, int pageNo, String type, ResponseCallback<BaseResponse<CommonListBean<CouponBean>>> callback) {
        // The type filter here is a String sent to getMyCouponUsed. It is different from the int
        // status used by getCouponsByStatus and getMyCouponCount, which call other endpoints.
        ServiceManager.getInstance().getMemberApi().getMyCouponUsed(id, pageNo, type).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<CouponBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<CouponBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getMyCouponCount(int status, String courseId, ResponseCallback<BaseResponse<Integer>> callback) {
        // Only a count comes back, as a boxed Integer, so callers should be ready for a null
        // payload.
        ServiceManager.getInstance().getMemberApi().getMyCouponCount(status, courseId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Integer>>() {
                    @Override
                    public void onSuccess(BaseResponse<Integer> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getCouponsByStatus(String id, int pageNo, int status, ResponseCallback<BaseResponse<CommonListBean<CouponBean>>> callback) {
        // Same wrapper type as getCoupons but filtered by an int status through getMyCouponList,
        // so the two methods are not interchangeable.
        ServiceManager.getInstance().getMemberApi().getMyCouponList(id, pageNo, status).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<CouponBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<CouponBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getMineMembers(String id, int pageNo, String mobile, String name, ResponseCallback<BaseResponse<CommonListBean<MineMemberBean>>> callback) {
        // mobile and name act as filters alongside paging; both are forwarded even when null or
        // empty.
        ServiceManager.getInstance().getMemberApi().getMyMember(id, pageNo, mobile, name).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<MineMemberBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<MineMemberBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getPopularizes(String id, int pageNo, String mobile, ResponseCallback<BaseResponse<CommonListBean<PopularizeBean>>> callback) {
        // Calls getMyShareClue with a mobile filter. getPopularizeDetails is the date-ranged
        // counterpart.
        ServiceManager.getInstance().getMemberApi().getMyShareClue(id, pageNo, mobile).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<PopularizeBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<PopularizeBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getMyCertById(String id, ResponseCallback<BaseResponse<String>> callback) {
        // The certificate comes back as a String payload; this method neither decodes nor stores
        // it.
        ServiceManager.getInstance().getMemberApi().getMyCertById(id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getCheckInRecords(String memberId, int pageNo, ResponseCallback<BaseResponse<CommonListBean<CheckInRecordBean>>> callback) {
        // memberId and pageNo go to getMyCheckIn, and the records arrive wrapped in
        // CommonListBean.
        ServiceManager.getInstance().getMemberApi().getMyCheckIn(memberId, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<CheckInRecordBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<CheckInRecordBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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
     * 获取我的资料
     */
    public void getExamineInfos(String id, int pageNo, boolean refereeSet, ResponseCallback<BaseResponse<BaseListBean<MineExamineInfo>>> callback) {
        // refereeSet is sent as a boolean alongside id and pageNo to getMyExam.
        ServiceManager.getInstance().getMemberApi().getMyExam(id, pageNo, refereeSet).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<MineExamineInfo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<MineExamineInfo>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getLicenses(int pageNo, String customerId, ResponseCallback<BaseResponse<BaseListBean<MineLicenseBean>>> callback) {
        // The parameters arrive as (pageNo, customerId) but are passed as (customerId, pageNo),
        // the same order swap as in getRefreshments.
        ServiceManager.getInstance().getMemberApi().getMyGraduationCertificateList(customerId, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<MineLicenseBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<MineLicenseBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getPopularizeDetails(String id, int pageNo, String beginTime, String endTime, String membershipName, ResponseCallback<BaseResponse<CommonListBean<PopularizeDetailBean>>> callback) {
        // Five filters are forwarded positionally. Because beginTime, endTime and membershipName
        // are all Strings, swapping them at a call site still compiles.
        ServiceManager.getInstance().getMemberApi().getMyShareClueDetail(id, pageNo, beginTime, endTime, membershipName).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<PopularizeDetailBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<PopularizeDetailBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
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

    public void getSpecialQrCodes(String id, ResponseCallback<BaseResponse<List<SpecialQrCodeBean>>> callback) {
        // Returns a plain List rather than a paged wrapper, so all QR codes for the given id
        // arrive in one response.
        ServiceManager.getInstance().getMemberApi().getMySpecialSessionQr(id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<SpecialQrCodeBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<SpecialQrCodeBean>> data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // Keeps the shared pattern of reporting the message first and then
                        // deferring to the base result, so failing codes get the default handling.
                        return super.checkCode(code, msg);
                    }
                });
    }


}
