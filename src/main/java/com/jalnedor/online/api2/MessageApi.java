/*
 * Wraps the message, notice, course and certificate endpoints of the service layer as
 * callback-style calls for screens. Every public method gets the Retrofit interface from the
 * ServiceManager singleton, builds one RxJava Observable for one endpoint, runs it on the io
 * scheduler and delivers the result on the Android main thread to a DefaultObserver subclass. That
 * observer splits the outcome: codes that reach checkCode are passed to the callback's onFailure,
 * and responses that reach onSuccess are passed whole to onResponse. The class has no fields, so
 * calls share no state and need no set order. Each call starts its own subscription, which is
 * dropped here rather than kept or cancelled.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.bean.message.CheckInMessageDetailBean;
import com.jalnedor.online.bean.message.ExamCertInfo;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.bean.message.MessageStatusBean;
import com.jalnedor.online.bean.message.SessionInfoBean;
import com.jalnedor.online.bean.message.SignUpSuccessMessageBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * Each method sends one request through the Retrofit MessageApi and passes the outcome to an optional
 * callback. The callback may be null: the request is still sent, but its result is then dropped.
 */
public class MessageApi {


    /**
     * 全部标为已读
     */
    public void readAllMessages(int type, final ResponseCallback<BaseResponse<Boolean>> callback) {
        // The type is sent as given. No range check is done here, so zero or negative types reach the
        // service as they are.
        ServiceManager.getInstance().getMessageApi().readAllMessages(type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    // Only the message text goes to the callback; the code is not passed on, so a
                    // caller cannot tell one failure code from another through the callback alone.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // The callback hears about the failure first; then the base
                        // DefaultObserver's own checkCode runs, and its return value is passed
                        // back unchanged.
                        return super.checkCode(code, msg);
                    }

                    // The whole BaseResponse is handed over, not just its payload, so callers read
                    // the Boolean out of the wrapper themselves.
                    @Override
                    public void onSuccess(BaseResponse<Boolean> booleanBaseResponse) {
                        // Because of observeOn(mainThread) above, this branch and the failure
                        // branch both run on the Android main thread, so a callback may update
                        // views directly.
                        if (callback != null) {
                            callback.onResponse(booleanBaseResponse);
                        }
                    }
                });
    }

    /**
     * 获取报名成功消息信息
     *
     * @param messageId 消息id
     */
    public void getSignUpSuccessMessage(String messageId, final ResponseCallback<BaseResponse<SignUpSuccessMessageBean>> callback) {
        // The service method called here is getAppointmentDetails. The messageId is passed
        // straight through, and the reply is typed as SignUpSuccessMessageBean.
        ServiceManager.getInstance().getMessageApi().getAppointmentDetails(messageId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<SignUpSuccessMessageBean>>() {
                    // The failure path is the same as in readAllMessages: onFailure gets the
                    // message, then the base class result is returned.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<SignUpSuccessMessageBean> signUpSuccessMessageBeanBaseResponse) {
                        // A null callback skips delivery only; the request has already run and its
                        // response is simply not used.
                        if (callback != null) {
                            callback.onResponse(signUpSuccessMessageBeanBaseResponse);
                        }
                    }
                });
    }

    /**
     * 获取场次信息数据
     *
     * @param messageId 消息id
     */
    public void getSessionInfo(String messageId, final ResponseCallback<BaseResponse<SessionInfoBean>> callback) {
        // The messageId reaches getSessionInfo unchanged. A null or empty id is not caught here
        // and goes into the service call as it is.
        ServiceManager.getInstance().getMessageApi().getSessionInfo(messageId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<SessionInfoBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<SessionInfoBean> sessionInfoBeanBaseResponse) {
                        if (callback != null) {
                            callback.onResponse(sessionInfoBeanBaseResponse);
                        }
                    }
                });
    }


    /**
     * 获取考试证书信息数据
     *
     * @param messageId 消息id
     */
    public void getExamCertInfo(String messageId, final ResponseCallback<BaseResponse<ExamCertInfo>> callback) {
        // Reads the certificate info for one message. submitExamCertInfo below sends the same
        // ExamCertInfo type back to the service.
        ServiceManager.getInstance().getMessageApi().getExamCertInfo(messageId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ExamCertInfo>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ExamCertInfo> examCertInfoInfoBaseResponse) {
                        if (callback != null) {
                            callback.onResponse(examCertInfoInfoBaseResponse);
                        }
                    }
                });
    }


    /**
     * 获取签到信息详情
     *
     * @param messageId 消息id
     */
    public void getCheckInMessageDetail(String messageId, final ResponseCallback<BaseResponse<CheckInMessageDetailBean>> callback) {
        // The service method used is getCheckInInfo, and its reply is typed as
        // CheckInMessageDetailBean.
        ServiceManager.getInstance().getMessageApi().getCheckInInfo(messageId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckInMessageDetailBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    // The parameter is named sessionInfoBeanBaseResponse, but by its type it holds
                    // a CheckInMessageDetailBean response.
                    @Override
                    public void onSuccess(BaseResponse<CheckInMessageDetailBean> sessionInfoBeanBaseResponse) {
                        if (callback != null) {
                            callback.onResponse(sessionInfoBeanBaseResponse);
                        }
                    }
                });
    }

    /**
     * 分页获取消息列表
     *
     * @param messageType 消息的类型
     * @param pageNum     页码
     * @param limit       显示条数
     */
    public void getMessageList(String messageType, int pageNum, int limit, final ResponseCallback<BaseResponse<CommonListBean<MessageBean>>> callback) {
        // No page arithmetic is done here. For pageNum 2 and limit 20, getMessages receives
        // exactly 2 and 20, and whether pages count from 0 or 1 is left to the service.
        ServiceManager.getInstance().getMessageApi().getMessages(messageType, pageNum, limit)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<MessageBean>>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    // The payload is a CommonListBean of MessageBean, the paged list wrapper, not
                    // a bare List as in getPopNotices.
                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<MessageBean>> messageBeanBaseResponse) {
                        if (callback != null) {
                            callback.onResponse(messageBeanBaseResponse);
                        }
                    }
                });
    }

    /**
     * 获取消息列表
     */
    public void getPopNotices(final ResponseCallback<BaseResponse<List<MessageBean>>> callback) {
        // Takes no arguments and asks for one unpaged reply, typed as a plain List of MessageBean.
        ServiceManager.getInstance().getMessageApi().getPopNotices()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<MessageBean>>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> messageBeanBaseResponse) {
                        // An empty list still counts as a success here; nothing in this method
                        // treats zero items as a failure.
                        if (callback != null) {
                            callback.onResponse(messageBeanBaseResponse);
                        }
                    }
                });
    }


    /**
     * 获取已购课程信息
     *
     * @param courseType 课程类型
     */
    public void getPurchasedCourse(String courseType, final ResponseCallback<BaseResponse<PurchasedCourseBean>> callback) {
        // The courseType is forwarded to getMemberCourseBySession unchanged, and the reply is
        // typed as PurchasedCourseBean.
        ServiceManager.getInstance().getMessageApi().getMemberCourseBySession(courseType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PurchasedCourseBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<PurchasedCourseBean> purchasedCourseBeanBaseResponse) {
                        // As in the other methods, the full response goes to the callback with no
                        // check of its payload for null.
                        if (callback != null) {
                            callback.onResponse(purchasedCourseBeanBaseResponse);
                        }
                    }
                });
    }

    /**
     * 标记一条消息已读
     *
     * @param id 消息id
     */
    public void readMessage(String id, final ResponseCallback<BaseResponse<Boolean>> callback) {
        // The id is sent as given, with no trimming or null check.
        ServiceManager.getInstance().getMessageApi().readMessage(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    // Like readAllMessages, this gets a Boolean response and forwards it as it is;
                    // the Boolean is not checked here.
                    @Override
                    public void onSuccess(BaseResponse<Boolean> booleanBaseResponse) {
                        if (callback != null) {
                            callback.onResponse(booleanBaseResponse);
                        }
                    }
                });
    }


    /**
     * 获取消息状态
     */
    public void getMessageStatus(final ResponseCallback<BaseResponse<MessageStatusBean>> callback) {
        // Calls getUnreadStatus with no arguments, so the result covers whatever scope the service
        // chooses, not a single message.
        ServiceManager.getInstance().getMessageApi().getUnreadStatus()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<MessageStatusBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MessageStatusBean> messageBeanBaseResponse) {
                        // The parameter name says message, but by its type it carries a
                        // MessageStatusBean response.
                        if (callback != null) {
                            callback.onResponse(messageBeanBaseResponse);
                        }
                    }
                });
    }


    /**
     * 提交考试证书信息
     */
    public void submitExamCertInfo(ExamCertInfo examCertInfo, final ResponseCallback<BaseResponse<Boolean>> callback) {
        // A new map is built on each call, so entries from an earlier submission never carry over
        // into this body.
        HashMap<String, Object> body = new HashMap<>();
        // beanToMap gets the bean and the empty map. The entries it puts into the map make up the
        // whole request body, and anything it leaves out is not sent.
        DensityUtils3.beanToMap(examCertInfo, body);
        // The map, not the ExamCertInfo object, is what reaches the service's submitExamCertInfo.
        ServiceManager.getInstance().getMessageApi().submitExamCertInfo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Boolean>>() {
                    // The failure path is the same as in the other methods: the message goes to
                    // onFailure, then the base class result is returned.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> examCertInfoBeanBaseResponse) {
                        // On success the callback gets the Boolean response for the submission,
                        // wrapped in BaseResponse like every other call here.
                        if (callback != null) {
                            callback.onResponse(examCertInfoBeanBaseResponse);
                        }
                    }
                });
    }
}
