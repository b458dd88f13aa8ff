/*
 * Mirrors the learning-video callback for pages of Q&A videos. A success code sends onData a map
 * holding "maxId" and, if the list is non-null, "dataList". An error code or a transport failure
 * reaches onError with its message.
 */
package com.jalnedor.online.ui.mine.learn

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.QAFVideoInfo
import com.jalnedor.online.api2.DataCallback

class QAFVideoListCallback(private val callback: DataCallback?) : ResponseCallback<BaseResponse<BaseListBean<QAFVideoInfo>>> {
    override fun onResponse(response: BaseResponse<BaseListBean<QAFVideoInfo>>) {
        response.let {
            val data = mutableMapOf<String, Any>()
            if (it.code == ResultCode.CODE_SUCCESS) {
                it.data?.let { bean ->
                    data["maxId"] = bean.maxId
                    bean.data?.let { list ->
                        data["dataList"] = list
                    }
                }
                // Called even when the body is null, in which case the map is empty.
                callback?.onData(data)
            } else {
                callback?.onError(Exception(it.msg))
            }
        }
    }

    override fun onFailure(errorMsg: String?) {
        callback?.onError(Exception(errorMsg))
    }
}
