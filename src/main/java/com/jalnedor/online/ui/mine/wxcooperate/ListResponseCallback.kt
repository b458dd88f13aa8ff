/*
 * Turns a list response into the key map that DataCallback consumes, sending data on a success
 * code and an Exception otherwise, and reports transport failures the same way.
 */
package com.jalnedor.online.ui.mine.wxcooperate

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.ThirdPartyCooperationInfo
import com.jalnedor.online.api2.DataCallback

/**
 * Converts the typed list response into the map shape DataCallback expects, with "maxId" and
 * "dataList" keys.
 */
class ListResponseCallback(val callback: DataCallback?) : ResponseCallback<BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>> {
	override fun onResponse(t: BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>) {
		val data = mutableMapOf<String, Any>()
		if (t.code == ResultCode.CODE_SUCCESS) {
			// When the response body is null, the map stays empty but onData is still called
			// rather than onError.
			t.data?.apply {
				data["maxId"] = maxId
				data["dataList"] = this.data
			}
			callback?.onData(data);
		} else {
			// A non-success code becomes an error carrying the server's msg.
			callback?.onError(Exception(t.msg))
		}
	}

	override fun onFailure(msg: String?) {
		callback?.onError(Exception(msg))
	}
}
