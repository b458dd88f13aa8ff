/*
 * Shows a paged list of gift courses the user has transferred, filtered by receiveStatus and
 * receiveYn, which come from the arguments set in newInstance. The base list class pulls pages
 * through getDataProvider, which returns this fragment. load then calls
 * OnlineApi.fetchSendCourses, and CourseListCallback turns each response into a map for the base
 * class's DataCallback. The same callback shows or hides the tips text. Item buttons either open
 * contract signing or revoke a transfer, and a revoke reloads the list whatever its result. The
 * first page reloads both on resume and when the fragment becomes user-visible.
 */
package com.jalnedor.online.ui.mine.giftcourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.AlreadySendCourseListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.SendCourseInfo
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.mine.contract.ContractLaunchActivity
import java.util.LinkedHashMap

/**
 * 已转让赠送课程列表页面
 */
class AlreadySendCourseFragment : BaseListFragment<SendCourseInfo>(), ContentLoader {
    /**
     * This default holds only when arguments is null; a Bundle without the key makes getInt return
     * 0.
     */
    private var receiveStatus: Int = 1 // 领取的课程 2 已领取 1 未领取
    /**
     * Passed unchanged to both the request and the adapter.
     */
    private var receiveYn: Int = 0
    private lateinit var mTvTips: TextView
    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_send_course_list, container, false)
    }

    override fun initViews() {
        arguments?.let {
            receiveStatus = it.getInt(ARG_RECEIVE_STATUS)
            receiveYn = it.getInt(ARG_RECEIVE_YN)
        }
        // Arguments must be read before super.initViews(), because the base class may build the
        // adapter via getAdapter, which captures receiveStatus and receiveYn.
        super.initViews()
    }

    override fun initData() {
        super.initData()
        // mTvTips is lateinit and is only set here, so CourseListCallback must not get a response
        // before initData has run.
        mTvTips = rootView.findViewById(R.id.tv_tips)
        //已领取页面，隐藏Tips
        if (receiveStatus == STATUS_RECEIVED) {
            mTvTips.visibility = View.GONE
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // Both the parameter and the userVisible field must be true before the first page reloads.
        if (isVisible && userVisible) {
            loadData(true, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_sign_contract -> {
                    // getOrNull guards against a click position that is stale after a reload
                    // shrank dataList.
                    dataList.getOrNull(position)?.apply {
                        ContractLaunchActivity.start(context, this.signId)
                    }
                }
                R.id.btn_cancel -> {
                    dataList.getOrNull(position)?.apply {
                        cancelSendCourse(this.id)
                    }
                }
            }
        })
    }

    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        // length and maxId go through untouched as the paging cursor; the result comes back
        // through CourseListCallback wrapping the base class callback.
        model.fetchSendCourses("", length, maxId, receiveStatus, receiveYn, CourseListCallback(callback, this))
    }

    override fun createAdapter(datas: List<SendCourseInfo>?): BaseQuickAdapter<*, *> {
        // The adapter gets the same filter values as the request, so both the rows and the request
        // follow one tab.
        return AlreadySendCourseListAdapter(datas, receiveStatus, receiveYn)
    }

    override fun onResume() {
        super.onResume()
        // This can fire along with the visibility reload in onUserVisibleChanged, so one return to
        // the page may request the first page twice.
        if (isResumed) {
            loadData(true, false)

        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    /**
     * 取消转让课程
     */
    private fun cancelSendCourse(id: String) {
        // 显示加载对话框
        showLoadingDialog()
        model.revokeTransferCourse(id, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                // 隐藏加载对话框
                dismissLoadingDialog()
                // The reload runs before any toast, on every response, so the list shows server
                // state whether or not the revoke worked.
                loadData(true, false)
                // Three outcomes: a success code with true, a success code with false, or any
                // other code, which shows the server's msg.
                if (response.code == ResultCode.CODE_SUCCESS) {
                    if (response.data) {
                        ToastUtil.showShortToast(context, "撤回转让成功")
                    } else {
                        ToastUtil.showShortToast(context, "撤回转让失败")
                    }
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(s: String?) {
                // 隐藏加载对话框
                dismissLoadingDialog()
                // The transport failure path also reloads and shows the failure string.
                loadData(true, false)
                ToastUtil.showShortToast(context, s)
            }
        })
    }

    companion object {
        private const val ARG_RECEIVE_STATUS = "params_receive_status"
        private const val ARG_RECEIVE_YN = "params_receive_yn"

        //0暂无 1待领取 2已领取
        const val STATUS_RECEIVED = 2
        const val STATUS_UNRECEIVED = 1
        const val STATUS_NONE = 0

        /**
         * Only this receiveYn value gets a name here.
         */
        const val YN_YES = 1

        /**
         * 根据领取状态创建 Fragment
         */
        @JvmStatic
        fun newInstance(receiveStatus: Int, receiveYn: Int): AlreadySendCourseFragment {
            val args = Bundle()
            val fragment = AlreadySendCourseFragment()
            args.putInt(ARG_RECEIVE_STATUS, receiveStatus)
            args.putInt(ARG_RECEIVE_YN, receiveYn)
            // Filters travel in arguments, so they are read again in initViews when the fragment
            // is recreated.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A nested class rather than inner, so it reaches the fragment's private fields through the
     * fragment reference it is given.
     */
    internal class CourseListCallback(private val callback: DataCallback?, private val fragment: AlreadySendCourseFragment) : ResponseCallback<BaseResponse<BaseListBean<SendCourseInfo>>> {

        override fun onResponse(response: BaseResponse<BaseListBean<SendCourseInfo>>) {
            // For example, a success code with null response.data leaves this map empty, and
            // onData still gets {}.
            val params: MutableMap<String, Any> = LinkedHashMap()
            if (response.code == ResultCode.CODE_SUCCESS) {
                response.data?.apply {
                    // 返回相应加载更多标识
                    params["maxId"] = this.maxId
                    data?.apply {
                        // 放入字段返回本次返回的数据
                        params["dataList"] = this
                        // An empty page hides the tips. A non-empty page shows them only on the
                        // unreceived tab; on other tabs the visibility is left as it was.
                        if (this.isEmpty()) {
                            fragment.mTvTips.visibility = View.GONE
                        } else if (fragment.receiveStatus == STATUS_UNRECEIVED) {
                            fragment.mTvTips.visibility = View.VISIBLE
                        }
                    } ?: run {
                        fragment.mTvTips.visibility = View.GONE
                    }
                }
                // Called for any success code, even when response.data or its data list is null.
                callback?.onData(params)
            } else {
                // Any non-success code becomes an Exception carrying the server message, and the
                // tips are hidden.
                callback?.onError(Exception(response.msg))
                fragment.mTvTips.visibility = View.GONE
            }
        }

        override fun onFailure(s: String?) {
            callback?.onError(Exception(s))
            fragment.mTvTips.visibility = View.GONE
        }
    }
}
