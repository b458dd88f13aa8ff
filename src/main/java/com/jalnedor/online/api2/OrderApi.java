/*
 * Wraps the pay and member service endpoints for recharge, course sign-up, ordering, payment,
 * refund, search and order-history queries, exposing each as a method that starts a request and
 * returns at once. Each method builds its request from arguments, from a request bean flattened
 * into a map by DensityUtils3.beanToMap, or from both, then calls the matching observable from
 * ServiceManager's PayApi or MemberApi. Every request runs on the RxJava IO scheduler and is
 * observed on the Android main thread. An anonymous DefaultObserver forwards checkCode to the
 * callback's onFailure and onSuccess to its onResponse, skipping both when the callback is null.
 * There are no instance fields, so calls share no state and need no particular order.
 */
package com.jalnedor.online.api2;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.BalanceBean;
import com.jalnedor.online.bean.BuyBalancesBean;
import com.jalnedor.online.bean.RecordBean;
import com.jalnedor.online.bean.buy.MapBean;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.buy.PayResultBean;
import com.jalnedor.online.bean.buy.SignUpRequestBean;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.bean.mine.CourseSearchResultBean;
import com.jalnedor.online.bean.mine.MemberOrderRequestBean;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every public method returns before the network reply arrives; results and errors reach the
 * caller only later through the ResponseCallback, so nothing can be read from the request right
 * after the call.
 */
public class OrderApi {

    private static final String DEFAULT_FLAG = "1";

    /**
     * Asks PayApi.listRechargeProduct for the rechargeable products with no parameters and hands
     * the wrapped list to the callback unchanged.
     */
    public void getBuyBalances(final ResponseCallback<BaseResponse<ArrayList<BuyBalancesBean>>> callback) {
        // subscribeOn moves the network call onto RxJava's IO scheduler and observeOn delivers the
        // observer methods on the Android main thread, so the ResponseCallback may touch views
        // directly and the calling thread is never blocked.
        ServiceManager.getInstance().getPayApi().listRechargeProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ArrayList<BuyBalancesBean>>>() {
                    // Any code that DefaultObserver passes to checkCode is reported through
                    // onFailure with the server message, without this override inspecting the
                    // code; the base result is then returned unchanged, so whatever
                    // DefaultObserver decides about that code still applies.
                    @Override
                    public int checkCode(String code, String msg) {
                        // A null callback is allowed: the request still runs, and both handlers
                        // only skip notification.
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    // onSuccess forwards the whole BaseResponse rather than its payload, so
                    // callers unwrap the data themselves.
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<BuyBalancesBean>> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 报名课程
     */
    public void signUp(SignUpRequestBean signUpRequestBean, final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // The sign-up bean is flattened first and os is added after, so the fixed Android value
        // replaces any os entry the bean copy may have written.
        Map<String, Object> paramMap = new HashMap<>();
        DensityUtils3.beanToMap(signUpRequestBean, paramMap);
        paramMap.put("os", "Android");
        // Sent to PayApi.appInsideSignUpOrder; the reply carries an OrderBuyResultBean, the result
        // type shared by seven methods here.
        ServiceManager.getInstance().getPayApi().appInsideSignUpOrder(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取订单
     *
     * @param orderBuyRequestBean 请求参数
     * @param callback            回调
     */
    public void buyOrder(OrderBuyRequestBean orderBuyRequestBean, final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // Here os is put before beanToMap runs, the reverse of signUp, so whether the Android
        // value survives depends on whether the bean copy writes an os key.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("os", "Android");
        DensityUtils3.beanToMap(orderBuyRequestBean, paramMap);
        // Posts the combined map to PayApi.orderOnline; failures and successes reach the callback
        // the same way as in getBuyBalances.
        ServiceManager.getInstance().getPayApi().orderOnline(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 申请报名
     */
    public void applySignUp(SignUpRequestBean apply,final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // Takes the same SignUpRequestBean as signUp and builds the map in the same order, bean
        // first and os last, but posts to PayApi.appInsideOfflineCourseSignUpOrder.
        Map<String, Object> bodyMap = new HashMap<>();
        DensityUtils3.beanToMap(apply,bodyMap);
        bodyMap.put("os","Android");
        ServiceManager.getInstance().getPayApi().appInsideOfflineCourseSignUpOrder(bodyMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 创建订单
     */
    public void sessionSitePay(OrderBuyRequestBean orderBuyRequestBean, final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // Builds the body exactly as buyOrder does, os first and then the OrderBuyRequestBean
        // fields, but sends it to PayApi.sessionSitePay.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("os","Android");
        DensityUtils3.beanToMap(orderBuyRequestBean, bodyMap);
        ServiceManager.getInstance().getPayApi().sessionSitePay(bodyMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 报名课程
     */
    public void ticketPay(OrderBuyRequestBean signUpRequestBean, final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // The parameter is an OrderBuyRequestBean despite its name, and the map follows buyOrder's
        // order, os before the bean copy.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("os", "Android");
        DensityUtils3.beanToMap(signUpRequestBean, paramMap);
        // The request goes to PayApi.ticketPay and answers with an OrderBuyResultBean like the
        // other order-creating calls.
        ServiceManager.getInstance().getPayApi().ticketPay(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 校验订单
     */
    public void pullCourseChangePayApp(String id, final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // The body is built by hand from the single id plus os; no bean is flattened, so id is the
        // only value the caller controls in this request.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        bodyMap.put("os", "Android");
        // Posted to PayApi.pullCourseChangePayApp; a null id is still placed in the map, since
        // HashMap accepts null values.
        ServiceManager.getInstance().getPayApi().pullCourseChangePayApp(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 获取课程详情
     */
    public void serviceLaunchRefund(String orderNo, final ResponseCallback<BaseResponse> callback) {
        // Uses MemberApi rather than PayApi, and the response is untyped, so
        // callers cast its data themselves.
        ServiceManager.getInstance().getMemberApi().serviceLaunchRefund(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    // Unlike the map-based payment calls, orderNo is passed as a direct argument
                    // and no os field is added; failures still reach onFailure through this
                    // override.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 会员咨询信息获取
     */
    public void getRechargeExplain(final ResponseCallback<BaseResponse> callback) {
        // Takes no arguments and returns an untyped BaseResponse from PayApi.getRechargeExplain,
        // so the caller decides how to read its data.
        ServiceManager.getInstance().getPayApi().getRechargeExplain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 会员使用记录获取
     *
     * @param maxId    (Optional),
     * @param length,  (integer, optional): 每页数据量 ,
     */
    public void getRecords(String maxId, int length, final ResponseCallback<BaseResponse<RecordBean>> callback) {
        // maxId and length are passed straight to PayApi.listRechargeRecord as separate arguments;
        // nothing here substitutes a default for a null maxId or a zero length, so those cases are
        // left to the endpoint.
        ServiceManager.getInstance().getPayApi().listRechargeRecord(maxId, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RecordBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RecordBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取用户金额
     */
    public void getBalance(final ResponseCallback<BaseResponse<BalanceBean>> callback) {
        // Sends no parameters to PayApi.getMyBalance and returns the BalanceBean inside
        // BaseResponse as received.
        ServiceManager.getInstance().getPayApi().getMyBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<BalanceBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<BalanceBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 订单支付
     *
     * @param orderId  订单编号
     * @param payStyle @see PayStyle 支付方式
     * @param callback 回调
     */
    public void payOrder(String orderId, PayStyle payStyle, final ResponseCallback<BaseResponse<OrderBuyResultBean>> callback) {
        // Pays an existing order again by number: PayApi.againOrderOnline receives orderNo, os and
        // the chosen payment style's typeId.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderNo", orderId);
        bodyMap.put("os", "Android");
        // payStyle must not be null: its typeId is read while the map is built, before any request
        // starts, so a null throws NullPointerException on the calling thread instead of reaching
        // the callback.
        bodyMap.put("payType", payStyle.typeId);
        ServiceManager.getInstance().getPayApi().againOrderOnline(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderBuyResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * The body holds punchId, os, payType, a fixed tradeType of APP and the amount; the reply is a
     * PayResultBean, which no other method here returns.
     */
    public void payPunch(String PunchId, int amount, PayStyle payStyle, final ResponseCallback<BaseResponse<PayResultBean>> callback) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("punchId", PunchId);
        bodyMap.put("os", "Android");
        // As in payOrder, a null payStyle throws here before the request is made.
        bodyMap.put("payType", payStyle.typeId);
        bodyMap.put("tradeType", "APP");
        // amount is autoboxed to Integer and sent without any range check, so zero or negative
        // values reach the server unchanged.
        bodyMap.put("amount", amount);
        ServiceManager.getInstance().getPayApi().buyPunchCost(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayResultBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<PayResultBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取课程分布
     */
    public void orderOnlineForMoney(String pid, final ResponseCallback<BaseResponse<MapBean>> callback) {
        // Sends pid together with os to PayApi.orderOnlineForMoney and expects a MapBean in the
        // reply.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("os", "Android");
        bodyMap.put("pid", pid);
        ServiceManager.getInstance().getPayApi().orderOnlineForMoney(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<MapBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MapBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 搜索课程
     *
     * @param page  页码
     * @param callback 回调
     */

    public void searchCourses(String keyword,int page, final ResponseCallback<BaseResponse<ArrayList<CourseSearchResultBean>>> callback) {
        // keyword and page go to MemberApi.getCourseByName along with the fixed string "true" as
        // the third argument, so every search sends that same value.
        ServiceManager.getInstance().getMemberApi().getCourseByName(keyword,page,"true")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ArrayList<CourseSearchResultBean>>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ArrayList<CourseSearchResultBean>> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 查询订单
     *
     * @param orderNo  订单编号
     * @param callback 回调
     */
    public void cancelOrderOnline(String orderNo, final ResponseCallback<BaseResponse> callback) {
        // Calls MemberApi.cancelOrderOnline with orderNo as a plain argument; the reply is an
        // untyped BaseResponse.
        ServiceManager.getInstance().getMemberApi().cancelOrderOnline(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 查询我的课程订单详情
     *
     * @param orderId  订单编号
     * @param callback 回调
     */
    public void getCourseOrderDetail(String orderId, final ResponseCallback<BaseResponse<CourseOrderListBean.OrderDetailBean>> callback) {
        // Three methods return OrderDetailBean through different MemberApi endpoints: this one
        // uses getMyMemberOrderItems, getOrderDetail uses getMyOrderItems and getOrderInfo uses
        // getMySiteOrderItems, so the same id queries a different endpoint depending on the method
        // chosen.
        ServiceManager.getInstance().getMemberApi().getMyMemberOrderItems(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseOrderListBean.OrderDetailBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseOrderListBean.OrderDetailBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }



    /**
     * 获取我的订单
     *
     * @param maxId    起始的订单id
     * @param callback 回调
     */
    public void listCourseOrders(String maxId, int length, String status,final ResponseCallback<BaseResponse<CourseOrderListBean>> callback) {
        // maxId, length and status are passed positionally to MemberApi.getMyMemberOrder; status
        // is forwarded as the caller's string with no conversion.
        ServiceManager.getInstance().getMemberApi().getMyMemberOrder(maxId, length,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseOrderListBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseOrderListBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取我的会员订单
     *
     * @param maxId    起始的订单id
     * @param callback 回调
     */
    public void listMemberOrders(String maxId, int limit, MemberOrderRequestBean requestBean, final ResponseCallback<BaseResponse<CourseOrderListBean>> callback) {
        // Paging values are put first and the request bean is copied after, so the explicit maxId
        // and length survive only if beanToMap writes no keys of those names.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("maxId", maxId);
        // The limit argument is sent under the key length.
        bodyMap.put("length", limit);
        DensityUtils3.beanToMap(requestBean, bodyMap);
        // The combined map goes to MemberApi.getMyMemberOrderNew and returns the same
        // CourseOrderListBean type as listCourseOrders.
        ServiceManager.getInstance().getMemberApi().getMyMemberOrderNew(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseOrderListBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseOrderListBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取我的课程订单记录
     *
     * @param maxId    起始的订单记录id
     * @param callback 回调
     */
    public void listCourseOrderItems(String maxId, int limit, final ResponseCallback<BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>>> callback) {
        // maxId and limit go to MemberApi.getMyOrder; the reply is a CommonListBean of
        // CourseOrderBean items rather than a CourseOrderListBean.
        ServiceManager.getInstance().getMemberApi().getMyOrder(maxId, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }


    /**
     * 获取物流信息
     */
    public void getExpressInfo(String orderId, final ResponseCallback<BaseResponse<CourseOrderListBean.ExpressInfo>> callback) {
        // Fetches delivery data by order number through MemberApi.getOrderDeliveryByOrderNo and
        // delivers it as CourseOrderListBean.ExpressInfo.
        ServiceManager.getInstance().getMemberApi().getOrderDeliveryByOrderNo(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseOrderListBean.ExpressInfo>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseOrderListBean.ExpressInfo> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取订单的详情内容
     */
    public void getOrderDetail(String orderId, final ResponseCallback<BaseResponse<CourseOrderListBean.OrderDetailBean>> callback) {
        // Returns the same OrderDetailBean type as getCourseOrderDetail, but reads it through
        // MemberApi.getMyOrderItems.
        ServiceManager.getInstance().getMemberApi().getMyOrderItems(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseOrderListBean.OrderDetailBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseOrderListBean.OrderDetailBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }

    /**
     * 获取订单
     */
    public void getOrderInfo(String orderId, final ResponseCallback<BaseResponse<CourseOrderListBean.OrderDetailBean>> callback) {
        // The third OrderDetailBean lookup, through MemberApi.getMySiteOrderItems; failure and
        // success handling match the other methods.
        ServiceManager.getInstance().getMemberApi().getMySiteOrderItems(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CourseOrderListBean.OrderDetailBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CourseOrderListBean.OrderDetailBean> baseResponse) {
                        if (callback != null) {
                            callback.onResponse(baseResponse);
                        }
                    }
                });
    }
}
