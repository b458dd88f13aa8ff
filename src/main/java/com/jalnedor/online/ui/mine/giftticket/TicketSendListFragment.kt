/*
 * Pages the user's ticket gift records through BaseListFragment: load asks the API for a page by
 * cursor and size and returns it as a map of maxId and dataList. The fragment is registered with
 * EventDispatcher from onCreate to onDestroy, and update reloads the list when a gift is
 * dispatched.
 */
package com.jalnedor.online.ui.mine.giftticket

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.adapter.mine.TicketSendListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.TicketSendInfo
import com.jalnedor.online.callback.IUpdate
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.EventDispatcher

/**
 * 赠送门票 --> 赠送记录
 */
class TicketSendListFragment : BaseListFragment<TicketSendInfo>(), ContentLoader, IUpdate {

    private val model by lazy { OnlineApi() }

    /**
     * maxId is the cursor from the previous page and length the page size, both passed straight to
     * the API.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        model.fetchTicketSendInfos(maxId, length, object : ResponseCallback<BaseResponse<BaseListBean<TicketSendInfo>>> {
            override fun onResponse(response: BaseResponse<BaseListBean<TicketSendInfo>>) {
                if (response.code == ResultCode.CODE_SUCCESS) {
                    val result = mutableMapOf<String, Any>()
                    // Null data leaves the map empty; a null list sets only maxId.
                    response.data?.let {
                        result["maxId"] = it.maxId
                        it.data?.let { list -> result["dataList"] = list }
                    }
                    callback?.onData(result)
                } else {
                    // Server refusals and transport failures both reach onError with the message.
                    callback?.onError(Exception(response.msg))
                }
            }

            override fun onFailure(msg: String?) {
                callback?.onError(Exception(msg))
            }
        })
    }

    /**
     * SendTicketActivity dispatches this class after a gift, so the new record shows up.
     */
    override fun update() {
        loadData(true, false)
    }

    override fun createAdapter(datas: MutableList<TicketSendInfo>): BaseQuickAdapter<*, *> = TicketSendListAdapter(datas)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getDataProvider(): ContentLoader = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, so a gift dispatched while another tab
        // shows still refreshes this one.
        EventDispatcher.addActionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here keeps the dispatcher from holding a destroyed fragment.
        EventDispatcher.removeActionListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TicketSendListFragment {
            val fragment = TicketSendListFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
