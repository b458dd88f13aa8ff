/*
 * Wraps the course service endpoints exposed by ServiceManager in callback-style methods for UI
 * code. Each public method builds its request arguments, sometimes as a parameter map, and calls
 * one endpoint on ServiceManager.getInstance().getCourseApi(). It subscribes on the RxJava IO
 * scheduler, observes on the Android main thread, and hands the outcome to a ResponseCallback
 * through an anonymous DefaultObserver. Successful responses go to onResponse, and errors passed
 * to checkCode go to onFailure with the error tip; fetchChangeCourseDetail is the exception and
 * turns errors into a built response instead. The class has no fields, so calls share no state,
 * need no particular order, and accept a null callback while still sending the request.
 */
package com.jalnedor.online.api2;

import android.text.TextUtils;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.Md5Util;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.buy.CreateFormResult;
import com.jalnedor.online.bean.buy.CreateSignFormRequest;
import com.jalnedor.online.bean.course.ChangeCourseDetail;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.CourseGiftRecordBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.bean.course.CourseSignupBean;
import com.jalnedor.online.bean.course.Customer;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.bean.course.MemberCourseBean;
import com.jalnedor.online.bean.course.NoActiveCourse;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.bean.course.SignUpRecordBean;
import com.jalnedor.online.bean.course.StageSessionInfo;
import com.jalnedor.online.bean.course.personcheck.MyClothingBean;
import com.jalnedor.online.bean.course.personcheck.PersonCheckInfoBean;
import com.jalnedor.online.bean.course.personcheck.PersonCheckResultInfo;
import com.jalnedor.online.bean.course.personcheck.detail.PersonCheckDetail;
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckSubmitInfo;
import com.jalnedor.online.bean.mine.BuyTicketInfo;
import com.jalnedor.online.bean.mine.ChangeCourseInfo;
import com.jalnedor.online.bean.mine.ContractFormBean;
import com.jalnedor.online.bean.mine.LearnVideoBean;
import com.jalnedor.online.bean.mine.QAFVideoInfo;
import com.jalnedor.online.bean.mine.SendCourseInfo;
import com.jalnedor.online.bean.mine.SendTicketRequest;
import com.jalnedor.online.bean.mine.TicketSendInfo;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.ui.mine.StudentCourseActivity;
import com.jalnedor.online.utils.AppConfig;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口封装类
 */
public class OnlineApi {

    /**
     * Requests the recommended course with no arguments and delivers a single CourseItemBean
     * wrapped in BaseResponse. Like every method here it returns at once and reports later on the
     * main thread.
     */
    public void recommendDiversion(ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>> callback) {
        // getCourseApi() is read from the ServiceManager singleton on each call, so whatever
        // service instance the manager holds at that moment is used. subscribeOn moves the network
        // work to the IO scheduler, and observeOn brings onSuccess and checkCode back to the main
        // thread so callbacks can touch views directly.
        ServiceManager.getInstance().getCourseApi().recommendDiversion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseListBean.CourseItemBean>>() {
                    // checkCode is the failure hook. The error tip is forwarded to onFailure
                    // first, then the base implementation runs and its int result is returned
                    // unchanged. The override therefore adds a notification on top of whatever the
                    // base class does with the code.
                    @Override
                    public int checkCode(String code, String errorTip) {
                        // The null check lets a caller fire the request without listening. The
                        // result is then dropped, but the request still goes out.
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseListBean.CourseItemBean> baseResponse) {
                        // onResponse gets the whole BaseResponse, not just its data, so the caller
                        // reads the code, message and payload itself.
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    //创建订单
    public void getReportInfo(String id, ResponseCallback<BaseResponse<CreateFormResult>> callback) {
        // Passes the id straight through to the getReportInfo endpoint. The reply arrives as a
        // CreateFormResult on the main thread, the same type used by checkIfStartRegisterForm and
        // createSignForm.
        ServiceManager.getInstance().getCourseApi().getReportInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CreateFormResult>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        // The tip is forwarded exactly as received, so an empty or null errorTip
                        // reaches onFailure unchanged and the callback has to cope with a blank
                        // message.
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CreateFormResult> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * Loads one course by id through getStudyCourseById. It returns the same CourseItemBean type
     * as recommendDiversion and fetchCourseItemById, so one callback type can serve all three.
     */
    public void fetchCourseById(String id, ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>> callback) {
        ServiceManager.getInstance().getCourseApi().getStudyCourseById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseListBean.CourseItemBean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseListBean.CourseItemBean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 学习分享-获取视频列表
     */
    public void fetchLearnVideos(String courseId, int pageIndex, ResponseCallback<BaseResponse<BaseListBean<LearnVideoBean>>> callback) {
        // courseId and pageIndex go to getStudyCourseList unchanged. Whether pages start at 0 or 1
        // is whatever the endpoint expects, since this method does no adjustment. Each page comes
        // back as a BaseListBean of LearnVideoBean.
        ServiceManager.getInstance().getCourseApi().getStudyCourseList(courseId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<LearnVideoBean>>>() {
                    // Failures in a paged load reach onFailure without the page index, so a caller
                    // that retries must remember which page it asked for.
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<LearnVideoBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * QA风采-获取视频列表
     */
    public void fetchQafVideos(String classifyId, int pageIndex, ResponseCallback<BaseResponse<BaseListBean<QAFVideoInfo>>> callback) {
        // Follows the same paging pattern as fetchLearnVideos but is keyed by classifyId and hits
        // getStudyQuestionList. Each page is a BaseListBean of QAFVideoInfo.
        ServiceManager.getInstance().getCourseApi().getStudyQuestionList(classifyId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<QAFVideoInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<QAFVideoInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取部分课程列表
     */
    public void fetchCourseItems(String courseType, int memberId, ResponseCallback<BaseResponse<BaseListBean<CourseListBean.CourseItemBean>>> callback) {
        // courseType and memberId are forwarded to getTicketCourse. memberId is a primitive int,
        // so there is no null option and a caller without a member id has to pick a value itself.
        ServiceManager.getInstance().getCourseApi().getTicketCourse(courseType, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<CourseListBean.CourseItemBean>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<CourseListBean.CourseItemBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 请求合同
     */
    public void fetchContractFormsByChange(int changeType, String mealCourseId,String ids,ResponseCallback<BaseResponse<List<ContractFormBean>>> callback) {
        // Builds the request as a map because getContractLabel takes a parameter map.
        // fetchContractFormsById uses the same endpoint with a different key set, so only the map
        // contents tell the two apart.
        Map<String, Object> param = new HashMap<>();
        // HashMap accepts null values, so a null mealCourseId or ids is stored under its key
        // rather than skipped. This differs from the empty check on id in fetchSendCourses.
        param.put("changeType", changeType);
        param.put("mealCourseId", mealCourseId);
        param.put("ids", ids);
        ServiceManager.getInstance().getCourseApi().getContractLabel(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ContractFormBean>>>() {
                    // The contract lookups report failures the same way as every other method
                    // here, with the tip to onFailure and then the base result.
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ContractFormBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 获取合同
     */
    public void fetchContractFormsById(String id,ResponseCallback<BaseResponse<List<ContractFormBean>>> callback) {
        // Only the id key is put here, so none of changeType, mealCourseId or ids is sent; the two
        // contract methods differ in nothing but this map.
        Map<String, Object> param = new HashMap<>();
        param.put("id",id);
        ServiceManager.getInstance().getCourseApi().getContractLabel(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ContractFormBean>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ContractFormBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

   //获取课程数据
    public void fetchChangeCourseList(ResponseCallback<BaseResponse<List<ChangeCourseInfo>>> callback) {
        // Takes no arguments. The ChangeCourseInfo items come from getCanTransferCourseList as a
        // plain List rather than a paged BaseListBean.
        ServiceManager.getInstance().getCourseApi().getCanTransferCourseList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ChangeCourseInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ChangeCourseInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * Packs filter and paging values into a map for getTransferRecordList. length, maxId and both
     * int flags, receiveStatus and receiveYn, are put every time; only id is conditional.
     */
    public void fetchSendCourses(String id, int length, String maxId, int receiveStatus, int receiveYn, ResponseCallback<BaseResponse<BaseListBean<SendCourseInfo>>> callback) {
        Map<String,Object> data = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the id key is left out
        // entirely instead of being sent blank. For example, id "" gives a map of four keys and id
        // "42" gives five.
        if(!TextUtils.isEmpty(id)){
            data.put("id",id );
        }
        data.put("length", length);
        // maxId has no such check, so a null maxId is stored under its key.
        data.put("maxId", maxId);
        data.put("receiveStatus", receiveStatus);
        data.put("receiveYn",receiveYn );
        ServiceManager.getInstance().getCourseApi().getTransferRecordList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<SendCourseInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<SendCourseInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void sendTicket(SendTicketRequest request,ResponseCallback<BaseResponse<Boolean>> callback) {
        // param must exist before the next line because beanToMap is given the map to write into;
        // its return value is not used.
        HashMap<String,Object> param =new HashMap<>();
        // DensityUtils3.beanToMap copies the request object's properties into param. Which keys
        // appear is decided by that helper and by SendTicketRequest.
        DensityUtils3.beanToMap(request,param);
        // The filled map goes to giveMyTicketByMobile, and the response data is typed Boolean.
        ServiceManager.getInstance().getCourseApi().giveMyTicketByMobile(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }



    public void fetchBuyTickets(String id, int pageIndex, ResponseCallback<BaseResponse<BaseListBean<BuyTicketInfo>>> callback) {
        // The third argument to getMyBuyTicketCourseList is fixed at true, so callers cannot
        // change it; id and pageIndex pass through as given.
        ServiceManager.getInstance().getCourseApi().getMyBuyTicketCourseList(id, pageIndex,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<BuyTicketInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<BuyTicketInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }



    public void fetchTicketSendInfos(String id, int pageIndex, ResponseCallback<BaseResponse<BaseListBean<TicketSendInfo>>> callback) {
        // Mirrors fetchBuyTickets for getMyGiveTicketCourseList but sends no fixed boolean flag,
        // only id and pageIndex.
        ServiceManager.getInstance().getCourseApi().getMyGiveTicketCourseList(id,pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<TicketSendInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<TicketSendInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }




    public void fetchNoActiveCourse(ResponseCallback<BaseResponse<NoActiveCourse>> callback) {
        // No arguments are sent. queryActivation returns a single NoActiveCourse object rather
        // than a list.
        ServiceManager.getInstance().getCourseApi().queryActivation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NoActiveCourse>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<NoActiveCourse> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void fetchCourseGiftRecords(String memberCode,String courseId,ResponseCallback<BaseResponse<CourseGiftRecordBean>> callback) {
        // memberCode and courseId are passed to queryGiveRecord in that order. Both are Strings,
        // so a swapped call still compiles and only the server would notice.
        ServiceManager.getInstance().getCourseApi().queryGiveRecord(memberCode,courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseGiftRecordBean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseGiftRecordBean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }




    //获取报名记录
    public void fetchSignUpRecords(String courseType, int pageIndex,String code,String kindId,String mealCourseId, ResponseCallback<BaseResponse<CommonListBean<SignUpRecordBean>>> callback) {
        // Five arguments pass by position to querySignRecordsById. Four of them are Strings, so a
        // swapped code, kindId or mealCourseId still compiles.
        ServiceManager.getInstance().getCourseApi().querySignRecordsById(courseType, pageIndex,code,kindId,mealCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<SignUpRecordBean>>>() {
                    // Inside this override, the parameter code shadows the enclosing method's code
                    // argument. Here code means the status code handed to checkCode, not the
                    // record filter the caller passed.
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<SignUpRecordBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void fetchStageSessions(String buyCourseId, String stageId, ResponseCallback<BaseResponse<List<StageSessionInfo>>> callback) {
        // buyCourseId and stageId are forwarded in that order to
        // queryMemberCourseSignSessionByBuyCourseId, and the StageSessionInfo list comes back
        // unpaged.
        ServiceManager.getInstance().getCourseApi().queryMemberCourseSignSessionByBuyCourseId(buyCourseId, stageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<StageSessionInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<StageSessionInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void receiveTransferCourse(Map<String, Object> data, ResponseCallback<BaseResponse<String>> callback) {
        // The caller supplies the whole parameter map, so this method adds no keys and does no
        // checks; the map goes to receiveTransferCourse as given.
        ServiceManager.getInstance().getCourseApi().receiveTransferCourse(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * The response data is typed Object, so the callback receives an untyped payload and must cast
     * it if it needs anything beyond code and message.
     */
    public void reportSystem(String data, ResponseCallback<BaseResponse<Object>> callback) {
        // The first argument is fixed to "1". Only the data varies.
        ServiceManager.getInstance().getCourseApi().reportSystem("1", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * progress and time are ints forwarded unchanged to reportLearning, with no unit conversion
     * here. The reply is typed as a list of CourseSectionItemBean, so a report call also returns
     * section data to the caller.
     */
    public void reportLearning(String courseId, String sectionId, int progress, int time, ResponseCallback<BaseResponse<List<CourseSectionItemBean>>> callback) {
        ServiceManager.getInstance().getCourseApi().reportLearning(courseId, sectionId, progress,time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<CourseSectionItemBean>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<CourseSectionItemBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * resetDiagInfo is sent with no parameters, and its Boolean response is delivered as is.
     */
    public void resetDiagInfo(ResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getCourseApi().resetDiagInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * courseId, courseSessionId and memberNo go in that order to signCourseSession.
     * mobileAdjustAppointment and getSignCounts take the same three values in the same order, so
     * one set of values can feed all three.
     */
    public void signCourseSession(String courseId, String  courseSessionId, String  memberNo,  ResponseCallback<BaseResponse<Object>> callback) {
        ServiceManager.getInstance().getCourseApi().signCourseSession(courseId, courseSessionId, memberNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    //提交人形表单
    public void submitPersonCheck(PersonCheckSubmitInfo submitInfo, ResponseCallback<BaseResponse<Boolean>> callback) {
        // DensityUtils3.toMap returns a new map built from submitInfo. sendTicket and
        // createSignForm instead fill a map they create first.
        Map<String, Object> data = DensityUtils3.toMap(submitInfo);
        // The converted map is posted to saveDiagnoseInfo, and the Boolean result goes to
        // onResponse.
        ServiceManager.getInstance().getCourseApi().saveDiagnoseInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void transferCourseToMemberByPhone(Map<String, Object> data,ResponseCallback<BaseResponse<Boolean>> callback) {
        // Like receiveTransferCourse, the caller's map is passed untouched to
        // transferCourseToMemberByPhone, so the caller owns all key names.
        ServiceManager.getInstance().getCourseApi().transferCourseToMemberByPhone(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void uploadContractImage(String recordId, int uploadType, String imageUrls, ResponseCallback<BaseResponse<Boolean>> callback) {
        // recordId, uploadType and imageUrls are forwarded unchanged to uploadContractImage; the
        // method builds nothing itself, and imageUrls is a single String.
        ServiceManager.getInstance().getCourseApi().uploadContractImage(recordId, uploadType, imageUrls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void fetchBooleanByKey(String id, ResponseCallback<BaseResponse<Boolean>> callback) {
        // Calls the activateCourse endpoint with id, and the Boolean in the response is delivered
        // through onResponse.
        ServiceManager.getInstance().getCourseApi().activateCourse(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * Typed with the raw BaseResponse, so the callback gets no generic data type and must cast
     * data itself if it reads it.
     */
    public void mobileAdjustAppointment(String courseId,String courseSessionId,String memberNo,ResponseCallback<BaseResponse> callback) {
        // Arguments are forwarded in the same order as signCourseSession: course, session, then
        // member number.
        ServiceManager.getInstance().getCourseApi().mobileAdjustAppointment(courseId,courseSessionId,memberNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * revokeTransferCourse is called with the single id, and the result is a Boolean response.
     */
    public void revokeTransferCourse(String id, ResponseCallback<BaseResponse<Boolean>> callback) {
        ServiceManager.getInstance().getCourseApi().revokeTransferCourse(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void cancelSignUp(String courseId, String stageId, String memberNo,ResponseCallback<BaseResponse<Boolean>> callback) {
        // Arguments go to cancelSignUp as courseId, stageId and memberNo. stageId sits where
        // signCourseSession takes courseSessionId, so the two triples are not interchangeable even
        // though the types match.
        ServiceManager.getInstance().getCourseApi().cancelSignUp(courseId, stageId, memberNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void checkIfStartRegisterForm(String orderNo, ResponseCallback<BaseResponse<CreateFormResult>> callback) {
        // orderNo is sent to checkIfStartRegisterForm. The reply uses CreateFormResult like
        // createSignForm and getReportInfo, so one callback type can handle all three.
        ServiceManager.getInstance().getCourseApi().checkIfStartRegisterForm(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CreateFormResult>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CreateFormResult> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void createSignForm(CreateSignFormRequest request, ResponseCallback<BaseResponse<CreateFormResult>> callback) {
        // Flattens the CreateSignFormRequest into param with beanToMap, in the same way as
        // sendTicket, before calling submitRegisterFormOrder.
        HashMap<String,Object> param = new HashMap<>();
        DensityUtils3.beanToMap(request,param);
        ServiceManager.getInstance().getCourseApi().submitRegisterFormOrder(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CreateFormResult>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CreateFormResult> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void fetchCachedCourseList(String courseType,ResponseCallback<BaseResponse<List<CourseListBean.CourseItemBean>>> callback) {
        // The second argument is the string "true", not a boolean, and it is fixed; only
        // courseType varies between calls.
        ServiceManager.getInstance().getCourseApi().getAllCourse(courseType,"true")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<CourseListBean.CourseItemBean>>>() {
                    // onSuccess caches before it notifies. The list is saved under courseType
                    // first, so code reacting to onResponse can already read it back from
                    // AppConfig.
                    @Override
                    public void onSuccess(BaseResponse<List<CourseListBean.CourseItemBean>> baseResponse) {
                        // Only a null baseResponse skips the save. A non-null response with null
                        // data still calls saveCourseList with null for that courseType.
                        if(baseResponse != null) {
                            AppConfig.saveCourseList(courseType, baseResponse.data);
                        }
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }

                    // The order of methods inside the anonymous class has no effect. On failure
                    // nothing is written to the cache, so any earlier saved list for the
                    // courseType stays as it was.
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }
                });
    }


    public void fetchChangeCourseDetail(int changeType, String id, ResponseCallback<BaseResponse<ChangeCourseDetail>> callback) {
        // The third argument is fixed to "Android"; only changeType and id come from the caller.
        ServiceManager.getInstance().getCourseApi().getMyChangeCourseItem(changeType, id, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ChangeCourseDetail>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        // 失败时也通过 onResponse 回传错误码和信息
                        if(callback!=null){
                            // A raw BaseResponse is built with only code and msg set, and data is
                            // not assigned, so the caller must check code before reading data. For
                            // example, a code "500" with tip "busy" reaches onResponse as a
                            // response with code "500" and msg "busy".
                            BaseResponse response = new BaseResponse();
                            response.code = code;
                            response.msg = errorTip;
                            // onFailure is not called anywhere in this method, so a caller that
                            // handles errors only in onFailure sees none from here.
                            callback.onResponse(response);
                        }
                        // The base checkCode still runs after the callback, and its result is
                        // returned unchanged.
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ChangeCourseDetail> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }
    public void fetchChangeCourseInfosById(int id, ResponseCallback<BaseResponse<List<ChangeCourseInfo>>> callback) {
        // Takes id as an int and passes it to getMyChangeCourse. The other id parameters in this
        // class are Strings, so callers holding a String id must convert it first.
        ServiceManager.getInstance().getCourseApi().getMyChangeCourse(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ChangeCourseInfo>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ChangeCourseInfo>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }
    public void fetchChangeCourseDetails(ResponseCallback<BaseResponse<BaseListBean<ChangeCourseDetail>>> callback) {
        // No paging arguments are sent, and getMyChangeCourseRecord returns a BaseListBean of
        // ChangeCourseDetail.
        ServiceManager.getInstance().getCourseApi().getMyChangeCourseRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BaseListBean<ChangeCourseDetail>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BaseListBean<ChangeCourseDetail>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void fetchCities(ResponseCallback<BaseResponse<List<CityBean>>> callback) {
        // Fetches the city list from getOnlineWebCitys with no parameters. Nothing is cached here,
        // unlike fetchCachedCourseList, so each call goes to the network.
        ServiceManager.getInstance().getCourseApi().getOnlineWebCitys()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<List<CityBean>>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                         callback.onFailure(errorTip);
                       }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<List<CityBean>> baseResponse) {
                       if(callback != null) {
                         callback.onResponse(baseResponse);
                       }
                   }
               });
    }


    public void fetchCourseItemById(String id, ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>> callback) {
        // Uses getCourseById, a different endpoint from the getStudyCourseById call in
        // fetchCourseById, although both deliver a CourseItemBean.
        ServiceManager.getInstance().getCourseApi().getCourseById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseListBean.CourseItemBean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseListBean.CourseItemBean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    public void getSignCounts(String courseId, String courseSessionId, String memberNo,ResponseCallback<BaseResponse<Integer>> callback) {
        // The response data is an Integer. The three identifiers match the arguments of
        // signCourseSession in kind and order.
        ServiceManager.getInstance().getCourseApi().getSignCounts(courseId, courseSessionId, memberNo)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<Integer>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                           callback.onFailure(errorTip);
                       }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<Integer> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);
                       }
                   }
               });
    }

    public void fetchHomeCourseClassifies(String id,ResponseCallback<BaseResponse<List<HomeBean.HomeCourseClassify>>> callback) {
        // id goes to getChildrenCourseType, and the result is a list of
        // HomeBean.HomeCourseClassify.
        ServiceManager.getInstance().getCourseApi().getChildrenCourseType(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<HomeBean.HomeCourseClassify>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<HomeBean.HomeCourseClassify>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void fetchCustomer(ResponseCallback<BaseResponse<Customer>> callback) {
        // The argument to getCustomerServiceInfo is fixed to "1", so the method takes only the
        // callback.
        ServiceManager.getInstance().getCourseApi().getCustomerServiceInfo("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Customer>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Customer> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void getDiagCustQrCodeUrlByMemberNo(ResponseCallback<BaseResponse<String>> callback) {
        // No parameters are sent, and the response data is a String.
        ServiceManager.getInstance().getCourseApi().getDiagCustQrCodeUrlByMemberNo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void getMemberContractId(String id, ResponseCallback<BaseResponse<String>> callback) {
        // id goes to getMemberContractId, and the data comes back as a String.
        ServiceManager.getInstance().getCourseApi().getMemberContractId(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * Builds the member course query from the paging values plus every non-null public field of
     * the filter, read by reflection. Adding a public field to
     * StudentCourseActivity.StudentCourseFilter therefore adds a request key with no change here,
     * and a null filter sends only maxId and length.
     */
    public void fetchMemberCourses(String maxId, int length, StudentCourseActivity.StudentCourseFilter filter, ResponseCallback<BaseResponse<CommonListBean<MemberCourseBean>>> callback) {
        Map<String,Object> data = new HashMap();
        // maxId and length are put first. A filter field with the same name would overwrite them,
        // because filter entries are put afterwards.
        data.put("maxId",maxId);
        data.put("length",length);
        // 将筛选条件中非空的公开字段加入请求参数
        if(filter!=null){
            try {
                Class<? extends StudentCourseActivity.StudentCourseFilter> cls = filter.getClass();
                // getFields returns only public fields, including inherited and static ones, and
                // it reads the filter's runtime class, so a subclass's public fields are sent too.
                // Private and package-level fields are ignored.
                Field fields[] = cls.getFields();
                for(int i=0;i<fields.length;i++){
                    Field field = fields[i];
                    String key = field.getName();
                    // Primitive fields come back boxed and so are never null; an int field holding
                    // 0 is still sent. For example, a filter with public String status = "1",
                    // public String type = null and public int page = 0 yields maxId, length,
                    // status and page.
                    Object value = field.get(filter);
                    if(value!=null){
                       data.put(key,value);
                    }
                }
            } catch (IllegalAccessException e) {
                // An IllegalAccessException ends the loop early. Keys already added stay in the
                // map, and the request is still sent with them.
                e.printStackTrace();
            }
        }
        // The finished map goes to getMyMemberCourse, and pages arrive as CommonListBean of
        // MemberCourseBean.
        ServiceManager.getInstance().getCourseApi().getMyMemberCourse(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<MemberCourseBean>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<MemberCourseBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void fetchPurchasedCourses(int length, String maxId, String courseType, String status,ResponseCallback<BaseResponse<CommonListBean<PurchasedCourseBean>>> callback) {
        // length, maxId, courseType and status pass by position to getMyCourse. length comes
        // before maxId here, the reverse of fetchMemberCourses; the types differ, so a swap is
        // caught at compile time.
        ServiceManager.getInstance().getCourseApi().getMyCourse(length, maxId, courseType, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<PurchasedCourseBean>>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<PurchasedCourseBean>> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    public void fetchCourseSignups(String courseId, String stageId, String provinceId, String cityId, String signTime, ResponseCallback<BaseResponse<List<CourseSignupBean>>> callback) {
        // Five String filters go to getSignCourseSessionList in order. signTime is passed as a
        // String and is not parsed or checked here.
        ServiceManager.getInstance().getCourseApi().getSignCourseSessionList(courseId, stageId, provinceId, cityId,signTime)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<List<CourseSignupBean>>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       // A failure here, as elsewhere, reaches onFailure with only the tip; the
                       // status code itself goes only to the base checkCode.
                       if(callback != null) {
                           callback.onFailure(errorTip);
                         }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<List<CourseSignupBean>> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);
                         }
                   }
               });
    }


    public void fetchMyClothing(ResponseCallback<BaseResponse<MyClothingBean>> callback) {
        // Sends no parameters to getMyClothing and returns a MyClothingBean.
        ServiceManager.getInstance().getCourseApi().getMyClothing()
                .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<MyClothingBean>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                           callback.onFailure(errorTip);
                         }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<MyClothingBean> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);
                         }
                   }
               });
    }

    public void fetchPersonCheckDetail(ResponseCallback<BaseResponse<PersonCheckDetail>> callback) {
        // Calls getDiagnoseIntroduce and delivers a PersonCheckDetail.
        ServiceManager.getInstance().getCourseApi().getDiagnoseIntroduce()
                .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<PersonCheckDetail>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                           callback.onFailure(errorTip);
                         }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<PersonCheckDetail> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);
                         }
                   }
               });
    }



    public void fetchPersonCheckInfo(ResponseCallback<BaseResponse<PersonCheckInfoBean>> callback) {
        // Calls getDiagnoseBaseInfo and delivers a PersonCheckInfoBean. It shares no state with
        // the other diagnose calls (fetchPersonCheckDetail, fetchPersonCheckResult,
        // submitPersonCheck, resetDiagInfo), so their order is up to the caller.
        ServiceManager.getInstance().getCourseApi().getDiagnoseBaseInfo()
            .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<PersonCheckInfoBean>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                           callback.onFailure(errorTip);
                         }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<PersonCheckInfoBean> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);
                         }
                   }
               });
    }

    //获取人形检测结果
    public void fetchPersonCheckResult(ResponseCallback<BaseResponse<PersonCheckResultInfo>> callback) {
        // getDiagResult takes no parameters, and the PersonCheckResultInfo arrives through
        // onResponse.
        ServiceManager.getInstance().getCourseApi().getDiagResult()
            .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<PersonCheckResultInfo>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                           callback.onFailure(errorTip);
                         }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<PersonCheckResultInfo> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);

                       }
                   }
               });
    }



    public void fetchMediaInfo(String id,ResponseCallback<BaseResponse<MediaInfoBean>> callback) {
        // The timestamp is read once and used both for the signature and as a request argument, so
        // both carry the same value. Reading the clock twice could make them differ by a
        // millisecond or more.
        long time = System.currentTimeMillis();
        // Md5Util.signWithTimestamp derives the sign string from id and time; how it combines them
        // is defined by that helper.
        String sign = Md5Util.signWithTimestamp(id, time);
        // id, time in milliseconds since the epoch, and sign go to getPlayAuth together. Each call
        // makes a fresh time and sign.
        ServiceManager.getInstance().getCourseApi().getPlayAuth(id, time, sign)
            .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new DefaultObserver<BaseResponse<MediaInfoBean>>() {
                   @Override
                   public int checkCode(String code, String errorTip) {
                       if(callback != null) {
                           callback.onFailure(errorTip);
                         }
                       return super.checkCode(code, errorTip);
                   }

                   @Override
                   public void onSuccess(BaseResponse<MediaInfoBean> baseResponse) {
                       if(callback != null) {
                           callback.onResponse(baseResponse);
                         }
                   }
               });
    }

    public void fetchUserInfo(String id,ResponseCallback<BaseResponse<UserInfoBean>> callback) {
        // The id parameter is forwarded to getReceiveMemberInfoByMobile, so callers pass whatever
        // value that endpoint uses as its lookup key; the reply is a UserInfoBean.
        ServiceManager.getInstance().getCourseApi().getReceiveMemberInfoByMobile(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public int checkCode(String code, String errorTip) {
                        if(callback != null) {
                            callback.onFailure(errorTip);
                        }
                        return super.checkCode(code, errorTip);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> baseResponse) {
                        if(callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }
}
