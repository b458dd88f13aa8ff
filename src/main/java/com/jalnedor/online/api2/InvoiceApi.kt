/*
 * Issues invoice-related requests through the service held by ServiceManager and hands results to
 * a caller-supplied ResponseCallback. Each public method builds an Rx observable for one endpoint,
 * runs it on the IO scheduler, switches delivery to the Android main thread, and subscribes a
 * private DefaultObserver subclass. Those observers all share one pattern: checkCode forwards the
 * message to onFailure and then defers to the base class, while onSuccess passes the whole
 * BaseResponse to onResponse. A null callback is accepted; the request still runs and its outcome
 * is simply dropped.
 */
package com.jalnedor.online.api2

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.api.DefaultObserver
import com.jalnedor.online.api.ServiceManager
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.InvoiceHistoryBean
import com.jalnedor.online.bean.mine.InvoiceInfoBean
import com.jalnedor.online.bean.mine.InvoiceOrderDetail
import com.jalnedor.online.bean.mine.InvoiceOrderInfo

class InvoiceApi {

    //获取可开票订单列表
    fun getInvoiceOrderList(pageSize: Int, maxId: String, callback: ResponseCallback<BaseResponse<BaseListBean<InvoiceOrderInfo>?>?>?) {
        // The service takes maxId before pageSize, the reverse of this method's parameter order,
        // so keep the arguments in this order when editing either side.
        ServiceManager.getInstance().invoiceApi.getInvoiceOrders(maxId, pageSize)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(InvoiceOrderListCallback(callback))
    }

    /**
     * A new instance is made per request and keeps the caller's callback only to forward results
     * to it.
     */
    private class InvoiceOrderListCallback(private val callback: ResponseCallback<BaseResponse<BaseListBean<InvoiceOrderInfo>?>?>?) :
        DefaultObserver<BaseResponse<BaseListBean<InvoiceOrderInfo>?>?>() {
        /**
         * Reports the failure message to the caller first, then returns whatever the base observer
         * decides for this code, so the base handling still runs after the caller has been told.
         */
        override fun checkCode(code: String?, message: String?): Int {
            callback?.onFailure(message)
            return super.checkCode(code, message)
        }

        override fun onSuccess(data: BaseResponse<BaseListBean<InvoiceOrderInfo>?>?) {
            callback?.onResponse(data)
        }
    }

    //获取可开票订单详情
    fun getInvoiceOrderDetail(orderNo: String, callback: ResponseCallback<BaseResponse<InvoiceOrderDetail>?>?) {
        ServiceManager.getInstance().invoiceApi.getInvoiceOrderDetail(orderNo)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(InvoiceOrderDetailCallback(callback))
    }

    private class InvoiceOrderDetailCallback(private val callback: ResponseCallback<BaseResponse<InvoiceOrderDetail>?>?) :
        DefaultObserver<BaseResponse<InvoiceOrderDetail>?>() {
        override fun checkCode(code: String?, message: String?): Int {
            callback?.onFailure(message)
            return super.checkCode(code, message)
        }

        override fun onSuccess(data: BaseResponse<InvoiceOrderDetail>?) {
            callback?.onResponse(data)
        }
    }

    //提交开票申请
    fun submitInvoice(orderNo: String, invoiceTitle: String, receiveMobile: String, callback: ResponseCallback<BaseResponse<Boolean>?>?) {
        // applyInvoice takes title, order number and mobile in that order, unlike submitInvoice's
        // own parameters; swapping them would send values to the wrong fields.
        ServiceManager.getInstance().invoiceApi.applyInvoice(invoiceTitle, orderNo, receiveMobile)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(InvoiceSubmitCallback(callback))
    }

    private class InvoiceSubmitCallback(private val callback: ResponseCallback<BaseResponse<Boolean>?>?) :
        DefaultObserver<BaseResponse<Boolean>>() {
        override fun checkCode(code: String?, message: String?): Int {
            callback?.onFailure(message)
            return super.checkCode(code, message)
        }

        override fun onSuccess(data: BaseResponse<Boolean>) {
            callback?.onResponse(data)
        }
    }


    //获取开票记录
    fun getInvoiceHistory(pageSize: Int, maxId: String, callback: ResponseCallback<BaseResponse<BaseListBean<InvoiceHistoryBean>?>?>?) {
        // As with the order list, maxId goes first and pageSize second.
        ServiceManager.getInstance().invoiceApi.getInvoiceHistory(maxId, pageSize)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(InvoiceHistoryCallback(callback))
    }

    private class InvoiceHistoryCallback(private val callback: ResponseCallback<BaseResponse<BaseListBean<InvoiceHistoryBean>?>?>?) :
        DefaultObserver<BaseResponse<BaseListBean<InvoiceHistoryBean>?>?>() {
        override fun checkCode(code: String?, message: String?): Int {
            callback?.onFailure(message)
            return super.checkCode(code, message)
        }

        override fun onSuccess(data: BaseResponse<BaseListBean<InvoiceHistoryBean>?>?) {
            callback?.onResponse(data)
        }
    }

    //获取发票详情
    fun getInvoiceInfo(orderNo: String, callback: ResponseCallback<BaseResponse<InvoiceInfoBean>?>?) {
        ServiceManager.getInstance().invoiceApi.getInvoiceItem(orderNo)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(InvoiceInfoCallback(callback))
    }

    private class InvoiceInfoCallback(private val callback: ResponseCallback<BaseResponse<InvoiceInfoBean>?>?) :
        DefaultObserver<BaseResponse<InvoiceInfoBean>?>() {
        override fun checkCode(code: String?, message: String?): Int {
            callback?.onFailure(message)
            return super.checkCode(code, message)
        }

        override fun onSuccess(data: BaseResponse<InvoiceInfoBean>?) {
            callback?.onResponse(data)
        }
    }
}
