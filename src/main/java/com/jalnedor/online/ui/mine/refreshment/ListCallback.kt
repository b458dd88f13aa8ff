/*
 * Adapts a paged list response of StageRefreshmentBean into the map that DataCallback expects, and
 * passes server errors and transport failures on as exceptions.
 */
package com.jalnedor.online.ui.mine.refreshment

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.StageRefreshmentBean
import java.util.LinkedHashMap

// 将列表数据按 maxId、dataList 回传给分页加载
class ListCallback(private val callback: DataCallback?) :
    ResponseCallback<BaseResponse<BaseListBean<StageRefreshmentBean>>> {
    override fun onResponse(response: BaseResponse<BaseListBean<StageRefreshmentBean>>) {
        // Only a success code produces data. Any other code becomes an exception that carries the
        // server message.
        if (response.code == ResultCode.CODE_SUCCESS) {
            val result = LinkedHashMap<String, Any>()
            // On success with null data, neither onData nor onError is called.
            if (response.data != null) {
                result["maxId"] = response.data.maxId
                result["dataList"] = response.data.data
                callback?.onData(result)
            }
        } else {
            callback?.onError(Exception(response.msg))
        }
    }

    override fun onFailure(msg: String?) {
        callback?.onError(Exception(msg))
    }
}
