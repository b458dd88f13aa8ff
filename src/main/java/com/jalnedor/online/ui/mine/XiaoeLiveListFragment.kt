/*
 * Shows a paged, vertical list of XiaoeLiveInfo items and opens an item's shareUrl in an outside
 * app when its enter-room button is tapped. The fragment is its own ContentLoader:
 * BaseListFragment gets it through getDataProvider and calls load with a page size and a maxId.
 * load turns the MineRepository reply into a map for the DataCallback, or into an error. The click
 * listener finds the tapped item in dataList by its position.
 */
package com.jalnedor.online.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.XiaoeLiveListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.XiaoeLiveInfo
import com.jalnedor.online.ui.BaseListFragment

class XiaoeLiveListFragment : BaseListFragment<XiaoeLiveInfo>(), ContentLoader {

    /**
     * Built on first access and then reused for every page request.
     */
    private val mModel by lazy {
        MineRepository()
    }

    override fun initListeners() {
        super.initListeners()
        // Only child clicks are handled. Any view id other than the enter-room button is ignored,
        // and a position outside dataList gives null and does nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.btn_enter_room -> {
                    dataList.getOrNull(position)?.let { jumpToOsBrowser(it.shareUrl) }
                }
            }
        }
    }

    override fun createAdapter(datas: MutableList<XiaoeLiveInfo>): BaseQuickAdapter<*, *> {
        return XiaoeLiveListAdapter(datas)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun load(pageSize: Int, maxId: String?, callback: DataCallback?) {
        // The repository takes maxId first and pageSize second, the reverse of load's own
        // parameter order.
        mModel.getXiaoeLives(maxId, pageSize, object : ResponseCallback<BaseResponse<BaseListBean<XiaoeLiveInfo>>> {
            override fun onResponse(response: BaseResponse<BaseListBean<XiaoeLiveInfo>>) {
                // "10000" marks a successful response
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // Result map for the callback: the cursor goes under maxId and, when the page
                    // has a list, the items go under dataList.
                    val bundle = mutableMapOf<String, Any>()
                    // A successful reply with null data returns here, so neither onData nor
                    // onError is called.
                    val data = response.data ?: return
                    bundle["maxId"] = data.maxId
                    // A null list leaves the dataList key out of the map rather than storing null.
                    data.data?.let { bundle["dataList"] = it }
                    callback?.onData(bundle)
                } else {
                    callback?.onError(Exception(response.msg))
                }
            }

            // A transport failure is shown to the user as a short toast and also reported to the
            // callback as an error with the same message.
            override fun onFailure(msg: String?) {
                ToastUtil.showShortToast(context, msg)
                callback?.onError(Exception(msg))
            }
        })
    }

    private fun jumpToOsBrowser(pageUrl: String?) {
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(pageUrl)) {
            return
        }
        // A generic view intent lets the system pick an app that handles the URL's scheme, and the
        // new-task flag starts that app in its own task.
        val intent = Intent("android.intent.action.VIEW")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val content_url = Uri.parse(pageUrl)
        intent.data = content_url
        startActivity(intent)

    }

    companion object {
        @JvmStatic
        fun newInstance(): XiaoeLiveListFragment {
            val bundle = Bundle()
            val fragment = XiaoeLiveListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
