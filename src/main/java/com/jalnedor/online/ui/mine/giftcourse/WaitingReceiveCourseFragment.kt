/*
 * Shows courses sent to the user that are waiting to be received, and lets a row's button open the
 * receive-signing flow in ContractLaunchActivity. The fragment acts as its own ContentLoader. Its
 * load method forwards pageSize and maxId to fetchSendCourses and passes the server's maxId and
 * list back to BaseListFragment. With each result it also toggles mTvTips, which initData must
 * bind before any load callback runs.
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
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.WaitingReceiveCourseAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.SendCourseInfo
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.mine.contract.ContractLaunchActivity

class WaitingReceiveCourseFragment : BaseListFragment<SendCourseInfo>(), ContentLoader {

    /**
     * Bound in initData from rootView, and the load callbacks write its visibility. Touching it
     * before initData throws UninitializedPropertyAccessException.
     */
    private lateinit var mTvTips: TextView
    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    companion object {
        @JvmStatic
        fun newInstance(): WaitingReceiveCourseFragment {
            val bundle = Bundle()
            val fragment = WaitingReceiveCourseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates fragment_send_course_list, so that layout must contain the tv_tips view looked
        // up in initData.
        return inflater.inflate(R.layout.fragment_send_course_list, container, false)
    }

    override fun initData() {
        super.initData()
        mTvTips = rootView.findViewById(R.id.tv_tips)
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // Reloads only when the new state and the inherited userVisible flag are both true.
        // onResume reloads as well, so either path can start a load.
        if (isVisible && userVisible) {
            loadData(true, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_right) { //接收课程
                // getOrNull ignores a click at a position that no longer has a row; otherwise the
                // row's id goes to startWithReceiveSign.
                val id = dataList.getOrNull(position)
                if (id != null) {
                    ContractLaunchActivity.startWithReceiveSign(context, id.id, true)
                }

            }

        })

    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun createAdapter(dataList: MutableList<SendCourseInfo>?): BaseQuickAdapter<*, *> {
        val adapter = WaitingReceiveCourseAdapter(dataList)
        return adapter
    }

    override fun getDataProvider(): ContentLoader = this

    override fun onResume() {
        super.onResume()
        if (isResumed) {
            loadData(true, false)
        }

    }

    override fun load(pageSize: Int, maxId: String?, callback: DataCallback?) {
        model.fetchSendCourses(
            "",
            pageSize,
            maxId,
            1,
            1,
            object : ResponseCallback<BaseResponse<BaseListBean<SendCourseInfo>?>> {
                override fun onResponse(response: BaseResponse<BaseListBean<SendCourseInfo>?>) {
                    val data = mutableMapOf<String, Any>()
                    if (response.code == ResultCode.CODE_SUCCESS) {
                        // On success with a null body nothing is put into the map, so the callback
                        // receives an empty map and mTvTips keeps its previous visibility.
                        response.data?.let {
                            data["maxId"] = it.maxId
                            // The tip shows only for a non-empty list: three items make it
                            // visible, while an empty or missing list hides it.
                            if (it.data != null) {
                                data["dataList"] = it.data
                                if (it.data.isEmpty()) {
                                    mTvTips.visibility = View.GONE
                                } else {
                                    mTvTips.visibility = View.VISIBLE
                                }
                            } else {
                                mTvTips.visibility = View.GONE
                            }
                        }
                        callback?.onData(data)
                    } else {
                        // Server errors and transport failures both hide the tip after the message
                        // has been reported as an exception.
                        callback?.onError(Exception(response.msg))
                        mTvTips.visibility = View.GONE
                    }
                }

                override fun onFailure(message: String?) {
                    callback?.onError(Exception(message))
                    mTvTips.visibility = View.GONE
                }
            })
    }
}
