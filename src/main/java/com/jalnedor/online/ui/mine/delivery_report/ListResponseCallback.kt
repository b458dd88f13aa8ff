/*
 * Turns a delivery-report list response into either a map passed to DataCallback.onData or an
 * Exception passed to onError.
 */
package com.jalnedor.online.ui.mine.delivery_report

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.DeliveryReportBean
import com.jalnedor.online.api2.DataCallback

class ListResponseCallback(private val callback: DataCallback?) : ResponseCallback<BaseResponse<BaseListBean<DeliveryReportBean>>> {
    override fun onResponse(response: BaseResponse<BaseListBean<DeliveryReportBean>>) {
        val map = mutableMapOf<String, Any>()
        // "10000" marks a successful response
        if(response.code == ResultCode.CODE_SUCCESS) {
            // If the response succeeds but data is null, onData still fires with an empty map that
            // has no maxId or dataList keys.
            response.data?.let {
                map["maxId"] = it.maxId
                map["dataList"] = it.data
            }
            // When callback is null, both success and error results are dropped.
            callback?.onData(map)
        } else {
            callback?.onError(Exception(response.msg))
        }
    }

    override fun onFailure(msg: String?) {
        // A transport-level failure also ends in onError, with msg as the exception message.
        callback?.onError(Exception(msg))
    }
}
