/*
 * Shows the user's refreshment courses as a paged list and handles the buttons on each row.
 * getDataProvider returns the fragment itself. Its load() fetches a page through a lazily created
 * MineRepository, and DataCallback turns the response into a map holding maxId and dataList. A row
 * click does one of three things: shows the rejection reason, opens StageRefreshmentDetailActivity
 * for staged courses, or collects a reason in InputReasonDialog and submits an apply request. A
 * successful request reloads the list through loadData(true, false).
 */
package com.jalnedor.online.ui.mine.refreshment

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.RefreshmentCourseAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.RefreshmentInfo
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.network.ValueCallback
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.mine.refreshment.input.InputReasonDialog
import com.jalnedor.online.utils.DialogUtils

class RefreshmentCourseFragment : BaseListFragment<RefreshmentInfo>(), ContentLoader {

    /**
     * lazy delays creating the MineRepository until the first getModel() call. Every later call
     * reuses that one instance.
     */
    private val modelDelegate = lazy {
        MineRepository()
    }

    /**
     * Joins the rejection reason and the handling time into a two-line message. The message is
     * shown in a confirm dialog with one button.
     */
    private fun showReasonDialog(reason: String, time: String) {
        val content = ("拒绝原因：$reason \n 处理时间：$time")
        DialogUtils.showConfirm(
            context, content, "我知道了"
        )
    }

    private fun getModel() = modelDelegate.value


    /**
     * Asks for a reason for the row with this id, then sends an apply request that carries it.
     */
    private fun showApplyInputDialog(id: Int) {
        val dialog = InputReasonDialog(context)
        dialog.setCallback(object : ValueCallback {
            override fun invoke(result: Any?) {
                val reason = result as String
                // An empty reason only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToast(context, "请输入申请原因")
                    return
                }
                // The loading dialog opened here is dismissed in both onResponse and onFailure, so
                // it closes whatever the outcome.
                showLoadingDialog()

                // The row id goes out as a string, and the second argument is passed as an empty
                // string.
                getModel().addRepeatCourseApply(
                    id.toString(),
                    "",
                    reason,
                    object : ResponseCallback<BaseResponse<Boolean>> {
                        override fun onResponse(response: BaseResponse<Boolean>) {
                            dismissLoadingDialog()
                            // Only CODE_SUCCESS counts as success. Any other code shows the
                            // server's msg instead, and the list is not reloaded.
                            if (response.code == ResultCode.CODE_SUCCESS) {
                                ToastUtil.showShortToast(context, "申请成功")
                                loadData(true, false)
                            } else {
                                ToastUtil.showShortToast(context, response.msg)
                            }
                        }

                        override fun onFailure(message: String?) {
                            dismissLoadingDialog()
                            ToastUtil.showShortToast(context, message)
                        }
                    }
                )
            }
        })
        dialog.show()
    }

    override fun initListeners() {
        super.initListeners()
        // A single listener serves every child-view click in the rows and branches on the clicked
        // view's id.
        adapter.setOnItemChildClickListener { _, view, position ->

            when (view.id) {
                R.id.btn_refuse_reason -> {
                    // getOrNull ignores clicks whose position is no longer in dataList, such as
                    // after a reload.
                    val info = dataList.getOrNull(position)
                    info?.let {
                        val reason = it.rejectReason
                        val time = it.auditTime
                        showReasonDialog(reason, time)
                    }
                }
                R.id.btn_apply_refreshment -> {
                    val info = dataList.getOrNull(position)
                    info?.let {
                        // stageYn picks the path. Staged courses open the detail screen with
                        // courseId, courseName and imageUrl. Other courses open the reason dialog
                        // keyed by the row's id, not by its courseId.
                        if (it.stageYn) {
                            val courseId = it.courseId
                            val courseName = it.courseName
                            val imageUrl = it.imageUrl
                            StageRefreshmentDetailActivity.start(
                                context,
                                courseId,
                                courseName,
                                imageUrl
                            )
                        } else {
                            showApplyInputDialog(it.id)
                        }
                    }
                }
            }
        }
    }

    override fun load(
        length: Int,
        maxId: String?,
        callback: com.jalnedor.online.api2.DataCallback?
    ) {
        // Passes length and maxId to getRefreshments unchanged. The nested DataCallback adapts the
        // repository's callback to the list's callback.
        getModel().getRefreshments(length, maxId, DataCallback(callback))
    }

    override fun createAdapter(datas: MutableList<RefreshmentInfo>): BaseQuickAdapter<*, *> {
        // The adapter is built on the list it is given, so it shows the same items the base class
        // holds.
        return RefreshmentCourseAdapter(datas)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // A vertical, non-reversed list.
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * The fragment itself implements ContentLoader and serves as its own data model.
     */
    override fun getDataProvider(): ContentLoader {
        return this
    }

    // Hands the page's maxId and items to the list callback as a map.
    class DataCallback constructor(private val callback: com.jalnedor.online.api2.DataCallback?) :
        ResponseCallback<BaseResponse<BaseListBean<RefreshmentInfo>>?> {
        override fun onResponse(response: BaseResponse<BaseListBean<RefreshmentInfo>>?) {
            // If the response or its data is null, map stays null and onData receives null.
            // Otherwise onData gets the two keys, for example maxId "20" with that page's items.
            val map = response?.data?.let {
                mapOf(
                    "maxId" to it.maxId,
                    "dataList" to it.data
                )
            }
            callback?.onData(map)
        }

        override fun onFailure(message: String?) {
            // The failure message becomes an Exception's message. A null message gives an
            // Exception whose message is null.
            callback?.onError(Exception(message))
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() =
            RefreshmentCourseFragment().apply {
                // Every instance gets an arguments Bundle, although nothing is put into it.
                arguments = Bundle().apply {
                }
            }
    }
}
