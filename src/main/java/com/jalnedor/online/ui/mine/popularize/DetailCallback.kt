/*
 * Turns a paged popularize-detail response into the generic DataCallback. A successful response
 * becomes a map of its maxId and item list, and a failure message is wrapped in an Exception for
 * onError.
 */
package com.jalnedor.online.ui.mine.popularize

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.bean.course.CommonListBean
import com.jalnedor.online.bean.mine.PopularizeDetailBean

class DetailCallback internal constructor(private val dataCallback: DataCallback?) :
    ResponseCallback<BaseResponse<CommonListBean<PopularizeDetailBean>>> {
    override fun onResponse(t: BaseResponse<CommonListBean<PopularizeDetailBean>>?) {
        val realData = t?.data
        // If the response or its data is null, resultData is null and onData still fires with
        // null.
        val resultData = realData?.let { mapOf("maxId" to it.maxId, "dataList" to it.data) }
        dataCallback?.onData(resultData)
    }

    override fun onFailure(msg: String?) {
        dataCallback?.onError(Exception(msg))
    }
}
