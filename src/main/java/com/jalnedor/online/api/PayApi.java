/*
 * Declares Retrofit endpoints for ordering, paying and stored-value recharge. Most order calls
 * post a caller-built @FieldMap form and return OrderBuyResultBean, while balance and recharge
 * lookups are plain GETs. Every method returns an RxJava 1 Observable of BaseResponse, and the
 * contents of each field map are decided entirely by the caller.
 */
package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.BalanceBean;
import com.jalnedor.online.bean.BuyBalancesBean;
import com.jalnedor.online.bean.RecordBean;
import com.jalnedor.online.bean.buy.MapBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.buy.PayResultBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation, and each request is sent only when its Observable is
 * subscribed.
 */
public interface PayApi {

    /**
     * Returns a MapBean rather than the OrderBuyResultBean used by most order posts here.
     */
    @FormUrlEncoded
    @POST("api/order/orderOnlineForMoney")
    rx.Observable<BaseResponse<MapBean>> orderOnlineForMoney(@FieldMap Map<String, Object> fields);

    // 我的储值余额
    @GET("api/member/myBalance")
    rx.Observable<BaseResponse<BalanceBean>> getMyBalance();

    // 充值规则
    @GET("api/consumption/recharge/explain")
    rx.Observable<BaseResponse> getRechargeExplain();

    // 储值购买
    @GET("api/consumption/recharge/listProduct")
    rx.Observable<BaseResponse<ArrayList<BuyBalancesBean>>> listRechargeProduct();

    // 储值记录
    @GET("api/consumption/recharge/list")
    rx.Observable<BaseResponse<RecordBean>> listRechargeRecord(@Query("maxId") String maxId, @Query("length") int length);

    // 现场支付
    @FormUrlEncoded
    @POST("api/order/sessionSitePay")
    rx.Observable<BaseResponse<OrderBuyResultBean>> sessionSitePay(@FieldMap Map<String, Object> fields);

    /**
     * Retrofit throws if the map, a key or a value is null, so every field must be set before the
     * call; values are sent using toString.
     */
    @FormUrlEncoded
    @POST("api/order/orderOnline")
    rx.Observable<BaseResponse<OrderBuyResultBean>> orderOnline(@FieldMap Map<String, Object> fields);

    /**
     * Same map rules and result type as orderOnline.
     */
    @FormUrlEncoded
    @POST("api/order/appInsideSignUpOrder")
    rx.Observable<BaseResponse<OrderBuyResultBean>> appInsideSignUpOrder(@FieldMap Map<String, Object> fields);

    /**
     * Same map rules and result type as orderOnline, on its own path.
     */
    @FormUrlEncoded
    @POST("api/order/againOrderOnline")
    rx.Observable<BaseResponse<OrderBuyResultBean>> againOrderOnline(@FieldMap Map<String, Object> fields);

    /**
     * Same map rules and result type as orderOnline.
     */
    @FormUrlEncoded
    @POST("api/order/appInsideOfflineCourseSignUpOrder")
    rx.Observable<BaseResponse<OrderBuyResultBean>> appInsideOfflineCourseSignUpOrder(@FieldMap Map<String, Object> fields);

    // 票价购买
    @FormUrlEncoded
    @POST("api/order/ticket/pay")
    rx.Observable<BaseResponse<OrderBuyResultBean>> ticketPay(@FieldMap Map<String, Object> fields);

    /**
     * Returns PayResultBean instead of OrderBuyResultBean, and its path is under api/punch.
     */
    @FormUrlEncoded
    @POST("api/punch/buyPunchCost")
    rx.Observable<BaseResponse<PayResultBean>> buyPunchCost(@FieldMap Map<String, Object> fields);

    /**
     * Lives under api/member but follows the same FieldMap rules and returns OrderBuyResultBean.
     */
    @FormUrlEncoded
    @POST("api/member/pullCourseChangePayApp")
    rx.Observable<BaseResponse<OrderBuyResultBean>> pullCourseChangePayApp(@FieldMap Map<String, Object> fields);
}
