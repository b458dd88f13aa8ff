/*
 * Lists courses the user can transfer and sends the chosen ones to InputSendInfoActivity.
 * BaseListFragment loads data through load, because the fragment supplies itself as the
 * ContentLoader. Loading restarts on resume and whenever the fragment becomes user-visible. Row
 * buttons transfer either one course by its id or the selection kept by SendCourseListAdapter as a
 * comma-separated id list.
 */
package com.jalnedor.online.ui.mine.giftcourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.SendCourseListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.mine.ChangeCourseInfo
import com.jalnedor.online.ui.BaseListFragment

class SendCourseFragment : BaseListFragment<ChangeCourseInfo>(), ContentLoader {

    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SendCourseFragment {
            val bundle = Bundle()
            val fragment = SendCourseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // Reloads only when the new state and the inherited userVisible flag are both true.
        // onResume also reloads, so either path can start a load.
        if (isVisible && userVisible) {
            loadData(true, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_send_pkg) { //转让单个课程
                // getOrNull ignores a click whose position no longer matches a row in dataList.
                val id = dataList.getOrNull(position)
                if (id != null) {
                    // For a single course the id goes in the third argument and the fourth is
                    // empty; the multi-select branch below does the reverse.
                    InputSendInfoActivity.launch(context, id.changeType, id.id, "")
                }

            } else if (view.id == R.id.btn_select_send) { //转让选中的课程
                val info = dataList.getOrNull(position)
                if (info != null) {
                    val sb = StringBuilder()
                    // The row's type is only a starting value. The loop replaces it once per
                    // selected course, and the empty case returns before the loop, so the row's
                    // own type never reaches the launch.
                    var changeType = info.changeType
                    // The cast holds because createAdapter always builds a SendCourseListAdapter.
                    // The selection is looked up by the clicked row's position.
                    val selectedCourses =
                        (adapter as SendCourseListAdapter).getSelectedCourses()[position]
                    if (selectedCourses == null || selectedCourses.isEmpty()) {
                        ToastUtil.showShortToast(context, "请选择转让课程")
                        return@OnItemChildClickListener
                    }
                    //以最后一个选中课程的类型为准
                    selectedCourses.forEachIndexed { index, changeCourseInfo ->
                        changeType = changeCourseInfo.changeType
                        // Ids are joined with no trailing comma: selected ids 3, 7 and 9 give
                        // "3,7,9", and a single id gives just "3".
                        sb.append(changeCourseInfo.id)
                        if (index != selectedCourses.size - 1) {
                            sb.append(",")
                        }

                    }
                    InputSendInfoActivity.launch(context, changeType, "", sb.toString())
                }

            }

        })

    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun createAdapter(dataList: MutableList<ChangeCourseInfo>?): BaseQuickAdapter<*, *> {
        val adapter = SendCourseListAdapter(dataList)
        return adapter
    }

    override fun getDataProvider(): ContentLoader = this

    override fun onResume() {
        super.onResume()
        if (isResumed) {
            loadData(true, false)
        }

    }

    /**
     * Fetches the whole list in one request, without passing on pageSize or maxId, and success
     * always reports maxId "-1". If the server sends no data, the map carries only maxId and no
     * dataList entry. Error codes and transport failures both reach the callback through onError,
     * carrying the server or failure message.
     */
    override fun load(pageSize: Int, maxId: String?, callback: DataCallback?) {
        model.fetchChangeCourseList(object : ResponseCallback<BaseResponse<MutableList<ChangeCourseInfo>?>> {
            override fun onResponse(response: BaseResponse<MutableList<ChangeCourseInfo>?>) {
                val data = mutableMapOf<String, Any>()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    data["maxId"] = "-1"
                    response.data?.let {
                        data["dataList"] = it
                    }
                    callback?.onData(data)
                } else {
                    callback?.onError(Exception(response.msg))
                }
            }

            override fun onFailure(message: String?) {
                callback?.onError(Exception(message))
            }
        })
    }
}
