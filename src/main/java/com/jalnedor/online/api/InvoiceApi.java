package com.jalnedor.online.api;

import com.gy.library.http.BaseResponse;
import com.jalnedor.online.bean.BaseListBean;
import com.jalnedor.online.bean.mine.InvoiceHistoryBean;
import com.jalnedor.online.bean.mine.InvoiceInfoBean;
import com.jalnedor.online.bean.mine.InvoiceOrderDetail;
import com.jalnedor.online.bean.mine.InvoiceOrderInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 发票信息
 */
public interface InvoiceApi {


    /**
     * 获取发票
     */
    @GET("api/member/myInvoiceOrder")
    Observable<BaseResponse<BaseListBean<InvoiceOrderInfo>>> getInvoiceOrders(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * 申请开发票
     */
    @FormUrlEncoded
    @POST("api/member/applyInvoiceOrder")
    Observable<BaseResponse<Boolean>> applyInvoice(
            @Field("invoiceTitle") String invoiceTitle,
            @Field("orderNo") String orderNo,
            @Query("receiveMobile") String receiveMobile

    );


    /**
     * 获取已开发票列表
     */
    @GET("api/member/getInvoiceHistory")
    Observable<BaseResponse<BaseListBean<InvoiceHistoryBean>>> getInvoiceHistory(@Query("maxId") String maxId, @Query("length") int length);

    /**
     * 获取可开发票明细
     */
    @GET("api/member/getInvoiceOrderDetail")
    Observable<BaseResponse<InvoiceOrderDetail>> getInvoiceOrderDetail(@Query("orderNo") String orderNo);

    /**
     * 获取已开发票明细
     */
    @GET("api/member/getInvoiceItem")

    Observable<BaseResponse<InvoiceInfoBean>> getInvoiceItem(@Query("orderNo") String orderNo);

}
