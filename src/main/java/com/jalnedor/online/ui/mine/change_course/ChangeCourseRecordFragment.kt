/*
 * Shows the course change records as a vertical list and serves as its own ContentLoader, so
 * loadData from visibility changes or onResume ends in load. load fetches the details from
 * OnlineApi and passes a map with dataList and maxId to the DataCallback. Tapping confirm on an
 * item opens UploadContractActivity for that record.
 */
package com.jalnedor.online.ui.mine.change_course

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.adapter.mine.ChangeCourseDetailListAdapter
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.course.ChangeCourseDetail
import com.jalnedor.online.ui.BaseListFragment

class ChangeCourseRecordFragment : BaseListFragment<ChangeCourseDetail>(), ContentLoader {

    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        if (isVisible && userVisible) {
            loadData(true, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The cast matches the adapter built in createAdapter.
        val listAdapter = adapter as ChangeCourseDetailListAdapter
        listAdapter.setConfirmListener { o: Any? ->
            // The adapter reports the position of the clicked item
            if (o is Int) {
                val index: Int = o
                // getOrNull returns null for a stale or out-of-range position, and the tap is then
                // ignored.
                val changeCourseDetail: ChangeCourseDetail? = dataList.getOrNull(index)

                changeCourseDetail?.let {
                    // Passes the record's id and the fixed value 2, the same call that onRepair
                    // makes in ChangeCourseListFragment, but with id in place of recordId.
                    UploadContractActivity.start(context, it.id, 2)
                }
            }
        }
    }

    override fun load(page: Int, key: String?, callback: DataCallback?) {
        // page and key are not used; the request takes only the callback.
        model.fetchChangeCourseDetails(object :
            ResponseCallback<BaseResponse<BaseListBean<ChangeCourseDetail>?>> {
            override fun onResponse(response: BaseResponse<BaseListBean<ChangeCourseDetail>?>?) {
                // No result code is checked here: a null response or a null body yields an empty
                // map, and otherwise both dataList and maxId come from the response body.
                val data = response?.data
                val params: MutableMap<String, Any> = LinkedHashMap()
                if (data != null) {
                    params["dataList"] = data.data
                    params["maxId"] = data.maxId
                }
                callback?.onData(params)
            }

            override fun onFailure(message: String?) {
                callback?.onError(Exception(message))
            }
        })
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun createAdapter(list: MutableList<ChangeCourseDetail>?): BaseQuickAdapter<*, *> {
        return ChangeCourseDetailListAdapter(list, true)
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onResume() {
        super.onResume()
        if (isResumed) {
            loadData(true, false)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): ChangeCourseRecordFragment {
            // The bundle is empty because this fragment reads no arguments.
            val args = Bundle()
            val fragment = ChangeCourseRecordFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
